/*
 * Stand-in for ShareSDK's WeChat platform, which has no served package. Behaves as Platform: signs in the one local WeChat identity.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}
}
