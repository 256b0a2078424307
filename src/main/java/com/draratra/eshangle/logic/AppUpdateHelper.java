/*
 * Compares a server-side version record with the installed package and, when the server version
 * code is higher, shows a dialog offering the update. Confirming hands the record to the download
 * step, which queues the package file in the system DownloadManager. It then waits for that
 * download's completion broadcast and opens the package installer on the finished file. The dialog
 * and the download are started only from checkAppVersion.
 */
package com.draratra.eshangle.logic;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.VersionBean;
import com.draratra.framework.util.StringUtil;

/**
 * 版本更新: 比较服务端版本与已安装版本, 有新版本时提示, 确认后下载安装包并打开安装界面
 */
public class AppUpdateHelper {

    /**
     * @return 服务端版本比已安装版本新时为true(并显示更新对话框)
     */
    public static boolean checkAppVersion(final Activity activity, final VersionBean bean) {
        // A missing record counts as "no update", so callers can pass a failed or empty version
        // request straight through.
        if (bean == null) {
            return false;
        }
        PackageInfo info;
        try {
            // Looks up this app's own installed package for its versionCode and versionName; if
            // the lookup fails the method reports no update rather than throwing.
            info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // Only a strictly higher code triggers the prompt: with server code 12 and installed code
        // 11 it continues, while server code 11 against installed 11 returns false.
        if (bean.getVersionCode() <= info.versionCode) {
            return false;
        }
        // Still reports an update as available, but skips building a dialog on an activity that is
        // finishing, where showing a window would fail.
        if (activity.isFinishing()) {
            return true;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        String title = activity.getString(R.string.find_new_version);
        if (!StringUtil.isEmpty(bean.getVersionName())) {
            title += " " + bean.getVersionName();
        }
        ((TextView) dialog.findViewById(R.id.tv_update_title)).setText(title);
        // Message lines are built in order: the current installed version, then the optional
        // description, then the closing question, each on its own line.
        StringBuilder content = new StringBuilder(activity.getString(R.string.current_version, info.versionName));
        if (!StringUtil.isEmpty(bean.getDescription())) {
            content.append('\n').append(bean.getDescription());
        }
        content.append('\n').append(activity.getString(R.string.whether_or_not_to_update));
        ((TextView) dialog.findViewById(R.id.tv_update_content)).setText(content);
        Button btnNotUpdate = (Button) dialog.findViewById(R.id.btn_not_update);
        // A forced update hides the decline button and makes the dialog non-cancelable, so back
        // presses and outside touches can't dismiss it; the only way out is the update button.
        if (bean.isForceUpdate()) {
            btnNotUpdate.setVisibility(View.GONE);
            dialog.setCancelable(false);
        }
        btnNotUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The application context is passed so the completion receiver and the installer
                // launch don't depend on this activity, which may be gone when the download ends.
                download(activity.getApplicationContext(), bean);
            }
        });
        dialog.show();
        return true;
    }

    /**
     * 用系统下载器下载安装包, 完成后打开安装界面
     */
    private static void download(final Context context, VersionBean bean) {
        // With no download URL nothing is queued and no message is shown, so the dialog just
        // closes.
        if (StringUtil.isEmpty(bean.getDownloadUrl())) {
            return;
        }
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(bean.getDownloadUrl()));
        request.setTitle(context.getString(R.string.app_update));
        request.setDescription(context.getString(R.string.downloading));
        request.setMimeType("application/vnd.android.package-archive");
        // Saves into the app-specific external Downloads folder under a name built from the
        // version code, so version 12 is written as eshangle_12.apk.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                "eshangle_" + bean.getVersionCode() + ".apk");
        // The returned id is the only link between this request and the completion broadcast
        // below.
        final long downloadId = manager.enqueue(request);
        Toast.makeText(context, R.string.downloading, Toast.LENGTH_SHORT).show();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The completion broadcast fires for every download on the device, so any id other
                // than the one just queued is ignored; -1 is the fallback when the extra is
                // absent.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // Unregisters on the first matching broadcast, so the installer is opened at most
                // once for this download.
                context.unregisterReceiver(this);
                // The DownloadManager returns null when the download didn't succeed, and in that
                // case no installer is started.
                Uri apk = manager.getUriForDownloadedFile(downloadId);
                if (apk != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(apk, "application/vnd.android.package-archive");
                    // NEW_TASK is needed because this is started from an application context
                    // rather than an activity; the grant flag lets the installer read the
                    // downloaded file's URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(install);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33 the export flag can be passed at registration; exported is chosen so the
        // download service, which runs outside this app, can deliver its completion broadcast.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
