/*
 * Shows the registration agreement by overriding the web page screen's URL and title hooks, so no
 * intent extras are read.
 */
package com.draratra.eshangle.ui.activity.main;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;

/**
 * 注册协议页面：打开 Config.AGREEMENT_URL，无需传参。
 */
public class RegisterProtocolActivity extends WebViewActivity {

    @Override
    protected String getPageUrl() {
        return Config.AGREEMENT_URL;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.register_protocol_title);
    }
}
