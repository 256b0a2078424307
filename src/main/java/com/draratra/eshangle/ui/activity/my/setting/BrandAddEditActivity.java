/*
 * Creates or edits a brand. A brand passed as the enitity extra puts the screen in edit mode and
 * copies its id and image id into the working BrandEnitity that is sent on save. Choosing a
 * picture launches a gallery pick with crop into a timestamped file. When the pick returns, the
 * file is shown and uploaded through the background handler, and a successful upload stores the
 * returned file id as the brand's image id. Saving checks the name, shows a loading dialog and
 * posts background message 257, which the parent class handles using getRequestParam.
 * sendRefreshBroadcast then broadcasts a brand refresh, sets RESULT_OK and finishes.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.app.SdcardConfig;
import com.draratra.eshangle.data.enitity.BrandEnitity;
import com.draratra.eshangle.listener.OnPicItemClickListener;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.UploadPictureHelper;
import com.draratra.eshangle.ui.activity.base.BaseAddEditActivity;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.PicItem;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;
import com.draratra.framework.util.LogUtil;
import com.draratra.framework.util.ScreenUtil;
import com.draratra.framework.util.StringUtil;

import java.io.File;
import java.util.Hashtable;

/**
 * 品牌新增、编辑-Activity
 */
public class BrandAddEditActivity extends BaseAddEditActivity {
	/**
	 * The values are 4, 5 and 6 (1<<2 plus 0, 1 and 2). Every message also goes to the parent
	 * handler first, so these codes share one space with the parent's codes, including the save
	 * code 257.
	 */
	private static final int MSG_BACK_UPLOAD_PICTURE = 1<<2;
	private static final int MSG_UI_UPLOAD_PICTURE_SUCCESS = 1<<2|1;
	private static final int MSG_UI_UPLOAD_PICTURE_FAILED = 1<<2|2;
	
	
	private PicItem mPiPic;
	private EditItem mEiName,mEiCode;
	
	/**
	 * The cropped picture is written here. The field is set on each pick click and read later in
	 * onActivityResult and uploadPic, so both rely on a pick having started first.
	 */
	private File mSdcardTempFile;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * mTargetEnitity is the object sent to the server. mDetailEnitity is the brand passed in for
	 * editing and stays null when adding.
	 */
	private BrandEnitity mTargetEnitity;
	private BrandEnitity mDetailEnitity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_add_edit);
		initView();
		initData();
	}
	
	@Override
	protected void initView() {
		super.initView();
		mPiPic = (PicItem)  findViewById(R.id.pi_pic);
		mEiName = (EditItem) findViewById(R.id.ei_name);
		mEiCode = (EditItem) findViewById(R.id.ei_code);
		// The code field is hidden, but its content is still read and copied into the brand on
		// save.
		mEiCode.setVisibility(View.GONE);
		mPiPic.setOnPicItemClickListener(new OnPicItemClickListener() {
			@Override
			public void onPicItemClick(ViewGroup parentView, View view) {
				// The file name is SystemClock.currentThreadTimeMillis, the current thread's CPU
				// time in milliseconds, appended to the photo folder path with a .jpg suffix.
				mSdcardTempFile = new File(SdcardConfig.PHOTO_FOLDER + SystemClock.currentThreadTimeMillis() + ".jpg");
		        Intent intent = new Intent(Intent.ACTION_PICK);
		        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		        // The crop extras ask for a square (1:1) output of 300 dp converted to pixels,
		        // written to the temp file through EXTRA_OUTPUT.
		        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mSdcardTempFile));
		        intent.putExtra("crop", "true");
		        intent.putExtra("aspectX", 1);
		        intent.putExtra("aspectY", 1);
		        intent.putExtra("outputX", ScreenUtil.dip2px(300.0F));
		        intent.putExtra("outputY", ScreenUtil.dip2px(300.0F));
		        // onActivityResult matches request code 100 to handle the picked image.
		        BrandAddEditActivity.super.startAnimationActivityForResult(intent, 100);
			}
		});
	}
	
	private void initData() {
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
		
		// A missing extra yields null, which selects add mode for the title, the dialog message
		// and the field setup.
		mDetailEnitity = (BrandEnitity)getIntent().getSerializableExtra("enitity");
		
		if (mTargetEnitity == null) {
			mTargetEnitity = new BrandEnitity();
		}
		
		if (mDetailEnitity == null) {
			mTvTitle.setText(getString(R.string.brand_manage_add));
		} else {
			mTvTitle.setText(getString(R.string.brand_manage_edit));
			
			// The primary key and existing image id are carried over so they are sent with the
			// save even when no new picture is chosen.
			mTargetEnitity.setPkId(mDetailEnitity.getPkId());
			mTargetEnitity.setImageId(mDetailEnitity.getImageId());
			// The code cannot be edited in edit mode.
			mEiCode.setEtEnable(false);
			
			mEiName.setContent(mDetailEnitity.getBrandName());
			mEiCode.setContent(mDetailEnitity.getBrandCode());
			ImageLoaderUtil.displayImage(mImageLoader, mDetailEnitity.getImageId(), mPiPic.getPicView(), mOptions);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The parent sees each click before the btn_send case below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_send:
			String mBrandName = mEiName.getContent();
			String mBrandCode = mEiCode.getContent();
			// An empty name stops the save with a toast built from the field title. The code is
			// not checked.
			if (StringUtil.isEmpty(mBrandName)) {
				showToast(mEiName.getTitle() + getString(R.string.common_toast_input_no_empty));
				break;
			}
			
			mTargetEnitity.setBrandCode(mBrandCode);
			mTargetEnitity.setBrandName(mBrandName);
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(BrandAddEditActivity.this);
			}
			if(mDetailEnitity == null){
				mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_add));
			}else{
				mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_edit));
			}
			mLoadingDialog.show();
			// 保存请求由父类在后台处理
			sendEmptyBackgroundMessage(257);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected Hashtable<String, Object> getRequestParam() {
		// Builds the save parameters from mTargetEnitity, so the name, code, id and any uploaded
		// image id must already be set on it when message 257 is posted.
		return HttpParamHelper.getInstance().getBrandSaveRequestParm(mTargetEnitity);
	}
	
	/**
	 * Left empty, so any contact values passed in are ignored here.
	 */
	@Override
	protected void setContactName(String name) {}
	
	@Override
	protected void setContactPhone(String phone) {}
	
	private void uploadPic() {
		try {
			// Called from the background handler. A non-empty response is stored as the brand's
			// image id, and an empty response counts as failure.
			String response = UploadPictureHelper.uploadPicture("00", mSdcardTempFile);
			if (StringUtil.isEmpty(response)) {
				Message responseMsg = new Message();
        		responseMsg.what = MSG_UI_UPLOAD_PICTURE_FAILED;
        		responseMsg.obj = getResources().getString(R.string.common_text_error_net);
	            sendUiMessage(responseMsg);
			} 
			else {
				//成功，更新文件ID
				mTargetEnitity.setImageId(response);
				sendEmptyUiMessage(MSG_UI_UPLOAD_PICTURE_SUCCESS);
            }
		} catch (Exception e) {
			// Any exception is logged and reported through the same failure message as an empty
			// response, using the generic network error text.
			e.printStackTrace();
			LogUtil.e(e.getMessage());
			Message errorMsg = new Message();
			errorMsg.what = MSG_UI_UPLOAD_PICTURE_FAILED;
			errorMsg.obj = getResources().getString(R.string.common_text_error_net);
			sendUiMessage(errorMsg);
		}
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		// The parent handles its own codes, such as the save code 257, before this switch checks
		// for the upload code.
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_UPLOAD_PICTURE: 
			uploadPic();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_UPLOAD_PICTURE_SUCCESS: 
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// Success only confirms the upload. The new image id reaches the server with the next
			// save click.
			showToast(R.string.common_text_update_success);
			break;
			
		case MSG_UI_UPLOAD_PICTURE_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// On failure the preview, already replaced by the picked bitmap, goes back to the
			// stored image when editing. When adding, the picked bitmap stays shown.
			if (mDetailEnitity != null) {
				ImageLoaderUtil.displayImage(mImageLoader, mDetailEnitity.getImageId(), mPiPic.getPicView(), mOptions);
			}
			showToast(msg.obj.toString());
			break;
		}
	}
	
	@Override
	protected void sendRefreshBroadcast(String data) {
		// Listeners for action.brand.refresh are told to reload, and RESULT_OK reports success to
		// the caller before the screen finishes.
		sendBroadcast(new Intent("action.brand.refresh"));
		setResult(RESULT_OK);
		super.finishAnimationActivity();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Cancelled or failed picks are ignored, leaving the preview and the image id unchanged.
    	if (resultCode == RESULT_OK) {
    		switch (requestCode) {
			case 100:
				// The file is decoded and shown as a preview before the upload starts, so the
				// preview changes even if the upload later fails.
				Bitmap bmp = BitmapFactory.decodeFile(mSdcardTempFile.getAbsolutePath());
				mPiPic.getPicView().setImageBitmap(bmp);
				
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(BrandAddEditActivity.this);
				}
				mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_upload_pic));
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_UPLOAD_PICTURE);
				break;
			}
    	}
    }
}
