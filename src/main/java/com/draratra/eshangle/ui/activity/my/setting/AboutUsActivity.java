/*
 * Shows an about screen whose rows open a welcome screen, portal web pages, a feedback screen and
 * a terms screen, and which can ask the server whether a newer app version exists. The version
 * check is a chain of messages. A click shows a loading dialog and posts a background message. The
 * background handler then posts the HTTP request, and its callback reports success or failure as a
 * UI message that closes the dialog and may show a toast. The loading dialog is created on first
 * use and kept in a field so the UI handler can dismiss the same instance.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.data.bean.VersionBean;
import com.draratra.eshangle.logic.AppUpdateHelper;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.main.WebViewActivity;
import com.draratra.eshangle.ui.activity.main.WelcomeActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

/**
 * 关于我们Activity
 */
public class AboutUsActivity extends BaseSwipeWorkerFragmentActivity {
	/**
	 * The codes share the 1<<8 bit and differ in the low bits, giving 257, 258 and 259. The
	 * background and UI handlers tell messages apart only by these values.
	 */
	private static final int MSG_BACK_CEHCK = 1<<8|1;
	private static final int MSG_UI_CEHCK_FAILED = 1<<8|2;
	private static final int MSG_UI_CEHCK_SUCCESS = 1<<8|3;
	
	private TextView mTvTitle;
	private ImageView mIvBack;
	private DisplayItem mDiGrade;
	private DisplayItem mDiWelcome,mDiNewCheck;
	private DisplayItem mDiBrief,mDiBroadcast;
	private DisplayItem mDiHelpReback;
	/**
	 * Stays null until the first version check and is reused after that, which is why the UI
	 * handler checks for null before dismissing it.
	 */
	private LoadingDialog mLoadingDialog;
	
	private TextView mTvPrivacy;
	/**
	 * The layout must be set before initView, because initView looks up every view by id and
	 * registers this activity as their click listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.draratra.eshangle.app.R.layout.activity_about_us);
		initView();
		initData();
	}

	private void initView() {
		mTvTitle 			= (TextView)    findViewById(com.draratra.eshangle.app.R.id.tv_title);
		mIvBack   			= (ImageView)   findViewById(com.draratra.eshangle.app.R.id.iv_back);
		mTvPrivacy          = (TextView)    findViewById(com.draratra.eshangle.app.R.id.tv_privacy);
		mDiGrade            = (DisplayItem) findViewById(com.draratra.eshangle.app.R.id.di_grade);
		mDiWelcome          = (DisplayItem) findViewById(com.draratra.eshangle.app.R.id.di_welcome);
		mDiBrief            = (DisplayItem) findViewById(com.draratra.eshangle.app.R.id.di_brief);
		mDiBroadcast        = (DisplayItem) findViewById(com.draratra.eshangle.app.R.id.di_broadcast);
		mDiHelpReback       = (DisplayItem) findViewById(com.draratra.eshangle.app.R.id.di_help_reback);
		mDiNewCheck         = (DisplayItem) findViewById(com.draratra.eshangle.app.R.id.di_new_check);
		
		mTvPrivacy.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mDiGrade.setOnClickListener(this);
		mDiWelcome.setOnClickListener(this);
		mDiBrief.setOnClickListener(this);
		mDiBroadcast.setOnClickListener(this);
		mDiHelpReback.setOnClickListener(this);
		mDiNewCheck.setOnClickListener(this);
	}
	
	private void initData() {
		mTvTitle.setText(getString(com.draratra.eshangle.app.R.string.setting_about_us));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.draratra.eshangle.app.R.id.iv_back:
			super.finishAnimationActivity();
			break;
			
		case com.draratra.eshangle.app.R.id.di_welcome:
			Intent it = new Intent(AboutUsActivity.this, WelcomeActivity.class);
			// WelcomeActivity is started with the boolean extra stopself set to true.
			it.putExtra("stopself", true);
			super.startAnimationActivity(it);
			break;
			
		case com.draratra.eshangle.app.R.id.di_brief:
			Intent it0 = new Intent(AboutUsActivity.this, WebViewActivity.class);
			// The page URL is the portal base address plus a fixed file name, so changing
			// Config.PORTAL_SERVER moves both web pages. The title string is passed along as the
			// title extra.
			it0.putExtra("url", Config.PORTAL_SERVER + "guide.html");
			it0.putExtra("title", getString(com.draratra.eshangle.app.R.string.setting_brief));
			super.startAnimationActivity(it0);
			break;

		case com.draratra.eshangle.app.R.id.di_broadcast:
			Intent it1 = new Intent(AboutUsActivity.this, WebViewActivity.class);
			it1.putExtra("url", Config.PORTAL_SERVER + "list.html");
			it1.putExtra("title", getString(com.draratra.eshangle.app.R.string.setting_broadcast));
			super.startAnimationActivity(it1);
			break;
			
		case com.draratra.eshangle.app.R.id.di_help_reback:
			Intent it2 = new Intent(AboutUsActivity.this, RebackActivity.class);
			super.startAnimationActivity(it2);
			break;

		case com.draratra.eshangle.app.R.id.di_new_check:
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(AboutUsActivity.this);
			}
			// The dialog is shown before the background message is posted so it is visible while
			// the request is pending. Both UI outcomes of the check dismiss it.
			mLoadingDialog.setMessage("检查中...");
			mLoadingDialog.show();
			sendEmptyBackgroundMessage(MSG_BACK_CEHCK);
			break;
			
			
		case com.draratra.eshangle.app.R.id.tv_privacy:
			Intent it3 = new Intent(AboutUsActivity.this, UseClauseyActivity.class);
			it3.putExtra("url", Config.PORTAL_SERVER);
			it3.putExtra("title", getString(com.draratra.eshangle.app.R.string.setting_privacy_privacy));
			super.startAnimationActivity(it3);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 检查最新版本
	 */
	private void checkNewVersion() {
		// Posts the check-version parameters to Config.HTTP_URL. The callback does not touch views
		// itself but forwards its result through sendUiMessage, so the dialog and toast work
		// happens in handleUiMessage.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getCheckVersionRequestParm(), new HttpHandler<String>("", String.class){
			@Override
			public void onFinish(String data, HttpError error) {
				// On error the message object carries a readable reason from HttpErrorHelper,
				// which the UI handler shows as a toast.
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_CEHCK_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(AboutUsActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					VersionBean bean = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(data, VersionBean.class);
					// The boolean result is boxed into msg.obj. The UI handler shows the
					// up-to-date toast only when it is false, and shows nothing of its own when it
					// is true.
					boolean isNew = AppUpdateHelper.checkAppVersion(AboutUsActivity.this, bean);
					Message msg = new Message();
					msg.obj = isNew;
					msg.what = MSG_UI_CEHCK_SUCCESS;
					sendUiMessage(msg);
				}
			}
		},
		false, false, true);
	}
	
	/**
	 * Handles messages posted with sendEmptyBackgroundMessage. Only MSG_BACK_CEHCK is acted on,
	 * and it starts the version request.
	 */
	@Override
	protected void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
			case MSG_BACK_CEHCK:
				checkNewVersion();
				break;
				
			default:
				break;
		}
	}
	
	@Override
	protected void handleUiMessage(Message msg) {
		switch (msg.what) {
			case MSG_UI_CEHCK_SUCCESS:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// msg.obj holds a boxed Boolean, so toString gives "true" or "false" and
				// parseBoolean turns it back. For example, a result of false becomes "false", then
				// false, and the already-latest toast is shown.
				boolean isNew = Boolean.parseBoolean(msg.obj.toString());
				if (!isNew) {
					showToast("已经是最新版本");
				}
				break;
	
			case MSG_UI_CEHCK_FAILED:
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// Here msg.obj is the reason string set in the error branch of the request
				// callback.
				showToast(msg.obj.toString());
				break;
				
			default:
				break;
		}
	}
}
