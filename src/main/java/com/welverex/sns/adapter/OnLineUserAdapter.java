/*
 * Shows a live room's online users as a row of avatars, each with an optional badge. An SVIP badge
 * takes priority over a VIP badge. A fixed count from the constructor, not the data size, decides
 * which position is treated as last and gets no trailing spacing.
 */
package com.welverex.sns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.OnLineUserBean;

/**
 * Describe: 直播间在线用户列表adapter
 */
public class OnLineUserAdapter extends BaseQuickAdapter<OnLineUserBean, BaseViewHolder> {

    /**
     * Set once in the constructor and never updated, so the last-item check follows this number
     * even if the data size changes.
     */
    private int itemCount;

    /**
     * No data list is passed; rows appear after data is set on the base adapter.
     */
    public OnLineUserAdapter(int count) {
        super(R.layout.live_online_user_list_item);
        this.itemCount = count;
    }


    @Override
    protected void convert(BaseViewHolder helper, OnLineUserBean item) {

        Glide.with(mContext)
                .load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head)
                .into((ImageView) helper.getView(R.id.head_img));
        ImageView vipFlagImg = helper.getView(R.id.vip_flag_img);
        LinearLayout ll_contain = helper.getView(R.id.ll_contain);
        //设置最后一个右边间距为0

        if (helper.getLayoutPosition() == itemCount - 1) {
            //为最后一个item设置没有右边的边距
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            ll_contain.setLayoutParams(layoutParams);
        } else {
            //为其他item设置距右面的边距
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 10 px right margin, in raw pixels as setMargins expects.
            layoutParams.setMargins(0, 0, 10, 0);
            ll_contain.setLayoutParams(layoutParams);
        }
        // Only the exact string "1" counts; an item with both flags set shows the SVIP image.
        if ("1".equals(item.getIs_svip())) {//是svip
            vipFlagImg.setVisibility(View.VISIBLE);
            vipFlagImg.setImageResource(R.mipmap.online_user_svip_flag);
        } else if ("1".equals(item.getIs_vip())) {//是vip
            vipFlagImg.setVisibility(View.VISIBLE);
            vipFlagImg.setImageResource(R.mipmap.online_user_vip_flag);
        } else {
            // Neither flag is "1", so the badge is hidden; the same view as vipFlagImg is looked
            // up again by id.
            helper.getView(R.id.vip_flag_img).setVisibility(View.GONE);
        }
    }

}
