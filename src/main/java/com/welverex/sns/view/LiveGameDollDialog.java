/*
 * Dialog showing a pulsing image and a won-coin message. startAnimation starts an endless scale
 * pulse and schedules a dismiss after 3 seconds, and stopAnimation cancels both.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.welverex.sns.R;

/**
 * 游戏直播间押注赢了的弹窗：放大跳动的奖励图和赢得的金币数，3 秒后自动关闭
 */
public class LiveGameDollDialog extends Dialog {
    private static final long SHOW_MILLIS = 3000;
    private final ImageView imgDoll;
    private final TextView tvMessage;
    /**
     * Posted on the image view; stops the pulse and then dismisses the dialog.
     */
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            stopAnimation();
            dismiss();
        }
    };

    public LiveGameDollDialog(Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.live_game_doll_dialog);
        imgDoll = (ImageView) findViewById(R.id.doll_img);
        tvMessage = (TextView) findViewById(R.id.doll_message_tv);
        // An outside touch dismisses the dialog directly, bypassing stopAnimation.
        setCanceledOnTouchOutside(true);
    }

    public void setMessage(String coin) {
        tvMessage.setText("恭喜赢得 " + coin + " 金币");
    }

    public void startAnimation() {
        // Scales from 80 to 110 percent around the image centre, half a second each way, reversing
        // until cleared.
        ScaleAnimation scale = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        scale.setRepeatMode(Animation.REVERSE);
        scale.setRepeatCount(Animation.INFINITE);
        imgDoll.startAnimation(scale);
        // Removing first means a repeat call restarts the three-second countdown instead of adding
        // a second one.
        imgDoll.removeCallbacks(autoDismiss);
        imgDoll.postDelayed(autoDismiss, SHOW_MILLIS);
    }

    public void stopAnimation() {
        imgDoll.removeCallbacks(autoDismiss);
        imgDoll.clearAnimation();
    }
}
