/*
 * Lets the user enter a WeChat number and submit it for review. initView reads the saved status,
 * number and tips from UserPrefs and PreferenceStore, then sets the input and button for one of
 * three states. Status "2" prefills the number and disables submit until the text changes; "1"
 * prefills and locks both input and button; any other value leaves submit enabled. Submitting
 * trims the input, rejects empty text with a toast, and otherwise posts it under "wx" to
 * "api/User.Wx/add", then toasts the result.
 */
package com.welverex.sns.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;

import java.util.HashMap;

public class MyWeChatActivity extends BaseActivity {
    /**
     * Read from UserPrefs with an empty default. Only "1" and "2" get their own UI state; every
     * other value, including "", falls to the plain enabled-submit branch.
     */
    private String wechatStatus;
    private String anchorWx;
    private String wechatCoin;
    /**
     * Starts as the saved number and is overwritten with the trimmed input on every submit tap.
     * The text watcher then compares against the value last submitted rather than the one first
     * loaded.
     */
    private String wechatNum;
    private String checkTips;
    @BindView(R.id.back_img)
    ImageView imageView;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.input_edit)
    EditText edtInput;
    @BindView(R.id.submit_btn)
    Button btnSubmit;
    @BindView(R.id.tips_tv)
    TextView tvTips;
    @Override
    public int getLayoutId() {
        return R.layout.my_wechat_activity;
    }

    @Override
    public void initView() {
        super.initView();
        wechatStatus = UserPrefs.getInstance().getString("wechatStatus","");
        anchorWx = PreferenceStore.getInstance().getString("customAnchorWx","");
        wechatCoin = UserPrefs.getInstance().getString("wechatCoin","");
        wechatNum = UserPrefs.getInstance().getString("wechatNum","");
        // Shown in the tips line by formatting it into R.string.my_wechat_tips.
        checkTips = PreferenceStore.getInstance().getString("checkWechatTips", "");
        // The watcher is added before the setText calls below, so prefilling the number also fires
        // onTextChanged. Because that text equals wechatNum, the button stays disabled.
        edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only allow resubmitting once the saved number has actually been changed
                if ("2".equals(wechatStatus)) {
                    // With no saved number, typing never changes the button state here.
                    if (!TextUtils.isEmpty(wechatNum)){
                        // Example: saved "abc", typing "abcd" enables submit, and deleting back to
                        // "abc" disables it again. The raw text is compared untrimmed, so "abc "
                        // also counts as changed.
                        if (!wechatNum.equals(s.toString()))
                            btnSubmit.setEnabled(true);
                        else
                            btnSubmit.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if ("2".equals(wechatStatus)) {
            edtInput.setText(wechatNum);
            // Puts the cursor after the prefilled number.
            edtInput.setSelection(wechatNum.length());
            btnSubmit.setEnabled(false);
            btnSubmit.setText("提交");
        }
        else if ("1".equals(wechatStatus)) {
            edtInput.setText(wechatNum);
            // While status is "1", both the input and the button are disabled and the button shows
            // a pending label, so nothing can be resubmitted from this screen.
            edtInput.setEnabled(false);
            btnSubmit.setText("审核中");
            btnSubmit.setEnabled(false);
        } else {
            btnSubmit.setText("提交");
            btnSubmit.setEnabled(true);
        }
        tvTitle.setText("我的微信");
        tvTips.setText(getString(R.string.my_wechat_tips,checkTips));
    }

    @OnClick(R.id.back_img)
    public void onBackImgClick() {
        finish();
    }

    @OnClick(R.id.submit_btn)
    public void submitWeChatAccount() {
        // The trimmed text is both checked for emptiness and sent as the "wx" value.
        wechatNum = edtInput.getText().toString().trim();
        if (!TextUtils.isEmpty(wechatNum)) {
            addBaseLayout();
        } else {
            ToastUtil.showToastRes(MyWeChatActivity.this, R.string.please_input_your_wechat_num);
        }
    }

    private void addBaseLayout() {
        // Both callbacks dismiss this loading indicator, so it closes on success and on failure.
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("wx", wechatNum);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                if (result != null) {
                    Gson gson = new Gson();
                    // The result is cast to a String and parsed as a BaseBean; code "0" means
                    // success, and any other code shows the server's msg.
                    BaseBean baseBean = gson.fromJson((String) result, BaseBean.class);
                    if ("0".equals(baseBean.getCode())) {
                        ToastUtil.showToast(getApplicationContext(), "提交成功");
                    } else {
                        ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Object result) {
                // A failure only hides the loading indicator; no message is shown.
                dismissLoading();
            }
        }, "post", map, "api/User.Wx/add");
    }
}
