/*
 * Plays one video URI with a MediaPlayer that draws into this TextureView's surface. The player is
 * built only once both a URI and a surface exist, so whichever of setVideoURI and
 * onSurfaceTextureAvailable comes second starts async preparation. A start() before preparation is
 * remembered in startWhenPrepared and carried out in onPrepared; pause, release and a new URI
 * clear it. Destroying the surface releases the player, and a new surface opens the same URI
 * again.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * 在 TextureView 上用 MediaPlayer 播放视频（同城视频列表）；视图可用且有地址时开始准备
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer player;
    private Surface surface;
    private Uri uri;
    private boolean prepared;
    private boolean startWhenPrepared;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnInfoListener infoListener;

    public TextureVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // Cleared before opening so a start() meant for the previous video does not auto-play this
        // one; call start() after setting the URI.
        startWhenPrepared = false;
        openVideo();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
        // Also stored so players created later by openVideo get it.
        if (player != null) player.setOnInfoListener(listener);
    }

    private void openVideo() {
        if (uri == null || surface == null) return;
        // Any earlier player is released first and prepared is reset, so this view holds one
        // player at a time.
        releasePlayer();
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnInfoListener(infoListener);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (preparedListener != null) preparedListener.onPrepared(mp);
                // The isPlaying check skips start when preparedListener has already started
                // playback.
                if (startWhenPrepared && !mp.isPlaying()) mp.start();
            }
        });
        try {
            player.setDataSource(getContext(), uri);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the player is dropped and prepared stays false, so start() only records
            // startWhenPrepared.
            releasePlayer();
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) player.pause();
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void release() {
        startWhenPrepared = false;
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        releasePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself once the player and
        // Surface are gone.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
