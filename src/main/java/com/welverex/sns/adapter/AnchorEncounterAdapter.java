/*
 * Binds encounter list entries into square grid tiles that show a rounded avatar, a nickname and a
 * city. Each bind recomputes the tile size from the current screen width so that two tiles fit
 * across with three 6 dp gaps. It then loads the avatar through Glide and fills the two text
 * fields.
 */
package com.welverex.sns.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.EncounterBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.view.CornerTransform;

public class AnchorEncounterAdapter extends BaseQuickAdapter<EncounterBean.ListBean, BaseViewHolder> {
    private String mode;

    public AnchorEncounterAdapter() {
        super(R.layout.anchor_encount_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, EncounterBean.ListBean item) {
        RelativeLayout layout = holder.getView(R.id.layout);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        int[] size = ScreenUtils.getScreenSize(mContext);
        // This is the screen width minus three 6 dp gaps, and it is halved below for each square
        // side. On a 1080 px wide screen where 6 dp is 18 px, 1080 − 54 = 1026, which gives 513 px
        // tiles.
        int padding = (int) size[0] - (DensityUtils.getInstance().dp2px(mContext, 6.0F) * 3);
        layoutParams.width = padding / 2;
        layoutParams.height = padding / 2;
        layout.setLayoutParams(layoutParams);
        // The image is center-cropped before the corners are rounded, so the rounding applies to
        // the cropped square. A failed load shows the default anchor head.
        Glide.with(mContext).load(item.getAvatar())
                .transform(new BitmapTransformation[]{new CenterCrop(mContext),new CornerTransform(mContext)})
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .error(R.mipmap.anchor_default_head)
                .dontAnimate()
                .into((ImageView) holder.getView(R.id.head_img));

        holder.setText(R.id.nick_name_tv, item.getNickname());
        holder.setText(R.id.city_tv, item.getCity());

    }


    public void setMode(String mode) {
        this.mode = mode;
    }
}
