/*
 * Stand-in for ShareSDK's QQ platform, which has no served package. Behaves as Platform: signs in the one local QQ identity.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	@Override
	public String getName() {
		return NAME;
	}
}
