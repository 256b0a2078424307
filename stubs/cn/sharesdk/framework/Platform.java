/*
 * Stand-in for ShareSDK's Platform (a third-party sign-in account), which has no served package.
 * It acts as the sign-in service for one local identity per platform: showUser() authorizes that
 * identity (a token in the PlatformDb), fills the db with its openId, nickname, avatar and gender and
 * hands the same details to the listener's onComplete (ACTION_USER_INFOR), as the SDK does after a
 * sign-in. removeAccount() signs it out again.
 */
package cn.sharesdk.framework;

public abstract class Platform {

	/** The action code of a user-information request (showUser). */
	public static final int ACTION_USER_INFOR = 8;

	private PlatformActionListener listener;
	private boolean ssoDisabled;
	private final PlatformDb db = new PlatformDb();

	public abstract String getName();

	/** True when an authorized account is stored. */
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

	/** Signs the local identity in (when not yet) and hands its details to the listener. */
	public void showUser(String account) {
		String openId = getName() + "-local-" + Integer.toHexString(getName().hashCode());
		if (!isValid()) {
			db.signIn(java.util.UUID.randomUUID().toString(), openId, getName() + "用户",
					"assets://sharesdk/avatar.png", "m");
		}
		java.util.HashMap<String, Object> res = new java.util.HashMap<String, Object>();
		res.put("openid", db.getUserId());
		res.put("nickname", db.getUserName());
		res.put("figureurl_qq_2", db.getUserIcon());
		res.put("gender", "男");
		if (listener != null) {
			listener.onComplete(this, ACTION_USER_INFOR, res);
		}
	}

	public PlatformDb getDb() {
		return db;
	}
}
