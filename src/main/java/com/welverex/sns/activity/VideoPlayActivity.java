/*
 * Shows a list of videos as horizontal pages, one page per screen width, and plays whichever page
 * the user settles on. initWindow reads the video list and the starting index from the launching
 * Intent and measures the page width. initView then wires up the adapter, a horizontal layout
 * manager, a scroll listener and a PagerSnapHelper, and jumps to the starting page. The scroll
 * listener adds up horizontal deltas to work out currentPosition. When scrolling goes idle, it
 * clicks the start button of the player at that position. Players are released on pause and paused
 * through the adapter on destroy.
 */
package com.welverex.sns.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.welverex.sns.R;
import com.welverex.sns.adapter.VideoPlayerAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.MyVideoItemBean;
import com.welverex.sns.utils.ScreenUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class VideoPlayActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private List<MyVideoItemBean> videoItems;
    /**
     * Index of the page treated as current. It starts from the "position" extra and changes only
     * in updateCurrentPosition.
     */
    private int currentPosition;
    /**
     * Screen width in pixels, used as the width of one page.
     */
    private int pageWidth;
    /**
     * Estimated horizontal scroll position in pixels. It is seeded in initView and then grows or
     * shrinks by each dx reported in onScrolled.
     */
    private int scrollOffset;
    private VideoPlayerAdapter videoAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.video_play;
    }


    @Override
    protected void initWindow() {
        super.initWindow();
        videoItems = (List<MyVideoItemBean>) getIntent().getSerializableExtra("urls");
        // If the "position" extra is missing, the first page is used.
        currentPosition = getIntent().getIntExtra("position", 0);
        // Each page is taken to fill the screen width, so all offset math uses this one value.
        pageWidth = ScreenUtils.getScreenWidth(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video once the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }



    @Override
    public void initView() {
        super.initView();
        videoAdapter = new VideoPlayerAdapter();
        videoAdapter.setNewData(this.videoItems);
        videoAdapter.bindToRecyclerView(recyclerView);
        // When the adapter calls back, the first entry of its player list is started by simulating
        // a tap on its start button. A failure here, such as an empty list or a different player
        // type, is only printed.
        videoAdapter.setListener(new VideoPlayerAdapter.OnFirstVideoAddedListener() {
            @Override
            public void onFirstVideoAdded() {
                try {
                    JCVideoPlayerStandard player = (JCVideoPlayerStandard) videoAdapter.getPlayers().get(0);
                    player.startButton.performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is the idle scroll state, so this runs after the snap helper has brought a
                // page to rest, using the position worked out during the scroll.
                if (newState == 0) {
                    try {
                        // Start playback of the page that came to rest
                        JCVideoPlayerStandard currentPlayer = (JCVideoPlayerStandard) videoAdapter.getItemView(currentPosition, R.id.video_player);
                        currentPlayer.startButton.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Callbacks with no horizontal movement leave the offset and position untouched.
                if (dx == 0) {
                    return;
                }
                scrollOffset += dx;
                updateCurrentPosition();
            }
        });
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.scrollToPosition(currentPosition);
        // scrollToPosition does not report its jump as a dx in onScrolled, so the offset baseline
        // is set by hand. For example, position 3 on a 1080 px screen gives 3240.
        scrollOffset = currentPosition * pageWidth;
    }

    /**
     * Moves currentPosition only after the offset has drifted at least half a page away from the
     * current page's start, and then rounds to the nearest page. With width 1080 and position 0,
     * an offset of 500 is below 540, so nothing changes. An offset of 600 rounds 0.56 to page 1.
     */
    private void updateCurrentPosition() {
        // Guards against dividing by a zero or negative width.
        if (pageWidth <= 0) {
            return;
        }
        int offset = Math.abs(scrollOffset - (currentPosition * pageWidth));
        boolean isMoved = offset >= (pageWidth / 2);
        if (isMoved) {
            currentPosition = Math.round((float) scrollOffset / pageWidth);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != videoAdapter) {
            videoAdapter.pauseAll();
        }
    }
}
