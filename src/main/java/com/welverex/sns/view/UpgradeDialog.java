/*
 * Shows an upgrade prompt built from values stored in PreferenceStore: version name, description,
 * force flag and download URL. When the force flag is "1" the cancel button is hidden and neither
 * back nor an outside tap closes the dialog. Tapping OK asks for storage permission and, once it
 * is granted, hands the download URL, app name and description to ApkDownloader.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.utils.ApkDownloader;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ToastUtil;

/**
 * 版本升级弹窗：显示服务器下发的新版本号和更新说明，立即更新由 ApkDownloader 下载安装；强制更新时不能关闭
 */
public class UpgradeDialog extends Dialog {
    private final FragmentActivity activity;
    private final boolean force;
    private final TextView tvOk;

    public UpgradeDialog(FragmentActivity activity) {
        super(activity, R.style.custom_dialog);
        this.activity = activity;
        setContentView(R.layout.upgrade_dialog);
        PreferenceStore prefs = PreferenceStore.getInstance();
        // Any value other than "1", including a missing key (default "0"), means the dialog may be
        // closed.
        force = "1".equals(prefs.getString("isForceUpgrade", "0"));
        ((TextView) findViewById(R.id.upgrade_title_tv)).setText("发现新版本 " + prefs.getString("serverVersionName", ""));
        ((TextView) findViewById(R.id.upgrade_desc_tv)).setText(prefs.getString("upgradeDesc", ""));
        View cancel = findViewById(R.id.upgrade_cancel_tv);
        cancel.setVisibility(force ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvOk = (TextView) findViewById(R.id.upgrade_ok_tv);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgrade();
            }
        });
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);
    }

    private void upgrade() {
        new PermissionHelper(activity).requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Values are re-read here rather than at construction, so the URL stored when
                // permission is granted is the one used.
                String desc = PreferenceStore.getInstance().getString("upgradeDesc", "");
                new ApkDownloader(activity.getApplicationContext(), PreferenceStore.getInstance().getString("apkDownloadUrl", ""),
                        activity.getString(R.string.app_name), desc);
                ToastUtil.showToast(activity, "正在下载新版本，完成后自动安装");
                // A forced dialog stays up with OK disabled so the download cannot be started
                // twice; otherwise it closes.
                if (force) {
                    tvOk.setEnabled(false);
                    tvOk.setText("正在下载...");
                } else {
                    dismiss();
                }
            }

            @Override
            public void onDenied() {
                // On denial the dialog stays open so the user can tap OK again.
                ToastUtil.showToast(activity, "没有存储权限，无法下载新版本");
            }
        });
    }
}
