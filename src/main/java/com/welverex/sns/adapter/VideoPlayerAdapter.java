/*
 * Binds each item to a video player set up with the item's video URL and a thumbnail loaded by
 * Glide, and records every bound player so pauseAll can release them. The listener fires once, on
 * the first bind after it has been set.
 */
package com.welverex.sns.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.MyVideoItemBean;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * @DESC: 视频播放适配器
 */
public class VideoPlayerAdapter extends BaseQuickAdapter<MyVideoItemBean, BaseViewHolder> {

    /**
     * Grows by one on every bind, including rebinds of recycled holders, so the same player can
     * appear more than once.
     */
    private List<JCVideoPlayerStandard> players = new ArrayList<>();

    private boolean firstVideoAdded;

    private OnFirstVideoAddedListener listener;

    public VideoPlayerAdapter() {
        super(R.layout.video_player_view_page_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyVideoItemBean item) {
        JCVideoPlayerStandard videoPlayer = helper.getView(R.id.video_player);
        videoPlayer.setUp(item.getVideoUrl(), JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, new Object[]{""});
        Glide.with(mContext).load(item.getImageUrl()).into(videoPlayer.thumbImageView);
        players.add(videoPlayer);
        // The flag is set only when a listener exists, so binds before setListener do not use up
        // the single notification.
        if (!firstVideoAdded && listener != null) {
            firstVideoAdded = true;
            listener.onFirstVideoAdded();
        }
    }

    /**
     * Calls release on each recorded player, skipping null entries.
     */
    public void pauseAll() {
        for (int i = 0; i < players.size(); i++) {
            JCVideoPlayerStandard player = players.get(i);
            if (player != null) player.release();
        }
    }

    public List<JCVideoPlayerStandard> getPlayers() {
        return players;
    }

    public void setListener(OnFirstVideoAddedListener listener) {
        this.listener = listener;
    }

    public interface OnFirstVideoAddedListener {
        void onFirstVideoAdded();
    }

}
