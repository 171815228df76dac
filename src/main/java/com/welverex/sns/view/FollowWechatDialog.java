/*
 * Dialog that shows an account name inside a caller-supplied message and, when its button is
 * tapped, closes and opens an external app at its launcher screen. setTemplate must be called with
 * a format string holding one string placeholder and the length of the text that follows the name.
 * The title is rebuilt from the account stored in PreferenceStore and left unchanged if that value
 * is empty. Touching outside does not close the dialog.
 */
package com.welverex.sns.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ToastUtil;

public class FollowWechatDialog extends AppCompatDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_dismiss)
    TextView tvDiss;

    private String template;
    /**
     * Number of trailing characters after the account name that must stay outside the styled span.
     */
    private int suffixLength;
    private Context context;
    private String officialAccount;

    public FollowWechatDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        setContentView(R.layout.follow_wechat_dialog);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
    }

    public void setTemplate(String template, int suffixLength) {
        this.template = template;
        this.suffixLength = suffixLength;
        updateTitle();
    }

    private void updateTitle() {
        officialAccount = PreferenceStore.getInstance().getString("official_accounts",
                "sample_account01");
        int size = context.getResources().getDimensionPixelSize(R.dimen.enrollment_sp16);
        if (!TextUtils.isEmpty(officialAccount)) {
            String content = String.format(template, officialAccount);
            // The span runs from the first occurrence of the name to the end minus suffixLength.
            // For example, template "Follow %s now" with suffix 4 and name "abc" gives "Follow abc
            // now", span 7 to 10, which covers "abc".
            int start = content.indexOf(String.valueOf(officialAccount));
            ColorStateList csl = ColorStateList.valueOf(0xFFFF0000);
            // The styled part is drawn in opaque red at the enrollment_sp16 dimension, converted
            // to pixels.
            TextAppearanceSpan tas = new TextAppearanceSpan(null, Typeface.NORMAL, size, csl, null);
            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            ssb.setSpan(tas, start, content.length() - suffixLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvTitle.setText(ssb);
        }
    }

    @OnClick(R.id.tv_dismiss)
    public void onViewClicked() {
        // Dismiss runs first, so the dialog closes even if the launch then fails.
        dismiss();
        openWechat();
    }

    /**
     * 跳到微信
     */
    private void openWechat() {
        // Starting a component that is not installed throws ActivityNotFoundException, and the
        // catch turns that into a toast instead of a crash.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui" + ".LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Needed because the stored context may not be an Activity, and starting an activity
            // from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context, "检查到您手机没有安装微信，请安装后使用该功能");
        }
    }
}
