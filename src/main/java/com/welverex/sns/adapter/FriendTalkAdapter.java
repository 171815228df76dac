/*
 * Fills each row of a conversation list from a TalkPeopleBean with the avatar, name, last message
 * and update time, plus an optional level, unread badge, VIP flag and quality-anchor label. Each
 * optional element is made visible or hidden on every bind, so a recycled row never keeps the
 * previous person's state.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.refoctbean.TalkPeopleBean;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.view.GradeView;

import java.util.List;

import q.rorbin.badgeview.Badge;

public class FriendTalkAdapter extends BaseQuickAdapter<TalkPeopleBean, BaseViewHolder> {
    private Activity activity;

    public FriendTalkAdapter(@Nullable List<TalkPeopleBean> datas, Activity activity) {
        super(R.layout.friend_talk_rv_item, datas);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, TalkPeopleBean item) {
        AppLogger.debug("talk_debug","bean "+item);
        ImageView iv_head_img = helper.getView(R.id.iv_img);
        Glide.with(activity).load(item.avatar).into(iv_head_img);
        //等级
        GradeView gradeView = helper.getView(R.id.grade_view);
        // An empty or null level hides the grade view. Otherwise the grade is drawn from the level
        // string and a flag that is true when user_type is "2".
        if (!TextUtils.isEmpty(item.level)) {
            gradeView.setVisibility(View.VISIBLE);
            gradeView.setGrade("2".equals(item.user_type), item.level);
        } else {
            gradeView.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_name, item.nickname);
        helper.setText(R.id.tv_message, item.last_msg);
        helper.setText(R.id.tv_time, item.update_at);
        // The Badge object lives on the bean and is bound again to this row's tv_number view on
        // each bind, with its gravity, padding, offset and text size set again.
        q.rorbin.badgeview.Badge badge = item.badge;
        AppLogger.debug("talk_debug","bean.msg_count "+item.msg_count);
        badge.bindTarget(helper.getView(R.id.tv_number))
                .setBadgeGravity(Gravity.END | Gravity.BOTTOM).setBadgePadding(3.0F, true)
                .setGravityOffset(0.0F, 0.0F, true).setBadgeTextSize(11.0F, true)
                .setExactMode(false);

        // msg_count must be a decimal string. A value of "0" hides the badge, any other value is
        // parsed and shown as the number, and a null or non-numeric count throws a
        // NumberFormatException.
        if ("0".equals(item.msg_count)) {
            badge.hide(false);

        } else {
            badge.setBadgeNumber(Integer.parseInt(item.msg_count));
        }

        ImageView peope_level_icon = helper.getView(R.id.vip_flag_img);
        // SVIP takes precedence over VIP: an is_svip of "1" shows the super-VIP flag even when
        // is_vip is also "1", and the icon is hidden only when neither flag is "1".
        if ("1".equals(item.is_svip)) {
            peope_level_icon.setVisibility(View.VISIBLE);
            peope_level_icon.setImageResource(R.mipmap.super_vip_flag);
        } else if ("1".equals(item.is_vip)) {
            peope_level_icon.setVisibility(View.VISIBLE);
            peope_level_icon.setImageResource(R.mipmap.vip_flag);
        } else {
            peope_level_icon.setVisibility(View.GONE);
        }

        //优质主播标识
        if ("1".equals(item.quality_anchor)) {
            helper.getView(R.id.anchor_type_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.anchor_type_tv).setVisibility(View.GONE);
        }


    }
}
