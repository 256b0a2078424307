/*
 * Picks photos and uploads them one at a time. The pop-up offers camera or album. A camera shot is
 * cropped to a 300x300 square and saved to the cache folder, while the album returns a list of
 * paths; either fills the mPhotoList queue. uploadPhotoList takes the head of the queue and posts
 * it as a background message. uploadPic sends it, records the returned id in mImageIds and scales
 * a copy to the screen, then its UI result calls uploadPhotoList again, so the queue drains one
 * file per round trip. When isQuickUpload is false, a selection is only queued here.
 */
package com.draratra.eshangle.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.app.SdcardConfig;
import com.draratra.eshangle.logic.UploadPictureHelper;
import com.draratra.eshangle.ui.activity.manage.SelectPhotoActivity;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.popupwindow.SelectPopWindow;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.util.FileUtil;
import com.draratra.framework.util.LogUtil;
import com.draratra.framework.util.PhotoUtil;
import com.draratra.framework.util.ScreenUtil;
import com.draratra.framework.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseUploadPhotsActivity extends BaseSwipeWorkerFragmentActivity implements
        View.OnClickListener
{

    /**
     * handleBackgroundMessage and handleUiMessage in this class handle only the upload codes;
     * MSG_BACK_SAVE and the save result codes are left to subclasses.
     */
    protected static final int MSG_BACK_UPLOAD_PICTURE = 0X01;
    protected static final int MSG_BACK_SAVE = 0X02;
    protected static final int MSG_UI_UPLOAD_PICTURE_SUCCESS = 0X03;
    protected static final int MSG_UI_UPLOAD_PICTURE_FAILED = 0X04;
    protected static final int MSG_UI_SAVE_SUCCESS = 0X05;
    protected static final int MSG_UI_SAVE_FAILED = 0X06;

    /**
     * The camera result leads to the crop request, whose result is queued; the album request is a
     * separate path.
     */
    protected static final int REQUEST_CODE_TAKE_PHOTO = 1006;
    protected static final int REQUEST_CODE_TAKE_PHOTO_CROP = 1007;
    protected static final int REQUEST_CODE_PIC = 1005;

    // 最多选择多少张图片
    protected int iMaxPhots = 5;

    // 上传到服务器后获取的图片id列表
    protected ArrayList<String> mImageIds;
    // 要显示的图片列表
    protected HashMap<String, Bitmap> mImageMap;
    // 主页面列表ImageView
    protected ImageView mIvBack;
    protected ImageView mIvAdd;
    protected TextView mTvTitle;
    // 退出dialog
    protected ExitDialog mExitDialog;
    // 操作中dialog
    protected LoadingDialog mLoadingDialog;
    // 弹出选择面板
    protected SelectPopWindow mSelectPopWindow;
    // 拍照裁切后临时存取文件
    protected File mTempFile;
    // 拍照的保留照片列表
    protected ArrayList<String> mPhotoList;
    
    protected abstract String getTopTitle();

    // 如果为true，拍照后立即上传，否则在第一次保存后上传所有图片
    protected boolean isQuickUpload = false;
    
    /**
     * @Description: 初始化页面
     */
    protected void initView()
    {
        // Must run after the subclass layout is set, since it looks up the title bar views. The
        // lists are created only while still null, so values set earlier survive.
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        
        mIvBack.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        
        mIvAdd.setVisibility(View.VISIBLE);
        mIvAdd.setImageResource(R.drawable.ic_code_white);

        if (mImageIds == null)
        {
            mImageIds = new ArrayList<String>();
        }
        if (mImageMap == null)
        {
            mImageMap = new HashMap<String, Bitmap>(5);
        }
        if (mPhotoList == null)
        {
            mPhotoList = new ArrayList<String>();
        }
    }

    /**
     * (非 Javadoc) 
     * @Description: 点击事件
     * @param v 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 返回
            case R.id.iv_back:
                // The exit dialog gets this activity as its click listener, so its cancel and sure
                // buttons come back through this same onClick.
                if (mExitDialog == null)
                {
                    mExitDialog = new ExitDialog(this, this);
                }
                mExitDialog.show();
                break;
            // 取消
            case R.id.exit_btn_cancel:
                if (mExitDialog != null && mExitDialog.isShowing())
                {
                    mExitDialog.dismiss();
                }
                break;

            // 退出
            case R.id.exit_btn_sure:
                if (mExitDialog != null && mExitDialog.isShowing())
                {
                    mExitDialog.dismiss();
                }
                super.finishAnimationActivity();
                break;
            // 拍照上传
            case R.id.btn_left:
                // btn_left is the camera entry. The photo is written to a new file under
                // PHOTO_FOLDER, and mTempFile keeps that path for the crop step and, through
                // onSaveInstanceState, across recreation of the activity.
                mSelectPopWindow.dismiss();
                // 启动相机程序
                Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 创建临时文件
                mTempFile = new File(SdcardConfig.PHOTO_FOLDER, new PhotoUtil().getPhotoFileName());
                // 指定调用相机拍照后照片的存储路径
                cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));

                super.startAnimationActivityForResult(cameraintent, REQUEST_CODE_TAKE_PHOTO);
                break;
            // 从手机相册上传
            case R.id.btn_right:
                mSelectPopWindow.dismiss();

                Intent intent = new Intent(this, SelectPhotoActivity.class);
                // Example: with 5 allowed and 2 ids already uploaded, the album screen is given a
                // max of 3.
                intent.putExtra("max", iMaxPhots - mImageIds.size());
                super.startAnimationActivityForResult(intent, REQUEST_CODE_PIC);
                break;
        }
    }

    /**
     * (非 Javadoc) 
     * @Description: 后台消息发送
     * @param msg 
     * @see com.draratra.framework.base.BaseSwipeWorkerFragmentActivity#handleBackgroundMessage(android.os.Message) 
     */
    public void handleBackgroundMessage(Message msg)
    {
        switch (msg.what)
        {
            case MSG_BACK_UPLOAD_PICTURE:
                // 请求上传图片接口
                uploadPic(msg.obj.toString());
                break;

            default:
                break;
        }
    }

    /**
     * (非 Javadoc) 
     * @Description: 前台消息发送
     * @param msg 
     * @see com.draratra.framework.base.BaseSwipeWorkerFragmentActivity#handleUiMessage(android.os.Message) 
     */
    public void handleUiMessage(Message msg)
    {

        switch (msg.what)
        {
            // 上传图片成功
            case MSG_UI_UPLOAD_PICTURE_SUCCESS:
                // The dialog is dismissed only once the queue is empty. While files remain,
                // uploadPhotoList below keeps it showing and sends the next one.
                if (mPhotoList != null)
                {
                    if (mPhotoList.size() == 0)
                    {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing())
                            mLoadingDialog.dismiss();
                    }
                }
                showToast(R.string.common_text_update_success);
                uploadPhotoList();
                break;
            // 上传图片失败
            case MSG_UI_UPLOAD_PICTURE_FAILED:
                // A failure closes the dialog, but the next queued file still goes up, and
                // uploadPhotoList shows the dialog again if files remain.
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                showToast(msg.obj.toString());
                uploadPhotoList();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (mTempFile != null)
        {
            // The camera writes to mTempFile while this activity may be recreated. Saving the path
            // lets onRestoreInstanceState rebuild mTempFile so the crop step can find the photo.
            outState.putString("temp_file", mTempFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        String tempPath = savedInstanceState.getString("temp_file");
        if (tempPath != null)
        {
            mTempFile = new File(tempPath);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
        {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 获取返回数据
        if (resultCode == Activity.RESULT_OK)
        {
            if (mSelectPopWindow != null && mSelectPopWindow.isShowing())
            {
                mSelectPopWindow.dismiss();
            }

            // 相册返回
            if (requestCode == REQUEST_CODE_PIC)
            {
                @SuppressWarnings("unchecked")
                ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("paths");
                if (paths != null && paths.size() != 0)
                {
                    // An album result replaces the queue rather than adding to it.
                    mPhotoList.clear();
                    mPhotoList.addAll(paths);
                    if (isQuickUpload)
                    {
                        uploadPhotoList();
                    }
                }
            }
            // 拍照上传
            else if (requestCode == REQUEST_CODE_TAKE_PHOTO)
            {
                // The camera result is not queued directly; it goes to the crop screen first.
                startPhotoZoom(Uri.fromFile(mTempFile)); // 拍照后进行图片裁切
            }
            // 截取照片后的处理
            else if (requestCode == REQUEST_CODE_TAKE_PHOTO_CROP)
            {
                if (data != null)
                {
                    Bundle bundle = data.getExtras();
                    if (null != bundle)
                    {
                        // With return-data set in startPhotoZoom, the cropped bitmap comes back
                        // inline in the "data" extra.
                        Bitmap bmp = (Bitmap) bundle.getParcelable("data");

                        if (null != bmp)
                        {

                            // The crop is saved under CACHE_FOLDER with the camera file's name.
                            // That cache path, not the original photo, is what gets queued below.
                            new FileUtil().SavePicInSdcard(bmp, SdcardConfig.CACHE_FOLDER
                                    + mTempFile.getName());
                            // 取消占用内存
                            System.gc();
                            if (mLoadingDialog == null)
                            {
                                mLoadingDialog = new LoadingDialog(this);
                            }
                            // The message is set every time, whichever code path created the
                            // dialog.
                            mLoadingDialog
                                    .setMessage(getResources()
                                            .getString(R.string.dialog_tip_upload_pic));

                            // 拍照上传时，把已有的全删去，替换为选中的一张
                            mPhotoList.clear();
                            mPhotoList.add(SdcardConfig.CACHE_FOLDER + mTempFile.getName());

                            // The dialog shows only when the upload starts now.
                            if (isQuickUpload)
                            {
                                mLoadingDialog.show();
                                uploadPhotoList();

                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * @Description: 显示拍照选择面板
     */
    protected void showSelPhotsWindow()
    {
        // 先隐藏键盘
        super.hideSoftInput(this);

        // Created once and reused; its two buttons come back to onClick as btn_left and btn_right.
        if (mSelectPopWindow == null)
        {
            // 实例化SelectPopupWindow,传入按钮的动作
            mSelectPopWindow = new SelectPopWindow(this, this,
                    // 拍照条目
                    getString(R.string.popwindow_take_picture),
                    // 从相册上传
                    getString(R.string.popwindow_phone_photo),
                    // 拍照图标
                    R.drawable.ic_myinfor_take_photo,
                    // 相册图标
                    R.drawable.ic_myinfor_from_photo);

        }
        // 显示弹出选择
        mSelectPopWindow.showPopWindow();
        // 显示窗口
        mSelectPopWindow.showAtLocation(mTvTitle, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    /**
     * @Description: 裁切图片
     */
    protected void startPhotoZoom(Uri uri)
    {

        // Asks for a 1:1 crop with a 300x300 output returned inline. The result arrives in
        // onActivityResult as REQUEST_CODE_TAKE_PHOTO_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        super.startAnimationActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO_CROP);

    }

    /**
     * @Description: 上传图片
     */
    private void uploadPic(String filePath)
    {

        try
        {
            // An empty response counts as a failure; any other response is taken as the new image
            // id.
            String response = UploadPictureHelper.uploadPicture("00", filePath);

            if (StringUtil.isEmpty(response))
            {

                Message responseMsg = new Message();
                responseMsg.what = MSG_UI_UPLOAD_PICTURE_FAILED;
                responseMsg.obj = getResources().getString(R.string.common_text_error_net);
                sendUiMessage(responseMsg);
            }
            else
            {
                mImageIds.add(response);

                // Example: with a screen 1080 wide and a 2000-pixel-wide image, the scale is
                // 1050/2000 = 0.525, so the bitmap becomes 1050 wide. Images no wider than the
                // screen minus 30 keep their size.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap.getWidth() > (ScreenUtil.getScreenWidth() - 30))
                {
                    bitmap = ZooImage(bitmap, (float) (ScreenUtil.getScreenWidth() - 30)
                            / bitmap.getWidth());
                }

                Message msg = new Message();
                msg.what = MSG_UI_UPLOAD_PICTURE_SUCCESS;
                msg.obj = bitmap;
                // handleUiMessage in this class uses neither this bitmap nor the "imageUrl"
                // Bundle; an overriding handler can read them.
                Bundle bundle = new Bundle();
                bundle.putString("imageUrl", response);
                msg.setData(bundle);
                sendUiMessage(msg);

            }
        }
        catch (Exception e)
        {
            // Exceptions are logged and reported as a failed upload, so the queue advances from
            // here.
            LogUtil.e(e.getMessage());
            Message errorMsg = new Message();
            errorMsg.what = MSG_UI_UPLOAD_PICTURE_FAILED;
            errorMsg.obj = getResources().getString(R.string.common_text_error_net);
            sendUiMessage(errorMsg);
        }
    }

    /**
     * @Description: 上传图片
     */
    private void uploadPhotoList()
    {
        // On an empty queue nothing is sent and the dialog is left as it is, which is why the
        // success handler dismisses it itself once the queue runs out.
        if (mPhotoList.size() != 0)
        {
            String filePath = mPhotoList.get(0);
            // The head is removed before sending, so a file that fails is not retried and the next
            // call moves on to the following one.
            mPhotoList.remove(0);

            // 取消占用内存
            System.gc();

            if (mLoadingDialog == null)
            {
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setMessage(getResources()
                        .getString(R.string.dialog_tip_upload_pic));

            }
            if (!mLoadingDialog.isShowing())
                mLoadingDialog.show();

            Message msg = new Message();
            msg.what = MSG_BACK_UPLOAD_PICTURE;
            msg.obj = filePath;
            sendBackgroundMessage(msg);
        }

    }

    /**
     * Scales both axes by the same factor with filtering on and returns a new bitmap; uploadPic
     * uses it to shrink wide images to the screen width minus 30.
     */
    protected static Bitmap ZooImage(Bitmap bitmap, float scale)
    {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); // 长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        return resizeBmp;
    }

    
    protected void showSoftkeyboard(EditText et, boolean open)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // When open is false, the keyboard is hidden through et's window token. HIDE_NOT_ALWAYS
        // leaves it up if it was shown with SHOW_FORCED.
        if (open)
        {
            imm.showSoftInput(et, 0);
        }
        else
        {
            Log.d("InputMethodManager", imm.toString());
            imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
