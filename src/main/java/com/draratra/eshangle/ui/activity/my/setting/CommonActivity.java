/*
 * Common settings screen with a privacy entry, a cache entry and a back button, all handled in one
 * onClick that switches on the view id. The privacy text opens WebViewActivity on
 * Config.SHOP_APP_URL with a privacy title. The cache row shows a TipDialog whose cancel and sure
 * button ids are handled in the same onClick. Confirming deletes the cache, web cache and photo
 * folders named in SdcardConfig and shows a success toast.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.app.SdcardConfig;
import com.draratra.eshangle.ui.activity.main.WebViewActivity;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.util.FileUtil;

public class CommonActivity extends BaseSwipeWorkerFragmentActivity{
	private TextView mTvTitle;
	private ImageView mIvBack;
	private TextView mTvPrivacy;
	private RelativeLayout mRlCache;
	
	private TipDialog mTipDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		initView();
		initData();
	}
	
	private void initView(){
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvPrivacy = (TextView) findViewById(R.id.tv_privacy);
		mRlCache = (RelativeLayout)findViewById(R.id.rl_cache);
		
		// The activity is the click listener for all three views.
		mTvPrivacy.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mRlCache.setOnClickListener(this);
	}
	
	private void initData(){
		mTvTitle.setText(getString(R.string.setting_common));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			super.finishAnimationActivity();
			break;
		case R.id.tv_privacy:
			Intent it = new Intent(this,WebViewActivity.class);
			it.putExtra("url", Config.SHOP_APP_URL);
			it.putExtra("title", getString(R.string.setting_privacy_privacy));
			super.startAnimationActivity(it);
			break;
		case R.id.rl_cache:
			// Created once and reused; the title is set again each time it is shown.
			if(mTipDialog == null)
			{
				mTipDialog = new TipDialog(this, this);
			}
			mTipDialog.setTitle(getResources().getString(R.string.setting_dialog_clear_cache_title));
			mTipDialog.show();
			break;
		case R.id.dialog_btn_cancel:
            if(mTipDialog != null && mTipDialog.isShowing())
            {
                mTipDialog.dismiss();
            }
			break;
		case R.id.dialog_btn_sure:
            // The dialog is closed first, then the three folders are deleted in order before the
            // toast.
            if(mTipDialog != null && mTipDialog.isShowing())
            {
                mTipDialog.dismiss();
            }
            FileUtil.deleteFile(SdcardConfig.CACHE_FOLDER);
            FileUtil.deleteFile(SdcardConfig.WEB_CACHE_FOLDER);
            FileUtil.deleteFile(SdcardConfig.PHOTO_FOLDER);
            showToast(R.string.setting_clear_cache_success);
			break;
		}
	}
	
	@Override
	public void onDestroy()
	{
	    super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving the activity; the
        // reference is cleared only in that case.
        if(mTipDialog != null && mTipDialog.isShowing())
        {
            mTipDialog.dismiss();
            mTipDialog = null;
        }
	}
}
