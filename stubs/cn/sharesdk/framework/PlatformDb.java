/*
 * Stand-in for ShareSDK's per-platform account store (what Platform.getDb() returns), which has no served package.
 * It holds the signed-in identity's token, openId, nickname, avatar and gender; "" when signed out.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	private String token = "";
	private String userId = "";
	private String userName = "";
	private String userIcon = "";
	private String userGender = "";

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	/** "m" or "f" once a user is known. */
	public String getUserGender() {
		return userGender;
	}

	void signIn(String token, String userId, String userName, String userIcon, String userGender) {
		this.token = token;
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
		this.userGender = userGender;
	}

	void clear() {
		token = "";
		userId = "";
		userName = "";
		userIcon = "";
		userGender = "";
	}
}
