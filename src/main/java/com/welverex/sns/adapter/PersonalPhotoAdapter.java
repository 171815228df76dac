/*
 * Shows a person's album photos on their profile page. Public photos load as they are, and the
 * rest are drawn blurred with a lock icon.
 */
package com.welverex.sns.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.MyPhotoItemBean;

/**
 * Describe: 个人主页动态界面适配器 我的相册适配器
 */
public class PersonalPhotoAdapter extends BaseQuickAdapter<MyPhotoItemBean, BaseViewHolder> {


    public PersonalPhotoAdapter() {
        // No data list is passed; items are supplied to the base adapter later.
        super(R.layout.rv_personal_photo_album_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, MyPhotoItemBean item) {
        // Only the exact string "1" counts as public; null or any other status takes the locked
        // branch.
        if ("1".equals(item.getAlbum_status())) {
            helper.getView(R.id.lock_img).setVisibility(View.GONE);
            Glide.with(mContext).load(item.getImage_url()).placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic).
                    into((ImageView) helper.getView(R.id.iv));
        } else {//未公开：显示锁并模糊图片
            helper.getView(R.id.lock_img).setVisibility(View.VISIBLE);
            // Blur radius 25 using Glide's shared bitmap pool; the placeholder and error images
            // are the same as in the public branch.
            Glide.with(mContext).load(item.getImage_url()).bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(mContext, Glide.get(mContext).getBitmapPool(), 25)}).
                    placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic).
                    into((ImageView) helper.getView(R.id.iv));
        }
    }
}
