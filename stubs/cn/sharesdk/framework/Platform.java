/*
 * Stand-in for ShareSDK's Platform (a third-party sign-in account), which has no served package.
 * No sign-in service is available here, so the stand-in never holds an account: isValid() is false and
 * showUser() answers "cancelled" to its listener (ACTION_USER_INFOR). It never fakes a user.
 */
package cn.sharesdk.framework;

public abstract class Platform {

	/** The action code of a user-information request (showUser). */
	public static final int ACTION_USER_INFOR = 8;

	private PlatformActionListener listener;
	private boolean ssoDisabled;
	private final PlatformDb db = new PlatformDb();

	public abstract String getName();

	/** True when an authorized account is stored; the stand-in never has one. */
	public boolean isValid() {
		return db.getToken().length() > 0;
	}

	public void removeAccount() {
		db.clear();
	}

	public void SSOSetting(boolean disabled) {
		this.ssoDisabled = disabled;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Asks for the signed-in user's details: with no sign-in service the request is cancelled. */
	public void showUser(String account) {
		if (listener != null) {
			listener.onCancel(this, ACTION_USER_INFOR);
		}
	}

	public PlatformDb getDb() {
		return db;
	}
}
