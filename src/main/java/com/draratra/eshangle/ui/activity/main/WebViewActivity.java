/*
 * Shows a page in a loading web view with a title bar, taking the address and title from two
 * overridable hooks that default to the "url" and "title" extras. Subclasses can fix either
 * without extras, and the back icon and back key share one path that steps back through page
 * history before closing. The web view is torn down in onDestroy.
 */
package com.draratra.eshangle.ui.activity.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.widget.LoadingWebView;
import com.draratra.framework.base.BaseSwipeFragmentActivity;
import com.draratra.framework.util.StringUtil;

/**
 * 带标题的网页。传入 "url" 和 "title"；返回键先在网页里后退，退到头再关闭。
 */
public class WebViewActivity extends BaseSwipeFragmentActivity {

    private LoadingWebView mWvDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Read through the hook so subclasses can supply their own title; a null or empty value
        // falls back to the default preview title.
        String title = getPageTitle();
        if (StringUtil.isEmpty(title)) {
            title = getString(R.string.common_web_preview);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        mWvDetail = (LoadingWebView) findViewById(R.id.wv_detail);
        // The address comes from the overridable hook, so a subclass can open a fixed page without
        // any extras.
        mWvDetail.loadMessageUrl(getPageUrl());
        mWvDetail.addProgressBar();
    }

    /** 要打开的地址，默认取 "url" */
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    /** 标题，默认取 "title" */
    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back icon routes through onBackPressed so it also steps back in page history
                // first.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A null check covers a back press arriving after onDestroy has cleared the field.
        if (mWvDetail != null && mWvDetail.canGoBack()) {
            mWvDetail.goBack();
        } else {
            super.finishAnimationActivity();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWvDetail != null) {
            mWvDetail.destroyWebView();
            ((ViewGroup) mWvDetail.getParent()).removeView(mWvDetail);
            mWvDetail.destroy();
            // Clearing the field makes the null checks here and in onBackPressed skip the
            // destroyed view.
            mWvDetail = null;
        }
        super.onDestroy();
    }
}
