/*
 * Popup for choosing a match type with two checkboxes, showing four prices read from
 * PreferenceStore. The choice is stored in UserPrefs as match_anchor_type: 0 for cbCuihua and 1
 * for cbMonika. It is written when a box becomes checked and again when tv_match is tapped. When
 * UserPrefs holds is_new_user equal to 1, cbMonika is kept unchecked and a toast is shown.
 * tv_match dismisses the popup and posts ineten_tag on EventBus unless neither box is checked.
 */
package com.welverex.sns.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.core.CenterPopupView;
import com.welverex.sns.R;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

/**
 * 匹配类型
 */
public class MatchTypePopup extends CenterPopupView {
    @BindView(R.id.match_price_tv)
    TextView matchPriceTv;
    @BindView(R.id.match_vip_price_tv)
    TextView matchVipPriceTv;
    @BindView(R.id.perfect_match_price_tv)
    TextView perfectMatchPriceTv;
    @BindView(R.id.perfect_vip_price_tv)
    TextView perfectVipPriceTv;
    @BindView(R.id.tv_match)
    TextView tvMatch;
    @BindView(R.id.cb_cuihua)
    CheckBox cbCuihua;
    @BindView(R.id.cb_monika)
    CheckBox cbMonika;

    /**
     * Kept for string lookups and toasts in the listener and initPrices, which run after
     * construction.
     */
    private Context context;

    public MatchTypePopup(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.match_type_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        // Unchecks cbMonika before the listeners are attached, so no toast appears while the popup
        // opens.
        if (UserPrefs.getInstance().getString("is_new_user", "0").equals("1")) {
            cbMonika.setChecked(false);
        }
        cbCuihua.setOnCheckedChangeListener(checkedChangeListener);
        cbMonika.setOnCheckedChangeListener(checkedChangeListener);
        PreferenceStore.getInstance().getString("is_new_user", "0");
        initPrices();
    }

    /**
     * Shared by both boxes. It writes match_anchor_type only when a box becomes checked and never
     * clears it on uncheck. Nothing here makes the boxes exclusive, so both can be checked at
     * once.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            switch (compoundButton.getId()) {
                case R.id.cb_cuihua:
                    if (cbCuihua.isChecked()) {
                        UserPrefs.getInstance().putString("match_anchor_type", "0");
                    }
                    break;
                case R.id.cb_monika:
                    // Read on every change, so a value written to UserPrefs after the popup opens
                    // still applies.
                    String newUser = UserPrefs.getInstance().getString("is_new_user", "0");
                    if (newUser.equals("1")) {
                        // The return that follows skips the write, so match_anchor_type keeps its
                        // previous value.
                        cbMonika.setChecked(false);
                        ToastUtil.showToast(context, "充值后才能匹配优质主播");
                        return;
                    }
                    if (cbMonika.isChecked()) {
                        UserPrefs.getInstance().putString("match_anchor_type", "1");
                    }
                    break;
            }
        }
    };

    /**
     * 150, 100, 300 and 250 are the fallbacks passed to getString when nothing is stored. The
     * strings are inserted as they are into format resources. Both normal prices use
     * match_coin_min and both VIP prices use vip_match_coin_min.
     */
    private void initPrices() {
        String internalVideoMatchCoin = PreferenceStore.getInstance().getString("internalVideoMatchCoin", "150");
        String internalVideoVipMatchCoin = PreferenceStore.getInstance().getString("internalVideoVipMatchCoin", "100");
        String quality_match_coin = PreferenceStore.getInstance().getString("quality_match_coin", "300");
        String quality_match_vip = PreferenceStore.getInstance().getString("quality_match_vip", "250");
        matchPriceTv.setText(context.getString(R.string.match_coin_min, internalVideoMatchCoin));
        matchVipPriceTv.setText(context.getString(R.string.vip_match_coin_min, internalVideoVipMatchCoin));
        perfectMatchPriceTv.setText(context.getString(R.string.match_coin_min, quality_match_coin));
        perfectVipPriceTv.setText(context.getString(R.string.vip_match_coin_min, quality_match_vip));
    }


    /**
     * Only cbCuihua gives 0 and only cbMonika gives 1. Neither shows a toast and leaves the popup
     * open. Every case with a checked box dismisses and then posts ineten_tag.
     */
    @OnClick(R.id.tv_match)
    public void onViewClicked() {
        if (cbCuihua.isChecked() && !cbMonika.isChecked()) {
            UserPrefs.getInstance().putString("match_anchor_type", "0");
            dismiss();
            EventBus.getDefault().post("ineten_tag");
        } else if (cbMonika.isChecked() && !cbCuihua.isChecked()) {
            UserPrefs.getInstance().putString("match_anchor_type", "1");
            dismiss();
            EventBus.getDefault().post("ineten_tag");
        } else if (!cbMonika.isChecked() && !cbCuihua.isChecked()) {
            ToastUtil.showToast(context, "请勾选一个选项");
        } else {
            // With both boxes checked it falls back to 0, the same as cbCuihua alone.
            UserPrefs.getInstance().putString("match_anchor_type", "0");
            dismiss();
            EventBus.getDefault().post("ineten_tag");
        }
    }

}
