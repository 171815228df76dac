/*
 * Binds encounter list entries into full-width square cards with a cover image, a nickname, a city
 * and an optional signature. A call-type badge on each card is controlled by the mode string set
 * through setMode. The mode is read on every bind, so changing it affects only rows bound
 * afterwards.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.EncounterBean;
import com.welverex.sns.utils.ScreenUtils;

public class EncounterAdapter extends BaseQuickAdapter<EncounterBean.ListBean, BaseViewHolder> {
    private String mode;

    public EncounterAdapter() {
        super(R.layout.encount_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, EncounterBean.ListBean item) {
        RelativeLayout layout = holder.getView(R.id.layout);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        int[] size = ScreenUtils.getScreenSize(mContext);
        String text_signature = item.getText_signature();
        // Each card is as tall as the screen is wide, for example 1080×1080 px on a 1080 px
        // screen.
        layoutParams.width = size[0] ;
        layoutParams.height = layoutParams.width;
        layout.setLayoutParams(layoutParams);
        Glide.with(mContext).load(item.getPage_cover())
                .error(R.mipmap.default_head)
                .into((ImageView) holder.getView(R.id.head_img));

        holder.setText(R.id.nick_name_tv, item.getNickname());
        holder.setText(R.id.city_tv, item.getCity());
        String anchorType = item.getAnchorType();
        // In this adapter library, setGone(id, true) shows the view and false hides it. The
        // signature line therefore appears only when the signature is non-empty.
        if(!TextUtils.isEmpty(text_signature)){
            holder.setText(R.id.nick_name_signature_tv, text_signature);
            holder.setGone(R.id.nick_name_signature_tv,true);
        }else {
            holder.setGone(R.id.nick_name_signature_tv,false);
        }
        ImageView typeImg = (ImageView) holder.getView(R.id.type_img);
        // Only mode "1" shows the badge, and null or any other mode hides it. Within that mode,
        // anchorType "1" gets the voice icon and every other value, null included, gets the video
        // icon.
        if("1".equals(mode)){
            typeImg.setVisibility(View.VISIBLE);
            if("1".equals(anchorType)){

                typeImg.setImageResource(R.mipmap.encounter_type_voice);

            }else {
                typeImg.setImageResource(R.mipmap.encounter_type_video);
            }
        }else{
            typeImg.setVisibility(View.GONE);

        }

    }


    public void setMode(String mode) {
        this.mode = mode;
    }
}
