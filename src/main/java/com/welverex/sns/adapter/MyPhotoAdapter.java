/*
 * Drives a two-type grid of the user's photos. Type 0 cells show a photo and type 1 cells use an
 * add-tile layout that convert never binds. Each photo cell is sized to a third of the screen
 * width minus 40 dp and shows a selection overlay from the item's select flag. It is drawn blurred
 * behind a lock icon unless its album status is "1". The authEnabled flag given at construction
 * decides whether the review badges appear at all. When they do, check status "2" shows un_auth_tv
 * and any other value shows auth_success_tv.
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
import com.welverex.sns.bean.MyPhotoItemBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.view.CircleImageView;

import java.util.List;

public class MyPhotoAdapter extends BaseMultiItemQuickAdapter<MyPhotoItemBean, BaseViewHolder> {

    /**
     * Fixed at construction; when false, every photo cell hides both review badges.
     */
    private boolean authEnabled;

    public MyPhotoAdapter(@Nullable List<MyPhotoItemBean> data, boolean authEnabled) {
        super(data);
        // The numbers match MyPhotoItemBean.getItemType(): 0 picks the photo layout, 1 the add
        // tile.
        addItemType(0, R.layout.item_my_photo_image);
        addItemType(1, R.layout.item_my_photo_add);
        this.authEnabled = authEnabled;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoItemBean item) {
        // Type 1 add tiles need no per-item data, so nothing is bound for them.
        if (item.getItemType() == 0) {
            // 选中状态
            RelativeLayout rlSelect = helper.getView(R.id.rl_select);
            // Both branches set visibility explicitly, because recycled cells may still carry the
            // previous item's state.
            rlSelect.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
            CircleImageView ivImage = helper.getView(R.id.iv_image);
            RelativeLayout layout = helper.getView(R.id.layout);
            ViewGroup.LayoutParams params = ivImage.getLayoutParams();
            // Example: a 1080 px screen at density 3 turns 40 dp into 120 px, so each cell is
            // (1080 - 120) / 3 = 320 px square. The image view's own params object is then handed
            // to the container as well.
            params.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dpToPx(mContext, 40f)) / 3;
            params.height = params.width;
            layout.setLayoutParams(params);
            // Only the exact string "1" counts as public; null or any other value takes the
            // blurred, locked branch.
            if ("1".equals(item.getAlbum_status())) {
                Glide.with(mContext).load(item.getImage_url()).placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic).into(ivImage);
                helper.getView(R.id.lock_img).setVisibility(View.GONE);
            } else {//未公开：显示锁并模糊图片
                helper.getView(R.id.lock_img).setVisibility(View.VISIBLE);
                // Blurs with radius 25 using Glide's shared bitmap pool, keeping the same
                // placeholder and error images as the public branch.
                Glide.with(mContext).load(item.getImage_url()).bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(mContext, Glide.get(mContext).getBitmapPool(), 25)}).
                        placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic).into((ImageView) helper.getView(R.id.iv_image));
            }
            if (!authEnabled) {
                helper.getView(R.id.auth_success_tv).setVisibility(View.GONE);
                helper.getView(R.id.un_auth_tv).setVisibility(View.GONE);
            } else {
                // A null check status is not "2", so it falls to the auth_success_tv branch.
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

}
