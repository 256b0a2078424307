/*
 * Feedback screen where the user types a problem description, attaches up to five pictures and
 * submits them. A picture comes either from the camera, cropped to 300x300, or from the gallery,
 * where several can be picked at once. Each picture gets a thumbnail on the UI thread and is then
 * uploaded by a background message. The returned image id goes into mImageIds, and every success
 * or failure calls uploadPhotoList again to take the next queued gallery path from mPhotoList.
 * Submitting posts a background message whose handler sends the text and the comma-joined ids, and
 * the outcome comes back as a UI message. mTempFile is saved in the instance state so the camera
 * and crop results can still find the captured file after the screen is recreated.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.app.SdcardConfig;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.UploadPictureHelper;
import com.draratra.eshangle.ui.activity.manage.SelectPhotoActivity;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.popupwindow.SelectPopWindow;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.FileUtil;
import com.draratra.framework.util.LogUtil;
import com.draratra.framework.util.PhotoUtil;
import com.draratra.framework.util.ScreenUtil;
import com.draratra.framework.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 意见反馈界面
 * 
 */
public class RebackActivity extends BaseSwipeWorkerFragmentActivity {

	/**
	 * Codes 1 and 2 are dispatched in handleBackgroundMessage and codes 3 to 6 in handleUiMessage,
	 * so values must stay distinct within each handler.
	 */
	private static final int MSG_BACK_UPLOAD_PICTURE = 1;// 后台消息-上传图片
	private static final int MSG_UI_UPLOAD_PICTURE_SUCCESS = 3;// UI消息-上传成功
	private static final int MSG_UI_UPLOAD_PICTURE_FAILED = 4;// UI消息-上传失败

	/**
	 * Request codes passed to startAnimationActivityForResult and matched again in
	 * onActivityResult; REQUEST_CODE_PIC is the gallery picker.
	 */
	private static final int REQUEST_CODE_TAKE_PHOTO = 1006;// 拍照
	private static final int REQUEST_CODE_TAKE_PHOTO_CROP = 1007;// 拍照后裁剪
	private static final int REQUEST_CODE_PIC = 1005;

	private static final int MSG_BACK_SAVE = 2;
	private static final int MSG_UI_SAVE_SUCCESS = 5;
	private static final int MSG_UI_SAVE_FAILED = 6;
	
	// 控件
	private ImageView mIvBack;
	private TextView mTvTitle;
	
	private Button mBtnAdd;
	private Button mBtnSubmit;
	private EditText mEtProblem;
	private LinearLayout mLlPic;

	private SelectPopWindow mSelectPopWindow;// 点击拍照和本地图片时弹出窗

	private LoadingDialog mLoadingDialog;

	// 数据
	private ArrayList<String> mImageIds;// 图片ID
	/**
	 * Queue of gallery paths still waiting to upload; uploadPhotoList removes the head each time,
	 * and an empty list ends the upload chain.
	 */
	private ArrayList<String> mPhotoList;// 拍照、相册获取图片的存储列表
	private File mTempFile;// 拍照后的图片存储文件
	private Bitmap mCurBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output path so the crop step still has a file after recreation;
		// without it Uri.fromFile would get a null file when the camera result arrives.
		if (savedInstanceState != null && savedInstanceState.getString("temp_file") != null) {
			mTempFile = new File(savedInstanceState.getString("temp_file"));
		}

		// The layout must be set before initView, because initView looks up its views with
		// findViewById.
		setContentView(R.layout.activity_reback);

		initView();

		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mTempFile != null) {
			outState.putString("temp_file", mTempFile.getAbsolutePath());
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		
		mBtnAdd = (Button) findViewById(R.id.btn_add);
		mEtProblem = (EditText) findViewById(R.id.et_problem);
		mLlPic = (LinearLayout) findViewById(R.id.ll_pic);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);

		mBtnSubmit.setOnClickListener(this);
		mBtnAdd.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mTvTitle.setText(getString(R.string.setting_help_reback));
		// Creates each list only when it is null, so any list that already exists is kept.
		if (mImageIds == null) {
			mImageIds = new ArrayList<String>();
		}
		if (mPhotoList == null) {
			mPhotoList = new ArrayList<String>();
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimationActivity();
			break;
		case R.id.btn_submit:// 保存
			String text = mEtProblem.getText().toString();
			// Submitting is blocked only when there is neither text nor an uploaded picture; text
			// alone or pictures alone are accepted.
			if (mImageIds.size() == 0 && StringUtil.isEmpty(text)) {
				showToast("请先填写问题或添加问题图片");
				break;
			}
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("提交中...");
			mLoadingDialog.show();

			// The request itself is built in save() on the background handler; the dialog is
			// dismissed by UI message 5 or 6.
			sendEmptyBackgroundMessage(MSG_BACK_SAVE);
			break;
		case R.id.btn_add:// 添加图片
			// The cap counts finished uploads in mImageIds, so pictures still queued or uploading
			// are not counted yet.
			if (this.mImageIds.size() >= 5) {
				showToast(R.string.popwindow_most_five_pics);
				break;
			}
			mSelectPopWindow = new SelectPopWindow(this, this,
					getString(R.string.popwindow_take_picture),
					getString(R.string.popwindow_phone_photo),
					R.drawable.ic_myinfor_take_photo,
					R.drawable.ic_myinfor_from_photo);
			mSelectPopWindow.showPopWindow();
			mSelectPopWindow.showAtLocation(
					(View) findViewById(R.id.ll_container),
					Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// btn_left and btn_right belong to the SelectPopWindow, which was created with this
		// activity as its click listener, so their clicks arrive here.
		case R.id.btn_left:// 拍照
			mSelectPopWindow.dismiss();
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mTempFile = new File(SdcardConfig.PHOTO_FOLDER,
					new PhotoUtil().getPhotoFileName());
			// Asks the camera to write the full image to mTempFile instead of returning it in the
			// result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mTempFile));
			startAnimationActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
			break;
		case R.id.btn_right:// 从相册选取
			mSelectPopWindow.dismiss();
			intent = new Intent(RebackActivity.this,
					SelectPhotoActivity.class);
			intent.putExtra("max",
					5 - this.mImageIds.size());// 设置最大选择照片数
			startAnimationActivityForResult(intent,
					REQUEST_CODE_PIC);
			break;
		default:
			break;
		}
	}

	/**
	 * 返回操作
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored and leave both the queue and mTempFile unchanged.
		if (resultCode == RESULT_OK) {
			if (mSelectPopWindow != null && mSelectPopWindow.isShowing()) {
				mSelectPopWindow.dismiss();
			}

			if (requestCode == REQUEST_CODE_PIC) {// 从相册中返回
				@SuppressWarnings("unchecked")
				ArrayList<String> paths = (ArrayList<String>) data
						.getSerializableExtra("paths");
				// A new gallery selection replaces the queue, so any paths from an earlier
				// selection that were not yet uploaded are dropped.
				if (paths != null && paths.size() != 0) {
					this.mPhotoList.clear();
					mPhotoList.addAll(paths);
					uploadPhotoList();
				}
			} else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {// 拍照返回后裁剪图片
				// The camera result carries no bitmap, so the crop step reads the photo from
				// mTempFile.
				startPhotoZoom(Uri.fromFile(mTempFile));
			} else if (requestCode == REQUEST_CODE_TAKE_PHOTO_CROP) {// 拍照裁剪后返回
				if (null != data) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						// Because the crop intent sets return-data, the cropped image arrives as a
						// bitmap under "data" and not as a file.
						Bitmap bmp = bundle.getParcelable("data");
						if (null != bmp) {
							mCurBitmap = bmp;
							addPicView(bmp, mImageIds.size());
							// 保存位图
							FileUtil fileUtil = new FileUtil();
							// The cropped bitmap is written to the cache folder under the camera
							// file's name, and that cache path, not the original photo, is what
							// gets uploaded.
							fileUtil.SavePicInSdcard(
									bmp,
									SdcardConfig.CACHE_FOLDER
											+ mTempFile.getName());
							System.gc();
							if (mLoadingDialog == null) {// 初始化dialog
								mLoadingDialog = new LoadingDialog(this);
							}
							mLoadingDialog
									.setMessage(getResources()
											.getString(
													R.string.dialog_tip_upload_pic));
							mLoadingDialog.show();
							Message msg = new Message();
							msg.what = MSG_BACK_UPLOAD_PICTURE;
							msg.obj = SdcardConfig.CACHE_FOLDER
									+ mTempFile.getName();
							sendBackgroundMessage(msg);
						}
					}
				}
			}
		}
	}

	/**
	 * 此方法是调用系统自带的裁剪方法
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// Opens the system crop screen with a square 1:1 frame, a 300x300 output and the result
		// returned inline.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // no face detection
		startAnimationActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO_CROP);
	}

	/**
	 * Decodes the head of the queue at full size and retries once with inSampleSize 2 after an
	 * OutOfMemoryError; for example, a 4000x3000 image then decodes at 2000x1500. The head is
	 * removed before the upload is posted, so the next call moves on; an empty queue does nothing.
	 */
	private void uploadPhotoList() {
		if (mPhotoList.size() != 0) {
			Bitmap bmp;
			String filePath = mPhotoList.get(0);
			try {
				bmp = BitmapFactory.decodeFile(mPhotoList.get(0));
			} catch (OutOfMemoryError e) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 2; // width，hight设为原来的二分之一
				bmp = BitmapFactory.decodeFile(mPhotoList.get(0), options);
				e.printStackTrace();
			}
			mPhotoList.remove(0);

			mCurBitmap = bmp;

			addPicView(bmp, mImageIds.size());
			System.gc(); // 清除缓存

			// The upload message is only set when the dialog is created here; an existing dialog
			// keeps whatever message it showed last.
			if (mLoadingDialog == null) {// 初始化dialog
				mLoadingDialog = new LoadingDialog(this);
				mLoadingDialog
						.setMessage(getResources().getString(
								R.string.dialog_tip_upload_pic));
			}
			// Chained uploads reuse the open dialog instead of showing it again.
			if (!mLoadingDialog.isShowing()) {
				mLoadingDialog.show();
			}

			Message msg = new Message();
			msg.what = MSG_BACK_UPLOAD_PICTURE;
			msg.obj = filePath;
			sendBackgroundMessage(msg);
		}
	}

	/**
	 * 添加图片View
	 */
	private void addPicView(Bitmap bmp, int id) {
		// Adds a 45dp square thumbnail with a 10dp left margin. Its view id is the index plus
		// 10000, so the third picture, with 2 ids stored, gets 10002. onClick has no case for
		// these ids, so clicks on a thumbnail fall through to the default branch.
		LayoutInflater mInflater = LayoutInflater.from(this);

		View child = mInflater.inflate(R.layout.layout_reback_pic, null);
		ImageView ivPic = (ImageView) child.findViewById(R.id.iv_pic);
		ivPic.setImageBitmap(bmp);
		child.setId(id + 10000);
		child.setOnClickListener(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ScreenUtil.dip2px(45f), ScreenUtil.dip2px(45f));
		lp.leftMargin = ScreenUtil.dip2px(10f);

		mLlPic.addView(child, lp);
		mLlPic.setVisibility(View.VISIBLE);
	}

	/**
	 * 上传图片
	 * 
	 * @param filePath
	 */
	private void uploadPic(String filePath) {

		// Runs on the background thread. An empty response and any exception are both reported as
		// failure with the network-error text; a non-empty response is taken as the image id.
		try {
			String response = UploadPictureHelper.uploadPicture(
					"00", filePath);
			if (StringUtil.isEmpty(response)) {
				Message responseMsg = new Message();
				responseMsg.what = MSG_UI_UPLOAD_PICTURE_FAILED;
				responseMsg
						.obj = getResources().getString(R.string.common_text_error_net);
				sendUiMessage(responseMsg);
			} else {// 保存图片信息
				// Only here does the count that enforces the five-picture cap grow.
				mImageIds.add(response);
				sendEmptyUiMessage(MSG_UI_UPLOAD_PICTURE_SUCCESS);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e.getMessage());
			Message responseMsg = new Message();
			responseMsg.what = MSG_UI_UPLOAD_PICTURE_FAILED;
			responseMsg.obj = getResources().getString(R.string.common_text_error_net);
			sendUiMessage(responseMsg);
		}

	}

	/**
	 * 保存反馈信息
	 */
	private void save() {
		// Joins the ids with a trailing comma, so ["a","b"] gives "a,b," and no ids give an empty
		// string.
		StringBuilder imageIds = new StringBuilder();
		for (int i = 0; i < this.mImageIds.size(); i++) {
			imageIds.append(this.mImageIds.get(i) + ",");
		}

		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getRebackRequestParm(
						getString(R.string.setting_help_reback),
						mEtProblem.getText().toString(), imageIds.toString()),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// HttpErrorHelper checks both the response body and the error, and its
						// reason text becomes the toast shown by MSG_UI_SAVE_FAILED.
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_SAVE_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									RebackActivity.this, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MSG_UI_SAVE_SUCCESS;
							msg.obj = data;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}
	
	// 处理后台消息--------------------------------------------------------------------------------------------
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_UPLOAD_PICTURE:
			// obj holds the file path set by onActivityResult or uploadPhotoList.
			uploadPic(msg.obj.toString());
			break;
		case MSG_BACK_SAVE:
			save();
			break;
		default:
			break;
		}
	}

	// 处理UI消息 ----------------------------------------------------------------------------------------
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_UPLOAD_PICTURE_SUCCESS:
			// The dialog closes only when the queue is empty; otherwise it stays up for the upload
			// that uploadPhotoList starts below.
			if (mPhotoList != null && mPhotoList.size() == 0
					&& mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(R.string.common_text_update_success);
			uploadPhotoList();
			break;
		case MSG_UI_UPLOAD_PICTURE_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// Removes the last thumbnail, which addPicView added just before this upload, and
			// hides the strip when no uploaded picture remains. The queue then moves on to the
			// next path.
			if (mImageIds.size() == 0) {
				mLlPic.setVisibility(View.GONE);
				mLlPic.removeViewAt(mLlPic.getChildCount() - 1);
			} else {
				mLlPic.removeViewAt(mLlPic.getChildCount() - 1);
			}
			showToast(msg.obj.toString());
			uploadPhotoList();
			break;
		case MSG_UI_SAVE_SUCCESS:// 提交反馈成功
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(R.string.common_text_save_success);
			finishAnimationActivity();
			break;
		case MSG_UI_SAVE_FAILED:// 提交反馈失败
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
		default:
			break;
		}
	}
}
