/*
 * Outer list of received gifts: each row shows a nickname and nests a grid of that entry's gifts,
 * rendered by GiftReceivedItemAdapter.
 */
package com.welverex.sns.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.GiftReceivedBean;

/**
 * 我的礼物第一层，收到的列表层
 */
public class GiftReceivedAdapter extends BaseQuickAdapter<GiftReceivedBean, BaseViewHolder> {

    public GiftReceivedAdapter() {
        super(R.layout.my_gifts_received_rv_item_parent);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftReceivedBean item) {
        helper.setText(R.id.name_tv, item.getNickname());
        RecyclerView giftRv = helper.getView(R.id.gift_rv);
        // Each bind builds a new child adapter and a six-column grid manager, replacing whatever a
        // recycled row held before.
        GiftReceivedItemAdapter itemAdapter = new GiftReceivedItemAdapter();
        itemAdapter.setNewData(item.getGift());
        giftRv.setLayoutManager(new GridLayoutManager(mContext, 6));
        giftRv.setAdapter(itemAdapter);
    }
}
