/*
 * A singleton that plays one of three raw sound resources through one MediaPlayer field. Each play
 * method releases the previous player first, so only one sound plays at a time. The ringtone loops
 * until stop or release is called; the hang-up and turn-on sounds play once. release must be
 * called to free the player when sound is no longer needed.
 */
package com.welverex.sns.utils;

import android.media.MediaPlayer;

import com.welverex.sns.MyApplication;
import com.welverex.sns.R;

public class RingtonePlayer {
    private MediaPlayer mediaPlayer;
    private static RingtonePlayer instance;

    private RingtonePlayer() {
    }

    public static RingtonePlayer getInstance() {
        if (instance == null) {
            instance = new RingtonePlayer();
        }
        return instance;
    }


    public  void playRingTone() {
        release();
        // MediaPlayer.create returns a player that is already prepared, which is why start can
        // follow directly.
        mediaPlayer = MediaPlayer.create(MyApplication.getContext(), R.raw.ring_tone);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    public  void playHangUp() {
        release();
        mediaPlayer = MediaPlayer.create(MyApplication.getContext(), R.raw.hang_up);
        mediaPlayer.setLooping(false);
        mediaPlayer.start();
    }

    public void playHangUpWithListener(MediaPlayer.OnCompletionListener listener){
        release();
        mediaPlayer = MediaPlayer.create(MyApplication.getContext(), R.raw.hang_up);
        mediaPlayer.setLooping(false);
        mediaPlayer.start();
        // The listener fires when the one-shot hang-up sound ends. The player stays allocated
        // until the next release.
        mediaPlayer.setOnCompletionListener(listener);
    }

    public void playTurnOn(){
        release();
        mediaPlayer = MediaPlayer.create(MyApplication.getContext(), R.raw.turn_on);
        mediaPlayer.setLooping(false);
        mediaPlayer.start();
    }

    /**
     * Nulling the field after release makes stop and reset no-ops until a play method creates a
     * new player.
     */
    public void release() {
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void stop() {
        // A stopped MediaPlayer must be prepared again before it can restart. The play methods
        // avoid this by always creating a new one.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * reset returns the player to the idle state, where it cannot play until it is configured
     * again; the play methods replace it anyway.
     */
    public void reset(){
        if(mediaPlayer != null){
            mediaPlayer.reset();
        }
    }
}
