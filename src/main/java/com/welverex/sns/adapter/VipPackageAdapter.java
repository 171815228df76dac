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
    protected void a(BaseViewHolder helper, VIPPackageBean.ListBean item) {
        helper.a(R.id.package_name_tv, item.getTitle());

        helper.a(R.id.current_price_tv, b.getString(R.string.str_rmb, item.getMoney()));
        TextView originPriceTv = helper.b(R.id.origin_price_tv);
        String originalPrice = item.getOriginal_price();
        boolean isSuperVip = "1".equals(item.getType());  //1:超级会员
        if (!TextUtils.isEmpty(originalPrice) && !"0".equals(originalPrice)) {
            originPriceTv.setText(b.getString(R.string.str_rmb, originalPrice));
            originPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originPriceTv.getPaint().setAntiAlias(true);
            originPriceTv.setVisibility(View.VISIBLE);
        } else {
            originPriceTv.setVisibility(View.GONE);
        }
        String desc = item.getDesc();
        if (isSuperVip) {
            helper.b(R.id.sum_per_day_tv).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(desc)) {
                helper.a(R.id.desc_tv, desc);
            } else {
                helper.a(R.id.desc_tv, "");
            }
            helper.b(R.id.open_tv).setVisibility(View.GONE);
            helper.b(R.id.open_super_vip_layout).setVisibility(View.VISIBLE);
            ImageView ivOpen = helper.b(R.id.open_super_vip_img);
            if (superVipOpened) {
                ivOpen.setImageResource(R.mipmap.super_vip_opened);
            } else {
                ivOpen.setImageResource(R.mipmap.open_super_vip);
            }
        } else {
            if (renewal) {
                helper.a(R.id.open_tv, "续约");
            } else {
                helper.a(R.id.open_tv, "开通");
            }
            helper.b(R.id.sum_per_day_tv).setVisibility(View.VISIBLE);
            helper.a(R.id.sum_per_day_tv, b.getString(R.string.rmb_sum_per_day, item.getEveryday_price()));
            if (!TextUtils.isEmpty(desc)) {
                helper.a(R.id.desc_tv, b.getString(R.string.vip_desc, desc));
            } else {
                helper.a(R.id.desc_tv, R.string.vip_desc_label);
            }
            helper.b(R.id.open_tv).setVisibility(View.VISIBLE);
            helper.b(R.id.open_super_vip_layout).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getTag())) {
            helper.b(R.id.recommend_flag_tv).setVisibility(View.VISIBLE);
            helper.a(R.id.recommend_flag_tv, item.getTag());
        } else {
            helper.b(R.id.recommend_flag_tv).setVisibility(View.GONE);
        }
        if (item.isSelected()) {
            helper.b(R.id.open_tv).setEnabled(true);
            helper.b(R.id.bg_layout).setBackgroundResource(R.drawable.ff4636_stroke_round7_bg);
            helper.b(R.id.open_tv).setBackgroundResource(R.drawable.ff4636_solid_round13_bg);
            ((TextView) helper.b(R.id.open_tv)).setTextColor(ContextCompat.getColor(b, R.color.color_ffffff));
        } else {
            helper.b(R.id.open_tv).setEnabled(false);
            helper.b(R.id.bg_layout).setBackgroundResource(R.drawable.d8d8d8_stroke_round7_bg);
            helper.b(R.id.open_tv).setBackgroundResource(R.drawable.ff4636_stroke_round13_bg);
            ((TextView) helper.b(R.id.open_tv)).setTextColor(ContextCompat.getColor(b, R.color.color_F5323232));
        }
    }

    public void setRenewal(boolean renewal) {
        this.renewal = renewal;
    }

    public void setSuperVipOpened(boolean superVipOpened) {
        this.superVipOpened = superVipOpened;
    }
}
