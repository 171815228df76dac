/*
 * Binds each item of a list to one icon image and one text label in a shared row layout.
 */
package com.welverex.sns.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.FriendChatBottomRvItemBean;

import java.util.List;

public class FriendChatBottomAdapter extends BaseQuickAdapter<FriendChatBottomRvItemBean, BaseViewHolder> {


    public FriendChatBottomAdapter(@Nullable List<FriendChatBottomRvItemBean> data) {
        super(R.layout.friend_chat_bottom_rv_item, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, FriendChatBottomRvItemBean item) {
        ImageView iv = viewHolder.getView(R.id.img);
        // imgId holds a drawable resource id as a decimal string, and a non-numeric value throws
        // NumberFormatException.
        iv.setImageResource(Integer.parseInt(item.getImgId()));
        viewHolder.setText(R.id.tv, item.getText());

    }


}
