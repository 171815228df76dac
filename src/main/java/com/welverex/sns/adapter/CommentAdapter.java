/*
 * Binds comments to RecyclerView rows. Each row gets an avatar loaded through Glide, a grade badge
 * when a level exists, a super-VIP or VIP badge, and the nickname, text and time. A tap on the row
 * container is reported through the child-click callback. Each optional view is explicitly shown
 * or hidden, so recycled rows do not inherit another comment's badges.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.bean.CommentBean;
import com.welverex.sns.view.GradeView;

public class CommentAdapter extends BaseQuickAdapter<CommentBean,BaseViewHolder> {

    public CommentAdapter() {
            super(R.layout.comment_list_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        ImageView iv_img=(ImageView) helper.getView(R.id.iv_img);
        // Uses the application context, so these image loads are not tied to the lifecycle of the
        // screen that shows the list.
        Glide.with(MyApplication.getInstance().getApplicationContext())
                    .load(item.getAvatar())
                    .into(iv_img);
        GradeView grade_view =(GradeView) helper.getView(R.id.grade_view);
        if (!TextUtils.isEmpty(item.getLevel())) {
                grade_view.setVisibility(View.VISIBLE);
                // A user_type of "2" is passed to GradeView as its boolean flag. A null or empty
                // level hides the badge instead.
                grade_view.setGrade("2".equals(item
                            .getUser_type()), item.getLevel());
        } else {
                grade_view.setVisibility(View.GONE);
        }
        ImageView iv_vip_flag =(ImageView) helper.getView(R.id.vip_flag_img);
            // The literal comes first, so null flags are tolerated. The super-VIP badge takes
            // precedence when both flags are "1".
            if ("1".equals(item.getIs_svip())) {
                    iv_vip_flag.setVisibility(View.VISIBLE);
                    iv_vip_flag
                                .setImageResource(R.mipmap.super_vip_flag);
            } else if ("1".equals(item.getIs_vip())) {
                    iv_vip_flag.setVisibility(View.VISIBLE);
                    iv_vip_flag
                                .setImageResource(R.mipmap.vip_flag);
            } else {
                    iv_vip_flag.setVisibility(View.GONE);
            }
        helper.setText(R.id.tv_name,item.getNickname());
        helper.setText(R.id.tv_message,item.getContent());

        helper.setText(R.id.tv_time,item.getCreate_at());
        // Registers the row container rather than individual fields, so any tap inside the comment
        // reaches the one child-click handler.
        helper.addOnClickListener(R.id.rl_comment_item_contain);
    }
}
