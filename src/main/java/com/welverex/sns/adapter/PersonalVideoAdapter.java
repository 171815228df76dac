/*
 * Shows a person's videos on their profile page as cover images, using the same item layout as the
 * profile photo album. A public video shows a play icon; any other gets a blurred cover with a
 * lock icon.
 */
package com.welverex.sns.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.MyVideoItemBean;

/**
 * Describe: 个人主页动态界面适配器
 */
public class PersonalVideoAdapter extends BaseQuickAdapter<MyVideoItemBean, BaseViewHolder> {


    public PersonalVideoAdapter() {
        // Reuses the photo album item layout, which must therefore contain a play_img view.
        super(R.layout.rv_personal_photo_album_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyVideoItemBean item) {
        // Only "1" counts as public. Both icons are set in each branch so a recycled cell never
        // shows the lock and play icons together.
        if ("1".equals(item.getVideoStatus())) {
            helper.getView(R.id.play_img).setVisibility(View.VISIBLE);
            helper.getView(R.id.lock_img).setVisibility(View.GONE);
            // The placeholder is default_pic but a failed load shows default_head instead.
            Glide.with(mContext).load(item.getImageUrl()).placeholder(R.mipmap.default_pic).error(R.mipmap.default_head).
                    into((ImageView) helper.getView(R.id.iv));
        } else {//未公开：显示锁并模糊图片
            helper.getView(R.id.lock_img).setVisibility(View.VISIBLE);
            helper.getView(R.id.play_img).setVisibility(View.GONE);
            // Blur radius 25 with Glide's shared bitmap pool; the error image is again
            // default_head.
            Glide.with(mContext).load(item.getImageUrl()).bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(mContext, Glide.get(mContext).getBitmapPool(), 25)}).
                    placeholder(R.mipmap.default_pic).error(R.mipmap.default_head).into((ImageView) helper.getView(R.id.iv));
        }
        }
}
