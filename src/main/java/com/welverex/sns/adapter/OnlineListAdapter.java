/*
 * Shows a group chat's online members as a row of overlapping avatars. A count passed in at
 * construction marks which position is last and gets no overlap margin.
 */
package com.welverex.sns.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.GroupChatBean;

import java.util.List;

/**
 * Describe: 群聊在线成员列表适配器
 */
class OnlineListAdapter extends BaseQuickAdapter<GroupChatBean.ListBean.OnlineListsBean, BaseViewHolder> {

    /**
     * Set once in the constructor; the last-item check compares against this, not against the data
     * size.
     */
    private int itemCount;

    /**
     * Package-private, so only code in this package can create it. data may be null.
     */
    public OnlineListAdapter(@Nullable List<GroupChatBean.ListBean.OnlineListsBean> data,int itemCount) {
        super(R.layout.online_list_item, data);
        this.itemCount = itemCount;

    }

    @Override
    protected void convert(BaseViewHolder helper, GroupChatBean.ListBean.OnlineListsBean item) {
        LinearLayout ll_contain = helper.getView(R.id.ll_contain);
        // Only an error image is set; there is no placeholder while the avatar loads.
        Glide.with(mContext).load(item.getAvatar()).error(R.mipmap.default_head).into((ImageView) helper.getView(R.id.iv_online_head));
        //设置最后一个左边间距为0

            if (helper.getLayoutPosition() == itemCount-1) {
                //为最后一个item设置没有左边的边距
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 0);
                ll_contain.setLayoutParams(layoutParams);
            } else {
                //为其他item设置负的左边距，使头像重叠
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A negative left margin in raw pixels pulls this avatar under the previous one.
                layoutParams.setMargins(-20, 0, 0, 0);
                ll_contain.setLayoutParams(layoutParams);
            }
    }
}
