/*
 * Drives a two-type grid of the user's videos. Type 0 cells show a cover image with a duration
 * label, and type 1 reuses the photo add-tile layout and is never bound. Cell sizing, selection
 * overlay, lock-and-blur for non-public items and review badges follow the same rules as the photo
 * grid. Status and flag strings are taken from MyVideoItemBean. A play icon is added on public
 * videos, and callers can hide it on every cell through setHidePlay, which redraws the whole list.
 */
package com.welverex.sns.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.MyVideoItemBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.view.CircleImageView;

import java.util.List;

public class MyVideoAdapter extends BaseMultiItemQuickAdapter<MyVideoItemBean, BaseViewHolder> {

    /**
     * Read on every bind of a public video; changed only through setHidePlay so the list redraws
     * with it.
     */
    private boolean hidePlay;
    /**
     * Fixed at construction; when false, both review badges stay hidden.
     */
    private boolean authEnabled;

    public MyVideoAdapter(@Nullable List<MyVideoItemBean> data, boolean authEnabled) {
        super(data);
        this.authEnabled=authEnabled;
        addItemType(0, R.layout.item_my_video_image);
        addItemType(1, R.layout.item_my_photo_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyVideoItemBean item) {
        if (item.getItemType() == 0) {
            // The duration string must parse as an integer, since formatTime calls
            // Integer.parseInt on it.
            helper.setText(R.id.tv_time, formatTime(item.getVideoTime()));
            // 选中状态
            RelativeLayout rlSelect = helper.getView(R.id.rl_select);
            rlSelect.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);

            // 图片部分
            CircleImageView ivImage = helper.getView(R.id.iv_image);
            RelativeLayout layout = helper.getView(R.id.layout);
            ViewGroup.LayoutParams params = ivImage.getLayoutParams();
            // Example: 1080 px wide at density 3 gives (1080 - 120) / 3 = 320 px for both sides.
            params.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dpToPx(mContext, 40f)) / 3;
            params.height = params.width;
            layout.setLayoutParams(params);

            // Only "1" counts as public; the play icon is shown here only, and only while hidePlay
            // is false.
            if ("1".equals(item.getVideoStatus())) {
                Glide.with(mContext).load(item.getImageUrl()).placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic).
                        into(ivImage);
                if(hidePlay){
                    helper.getView(R.id.play_img).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.play_img).setVisibility(View.VISIBLE);
                }

                helper.getView(R.id.lock_img).setVisibility(View.GONE);
            } else {//未公开：显示锁并模糊图片
                helper.getView(R.id.lock_img).setVisibility(View.VISIBLE);
                // Locked covers never show the play icon, whatever hidePlay says.
                helper.getView(R.id.play_img).setVisibility(View.GONE);
                Glide.with(mContext).load(item.getImageUrl()).bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(mContext, Glide.get(mContext).getBitmapPool(), 25)}).
                        placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic).into((ImageView) helper.getView(R.id.iv_image));
            }
            if(!authEnabled){
                helper.getView(R.id.auth_success_tv).setVisibility(View.GONE);
                helper.getView(R.id.un_auth_tv).setVisibility(View.GONE);
            }else {
                // Any check status other than "2", including null, shows auth_success_tv.
                if ("2".equals(item.getCheckStatus())){
                    helper.getView(R.id.auth_success_tv).setVisibility(View.GONE);
                    helper.getView(R.id.un_auth_tv).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.auth_success_tv).setVisibility(View.VISIBLE);
                    helper.getView(R.id.un_auth_tv).setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Calls notifyDataSetChanged because already bound cells would otherwise keep their old play
     * icon state.
     */
    public void setHidePlay(boolean hidePlay) {
        this.hidePlay = hidePlay;
        notifyDataSetChanged();
    }

    /**
     * 格式化时间将分和秒转换成00:00格式
     */
    private String formatTime(String strVideoTime) {
        // Null or non-numeric input throws NumberFormatException here, so the duration must be
        // whole seconds as text.
        int videoTime = Integer.parseInt(strVideoTime);
        StringBuffer buffer = new StringBuffer();
        // Example: 125 seconds gives 125 % 60 = 5 and 125 / 60 = 2, producing "02:05".
        int miao = videoTime % 60;
        int fen = videoTime / 60;
        String fenStr = fen + "";
        // Only values below 10 get a leading zero, so 6000 seconds gives "100:00" with three
        // minute digits.
        if (fen < 10) {
            fenStr = "0" + fenStr;
        }
        String miaoStr = miao + "";
        if (miao < 10) {
            miaoStr = "0" + miaoStr;
        }
        buffer.append(fenStr).append(":").append(miaoStr);
        return buffer.toString();
    }

}
