/*
 * Shows an incoming invitation screen built from Intent extras: the nickname, an avatar, a
 * background image and an optional video that loops on a SurfaceView. initData creates the
 * MediaPlayer and registers the surface callback before loadInviteData sets up playback. The same
 * player is then shared by the lifecycle methods that pause, resume and release it. Refusing posts
 * to api/Room.Live/refuseRecommendVideo and closes right away without waiting for the reply.
 * Agreeing opens a dialog whose two buttons lead to ChargeActivity or to a share-invite web page,
 * and both close this screen.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.view.ConfirmDialog;

import java.io.IOException;
import java.util.HashMap;

public class FakeInviteActivity extends BaseActivity implements SurfaceHolder.Callback {

    @Override
    public int getLayoutId() {
        return R.layout.activity_fake_invite;
    }

    @BindView(R.id.rl_invite_contain)
    RelativeLayout rlInvite;
    @BindView(R.id.iv_fake_icon)
    ImageView ivFakeIcon;
    @BindView(R.id.tv_fake_name)
    TextView tvFakeName;
    @BindView(R.id.iv_fake_cancel)
    ImageView tvCancel;
    @BindView(R.id.iv_fake_agree)
    ImageView tvAgree;
    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R.id.ivinvite_bg)
    ImageView ivinviteBg;

    /**
     * Created in initData, then released and nulled in onDestroy. onPause and onResume rely on it
     * having been created by initData.
     */
    private MediaPlayer mediaPlayer;
    private String videoUrl;
    private String fromUid;
    /**
     * Built on the first agree tap and reused on later taps.
     */
    private ConfirmDialog inviteDialog;
    /**
     * Set once the asynchronous prepare completes. onResume restarts playback only then, because
     * MediaPlayer does not allow start before it is prepared.
     */
    private boolean isPrepared;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a translucent pixel format for the window that hosts the SurfaceView for the
        // invite video.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void initData() {
        super.initData();
        // Stores false under "is_pslcenter" in the preference store each time the screen
        // initialises.
        PreferenceStore.getInstance().putBoolean("is_pslcenter", false);
        mediaPlayer = new MediaPlayer();
        // Registering the callback lets surfaceCreated attach the player to the display once the
        // surface exists, which can happen after prepareAsync has already begun.
        surfaceView.getHolder().addCallback(this);
        loadInviteData();
    }

    /**
     * Sends the refuse request with the uid from the Intent and finishes at once, so the reply
     * arrives while the screen is closing. The success path only passes the returned code to
     * cn.finalteam.rxgalleryfinal.g.h.a.
     */
    @OnClick(R.id.refuse_tv)
    protected void setCancelInvite() {
        cn.finalteam.rxgalleryfinal.g.h.a("setCancelInvite() ====== ");
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);
                cn.finalteam.rxgalleryfinal.g.h.a("setCancelInvite() baseBean.getCode()= " + baseBean.getCode());
            }

            @Override
            public void onFail(Object response) {
                dismissLoading();
            }
        };
        ApiManager.getInstance().request(callback, "post", buildRefuseParams(),
                "api/Room.Live/refuseRecommendVideo");
        finish();
    }

    /**
     * to_uid carries the value read from the "fromuser_invite_form_touid" extra.
     */
    private HashMap<String, String> buildRefuseParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", fromUid);
        return params;
    }

    @OnClick(R.id.agree_tv)
    protected void setAgreeInvite() {
        //充值弹框
        showChargeDialog();
    }

    /**
     * Builds the dialog once with the charge_tips_by_gold_lack text. OK opens ChargeActivity, and
     * Cancel calls WebPageLauncher.openShareInvite. Either path dismisses the dialog and finishes
     * this activity.
     */
    private void showChargeDialog() {
        if (inviteDialog == null) {
            final String notEnoughTip = getString(R.string.charge_tips_by_gold_lack);
            inviteDialog = new ConfirmDialog(this, notEnoughTip, true);
            inviteDialog.setOkText(getString(R.string.to_charge));
            inviteDialog.setCancelText(getString(R.string.to_get_money));
            inviteDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FakeInviteActivity.this, ChargeActivity.class);
                    startActivity(intent);
                    // The dialog is dismissed before finish so its window does not outlive the
                    // activity.
                    inviteDialog.dismiss();
                    finish();
                }
            });
            inviteDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebPageLauncher inviteLauncher = new WebPageLauncher(FakeInviteActivity.this);
                    inviteLauncher.openShareInvite();
                    inviteDialog.dismiss();
                    finish();

                }
            });
        }
        inviteDialog.show();

    }

    /**
     * Each extra is applied only when non-empty, so a missing value leaves the layout's default.
     */
    private void loadInviteData() {
        Intent intent = getIntent();
        String userName = intent.getStringExtra("fromuser_nickname");
        String userIcon = intent.getStringExtra("fromuser_avatar");
        videoUrl = intent.getStringExtra("fromuser_video_url");
        fromUid = intent.getStringExtra("fromuser_invite_form_touid");
        String imgUrl = intent.getStringExtra("fromuser_image_url");
        if (!TextUtils.isEmpty(userName)) {
            tvFakeName.setText(userName);
        }
        if (!TextUtils.isEmpty(userIcon)) {
            Glide.with(this).load(userIcon).error(R.mipmap.default_head).into(ivFakeIcon);
        }
        // The background image is shown only when its URL is present. A non-empty video URL below
        // hides it again, so the video takes precedence.
        if (!TextUtils.isEmpty(imgUrl)) {
            ivinviteBg.setVisibility(View.VISIBLE);
            Glide.with(this).load(imgUrl).into(ivinviteBg);

        }

        if (!TextUtils.isEmpty(videoUrl)) {
            Uri myUri = Uri.parse(videoUrl);
            if (myUri != null) {
                ivinviteBg.setVisibility(View.GONE);
                try {
                    // setDataSource must come before prepareAsync, which returns at once and
                    // completes in the background.
                    mediaPlayer.setDataSource(String.valueOf(myUri));
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        // When preparation completes, it sets isPrepared for onResume, then starts
                        // playback and turns on looping.
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            isPrepared = true;
                            mediaPlayer.start();
                            mediaPlayer.setLooping(true);
                        }
                    });
                } catch (IOException e) {
                    // After this exception isPrepared stays false, so onResume never starts the
                    // player, and the background image stays hidden.
                    e.printStackTrace();
                }
            }

        }
    }


    @Override
    protected void onPause() {
        // Pauses only while playing, which also skips a player that is still preparing or failed
        // to load.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes playback after a pause, but only once preparation has completed.
        if (isPrepared) {
            mediaPlayer.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player to free its native resources and nulls the field. It also
        // dismisses the dialog if it is still showing, so the dialog window does not outlive the
        // activity.
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (inviteDialog != null) {
            if (inviteDialog.isShowing()) {
                inviteDialog.dismiss();
            }
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Attaches the player's video output to the surface as soon as the surface exists.
        mediaPlayer.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }
}
