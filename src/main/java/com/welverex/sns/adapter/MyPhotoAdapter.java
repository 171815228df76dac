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
import com.welverex.sns.bean.MyPhotoItemBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.view.CircleImageView;

import java.util.List;

public class MyPhotoAdapter extends BaseMultiItemQuickAdapter<MyPhotoItemBean, BaseViewHolder> {

    private boolean authEnabled;

    public MyPhotoAdapter(@Nullable List<MyPhotoItemBean> data, boolean authEnabled) {
        super(data);
        a(0, R.layout.item_my_photo_image);
        a(1, R.layout.item_my_photo_add);
        this.authEnabled = authEnabled;
    }

    @Override
    protected void a(BaseViewHolder helper, MyPhotoItemBean item) {
        if (item.getItemType() == 0) {
            // 选中状态
            RelativeLayout rlSelect = helper.b(R.id.rl_select);
            rlSelect.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
            CircleImageView ivImage = helper.b(R.id.iv_image);
            RelativeLayout layout = helper.b(R.id.layout);
            ViewGroup.LayoutParams params = ivImage.getLayoutParams();
            params.width = (ScreenUtils.getScreenSize(b)[0] - DensityUtils.getInstance().dpToPx(b, 40f)) / 3;
            params.height = params.width;
            layout.setLayoutParams(params);
            if ("1".equals(item.getAlbum_status())) {
                Glide.with(b).load(item.getImage_url()).placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic).into(ivImage);
                helper.b(R.id.lock_img).setVisibility(View.GONE);
            } else {//未公开：显示锁并模糊图片
                helper.b(R.id.lock_img).setVisibility(View.VISIBLE);
                Glide.with(b).load(item.getImage_url()).bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(b, Glide.get(b).getBitmapPool(), 25)}).
                        placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic).into((ImageView) helper.b(R.id.iv_image));
            }
            if (!authEnabled) {
                helper.b(R.id.auth_success_tv).setVisibility(View.GONE);
                helper.b(R.id.un_auth_tv).setVisibility(View.GONE);
            } else {
                if ("2".equals(item.getCheckStatus())){
                    helper.b(R.id.auth_success_tv).setVisibility(View.GONE);
                    helper.b(R.id.un_auth_tv).setVisibility(View.VISIBLE);
                }else {
                    helper.b(R.id.auth_success_tv).setVisibility(View.VISIBLE);
                    helper.b(R.id.un_auth_tv).setVisibility(View.GONE);
                }
            }
        }
    }

}
