package com.draratra.eshangle.ui.activity.my.setting;

import com.draratra.eshangle.ui.activity.main.WebViewActivity;

/**
 * 使用条款/隐私政策页面：与 WebViewActivity 相同，传入 "url" 和 "title"。
 */
public class UseClauseyActivity extends WebViewActivity {
}
