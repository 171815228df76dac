/*
 * Centered popup that inflates apply_rule_popup and closes when iv_close is tapped. onCreate binds
 * the views with ButterKnife before calling initViews.
 */
package com.welverex.sns.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.core.CenterPopupView;
import com.welverex.sns.R;

public class ApplyRulePopup extends CenterPopupView {
    @BindView(R.id.iv_close)
    ImageView ivClose;

    public ApplyRulePopup(@NonNull Context context) {
        super(context);
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.apply_rule_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Binding must come before any view access; it also routes iv_close taps to setClose.
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick(R.id.iv_close)
    public void setClose(View view){
        dismiss();
    }

    private void initViews() {

    }

}
