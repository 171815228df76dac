/*
 * Fills a two-column grid of nearby users. Each cell gets a square cover sized from the screen
 * width, an online icon, nickname and a distance label. The grade badge and anchor tag are shown
 * or hidden from the item's fields. The three text sizes for the distance label are turned from dp
 * into pixels once in the constructor and reused on every bind. In the distance label, a leading
 * comparison sign, the number and a two-character unit each get their own size.
 */
package com.welverex.sns.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.view.CornerTransform;
import com.welverex.sns.view.GradeView;

public class NearbyAdapter extends BaseQuickAdapter<NearbyBean, BaseViewHolder> {

    /**
     * Pixel size for a leading ">", "<" or "=" in the distance, from 12 dp.
     */
    private int prefixSize;
    /**
     * Pixel size for the numeric part of the distance, from 14 dp.
     */
    private int valueSize;
    /**
     * Pixel size for the last two characters of the distance, from 12 dp.
     */
    private int suffixSize;

    public NearbyAdapter(Context context){
        super(R.layout.nearby_anchor_list_item);
        prefixSize = DensityUtils.getInstance().dpToPx(context, 12f);
        valueSize = DensityUtils.getInstance().dpToPx(context, 14f);
        suffixSize = DensityUtils.getInstance().dpToPx(context, 12f);
    }


    @Override
    protected void convert(BaseViewHolder helper, NearbyBean item) {
        ImageView headImg = helper.getView(R.id.head_img);
        ViewGroup.LayoutParams params = headImg.getLayoutParams();
        // Two columns with three 7 dp gaps: on a 1080 px screen at density 3 that is (1080 - 63) /
        // 2 = 508 px after integer division.
        params.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dpToPx(mContext, 7f) * 3) / 2;
        params.height = params.width;
        headImg.setLayoutParams(params);
        String online_status = item.getOnline_status();
        // Any status other than "1" or "0", including null, leaves the icon's background as it
        // was.
        if ("1".equals(online_status)) {
            helper.getView(R.id.iv_city_online_status).setBackgroundResource(R.mipmap.city_online_icon);
        } else if ("0".equals(online_status)) {
            helper.getView(R.id.iv_city_online_status).setBackgroundResource(R.mipmap.city_un_online_icon);
        }
        // Center-crops first, then applies CornerTransform to the cropped bitmap. Both the source
        // and the transformed result are cached on disk.
        Glide.with(mContext)
                .load(item.getPage_cover())
                .transform(new BitmapTransformation[] {new CenterCrop(mContext), new CornerTransform(mContext)})
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .error(R.mipmap.anchor_default_head)
                .placeholder(R.mipmap.anchor_default_head)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.head_img));
        helper.setText(R.id.nick_name_tv,item.getNickname());
        String distance = item.getDistance();
        // An empty or null distance skips this block and leaves distance_tv's text untouched.
        if(!TextUtils.isEmpty(distance)){
            // 前缀符号、数值和末尾两个字符的单位分别设置字号
            SpannableString spannableString = new SpannableString(distance);
            // Example ">1.5km": index 0 gets prefixSize, indices 1 to 4 ("1.5") get valueSize, and
            // "km" gets suffixSize. A string shorter than two characters gives a negative span
            // start, which setSpan rejects.
            if (distance.startsWith(">") || distance.startsWith("<") || distance.startsWith("=")){
                spannableString.setSpan(new AbsoluteSizeSpan (prefixSize), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan (valueSize), 1, distance.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                spannableString.setSpan(new AbsoluteSizeSpan (valueSize), 0, distance.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new AbsoluteSizeSpan (suffixSize), distance.length() - 2, distance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.distance_tv,spannableString);
        }

        GradeView gradeView = helper.getView(R.id.grade_view);
        // User type "2" is passed to GradeView as a boolean alongside the level text.
        if(!TextUtils.isEmpty(item.getLevel())){
            gradeView.setVisibility(View.VISIBLE);
            gradeView.setGrade("2".equals(item.getUser_type()),item.getLevel());
        }else {
            gradeView.setVisibility(View.GONE);
        }
        TextView tv = helper.getView(R.id.anchor_type_tv);
        // Behaves like "1".equals: only the exact string "1" shows anchor_type_tv.
        if (!TextUtils.isEmpty(item.getQuality_anchor())&& item.getQuality_anchor().equals("1")) {
            tv.setVisibility(View.VISIBLE);
        }else{
            tv.setVisibility(View.GONE);
        }
    }
}
