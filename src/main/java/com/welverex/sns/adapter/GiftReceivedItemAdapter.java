/*
 * Inner grid cell of the received-gifts list: loads one gift's icon with Glide, falling back to
 * default_pic on failure, and shows its count.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.GiftReceivedBean;

/**
 * 我的礼物第二层，收到的礼物的礼物图片列表
 */
public class GiftReceivedItemAdapter extends BaseQuickAdapter<GiftReceivedBean.GiftItemBean, BaseViewHolder> {

    public GiftReceivedItemAdapter() {
        super(R.layout.my_gifts_received_rv_item_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftReceivedBean.GiftItemBean item) {
        ImageView giftImg=helper.getView(R.id.gift_img);
        // Glide cancels any request still pending on this recycled ImageView before loading the
        // new icon.
        Glide.with(mContext)
                .load(item.getIcon())
                .error(R.mipmap.default_pic)
                .into(giftImg);
        helper.setText(R.id.num_tv,item.getNum());
    }
}
