/*
 * Small menu anchored at the top right of the screen, offering a report action and an add-to or
 * remove-from blacklist action. The blacklisted flag is given at construction and can be changed
 * through setBlacklisted. It picks both the label of the blacklist entry and which Listener method
 * a click on it calls. The dialog only reports the choice; it never changes the flag itself.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;

public class PersonalCenterMoreDialog extends Dialog {

    private Listener listener;
    /**
     * Read in onCreate to set the label and on each click to choose add or remove; the caller must
     * keep it current through setBlacklisted.
     */
    private boolean blacklisted;

    @BindView(R.id.report_tv)
    TextView tvReport;
    @BindView(R.id.blacklist_tv)
    TextView tvPutBlack;

    public PersonalCenterMoreDialog(@NonNull Context context, boolean blacklisted) {
        super(context, R.style.normal_transparent_dialog);
        this.blacklisted = blacklisted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_more);
        ButterKnife.bind(this);

        // Shows the remove-from-blacklist text when already blacklisted, and the blacklist text
        // otherwise.
        if (blacklisted) {
            tvPutBlack.setText("解除拉黑");
        } else {
            tvPutBlack.setText("拉黑");
        }

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);   //设置窗口的Gravity属性为右上角对齐
        // Width of 130 dp and a 40 dp drop from the top edge, converted to pixels by DensityUtils;
        // with right gravity, x of 0 keeps the menu flush with the right edge.
        lp.width = DensityUtils.getInstance().dp2px(getContext(), 130.0F);
        lp.x = 0;
        lp.y = DensityUtils.getInstance().dp2px(getContext(), 40.0F);
        window.setAttributes(lp);
    }

    public void setBlacklisted(boolean blacklisted) {
        this.blacklisted = blacklisted;

        // Before onCreate binds the view this is null; the stored flag is applied when onCreate
        // sets the label.
        if (tvPutBlack != null) {
            if (blacklisted) {
                tvPutBlack.setText("解除拉黑");
            } else {
                tvPutBlack.setText("拉黑");
            }
        }
    }

    @OnClick(R.id.report_tv)
    public void report() {
        // Calls listener without a null check, so setListener must be called before the menu can
        // be clicked.
        listener.onReport();
    }

    @OnClick(R.id.blacklist_tv)
    public void onBlackListTvClick() {
        if (blacklisted) {
            listener.onBlacklistRemove();
        } else {
            listener.onBlacklistAdd();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onReport();

        void onBlacklistAdd();

        void onBlacklistRemove();
    }

}
