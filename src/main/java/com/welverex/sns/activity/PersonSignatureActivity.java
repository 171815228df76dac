/*
 * Edits the user's text signature and saves it to the server. initWindow reads the "signature" and
 * "upload_pft_signature" extras, initView puts them in the edit box, and a text watcher copies
 * every edit into signatureText. Tapping the right title text posts signatureText as
 * "text_signature" to api/User.Info/update. On code "0" the activity returns the saved text as its
 * result and finishes; otherwise it shows the server message.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.rxgalleryfinal.g.h;

import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.ToastUtil;

import java.util.HashMap;

/**
 * 我的签名
 */
public class PersonSignatureActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_person_signature)
    EditText etPersonText;

    @BindView(R.id.back_img)
    ImageView ivBack;
    @BindView(R.id.right_tv)
    TextView tvTitleRight;

    @BindView(R.id.title_tv)
    TextView tvTitleName;

    /**
     * Intent extras read in initWindow; when both are non-empty, uploadedSignature wins because
     * initView applies it last.
     */
    private String originalSignature;
    private String uploadedSignature;
    /**
     * Text sent on save; seeded only from uploadedSignature, otherwise set by the text watcher.
     */
    private String signatureText;

    @Override
    protected void initWindow() {
        super.initWindow();
        originalSignature = getIntent().getStringExtra("signature");
        uploadedSignature=getIntent().getStringExtra("upload_pft_signature");
    }

    @Override
    public void initView() {
        super.initView();

        tvTitleName.setText("编辑签名");
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("完成");
        tvTitleRight.setTextColor(getResources().getColor(R.color.cFF4636));

        etPersonText.clearFocus();

        if (!TextUtils.isEmpty(originalSignature)) {
            etPersonText.setText(originalSignature);
            // Moves the cursor to the end of the prefilled text, e.g. position 5 for a
            // five-character signature.
            etPersonText.setSelection(originalSignature.length());
        }
        if(!TextUtils.isEmpty(uploadedSignature)){
            etPersonText.setText(uploadedSignature);
            etPersonText.setSelection(uploadedSignature.length());
            // Only this branch seeds signatureText, so saving without typing sends the uploaded
            // signature.
            signatureText = uploadedSignature;
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        //设置事件监听
        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);

        etPersonText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                h.a("onTextChanged() charSequence=" + charSequence);
                // Stores the whole current text after each change, so the field matches the box
                // once the user types.
                signatureText = String.valueOf(charSequence);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_signature;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                this.finish();
                break;
            case R.id.right_tv:
                // Saves whatever signatureText holds at tap time; the activity finishes only after
                // the server confirms.
                updateSignature(signatureText);
                break;
        }
    }

    /**
     * 更新我的签名
     */
    private void updateSignature(final String signature) {
        // The final parameter is captured by the callback, so the result carries the exact text
        // that was sent.
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("text_signature", signature);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                BaseBean baseBean1 = new Gson().fromJson(o.toString(), BaseBean.class);
                AppLogger.debug("updateUserInformation  onSuccess= 1111", "");
                if ("0".equals(baseBean1.getCode())) {
                    Intent intent = new Intent();
                    // The same text is returned under both "signature" and "text_signature", so a
                    // caller can read either key.
                    intent.putExtra("signature", signature);
                    intent.putExtra("text_signature", signature);
                    setResult(RESULT_OK, intent);
                    PersonSignatureActivity.this.finish();
                } else {
                    // A non-zero code keeps the screen open and shows the server's msg.
                    ToastUtil.showToast(PersonSignatureActivity.this, baseBean1.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
                ToastUtil.showToastRes(PersonSignatureActivity.this, R.string.network_error);
            }
        }, "post", params1, "api/User.Info/update");
    }
}
