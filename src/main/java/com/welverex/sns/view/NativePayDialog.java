/*
 * A full-width dialog anchored to the bottom of the screen that shows a title and an amount. It
 * reports the chosen payment method when the pay button is pressed. ButterKnife binds the views
 * and routes the pay click and the WeChat radio change to pay and onWechatPayCheckChanged. The
 * radio state is stored in wechatPaySelected and handed to the PayConfirmListener registered
 * through setPayCallback.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.utils.DisplayUtils;

public class NativePayDialog extends Dialog {

    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.sum_tv)
    TextView tvSum;
    @BindView(R.id.pay_btn)
    Button btnPay;

    private boolean wechatPaySelected;
    private PayConfirmListener payCallback;

    public NativePayDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.native_pay_dialog);
        // Binding must follow setContentView because it looks up views in the content set on the
        // previous line.
        ButterKnife.bind(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void setSum(String sum) {
        // The string resource is formatted with sum. Its first character is drawn at 18 dp and the
        // remaining characters at 25 dp, so the formatted string needs at least one character.
        String string = getContext().getString(R.string.str_rmb, sum);
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.getInstance().dpToPx(getContext(), 18.0F)), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.getInstance().dpToPx(getContext(), 25.0F)), 1, string.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSum.setText(spannableString);
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    @OnClick(R.id.pay_btn)
    public void pay() {
        // With no callback set, pressing the button does nothing.
        if (payCallback != null) {
            payCallback.onPay(wechatPaySelected);
        }
    }

    @OnCheckedChanged(R.id.wechat_pay_rb)
    public void onWechatPayCheckChanged(boolean isChecked) {
        // Stays false until the radio is checked, so a user who never selects it triggers
        // onPay(false).
        wechatPaySelected = isChecked;
    }

    public void setPayCallback(PayConfirmListener payCallback) {
        this.payCallback = payCallback;
    }

    /**
     * wechat reports whether the WeChat radio was checked at the moment the pay button was
     * pressed.
     */
    public interface PayConfirmListener {
        void onPay(boolean wechat);
    }
}
