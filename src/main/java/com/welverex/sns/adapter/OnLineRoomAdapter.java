/*
 * Shows the avatars of users in a live room as a row of overlapping heads. Every item except the
 * last is pulled left with a negative margin so it overlaps its neighbour.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.OnLineRoomBean;

/**
 * Describe: 在线直播间用户列表
 */
public class OnLineRoomAdapter extends BaseQuickAdapter<OnLineRoomBean.ListBean, BaseViewHolder> {

    public OnLineRoomAdapter() {
        // No data list is passed, so the row stays empty until data is set on the base adapter.
        super(R.layout.item_online_room);
    }


    @Override
    protected void convert(BaseViewHolder helper, OnLineRoomBean.ListBean item) {

        LinearLayout ll_contain = helper.getView(R.id.ll_contain);
        //设置最后一个左边间距为0
        if (helper.getLayoutPosition() == getData().size()-1) {
            //为最后一个item设置没有左边的边距
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            ll_contain.setLayoutParams(layoutParams);
        } else {
            //为其他item设置负的左边距，使头像重叠
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the overlap is 20 px regardless of screen density.
            layoutParams.setMargins(-20, 0, 0, 0);
            ll_contain.setLayoutParams(layoutParams);
        }
        // The URL suffix requests a height-150 copy; the default head is used while loading and on
        // failure.
        Glide.with(mContext)
                .load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head)
                .into((ImageView) helper.getView(R.id.head_img));
    }



}
