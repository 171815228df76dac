package com.welverex.sns.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.FriendGreetBean;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.view.GradeView;

import java.util.List;


/**
 * 好友列表适配器
 */
public class FriendAdapter extends BaseQuickAdapter<FriendGreetBean, BaseViewHolder> {

    private  Activity activity;

    public FriendAdapter(@Nullable List<FriendGreetBean> data,Activity activity) {
        super(R.layout.friend_rv_item, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendGreetBean item) {
        AppLogger.debug("rowan", "bean " + item);
        ImageView ivAvatar = helper.getView(R.id.iv_img);
        if(!TextUtils.isEmpty(item.getAvatar())) {
            Glide.with(activity)
                    .load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                    .into(ivAvatar);
        }
        ImageView vipFlagImg = helper.getView(R.id.vip_flag_img);
        if("1".equals(item.getIs_svip())) {
            vipFlagImg.setVisibility(View.VISIBLE);
            vipFlagImg.setImageResource(R.mipmap.super_vip_flag);
        }else if("1".equals(item.getIs_vip())){
            vipFlagImg.setVisibility(View.VISIBLE);
            vipFlagImg.setImageResource(R.mipmap.vip_flag);
        }else {
            vipFlagImg.setVisibility(View.GONE);
        }
        GradeView gradeView = helper.getView(R.id.grade_view);
        if(!TextUtils.isEmpty(item.getLevel())) {
            gradeView.setVisibility(View.VISIBLE);
            gradeView.setLevel("2".equals(item.getUser_type()),item.getLevel());
        }else {
            gradeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getNickname())) {
            helper.setText(R.id.tv_name, item.getNickname());
        }
        if (!TextUtils.isEmpty(item.getLast_msg())) {
            helper.setText(R.id.tv_message, item.getLast_msg());
        }
        if (!TextUtils.isEmpty(item.getUpdate_at())) {
            helper.setText(R.id.tv_time, item.getUpdate_at());
        }
        if ("1".equals(item.getQuality_anchor())) {
            helper.getView(R.id.anchor_type_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.anchor_type_tv).setVisibility(View.GONE);
        }
        q.rorbin.badgeview.Badge badge = item.getBadge();
        if (badge != null) {
            TextView tvNumber = helper.getView(R.id.tv_number);
            AppLogger.debug("rowan", "bean.getMsg_count() " + item.getMsg_count());
            badge.bindTarget(tvNumber)
                    .setBadgeGravity(Gravity.END | Gravity.BOTTOM)
                    .setBadgePadding(3, true)
                    .stroke(0, 0, true)
                    .setBadgeTextSize(11, true)
                    .setExactMode(false)
                    .setBadgeNumber(0);
            if ("0".equals(item.getMsg_count())) {
                badge.hide(false);
            } else {
                badge.setBadgeNumber(Integer.parseInt(item.getMsg_count()));
            }
        }
    }


}
