/*
 * Plays one audio source at a time through a single MediaPlayer kept in a field. play() reuses
 * that player by resetting it and takes the caller's completion listener. playPath() and
 * playFile() release the old player, build a new one and wire completion and error callbacks that
 * tear it down through stopPlayback(). Each path prepares asynchronously and starts playback from
 * the prepared callback, so these methods return before sound begins. release() and stopPlayback()
 * both free the player and null the field, after which the next play call creates a fresh one.
 */
package com.welverex.sns.audio;

import android.media.MediaPlayer;
import android.net.Uri;

import com.welverex.sns.MyApplication;
import com.welverex.sns.utils.AppLogger;

import java.io.File;
import java.io.IOException;

public class AudioPlayer {

    /**
     * Notified by the completion callbacks of playPath() and playFile() before the player is torn
     * down; play() does not use it.
     */
    private PlaybackListener listener;

    public interface PlaybackListener {
        public void onPlaybackFinished();
    }

    private MediaPlayer player;

    // Accepts either a local path or an http(s) URL
    public void play(String mFileName, MediaPlayer.OnCompletionListener completionListener) {
        // A new player starts idle; an existing one may be playing or prepared, and reset()
        // returns it to the idle state that setDataSource requires.
        if (player == null) {
            player = new MediaPlayer();
        } else {
            player.reset();
        }
        try {
            AppLogger.debug("rowan", "mFileName " + mFileName);
            // Remote sources use the Uri overload with the application context; any other string
            // is passed on as a file path.
            if (mFileName.startsWith("http")) {
                player.setDataSource(MyApplication.getContext(), Uri.parse(mFileName));
            } else {
                player.setDataSource(mFileName);
            }

            if (completionListener != null) {
                player.setOnCompletionListener(completionListener);
            }

            player.prepareAsync();

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the caller's completion listener is still invoked with the player, so
            // a caller waiting for playback to end is still notified.
            if (completionListener != null) {
                completionListener.onCompletion(player);
            }
        }
    }

    public void release() {
        if (player != null) {
            // stop() runs before release(), and the field is then cleared so the next play()
            // builds a new player instead of touching a released one.
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Replaces any current player with a new one for the given path; playFile() repeats the same
     * steps using a File's absolute path.
     */
    public void playPath(String filePath) {
        try {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPlaybackFinished();
                    }
                    // Completion clears the listeners and frees the player, so each player built
                    // here plays its source once.
                    stopPlayback(true);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopPlayback(false);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            player.setVolume(1, 1);
            player.setLooping(false);
            player.prepareAsync();

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            stopPlayback(false);
        }
    }

    public void playFile(File file) {
        try {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setDataSource(file.getAbsolutePath());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null)
                        listener.onPlaybackFinished();
                    stopPlayback(true);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopPlayback(false);
                    return true;
                }
            });
            player.setVolume(1, 1);
            player.setLooping(false);
            player.prepareAsync();

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            stopPlayback(false);
        }
    }

    /**
     * Both callbacks are detached before stop() and release(), so neither can run against the
     * player being freed.
     */
    public void stopPlayback(boolean clearSource) {
        if (player != null) {
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

}
