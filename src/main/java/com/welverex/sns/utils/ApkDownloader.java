/*
 * Downloads an APK through the system DownloadManager to a fixed file under external storage, then
 * opens the installer when that download completes. The constructor checks for more than 40 MB
 * free, deletes any earlier file, registers a completion receiver and calls startDownload.
 * startDownload cancels the download whose id is stored under "apkDownloadId", enqueues a new one
 * and stores the new id under that key. The receiver acts only on the broadcast whose id matches
 * the stored one. On failure or success it clears the key and unregisters itself, and on success
 * it calls installApk. On Android O and later, without permission to install packages, installApk
 * posts the path on EventBus instead of starting the installer.
 */
package com.welverex.sns.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.welverex.sns.bean.EventBusBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class ApkDownloader {
    private Context context;
    private String downloadUrl;
    private String title;
    private String description;
    private String mimeType = "application/vnd.android.package-archive";
    private DownloadManager downloadManager;
    /**
     * Registered in the constructor and unregistered by the receiver itself on a final status, or
     * by the constructor's catch block.
     */
    private DownloadCompleteReceiver receiver;

    public ApkDownloader(Context context, String downloadUrl, String title, String description) {

        // Free space is checked before any field is set, so on low space context, downloadManager
        // and receiver stay null and nothing is registered; for example, 35 MB free shows the
        // low-storage toast and returns.
        float freeSpaceMb = getFreeSpaceMb();
        if (freeSpaceMb > 40) {

            this.context = context;
            this.downloadUrl = downloadUrl;
            this.title = title;
            this.description = description;
            // Removes a file left at the same fixed path that the receiver later installs from.
            File file = new File(getApkPath());
            if (file.exists()) {
                file.delete();
            }
            try {
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                receiver = new DownloadCompleteReceiver();
                // Registration comes before startDownload, so the receiver is in place before the
                // new id is enqueued.
                context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                startDownload();
            } catch (Exception e) {
                e.printStackTrace();
                // Registration may not have happened when the exception was thrown; unregistering
                // a receiver that was never registered throws IllegalArgumentException, which is
                // ignored.
                if (receiver != null) {
                    try {
                        context.unregisterReceiver(receiver);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                ToastUtil.showToast(context, "下载失败，请稍后重试。");
            }
        } else {
            ToastUtil.showToast(context, "设备剩余存储内存不足，请删除部分无用文件后继续。");
        }

    }

    /**
     * Returns 0 when external storage is not mounted, which makes the constructor take the
     * low-space branch.
     */
    private float getFreeSpaceMb() {
        File externalRoot = getExternalRoot();
        if (externalRoot == null) {
            return 0;
        }
        String externalPath = externalRoot.getAbsolutePath();

        StatFs stats = new StatFs(externalPath);

        return getAvailableMb(stats);
    }

    private float getAvailableMb(StatFs stats) {
        // The block count and block size are ints, and casting the size to float keeps the product
        // from overflowing int; for example, 2,000,000 blocks × 4096 bytes = 8,192,000,000 bytes,
        // which divided by 1,048,576 gives 7812.5 MB.
        float bytesAvailable = (stats != null) ? stats.getAvailableBlocks() * ((float) stats.getBlockSize()) : 0;
        float megAvailable = bytesAvailable / (1024 * 1024);

        return megAvailable;
    }

    private File getExternalRoot() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();

            return new File(externalPath);
        }

        return null;
    }

    private String getApkPath() {
        String path = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (sdCardExist) {
            // The same path is rebuilt in the receiver and matches the public-directory
            // destination that startDownload sets.
            path = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
                    .append(File.separator)
                    .append("welverex/APK")
                    .append(File.separator)
                    .append("welverex.apk")
                    .toString();
        }

        return path;
    }

    @SuppressLint("NewApi")
    private void startDownload() {
        // -1 means that no earlier download id is stored.
        long downLoadId = PreferenceStore.getInstance().getLong("apkDownloadId", -1);
        if (downLoadId != -1) {
            // Cancels the earlier download and removes its entry, so only the newest request stays
            // queued under the key.
            downloadManager.remove(downLoadId);
            PreferenceStore.getInstance().removeKeyWithContext(context, "apkDownloadId");
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setTitle(title);
        request.setDescription(description);
        // getSdkVersion returns 0 if the SDK string can't be parsed, and then the notification
        // setting is skipped.
        if (11 <= getSdkVersion()) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setVisibleInDownloadsUi(false);

        // Creates the directory that the destination below writes into.
        File fileDir = Environment.getExternalStoragePublicDirectory("welverex/APK");
        if (!fileDir.exists() || !fileDir.isDirectory()) {
            fileDir.mkdirs();
        }
        request.setDestinationInExternalPublicDir("welverex/APK", "welverex.apk");
        request.setMimeType(mimeType);
        long downloadId = downloadManager.enqueue(request);
        // The receiver compares each completion broadcast against this stored id.
        PreferenceStore.getInstance().putLong("apkDownloadId", downloadId);
    }

    private int getSdkVersion() {
        int sdkVersion = 0;
        try {
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return sdkVersion;
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the key has been removed, currentId is -1 and the broadcast is ignored.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            long currentId = PreferenceStore.getInstance().getLong("apkDownloadId", -1);
            if (downloadId == currentId) {
                int status = queryStatus(downloadManager, currentId);
                // -1 comes from queryStatus when no row exists for the id, for example after the
                // download was removed; pending, running or paused statuses leave the receiver
                // registered.
                if (status == DownloadManager.STATUS_FAILED || status == -1) {
                    PreferenceStore.getInstance().removeKeyWithContext(context, "apkDownloadId");
                    context.unregisterReceiver(receiver);
                } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    PreferenceStore.getInstance().removeKeyWithContext(context, "apkDownloadId");
                    context.unregisterReceiver(receiver);
                    //下载完成后自定安装到设备
                    String path =
                            new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
                                    .append(File.separator)
                                    .append("welverex/APK")
                                    .append(File.separator)
                                    .append("welverex.apk").toString();
                    // Same file as the destination "welverex/APK/welverex.apk" in the external
                    // public directory.
                    installApk(context, path);
                }
            }
        }
    }

    /**
     * Returns the COLUMN_STATUS value for the id, or -1 when the query yields no row; the cursor
     * is closed in every case.
     */
    private int queryStatus(DownloadManager downloadManager, long downloadId) {
        int status = -1;
        Cursor cursor = null;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);

                status = cursor.getInt(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return status;
    }

    private void installApk(Context context, String filePath) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);

            if (!TextUtils.isEmpty(filePath) &&
                    filePath.startsWith("file://")) {
                filePath = filePath.replaceFirst("file://", "");
            }
            File file = new File(filePath);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判读版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Without install permission the method returns before starting any activity and
                // leaves the request to the EventBus subscriber.
                if (!context.getPackageManager().canRequestPackageInstalls()) {
                        requestPackageInstall(filePath);
                        return;
                }
            }

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);//在AndroidMainfest中的android:authorities值
            // The MIME type comes from the provider for the content URI rather than from the fixed
            // APK type used below N.
            String s = context.getContentResolver().getType(contentUri);

            intent.setDataAndType(contentUri, s);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "安装失败，可点击通知栏下载任务安装");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestPackageInstall(String file) {
        EventBusBean event = new EventBusBean();
        // A subscriber has to match this exact message text, spelled as it is here, to act on the
        // request.
        event.setMessage("requestPakageInstall");
        event.setData(file);
        EventBus.getDefault().post(event);
    }

}
