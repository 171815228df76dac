/*
 * Shows account settings: the bound phone number, version code and cache size. It also offers
 * entries to bind a phone, open the about and blacklist screens, clear the cache, log out and
 * delete the account. initView fills the labels and registers the activity as click listener for
 * each row, and onClick dispatches by view id. Log out and account deletion call the server; on
 * success they wipe stored user data, sign off the analytics profile and start a fresh task on the
 * login or cancellation screen. Clearing the cache goes through a bottom popup whose text depends
 * on cacheCleared and cacheSize.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.AppVersionUtils;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.ConfirmDialog2;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_bind_telephone_number)
    RelativeLayout rlBindTelephoneNumber;
    @BindView(R.id.tv_telephone)
    TextView tvTelephone;
    @BindView(R.id.tv_version_code)
    TextView tvVersionCode;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @BindView(R.id.rl_black_list)
    RelativeLayout rlBlackList;
    @BindView(R.id.rl_about_us)
    RelativeLayout rlAboutUs;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.tv_log_out)
    TextView tvLogOut;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rl_cancellation_account)
    RelativeLayout rlCancellationAccount;
    @BindView(R.id.rl)
    RelativeLayout rl;
    /**
     * Text from getCacheSize, read once in initView. It stays "" if that call throws, and the
     * popup prompt appends it.
     */
    String cacheSize = "";
    private ConfirmDialog2 accountDialog;
    /**
     * Set by clearCache. Once true, a freshly built popup shows the finished text instead of the
     * size prompt.
     */
    private boolean cacheCleared;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settting;
    }

    @Override
    public void initView() {
        tvTitleName.setText(R.string.setting_title_text);
        int versionCode = AppVersionUtils.getInstance().getVersionCode(this);
        tvVersionCode.setText(versionCode + "");
        // A failure reading the cache size is logged, and the label then shows an empty string.
        try {
            cacheSize = AppVersionUtils.getInstance().getCacheSize(this);
        } catch (Exception e) {
            AppLogger.debug("dev", "e " + e);
            e.printStackTrace();
        }
        tvCacheSize.setText(cacheSize);
        super.initView();
        String telephone = UserPrefs.getInstance().getString("user_telephone", "");
        // An empty stored phone makes the row clickable and routes it to
        // BindTelephoneNumberActivity. A stored number is shown and the row gets no listener, so
        // it cannot be rebound from here.
        if (TextUtils.isEmpty(telephone)) {
            tvTelephone.setText(getString(R.string.un_bind_text));
            rlBindTelephoneNumber.setClickable(true);
            rlBindTelephoneNumber.setOnClickListener(this);
        } else {
            tvTelephone.setText(telephone);
            rlBindTelephoneNumber.setClickable(false);
        }
        rlAboutUs.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        rlBlackList.setOnClickListener(this);
        tvLogOut.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlCancellationAccount.setOnClickListener(this);//注销帐号
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This screen stores true under "is_in_live_room" while resumed, and onPause stores false
        // again.
        PreferenceStore.getInstance().putBoolean("is_in_live_room", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferenceStore.getInstance().putBoolean("is_in_live_room", false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_bind_telephone_number:
                Intent intent = new Intent(this, BindTelephoneNumberActivity.class);
                // Request code 103 is matched in onActivityResult so the newly bound number can be
                // shown.
                startActivityForResult(intent, 103);
                break;
            case R.id.rl_about_us:
                Intent intentAboutUs = new Intent(this, AboutUSActivity.class);
                startActivity(intentAboutUs);
                break;
            case R.id.rl_black_list:
                Intent intentBlackList = new Intent(this, BlackListActivity.class);
                startActivity(intentBlackList);
                break;
            case R.id.rl_clear_cache:
                addBaseLayout();//清理缓存
                break;
            case R.id.tv_log_out://登出
                logout();
                break;
            case R.id.rl_cancellation_account://注销帐号
                // The dialog is created once and reused, and its button listeners are set again on
                // each open.
                if (accountDialog == null) {
                    accountDialog = new ConfirmDialog2(this, getString(R.string.delete_account_title),
                            getString(R.string.delete_account_message), true);
                }
                accountDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        accountDialog.dismiss();
                    }
                });
                accountDialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion posts an empty map. On success stored user data is cleared and
                        // CancellationActivity starts a new task; on failure the dialog just
                        // closes.
                        showLoading();
                        ApiManager.getInstance().request(new ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                accountDialog.dismiss();
                                dismissLoading();
                                UserPrefs.getInstance().clearAll(SettingActivity.this);
                                MobclickAgent.onProfileSignOff();
                                Intent intent = new Intent(SettingActivity.this, CancellationActivity.class);
                                // NEW_TASK with CLEAR_TASK removes the existing activities of the
                                // task, so Back cannot return to the signed-in screens.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }

                            @Override
                            public void onFail(Object o) {
                                accountDialog.dismiss();
                                dismissLoading();
                            }
                        }, "post", new HashMap(), "api/user.account/cancellation");
                    }
                });
                accountDialog.show();
                break;
        }
    }

    /**
     * Same flow as account deletion but against the logout endpoint, ending on LoginActivity. A
     * failure only hides the loading indicator and keeps stored user data.
     */
    private void logout() {
        showLoading();
        HashMap param = new HashMap<>();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                UserPrefs.getInstance().clearAll(SettingActivity.this);
                MobclickAgent.onProfileSignOff();
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onFail(Object o) {
                dismissLoading();
            }
        }, "post", param, "api/User.Account/logout");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 103 with a non-empty telephone_number updates the
        // label and locks the row.
        if (RESULT_OK == resultCode) {
            if (requestCode == 103) {
                String telephoneNumber = data.getStringExtra("telephone_number");
                if (!TextUtils.isEmpty(telephoneNumber)) {
                    tvTelephone.setText(telephoneNumber);
                    rlBindTelephoneNumber.setClickable(false);
                }
            }
        }
    }

    /**
     * Cache popup kept between opens. Either popup button sets it back to null, so the next open
     * builds it again with current text.
     */
    PopupWindow popupWindow;

    /**
     * 清除缓存dialog
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    protected void addBaseLayout() {
        // detail and the cancel button stay null when an existing popup is reused, so their
        // handlers are attached only when the popup is built here. Reuse happens after a dismissal
        // by outside touch or Back, since only the two buttons null the field.
        TextView detail = null;
        TextView cancelDeleteNewsBtn2 = null;
        if (popupWindow == null) {
            View contentView = View.inflate(MyApplication.getAppContext(), R.layout.popup_view, null);
            detail = contentView.findViewById(R.id.tv_detail);
            cancelDeleteNewsBtn2 = contentView.findViewById(R.id.tv_cancel);
            if (cacheCleared) {
                detail.setText(getString(R.string.clear_cache_end_text));
            } else {
                detail.setText(getString(R.string.clear_cache_text) + cacheSize);
            }
            // The popup is 355dp by 129dp, converted to pixels for the screen density.
            int w = DensityUtils.getInstance().dp2px(MyApplication.getAppContext(), 355);
            int h = DensityUtils.getInstance().dp2px(MyApplication.getAppContext(), 129);
            popupWindow = new PopupWindow(contentView, w, h, true);
            // 设置弹框外部可点击
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // 点击周围区域，PopupWindow消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // The window is dimmed to half opacity while the popup shows. The dismiss listener set
        // below restores alpha 1 whichever way the popup closes.
        WindowManager.LayoutParams params3 = getWindow().getAttributes();
        params3.alpha = 0.5f;
        getWindow().setAttributes(params3);
        // Anchored at the bottom of the root layout, 10dp above the edge.
        popupWindow.showAtLocation(rl, Gravity.BOTTOM, 0, DensityUtils.getInstance().dp2px(MyApplication.getAppContext(), 10));
        if (cancelDeleteNewsBtn2 != null) {
            cancelDeleteNewsBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
        }
        if (detail != null) {
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cache is cleared before dismissing, so the size label already reads "0k"
                    // when the popup closes.
                    clearCache();
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params3 = getWindow().getAttributes();
                params3.alpha = 1f;
                getWindow().setAttributes(params3);
            }
        });
    }

    /**
     * The label is set to "0k" directly rather than measured again. cacheSize keeps the old value,
     * but the popup stops showing it once cacheCleared is true.
     */
    private void clearCache() {
        tvCacheSize.setText("0k");
        cacheCleared = true;
        AppVersionUtils.getInstance().clearCache(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
