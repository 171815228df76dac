/*
 * Lays out recommended users as square cards sized so three fit across the screen. Each card shows
 * an avatar, a nickname, an optional grade badge and up to three tag chips. The constructor
 * measures spacing and screen width once. convert resizes the card, binds its content, and then
 * hands the item's tags to addTagViews through the shared tags field. Chip backgrounds are picked
 * by layout position, so only positions 0 to 5 get chips.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.bean.HotRecommendBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.view.GradeView;

import java.util.List;

public class HotLabelAdapter extends BaseQuickAdapter<HotRecommendBean.DataBean.ListBean, BaseViewHolder> {

    /**
     * Holds the tags of the item being bound; convert sets it just before addTagViews reads it, so
     * those two steps must stay in that order.
     */
    private List<String> tags = null;
    /**
     * Indexed by layout position 0 to 5 in convert's switch.
     */
    private int[] labelBackgrounds = new int[]{R.drawable.label_bg_shape_01, R.drawable.label_bg_shape_02, R.drawable.label_bg_shape_03, R.drawable.label_bg_shape_04, R.drawable.label_bg_shape_05, R.drawable.label_bg_shape_06};
    private int spacing;
    private int screenWidth;

    public HotLabelAdapter(Context context, @Nullable List<HotRecommendBean.DataBean.ListBean> data) {
        super(R.layout.hot_lable_item, data);
        spacing = DensityUtils.getInstance().dp2px(context, 6.0F);
        screenWidth = ScreenUtils.getScreenSize(context)[0];
    }

    @Override
    protected void convert(BaseViewHolder helper, HotRecommendBean.DataBean.ListBean item) {
        int index = helper.getLayoutPosition();

        RelativeLayout fl_contain = helper.getView(R.id.fl_contain);
        RelativeLayout.LayoutParams containParams = (RelativeLayout.LayoutParams) fl_contain.getLayoutParams();
        // Three cards and four gaps share the screen width. Example: a 1080 px screen with 18 px
        // spacing gives (1080 - 72) / 3 = 336 px, used for both width and height.
        containParams.width = (screenWidth - 4 * spacing) / 3;
        containParams.height = containParams.width;

        GradeView gradeView = helper.getView(R.id.grade_view);
        // A null or empty level hides the badge; otherwise setGrade receives whether user_type is
        // exactly "2".
        if (!TextUtils.isEmpty(item.getLevel())) {
            gradeView.setVisibility(View.VISIBLE);
            gradeView.setGrade("2".equals(item.getUser_type()), item.getLevel());
        } else {
            gradeView.setVisibility(View.GONE);
        }
        ImageView ivAvatar = helper.getView(R.id.iv_hot_label);
        Glide.with(MyApplication.getInstance()).load(item.getAvatar()).error(R.mipmap.personal_center_head).into(ivAvatar);
        tags = item.getTags();

        helper.setText(R.id.tv_title_name, item.getNickname());

        FlexboxLayout tagLayout = helper.getView(R.id.flexbox_layout);
        // Cleared first because the holder is recycled and would otherwise keep chips from an
        // earlier item.
        tagLayout.removeAllViews();

        // Positions above 5 match no case and get no chips.
        switch (index) {
            case 0:
                addTagViews(helper, labelBackgrounds[0]);
                break;
            case 1:
                addTagViews(helper, labelBackgrounds[1]);
                break;
            case 2:
                addTagViews(helper, labelBackgrounds[2]);
                break;
            case 3:
                addTagViews(helper, labelBackgrounds[3]);
                break;
            case 4:
                addTagViews(helper, labelBackgrounds[4]);
                break;
            case 5:
                addTagViews(helper, labelBackgrounds[5]);
                break;
        }
    }

    private void addTagViews(BaseViewHolder helper, int bgRes) {
        // Adds at most three chips, each a new TextView, and adds none when tags is null.
        for (int i = 0; tags != null && i < tags.size() && i < 3; i++) {
            TextView textView = new TextView(MyApplication.getInstance());
            textView.setBackground(MyApplication.getInstance().getResources().getDrawable(bgRes));
            textView.setText(tags.get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(30, 5, 30, 5);

            FlexboxLayout flexboxLayout = helper.getView(R.id.flexbox_layout);
            flexboxLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color_F7F7F7));
            ViewGroup.LayoutParams lp = textView.getLayoutParams();
            // The margin is applied to whatever params the flexbox holds after addView; the
            // instanceof check skips it when they are not flexbox params.
            if (lp instanceof FlexboxLayout.LayoutParams) {
                ((FlexboxLayout.LayoutParams) lp).setMargins(0, 10, 0, 10);
            }
        }
    }

}
