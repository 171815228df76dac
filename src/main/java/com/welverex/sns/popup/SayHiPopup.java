/*
 * Centered confirm popup with cancel and OK buttons. Both buttons dismiss it, and OK then notifies
 * the OnMatchListener if one was registered through setOnClickMatchListener.
 */
package com.welverex.sns.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.core.CenterPopupView;
import com.welverex.sns.R;

/**
 * 打招呼
 */
public class SayHiPopup extends CenterPopupView {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    /**
     * Null until setOnClickMatchListener is called; while it is null, OK just closes the popup.
     */
    private OnMatchListener matchListener;

    public SayHiPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // Dismissal is requested before the callback, so the listener runs while the popup
                // is already closing.
                dismiss();
                if (matchListener != null) {
                    matchListener.onMatch();
                }
                break;
            default:
                break;
        }
    }

    public void setOnClickMatchListener(OnMatchListener matchListener) {
        this.matchListener = matchListener;
    }

    private void initView() {

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.say_hi_popup;
    }

    /**
     * Callback for the OK button. It takes no arguments, so the listener gets no data from the
     * popup.
     */
    public interface OnMatchListener {
        void onMatch();
    }
}
