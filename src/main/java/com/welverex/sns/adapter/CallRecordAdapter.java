/*
 * Renders call-history rows: avatar, VIP badge, grade, nickname, call direction, time, online
 * status, quality-anchor tag and a five-star intimacy meter. The three call-direction icons are
 * loaded and given bounds once in the constructor, and every row shares them. The online and
 * offline icons are instead loaded fresh on each bind. Rows are recycled, so most branches set
 * their view to a definite state. Otherwise a row could still show the badge or stars left over
 * from the user who last used that view.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.CallRecordBean;
import com.welverex.sns.view.GradeView;

public class CallRecordAdapter extends BaseQuickAdapter<CallRecordBean,BaseViewHolder> {

    /**
     * Shared by every row. setCompoundDrawables draws nothing unless a drawable has bounds, which
     * is why the constructor sets them right after loading.
     */
    private Drawable dialDrawable, answerDrawable, matchDrawable;

    public CallRecordAdapter(Context context) {
        super(R.layout.call_records_list_item);
        dialDrawable = context.getResources().getDrawable(R.mipmap.call_record_dial);
        // Bounds use the minimum width and the intrinsic height. For a bitmap resource these are
        // normally both the image's own size.
        dialDrawable.setBounds(0, 0, dialDrawable.getMinimumWidth(), dialDrawable.getIntrinsicHeight());
        answerDrawable = context.getResources().getDrawable(R.mipmap.call_record_answer);
        answerDrawable.setBounds(0, 0, answerDrawable.getMinimumWidth(), answerDrawable.getIntrinsicHeight());
        matchDrawable = context.getResources().getDrawable(R.mipmap.call_record_match);
        matchDrawable.setBounds(0, 0, matchDrawable.getMinimumWidth(), matchDrawable.getIntrinsicHeight());
    }

    @Override
    protected void convert(BaseViewHolder helper, CallRecordBean item) {
        Glide.with(mContext)
                .load(item.getAvatar()+ "?x-oss-process=image/resize,h_150")
                .centerCrop().error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head).into((ImageView) helper.getView(R.id.head_img));
        ImageView vipImg = (ImageView) helper.getView(R.id.vip_flag_img);
        // The literal comes first, so a null flag falls through to the next branch instead of
        // throwing. A user flagged as both svip and vip shows only the super badge.
        if ("1".equals(item.getIs_svip())) {
            vipImg.setVisibility(View.VISIBLE);
            vipImg.setImageResource(R.mipmap.super_vip_flag);
        } else if ("1".equals(item.getIs_vip())) {
            vipImg.setVisibility(View.VISIBLE);
            vipImg.setImageResource(R.mipmap.vip_flag);
        } else {
            // Hidden explicitly so a recycled row from a VIP user does not keep that user's badge.
            helper.getView(R.id.vip_flag_img).setVisibility(View.GONE);
        }

        GradeView gradeView = (GradeView) helper.getView(R.id.grade_view);
        // A null or empty level hides the grade. A user_type of "2" is passed to GradeView as its
        // boolean flag.
        if (!TextUtils.isEmpty(item.getLevel())) {
            gradeView.setVisibility(View.VISIBLE);
            gradeView.setGrade("2".equals(item
                    .getUser_type()), item.getLevel());
        } else {
            gradeView.setVisibility(View.GONE);
        }

        helper.setText(R.id.name_tv, item.getNickname());
        TextView recordTypeTv = (TextView) helper.getView(R.id.record_type_tv);
        // Type "0" is shown as dialled, "1" as answered and "2" as matched, each with its shared
        // icon. For any other value, including null, the label keeps whatever text and icon the
        // recycled view last had.
        if ("0".equals(item.getCall_type())) {
            recordTypeTv.setText("拨打");
            recordTypeTv.setCompoundDrawables(dialDrawable, null, null, null);
        } else if ("1".equals(item.getCall_type())) {
            recordTypeTv.setText("接听");
            recordTypeTv.setCompoundDrawables(answerDrawable, null, null, null);
        } else if ("2".equals(item.getCall_type())) {
            recordTypeTv.setText("匹配");
            recordTypeTv.setCompoundDrawables(matchDrawable, null, null, null);
        }

        helper.setText(R.id.time_tv, item.getCreateTime());
        TextView onlineStatusTv = (TextView) helper.getView(R.id.online_status);
        // String.valueOf("1") is simply "1". Only that exact value counts as online; null or any
        // other status shows offline.
        if (String.valueOf("1").equals(item.getOnlineStatus())) {
            onlineStatusTv.setText(R.string.str_online);
            // Loaded and given bounds on every bind, because these icons are not cached the way
            // the call-type icons are.
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.call_records_online);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
            onlineStatusTv.setCompoundDrawables(drawable, null, null, null);
        } else {
            onlineStatusTv.setText(R.string.str_offline);
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.call_records_offline);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
            onlineStatusTv.setCompoundDrawables(drawable, null, null, null);
        }

        // The quality-anchor tag is shown only for "1". Every other value hides it, so recycled
        // rows reset.
        if ("1".equals(item.getQuality_anchor())) {
            helper.getView(R.id.anchor_type_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.anchor_type_tv).setVisibility(View.GONE);
        }
        String intimacy = item.getIntimacy();
        try {
            // Parses the intimacy value and caps it at 5. For example, "3" lights stars one to
            // three and leaves four and five gray, while "9" lights all five. A negative number
            // lights none. A null or non-numeric value throws here, before the reset below, so the
            // stars keep their previous state.
            int intimacyNum = Integer.parseInt(intimacy);
            if (intimacyNum > 5) {
                intimacyNum = 5;
            }
            // All five stars go gray first, so a row recycled from a higher intimacy value does
            // not keep extra lit stars.
            helper.setImageResource(R.id.star_img_01, R.mipmap.intimacy_gray);
            helper.setImageResource(R.id.star_img_02, R.mipmap.intimacy_gray);
            helper.setImageResource(R.id.star_img_03, R.mipmap.intimacy_gray);
            helper.setImageResource(R.id.star_img_04, R.mipmap.intimacy_gray);
            helper.setImageResource(R.id.star_img_05, R.mipmap.intimacy_gray);
            // Each index lights its own star with its own image, so the lit stars show a graded
            // sequence rather than one repeated icon.
            for (int i = 0; i < intimacyNum; i++) {
                switch (i) {
                    case 0:
                        helper.setImageResource(R.id.star_img_01, R.mipmap.intimacy_01);
                        break;
                    case 1:
                        helper.setImageResource(R.id.star_img_02, R.mipmap.intimacy_02);
                        break;
                    case 2:
                        helper.setImageResource(R.id.star_img_03, R.mipmap.intimacy_03);
                        break;
                    case 3:
                        helper.setImageResource(R.id.star_img_04, R.mipmap.intimacy_04);
                        break;
                    case 4:
                        helper.setImageResource(R.id.star_img_05, R.mipmap.intimacy_05);
                        break;
                    default:
                        break;
                }
            }
        } catch (NumberFormatException e) {
            // Only a parse failure lands here. It is logged, and every other field of the row was
            // already bound above.
            e.printStackTrace();
        }
    }
}
