/*
 * Shows a goods detail web page in a LoadingWebView and lets the user share it through ShareSDK's
 * OnekeyShare. gotoGoodsDetailPage builds two addresses from the same pattern, differing only in
 * the first field: "1" for the page that is loaded and "2" for the link that is shared. It keeps
 * the share link in a static field and passes the page address, a title and an image address as
 * intent extras. onCreate reads those extras before initView uses them, the back button either
 * closes the page or reloads the starting page, and the share button combines the static link with
 * the image extra.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.VariableDataCache;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.widget.LoadingWebView;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.base.BaseApplication;
import com.draratra.framework.util.StringUtil;

/** 商品详情 **/
public class CommonGoodsDetailActivity extends BaseTitleActivity {

	/**
	 * Static, so showShare reads whatever the most recent gotoGoodsDetailPage call stored; it
	 * stays "" if the activity is started some other way.
	 */
	private static String shareUrl = "";
	private String mUrl = "";
	private String mTitle = "";
	private String strImageUrl = "";
	private ImageView mIvBack;
	private TextView mTvTitle;
	private LoadingWebView mWvDetail;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// Read before initView, which loads mUrl and shows mTitle.
		mUrl = getIntent().getStringExtra("url");
		mTitle = getIntent().getStringExtra("title");
		strImageUrl = getIntent().getStringExtra("imageUrl");
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		// imvAdd belongs to the base class and is reused as the share button; its clicks arrive in
		// onClick under iv_add.
		imvAdd.setVisibility(View.VISIBLE);
		imvAdd.setImageResource(R.drawable.ic_share);
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);
		// A missing or empty title falls back to the generic web preview string.
		if (StringUtil.isEmpty(mTitle)) {
			mTitle = getResources().getString(R.string.common_web_preview);
		}
		mTvTitle.setText(mTitle);
		mWvDetail = (LoadingWebView) findViewById(R.id.wv_detail);
		mWvDetail.loadMessageUrl(mUrl);
		mWvDetail.addProgressBar();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// 已在初始页面则关闭，否则重新加载初始页面
			if (mWvDetail.getUrl() == null || mWvDetail.getUrl().equals(mUrl)) {
				super.finishAnimationActivity();
			} else {
				// Returns to the start by loading mUrl again rather than stepping back through
				// history, so one tap leaves any depth of in-page navigation.
				mWvDetail = (LoadingWebView) findViewById(R.id.wv_detail);
				mWvDetail.loadMessageUrl(mUrl);
				mWvDetail.addProgressBar();
			}
			break;
		case R.id.iv_add://分享
			showShare();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mWvDetail != null) {
            // The view is detached from rl_background before destroy(), and the field is nulled so
            // this block cannot run twice.
            mWvDetail.destroyWebView();
            ((RelativeLayout) findViewById(R.id.rl_background)).removeView(mWvDetail);
            mWvDetail.destroy();
            mWvDetail = null;
        }
	}

	@Override
	protected String getDetailTitle() {
		return null;
	}

	@Override
	protected Intent getRightGotoIntent() {
		return null;
	}
	
	/**
	 * 跳转商品详情页面
	 * @param goId
	 */
	public static void gotoGoodsDetailPage(String goId,String imageUrl){
		// The application context is used, so FLAG_ACTIVITY_NEW_TASK is added below, as Android
		// requires for a start from a non-activity context.
		Intent intent = new Intent(BaseApplication.getInstance().getApplicationContext(), CommonGoodsDetailActivity.class);
		String userId = VariableDataCache.getInstance().getUserId();
		String imgUrl = "";
		// Only null falls back to the default share icon; an empty string is passed through
		// unchanged.
		if (imageUrl == null) {
			imgUrl = "http://dl.shop-app.example/system_share_icon.jpg";
		} else {
			imgUrl = imageUrl;
		}
		// 分享链接
		shareUrl = String.format("http://erp.store-site.example/goods/share_%s_%s_%s.sc", "2", goId, userId);
		// 实际链接
		String url = String.format("http://erp.store-site.example/goods/share_%s_%s_%s.sc", "1", goId, userId);
		intent.putExtra("url", url);
		intent.putExtra("title", "商品详情");
		intent.putExtra("imageUrl", imgUrl);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BaseApplication.getInstance().getApplicationContext().startActivity(intent);
	}

	private void showShare() {
		// The SDK is initialised on every share tap, before the OnekeyShare is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// title标题
		oks.setTitle("e商乐");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本
		oks.setText("一键帮你开展电子商务");
		// imagePath是图片的本地路径
		oks.setImagePath("");
		// This is the image extra passed by gotoGoodsDetailPage, which may be the default icon.
		oks.setImageUrl(strImageUrl);
		oks.setUrl(shareUrl);
		// comment是我对这条分享的评论
		oks.setComment("评论");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareUrl);
		// 启动分享GUI
		oks.show(this);
	}

}
