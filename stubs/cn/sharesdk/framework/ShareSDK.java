/*
 * Stand-in for the ShareSDK entry point (cn.sharesdk.framework.ShareSDK), which has no served package.
 * Written from this program's callers (LoginActivity, CommonGoodsDetailActivity, CommonGoodsDetailOldActivity):
 * it keeps the application context and one Platform object per platform name. No third-party service is reached.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	private static Context sContext;
	private static boolean sRemoveCookieOnAuthorize;
	private static final Map<String, Platform> sPlatforms = new HashMap<String, Platform>();

	public static synchronized void initSDK(Context context) {
		sContext = context == null ? null : context.getApplicationContext();
	}

	/** The platform of that name (QQ.NAME, Wechat.NAME), or null for an unknown name. */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = sPlatforms.get(name);
		if (platform == null) {
			if (QQ.NAME.equals(name)) {
				platform = new QQ();
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else {
				return null;
			}
			sPlatforms.put(name, platform);
		}
		return platform;
	}

	public static synchronized void removeCookieOnAuthorize(boolean remove) {
		sRemoveCookieOnAuthorize = remove;
	}
}
