/*
 * WebView with a load helper that keeps followed links inside the view, plus an optional thin
 * progress bar over its top edge. loadMessageUrl sets up settings and the WebViewClient, then
 * loads. addProgressBar attaches the bar and a WebChromeClient that drives it. destroyWebView
 * stops loading and clears both clients and the bar.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.draratra.eshangle.app.SdcardConfig;

/**
 * 带顶部细进度条的 WebView；页面内跳转留在本控件里。
 */
public class LoadingWebView extends WebView {

    private ProgressBar mProgressBar;

    public LoadingWebView(Context context) {
        super(context);
    }

    public LoadingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 打开 JavaScript 和 DOM 存储，站内跳转不出应用，然后加载 url */
    public void loadMessageUrl(String url) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The database path is set only when the cache folder is known.
        if (SdcardConfig.WEB_CACHE_FOLDER != null) {
            settings.setDatabasePath(SdcardConfig.WEB_CACHE_FOLDER);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true stops it from being handed to an
                // outside browser.
                view.loadUrl(url);
                return true;
            }
        });
        loadUrl(url);
    }

    /** 在顶部加一条横向进度条（只加一次），由 WebChromeClient 的进度驱动，到 100 隐藏 */
    @SuppressWarnings("deprecation")
    public void addProgressBar() {
        // The bar is created once and reused on later calls, but the WebChromeClient is replaced
        // on each call.
        if (mProgressBar == null) {
            mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            // 3 dp tall, e.g. 6 px at density 2.0; AbsoluteLayout params at 0,0 pin it to the top,
            // since WebView lays out children as an AbsoluteLayout.
            int height = (int) (3 * getResources().getDisplayMetrics().density);
            mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
            mProgressBar.setMax(100);
            addView(mProgressBar);
        }
        mProgressBar.setVisibility(View.VISIBLE);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is null after destroyWebView, so late progress callbacks are dropped.
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    // Hidden from 100 on, shown for any lower value.
                    mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /** 停止加载，拿掉进度条和回调；之后调用者移除本控件再 destroy() */
    public void destroyWebView() {
        stopLoading();
        // Both clients are cleared so neither calls back into this view after teardown.
        setWebChromeClient(null);
        setWebViewClient(null);
        if (mProgressBar != null) {
            removeView(mProgressBar);
            mProgressBar = null;
        }
    }
}
