/*
 * Binds VIP package cards in a list, with two layouts chosen by package type. Type "1" shows its
 * description and an image button whose picture follows superVipOpened. Other types show a per-day
 * price, a text button labelled by the renewal flag, and a formatted description. Both layouts
 * share the current price, an optional struck-through original price, an optional tag label and
 * selection styling. Both flags are read at bind time, so they must be set before binding, or the
 * rows bound again afterwards.
 */
package com.welverex.sns.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.VIPPackageBean;

public class VipPackageAdapter extends BaseQuickAdapter<VIPPackageBean.ListBean, BaseViewHolder> {

    private ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF4636"));

    private boolean renewal;

    private boolean superVipOpened;

    public VipPackageAdapter() {
        super(R.layout.vip_package_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPPackageBean.ListBean item) {
        helper.setText(R.id.package_name_tv, item.getTitle());

        helper.setText(R.id.current_price_tv, mContext.getString(R.string.str_rmb, item.getMoney()));
        TextView originPriceTv = helper.getView(R.id.origin_price_tv);
        String originalPrice = item.getOriginal_price();
        boolean isSuperVip = "1".equals(item.getType());  //1:超级会员
        // A null, empty or exactly "0" original price is hidden. setFlags replaces all paint
        // flags, which is why anti-aliasing is turned back on after the strike-through is set.
        if (!TextUtils.isEmpty(originalPrice) && !"0".equals(originalPrice)) {
            originPriceTv.setText(mContext.getString(R.string.str_rmb, originalPrice));
            originPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originPriceTv.getPaint().setAntiAlias(true);
            originPriceTv.setVisibility(View.VISIBLE);
        } else {
            originPriceTv.setVisibility(View.GONE);
        }
        String desc = item.getDesc();
        // Each branch sets the visibility of every view the other branch changes, so a recycled
        // holder never keeps the other layout's visibility.
        if (isSuperVip) {
            helper.getView(R.id.sum_per_day_tv).setVisibility(View.GONE);
            // The description is set to an empty string when absent so a recycled holder does not
            // keep an earlier package's text.
            if (!TextUtils.isEmpty(desc)) {
                helper.setText(R.id.desc_tv, desc);
            } else {
                helper.setText(R.id.desc_tv, "");
            }
            helper.getView(R.id.open_tv).setVisibility(View.GONE);
            helper.getView(R.id.open_super_vip_layout).setVisibility(View.VISIBLE);
            ImageView ivOpen = helper.getView(R.id.open_super_vip_img);
            if (superVipOpened) {
                ivOpen.setImageResource(R.mipmap.super_vip_opened);
            } else {
                ivOpen.setImageResource(R.mipmap.open_super_vip);
            }
        } else {
            if (renewal) {
                helper.setText(R.id.open_tv, "续约");
            } else {
                helper.setText(R.id.open_tv, "开通");
            }
            helper.getView(R.id.sum_per_day_tv).setVisibility(View.VISIBLE);
            helper.setText(R.id.sum_per_day_tv, mContext.getString(R.string.rmb_sum_per_day, item.getEveryday_price()));
            // A non-empty desc is formatted through vip_desc; otherwise the fixed vip_desc_label
            // text is shown.
            if (!TextUtils.isEmpty(desc)) {
                helper.setText(R.id.desc_tv, mContext.getString(R.string.vip_desc, desc));
            } else {
                helper.setText(R.id.desc_tv, R.string.vip_desc_label);
            }
            helper.getView(R.id.open_tv).setVisibility(View.VISIBLE);
            helper.getView(R.id.open_super_vip_layout).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getTag())) {
            helper.getView(R.id.recommend_flag_tv).setVisibility(View.VISIBLE);
            helper.setText(R.id.recommend_flag_tv, item.getTag());
        } else {
            helper.getView(R.id.recommend_flag_tv).setVisibility(View.GONE);
        }
        // Only the selected card's open button is enabled; the card background, button background
        // and button text colour all switch with selection.
        if (item.isSelected()) {
            helper.getView(R.id.open_tv).setEnabled(true);
            helper.getView(R.id.bg_layout).setBackgroundResource(R.drawable.ff4636_stroke_round7_bg);
            helper.getView(R.id.open_tv).setBackgroundResource(R.drawable.ff4636_solid_round13_bg);
            ((TextView) helper.getView(R.id.open_tv)).setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
        } else {
            helper.getView(R.id.open_tv).setEnabled(false);
            helper.getView(R.id.bg_layout).setBackgroundResource(R.drawable.d8d8d8_stroke_round7_bg);
            helper.getView(R.id.open_tv).setBackgroundResource(R.drawable.ff4636_stroke_round13_bg);
            ((TextView) helper.getView(R.id.open_tv)).setTextColor(ContextCompat.getColor(mContext, R.color.color_F5323232));
        }
    }

    /**
     * Takes effect on the next bind of each row.
     */
    public void setRenewal(boolean renewal) {
        this.renewal = renewal;
    }

    public void setSuperVipOpened(boolean superVipOpened) {
        this.superVipOpened = superVipOpened;
    }
}
