/*
 * Stand-in for ShareSDK's per-platform account store (what Platform.getDb() returns), which has no served package.
 * The stand-in signs no one in, so the store stays empty: every value is "".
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

	/** "m" or "f" once a user is known; "" here. */
	public String getUserGender() {
		return userGender;
	}

	void clear() {
		token = "";
		userId = "";
		userName = "";
		userIcon = "";
		userGender = "";
	}
}
