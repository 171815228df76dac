/*
 * Shows co-host seats, placing a seat's SurfaceView full-size in the cell when present and the
 * tap-to-join tip only when the seat has no video.
 */
package com.welverex.sns.adapter;

import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.LianmaiBean;

/**
 * 连麦席位：有视频画面的席位显示它的 SurfaceView，空席位显示"点击连麦"
 */
public class LianmaiAdapter extends BaseQuickAdapter<LianmaiBean, BaseViewHolder> {

    public LianmaiAdapter() {
        super(R.layout.lianmai_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, LianmaiBean item) {
        FrameLayout videoLayout = helper.getView(R.id.lianmai_video_layout);
        // Clears any surface left from the item this recycled holder showed before.
        videoLayout.removeAllViews();
        SurfaceView surface = item.getSurfaceView();
        helper.setGone(R.id.lianmai_tips_tv, surface == null);
        if (surface != null) {
            // A view can have only one parent, so the surface is detached from any earlier cell
            // before adding it here, or addView would throw.
            if (surface.getParent() instanceof ViewGroup) ((ViewGroup) surface.getParent()).removeView(surface);
            videoLayout.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
