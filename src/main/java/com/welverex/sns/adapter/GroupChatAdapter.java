/*
 * Binds each chat room entry: a backdrop icon picked by room type, the host avatar through Glide,
 * the name, title and head count, and a row of online users shown by a nested OnlineListAdapter.
 * The nested list gets a fresh layout manager and adapter on every bind.
 */
package com.welverex.sns.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.GroupChatBean;

public class GroupChatAdapter extends BaseQuickAdapter<GroupChatBean.ListBean, BaseViewHolder> {

    public GroupChatAdapter() {
        super(R.layout.group_chat_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupChatBean.ListBean item) {
        ImageView ivBackdrop = helper.getView(R.id.iv_backdrop);
        // Only room types "0" to "3" choose a backdrop; an empty or unmatched value leaves the
        // image view as it is.
        if (!TextUtils.isEmpty(item.getRoom_type())) {
            if (item.getRoom_type().equals("0")) {
                ivBackdrop.setImageResource(R.mipmap.sing_song_icon);
            }
            if (item.getRoom_type().equals("1")) {
                ivBackdrop.setImageResource(R.mipmap.blind_date_icon);
            }
            if (item.getRoom_type().equals("2")) {
                ivBackdrop.setImageResource(R.mipmap.chat_icon);
            }
            if (item.getRoom_type().equals("3")) {
                ivBackdrop.setImageResource(R.mipmap.program_icon);
            }
        }

        ImageView headIv = helper.getView(R.id.head_iv);
        Glide.with(mContext)
                .load(item.getAvatar())
                .error(R.mipmap.default_head)
                .into(headIv);
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_room_type, item.getTitle());
        // The client count fills the people_count_text format resource.
        helper.setText(R.id.tv_people_count, mContext.getString(R.string.people_count_text, item.getClient_count()));

        RecyclerView rvOnline = helper.getView(R.id.rv_online);

        // The row is laid out reversed and stacked from the end, and this override turns off
        // horizontal scrolling so the row stays fixed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        linearLayoutManager.setStackFromEnd(true);
        rvOnline.setLayoutManager(linearLayoutManager);
        // getOnline_lists must not be null, since its size is read here; the list and that size
        // both go to OnlineListAdapter.
        OnlineListAdapter onlineListAdapter = new OnlineListAdapter(item.getOnline_lists(), item.getOnline_lists().size());
        rvOnline.setAdapter(onlineListAdapter);
    }
}
