/*
 * Binds a fan list row with an avatar, a nickname, an id, one rank badge and a five-star intimacy
 * rating. The badge follows a fixed priority: the super VIP flag first, then the VIP flag, then a
 * grade view that appears only when a level is present. Intimacy is parsed from a string and
 * capped at five lit stars.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.FansBean;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.view.GradeView;

public class FansAdapter2 extends BaseQuickAdapter<FansBean, BaseViewHolder> {

    public FansAdapter2() {
        super(R.layout.my_fans_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, FansBean item) {
        AppLogger.debug("convert()",item.toString()+"=item.tostring");
        Glide.with(mContext)
                .load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                .error(R.mipmap.default_head)
                .into((ImageView) holder.getView(R.id.head_img));
        holder.setText(R.id.nick_name_tv, item.getNickname());
        holder.setText(R.id.id_tv, item.getId());
        String intimacy = item.getIntimacy();
        ImageView vipFlagImg = holder.getView(R.id.vip_flag_img);
        GradeView gradeView = holder.getView(R.id.grade_view);
        // Only the exact string "1" counts as true, here and for is_vip below. Null or "0" fall
        // through to the next check.
        boolean is_svip = "1".equals(item.getIs_svip());
        if (is_svip) {
            gradeView.setVisibility(View.GONE);
            vipFlagImg.setVisibility(View.VISIBLE);
            vipFlagImg.setImageResource(R.mipmap.super_vip_flag);
        } else {
            boolean is_vip = "1".equals(item.getIs_vip());
            if (is_vip) {
                gradeView.setVisibility(View.GONE);
                vipFlagImg.setVisibility(View.VISIBLE);
                vipFlagImg.setImageResource(R.mipmap.vip_flag);
            } else {
                vipFlagImg.setVisibility(View.GONE);
                String levelStr = item.getLevel();
                if (!TextUtils.isEmpty(levelStr)) {
                    gradeView.setVisibility(View.VISIBLE);
                    // The first argument is true only when user_type is "2".
                    gradeView.setGrade("2".equals(item.getUser_type()), item.getLevel());
                } else {
                    gradeView.setVisibility(View.GONE);
                }
            }
        }

        //亲密度
        try {
            // A null or non-numeric intimacy throws here, before the stars are reset. The caught
            // exception therefore leaves the five star images as the reused row last had them.
            int intimacyInt = Integer.parseInt(intimacy);
            if (intimacyInt > 5) {
                intimacyInt = 5;
            }
            // All five stars go gray first because rows are recycled. Without this, a row bound
            // with 5 and then rebound with 2 would keep stars 3 to 5 lit.
            holder.setImageResource(R.id.star_img_01, R.mipmap.intimacy_gray);
            holder.setImageResource(R.id.star_img_02, R.mipmap.intimacy_gray);
            holder.setImageResource(R.id.star_img_03, R.mipmap.intimacy_gray);
            holder.setImageResource(R.id.star_img_04, R.mipmap.intimacy_gray);
            holder.setImageResource(R.id.star_img_05, R.mipmap.intimacy_gray);
            // The loop lights the first intimacyInt stars, each with its own image. For example,
            // "3" lights stars 1 to 3, while "0" or a negative value runs no iterations and leaves
            // all five gray.
            for (int j = 0; j < intimacyInt; j++) {
                switch (j) {
                    case 0:
                        holder.setImageResource(R.id.star_img_01, R.mipmap.intimacy_01);
                        break;
                    case 1:
                        holder.setImageResource(R.id.star_img_02, R.mipmap.intimacy_02);
                        break;
                    case 2:
                        holder.setImageResource(R.id.star_img_03, R.mipmap.intimacy_03);
                        break;
                    case 3:
                        holder.setImageResource(R.id.star_img_04, R.mipmap.intimacy_04);
                        break;
                    case 4:
                        holder.setImageResource(R.id.star_img_05, R.mipmap.intimacy_05);
                        break;

                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
