/*
 * Lets the user pick a cover image from a video whose path arrives in the url intent extra. A
 * background task opens the video with MediaMetadataRetriever, shows the first frame, reads the
 * duration and extracts six evenly spaced frames. It posts a grid refresh after each frame, and
 * loading ends when the sixth arrives. After that, dragging the seek bar picks a time, and
 * releasing it shows the frame there as currentFrame. The finish button writes currentFrame to a
 * PNG in the cache directory and returns its path and the video duration.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ExecutorHolder;
import com.welverex.sns.utils.ScreenUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoCoverActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.right_tv)
    TextView tvRight;
    /**
     * Built in initView rather than bound from the layout; it receives the video path and the
     * seekTo calls.
     */
    private VideoView videoView;
    @BindView(R.id.current_frame_img)
    ImageView imgCurrentFrame;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.frame_img_grid)
    GridView gridView;
    private String videoUrl;
    /**
     * Duration in milliseconds, parsed from METADATA_KEY_DURATION.
     */
    private int videoDuration;
    /**
     * One sixth of videoDuration in milliseconds, e.g. 60000 ms gives 10000 ms between candidate
     * frames.
     */
    private int frameInterval;
    /**
     * Filled on the UI thread with frames from the background task, posted through handler, and
     * read by the adapter; each add is followed by a refresh.
     */
    private List<Bitmap> frames = new ArrayList<>();
    private FrameAdapter frameAdapter;
    private MediaMetadataRetriever retriever;
    /**
     * Guarded by this activity; the retriever is released by whichever of onDestroy and the
     * loading task comes last.
     */
    private boolean destroyed;
    private boolean loaded;
    private Bitmap currentFrame;
    /**
     * True only while a finger drags the seek bar, so other progress changes leave currentPosition
     * alone.
     */
    private boolean isTracking;
    /**
     * Chosen time in milliseconds, set while dragging and read when the drag ends.
     */
    private int currentPosition;
    /**
     * Set once six frames exist; seeking is ignored before that.
     */
    private boolean framesReady;
    /**
     * Created with the activity, so its posted tasks run on that thread's looper.
     */
    private Handler handler = new Handler();
    private Runnable refreshFramesTask = new Runnable() {
        @Override
        public void run() {
            frameAdapter.notifyDataSetChanged();
            // Loading ends only when the sixth frame arrives, matching the six iterations in
            // addBaseLayout.
            if (6 == frames.size()) {
                framesReady = true;
                dismissLoading();
            }
        }
    };

    @Override
    protected void initWindow() {
        super.initWindow();
        videoUrl = getIntent().getStringExtra("url");
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.select_cover_text));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.finis_text));
        frameAdapter = new FrameAdapter();
        gridView.setAdapter(frameAdapter);
        videoView = new VideoView(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgCurrentFrame.getLayoutParams();
        // The preview is square, with a side of screen width minus 40 dp. For example, a 1080 px
        // screen at 3x density gives 1080 - 120 = 960 px.
        params.width = ScreenUtils.getScreenWidth(VideoCoverActivity.this) - DensityUtils.getInstance().dp2px(VideoCoverActivity.this, 40.0F);
        params.height = params.width;
        imgCurrentFrame.setLayoutParams(params);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isTracking && framesReady) {
                    // Progress is treated as a percentage, e.g. 25 on a 60000 ms video gives 15000
                    // ms.
                    currentPosition = (int) (progress / 100f * videoDuration);
                    videoView.seekTo(currentPosition);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = false;
                // getFrameAtTime takes microseconds, hence the factor 1000. OPTION_PREVIOUS_SYNC
                // returns the sync frame at or before that time, so the cover can be slightly
                // earlier than the chosen position.
                currentFrame = retriever.getFrameAtTime(currentPosition * 1000L, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
                imgCurrentFrame.setImageBitmap(currentFrame);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_cover_activity;
    }

    @Override
    public void initData3() {
        super.initData3();
        addBaseLayout();
    }

    private void addBaseLayout() {
        showLoading();
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor; view updates are sent back through handler.
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoUrl);

                currentFrame = retriever.getFrameAtTime();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imgCurrentFrame.setImageBitmap(currentFrame);
                    }
                });

                videoView.setVideoPath(videoUrl);
                videoDuration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                frameInterval = videoDuration / 6;
                // index counts microseconds. For a 60000 ms video, frames are taken at 0, 10, 20,
                // 30, 40 and 50 s, so the last one sits one interval before the end.
                long index = 0;
                // 按等间隔取 6 帧作为候选封面
                for (int i = 0; i < 6; i++) {
                    final Bitmap frame = retriever.getFrameAtTime(index, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
                    index += (frameInterval * 1000L);
                    // One refresh per frame lets the grid fill in as frames arrive.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            frames.add(frame);
                            refreshFramesTask.run();
                        }
                    });
                }
                synchronized (VideoCoverActivity.this) {
                    loaded = true;
                    if (destroyed) {
                        releaseRetriever();
                    }
                }
            }
        });
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.right_tv)
    public void saveBmpToFileAndReturn() {
        showLoading();
        // Named by the current time in milliseconds, so each save makes a new file.
        File file = new File(getCacheDir(), System.currentTimeMillis() + ".png");

        try {
            // With no frame, nothing is written and no result is set, but the screen still closes.
            if (currentFrame != null) {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality value 90 is ignored.
                    currentFrame.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                } finally {
                    out.close();
                }
                Intent intent = new Intent();
                intent.putExtra("url", file.getAbsolutePath());
                // time carries the whole video duration in milliseconds, not the chosen frame's
                // position.
                intent.putExtra("time", videoDuration);
                setResult(RESULT_OK, intent);
            }
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            dismissLoading();
        } catch (IOException e) {
            e.printStackTrace();
            dismissLoading();
        }
    }

    private void releaseRetriever() {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            destroyed = true;
            if (loaded) {
                releaseRetriever();
            }
        }
        if (currentFrame != null) {
            currentFrame.recycle();
            currentFrame = null;
        }
        if (frames != null && !frames.isEmpty()) {
            for (int i = 0; i < frames.size(); i++) {
                frames.get(i).recycle();
            }
        }
    }

    /**
     * Each grid cell is one sixth of the screen width in a 9:16 shape, e.g. 1080 px wide gives 180
     * x 320.
     */
    class FrameAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return frames.size();
        }

        @Override
        public Object getItem(int position) {
            return frames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled convertView is reused, so the item layout is inflated only for cells
                // that have none.
                convertView = getLayoutInflater().inflate(R.layout.video_cover_frame_grid_item, null);
            }
            ImageView imageView = convertView.findViewById(R.id.image_view);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth(VideoCoverActivity.this) / 6;
            params.height = params.width * 16 / 9;
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(frames.get(position));
            return convertView;
        }

    }

}
