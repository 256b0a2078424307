/*
 * Stand-in for the ShareSDK login template's UserInfo (a third-party user's details), which has no served package.
 * A plain holder with the members LoginActivity uses.
 */
package cn.sharesdk.tpl;

public class UserInfo {

	public enum Gender {
		BOY, GIRL
	}

	private String userIcon;
	private String userName;
	private Gender userGender;
	private String userNote;

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Gender getUserGender() {
		return userGender;
	}

	public void setUserGender(Gender userGender) {
		this.userGender = userGender;
	}

	public String getUserNote() {
		return userNote;
	}

	public void setUserNote(String userNote) {
		this.userNote = userNote;
	}
}
