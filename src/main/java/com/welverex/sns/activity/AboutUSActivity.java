/*
 * Shows an about screen with a title and the formatted version name, and routes taps to the
 * customer chat, feedback or registration-protocol web view, or closes itself. Fields and the
 * three click handlers are wired by the generated binding class. openRegisterProtocal has the
 * single View parameter that layout onClick attributes require.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ScreenUtils;

public class AboutUSActivity extends BaseActivity {

    @BindView(R.id.feed_back_tv)
    TextView tvFeedBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.version_name_tv)
    TextView tvVersionName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.about_us_text));
        String versionName = ScreenUtils.getVersionName(this);
        // The version string is substituted into the version_name format resource.
        tvVersionName.setText(getString(R.string.version_name,versionName));
    }

    @OnClick(R.id.contact_us_tv)
    public void contactUs() {
        Intent intent = new Intent(this, CustomeChatActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.feed_back_tv)
    public void feedBack() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    public void openRegisterProtocal(View view) {
        // Uses the stored webImBackUpDomain preference, falling back to a default host when unset,
        // and appends the app name as the appName query parameter.
        String webDomain = PreferenceStore.getInstance().getString("webImBackUpDomain", "http://web.example");
        String url = webDomain+"/protocol/android_register.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",getString(R.string.registration_protocol_text));
        startActivity(intent);
    }
}
