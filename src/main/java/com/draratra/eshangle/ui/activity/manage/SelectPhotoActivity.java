/*
 * Lets the user pick images from the device's media store, up to a limit, and returns their paths.
 * Once the read permission is granted, a background message runs loadImages. Its directory map
 * comes back in a UI message, which rebuilds the parallel lists mFolders and mFolderImages with an
 * all-images entry first and then shows folder 0. Each folder switch refills mPhotoList from
 * mFolderImages. mSelectPaths persists across switches and decides each row's checked state, item
 * clicks toggle it, and the finish button shows its count against mMax.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.ImageFloder;
import com.draratra.eshangle.data.bean.SelectPhotoBean;
import com.draratra.eshangle.ui.adapter.SelectPhotoAdapter;
import com.draratra.eshangle.ui.widget.popupwindow.ListImageDirPopupWindow;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从相册多选图片。
 * 传入 "max"（还能选几张），完成时 RESULT_OK，"paths" 为所选图片的绝对路径 ArrayList&lt;String&gt;。
 */
public class SelectPhotoActivity extends BaseSwipeWorkerFragmentActivity implements AdapterView.OnItemClickListener,
        ListImageDirPopupWindow.interSelectFolder {

    /**
     * Posted with sendEmptyBackgroundMessage; handleBackgroundMessage answers it by running
     * loadImages.
     */
    private static final int MSG_BACK_LOAD_IMAGES = 0;
    /**
     * Carries the directory map from loadImages back to handleUiMessage in msg.obj.
     */
    private static final int MSG_UI_LOAD_IMAGES = 1;
    /**
     * Checked in onRequestPermissionsResult so that results of any other request are ignored.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;

    private TextView mTvFolder;
    private Button mBtnFinish;

    /** 最多可选张数 */
    private int mMax;

    /** 文件夹，第 0 个是"所有图片" */
    private final List<ImageFloder> mFolders = new ArrayList<ImageFloder>();
    /** 与 mFolders 对应的图片路径 */
    private final List<List<String>> mFolderImages = new ArrayList<List<String>>();
    /**
     * Index into both mFolders and mFolderImages; it is also passed to the folder popup each time
     * the popup opens.
     */
    private int mCurFolder = 0;

    /** 当前文件夹的图片 */
    private final List<SelectPhotoBean> mPhotoList = new ArrayList<SelectPhotoBean>();
    /** 已选路径，按选择顺序 */
    private final ArrayList<String> mSelectPaths = new ArrayList<String>();

    /**
     * Displays mPhotoList, which showFolder refills and then notifies.
     */
    private SelectPhotoAdapter mAdapter;
    /**
     * Stays null until the first click on the folder label, then is kept and reused for later
     * clicks.
     */
    private ListImageDirPopupWindow mFolderWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        // Falls back to 5 when the caller passes no "max" extra.
        mMax = getIntent().getIntExtra("max", 5);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.popwindow_phone_photo);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mBtnFinish = (Button) findViewById(R.id.btnFinish);
        mBtnFinish.setOnClickListener(this);
        mTvFolder = (TextView) findViewById(R.id.tv_folder);
        mTvFolder.setOnClickListener(this);
        GridView gvPhoto = (GridView) findViewById(R.id.grid_photo);
        mAdapter = new SelectPhotoAdapter(this, mPhotoList);
        gvPhoto.setAdapter(mAdapter);
        gvPhoto.setOnItemClickListener(this);
        // Shows zero of mMax before any image has loaded.
        updateFinishButton();

        // API 33 and later read images through READ_MEDIA_IMAGES, while older releases need
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Loading starts at once when the permission is already held; otherwise it waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            sendEmptyBackgroundMessage(MSG_BACK_LOAD_IMAGES);
        } else {
            ActivityCompat.requestPermissions(this, new String[] { permission }, REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        // Only one permission was requested, so the first result decides. An empty result array
        // counts as denied and leaves the grid empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            sendEmptyBackgroundMessage(MSG_BACK_LOAD_IMAGES);
        } else {
            showToast(R.string.select_photo_no_permission);
        }
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_BACK_LOAD_IMAGES:
                Message uiMsg = new Message();
                uiMsg.what = MSG_UI_LOAD_IMAGES;
                // The query runs here in the background handler, and its map travels to the UI
                // handler as the message object.
                uiMsg.obj = loadImages();
                sendUiMessage(uiMsg);
                break;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_UI_LOAD_IMAGES:
                // Both folder lists are cleared first, so a repeated load replaces the folders
                // instead of appending to them.
                Map<String, List<String>> dirs = (Map<String, List<String>>) msg.obj;
                mFolders.clear();
                mFolderImages.clear();
                // The all-images list joins the directory lists in map order, so it is grouped by
                // directory rather than strictly newest first. With A = [a1, a3] and B = [b2],
                // where b2 is newer than a3, it becomes a1, a3, b2.
                List<String> all = new ArrayList<String>();
                for (List<String> images : dirs.values()) {
                    all.addAll(images);
                }
                // The leading slash matches the per-directory names; showFolder strips it off for
                // the label.
                addFolder("/" + getString(R.string.select_photo_all), all);
                for (Map.Entry<String, List<String>> dir : dirs.entrySet()) {
                    // Only the last path segment is used, so two directories with the same name
                    // become separate entries with equal labels.
                    addFolder("/" + new File(dir.getKey()).getName(), dir.getValue());
                }
                // With no images at all, folder 0 is the empty all-images entry and the grid stays
                // empty.
                showFolder(0);
                break;
        }
    }

    /**
     * 查询相册里的图片（新的在前），按所在目录分组；目录按其最新一张图片的先后排。
     */
    private Map<String, List<String>> loadImages() {
        // Keeps insertion order. Rows arrive newest first, so each directory is inserted at its
        // newest image, and that sets the directory order.
        Map<String, List<String>> dirs = new LinkedHashMap<String, List<String>>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media.DATA }, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // A null cursor gives an empty map.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows with no path, and rows whose file no longer exists or is not a
                // regular file.
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                // The full path of the parent directory is the map key that images are grouped
                // under.
                String dir = new File(path).getParent();
                List<String> images = dirs.get(dir);
                if (images == null) {
                    images = new ArrayList<String>();
                    dirs.put(dir, images);
                }
                images.add(path);
            }
        } catch (RuntimeException e) {
            // 没有媒体库或没有权限时列表为空
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // If the query throws partway through, the directories grouped before the failure are
        // still returned.
        return dirs;
    }

    /**
     * Appends to both parallel lists together, so index i names the same folder in each.
     */
    private void addFolder(String name, List<String> images) {
        ImageFloder folder = new ImageFloder();
        folder.setName(name);
        // The count is stored as text, for example "12" for twelve images.
        folder.setCount(String.valueOf(images.size()));
        // The first path is the newest, because each list keeps the query's descending order; an
        // empty folder gets an empty string.
        folder.setFirstImagePath(images.isEmpty() ? "" : images.get(0));
        mFolders.add(folder);
        mFolderImages.add(images);
    }

    /**
     * position must be a valid index into mFolderImages; index 0, the all-images entry, exists
     * after every load.
     */
    private void showFolder(int position) {
        mCurFolder = position;
        mPhotoList.clear();
        for (String path : mFolderImages.get(position)) {
            SelectPhotoBean bean = new SelectPhotoBean();
            bean.setImagePath(path);
            // Rows are re-marked from mSelectPaths, so an image chosen in its own folder stays
            // checked under all images, and the other way round.
            bean.setSelect(mSelectPaths.contains(path));
            mPhotoList.add(bean);
        }
        mAdapter.notifyDataSetChanged();
        // replaceFirst takes a regex, but "/" is not special in one, so only the first slash is
        // removed: "/Camera" shows as "Camera".
        mTvFolder.setText(mFolders.get(position).getName().replaceFirst("/", ""));
    }

    private void updateFinishButton() {
        // With 2 of 5 chosen, the label reads the finish text followed by "(2/5)".
        mBtnFinish.setText(getString(R.string.common_text_finish) + "(" + mSelectPaths.size() + "/" + mMax + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mPhotoList, which holds only the current folder's rows.
        SelectPhotoBean bean = mPhotoList.get(position);
        if (bean.isSelect()) {
            bean.setSelect(false);
            // Removes by path through the object overload, so the remaining selections keep their
            // order.
            mSelectPaths.remove(bean.getImagePath());
        } else if (mSelectPaths.size() >= mMax) {
            showToast(getString(R.string.select_photo_most, mMax));
            return;
        } else {
            bean.setSelect(true);
            mSelectPaths.add(bean.getImagePath());
        }
        mAdapter.notifyDataSetChanged();
        updateFinishButton();
    }

    @Override
    public void selectFolder(int position) {
        if (mFolderWindow != null) {
            mFolderWindow.dismiss();
        }
        showFolder(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.tv_folder:
                // Fewer than two entries means only the all-images folder exists, or nothing has
                // loaded yet, so no popup is shown.
                if (mFolders.size() < 2) {
                    break;
                }
                // The popup is built once from mFolders and shown again on later clicks.
                if (mFolderWindow == null) {
                    mFolderWindow = new ListImageDirPopupWindow(this, mFolders, this);
                }
                mFolderWindow.showAtLocation(findViewById(R.id.rlBottom), Gravity.BOTTOM, 0, 0, mCurFolder);
                break;
            case R.id.btnFinish:
                Intent it = new Intent();
                // Paths go back in selection order. Finishing with nothing selected still returns
                // RESULT_OK with an empty list, while the back button finishes without setting a
                // result.
                it.putExtra("paths", mSelectPaths);
                setResult(Activity.RESULT_OK, it);
                super.finishAnimationActivity();
                break;
        }
    }
}
