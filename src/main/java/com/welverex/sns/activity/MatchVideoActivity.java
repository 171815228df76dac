/*
 * Shows a matched user's video full screen with their avatar, level, nickname, ID and a follow
 * button, all filled from a MatchVideoBean passed in the intent. initWindow copies the bean's user
 * and data fields into member strings, and initView reads them to fill the views. initView then
 * starts streaming the video into the SurfaceView. Once the video is prepared, playback starts and
 * a request is posted. When playback completes, or the close button is tapped, the activity
 * finishes and the player is released. The follow button hides itself after a successful follow
 * request, and it also tracks AddAttentionEvent broadcasts.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.MatchVideoBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.GradeView;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchVideoActivity extends BaseActivity {

    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    @BindView(R.id.head_img)
    CircleImageView imgHead;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.id_tv)
    TextView tvId;
    @BindView(R.id.grade_view)
    GradeView gradeView;
    @BindView(R.id.follow_btn)
    TextView tvFollow;
    @BindView(R.id.close_img)
    ImageView imgClose;

    /**
     * Created in initView and set back to null by releasePlayer, so a null value means the player
     * is already released.
     */
    private MediaPlayer mediaPlayer;
    /**
     * These strings stay null when the bean has no user or no data, and initView then skips the
     * matching view.
     */
    private String videoUrl;
    private MatchVideoBean matchInfo;
    private String toUid;
    private String nickname;
    private String avatar;
    private String level;
    private String relationAttention;


    @Override
    public int getLayoutId() {
        return R.layout.activity_match_video;
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        // Reads the bean from the "matchInfo" extra, and every field below is derived from it.
        matchInfo = (MatchVideoBean) getIntent().getSerializableExtra("matchInfo");
        UserBaseBean toUser = matchInfo.getToUser();
        if (toUser != null) {
            toUid = toUser.getUid();
            avatar = toUser.getAvatar();
            level = toUser.getLevel();
            nickname = toUser.getNickname();
        }

        if (matchInfo.getData() != null) {
            videoUrl = matchInfo.getData().getVideo_url();
            relationAttention = matchInfo.getData().getRelation_attention();
        }

    }

    @Override
    public void initView() {
        super.initView();
        // 头像
        Glide.with(this).load(avatar + "?x-oss-process=image/resize,h_150")
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head)
                .into(imgHead);

        // 等级
        if (!TextUtils.isEmpty(level)) {
            gradeView.setVisibility(View.VISIBLE);
            gradeView.showLevel(true, level);
        }
        // 昵称
        if (!TextUtils.isEmpty(nickname)) {
            tvNickName.setText(nickname);
        }
        // id
        if (!TextUtils.isEmpty(toUid)) {
            tvId.setText(getString(R.string.id_number, toUid));
        }
        // 是否关注
        if ("1".equals(relationAttention)) {
            tvFollow.setVisibility(View.GONE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);

        }

        mediaPlayer = new MediaPlayer();
        // The player only gets its display once the surface exists, so frames decoded before
        // surfaceCreated have nowhere to render.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });


        // With a null or empty URL nothing plays, and the screen stays open until the user closes
        // it.
        if (!TextUtils.isEmpty(videoUrl)) {
            try {
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Preparation runs in the background; start and the request in onPrepared happen
                // only after it succeeds.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                        addBaseLayout();
                    }
                });
                // Ending on completion routes through the overridden finish, which releases the
                // player.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        finish();
                    }
                });
            } catch (IOException e) {
                // A bad data source closes the screen instead of leaving an empty video view.
                e.printStackTrace();
                finish();
            }
        }
    }

    /**
     * Posts an empty parameter map; both callbacks ignore the outcome, so failures are silent.
     */
    private void addBaseLayout() {
        HashMap<String, String> params = new HashMap<>();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object e) {

            }

            @Override
            public void onSuccess(Object result) {

            }
        }, "post", params, "api/Home.Novice/useCoupon");
    }

    /**
     * Follows the user in toUid and hides the button when the server's code is "0". Any other code
     * shows the server's message, and a failed request shows a fixed error string.
     */
    @OnClick(R.id.follow_btn)
    public void addAttention() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object e) {
                ToastUtil.showToastRes(getApplicationContext(), R.string.add_attention_fail);
            }

            @Override
            public void onSuccess(Object result) {

                // The result is cast to String and parsed as JSON, so a non-String result throws
                // here.
                BaseBean baseBean = new Gson().fromJson((String) result, BaseBean.class);

                if ("0".equals(baseBean.getCode())) {
                    ToastUtil.showToastRes(getApplicationContext(), R.string.add_attention_success);
                    tvFollow.setVisibility(View.GONE);
                } else {
                    ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
                }
            }
        }, "post", getAttentionParams(), "api/User.Attention/add");
    }

    @OnClick(R.id.head_img)
    public void onHeadClick() {
        Intent intent = new Intent(this, PersonalCenterActivity.class);
        intent.putExtra("toUid", toUid);
        intent.putExtra("isStartByLiveRoom", true);
        startActivity(intent);
    }

    @OnClick(R.id.close_img)
    public void exit() {
        finish();
    }

    /**
     * Releasing before super.finish stops the audio at once instead of waiting for onDestroy.
     */
    @Override
    public void finish() {
        releasePlayer();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // After finish has already released the player, this call finds it null and does nothing.
        releasePlayer();
        super.onDestroy();
    }


    /**
     * The null check plus reset make repeated calls harmless.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private HashMap<String, String> getAttentionParams() {
        HashMap<String, String> params = new HashMap<>();
        // toUid is null here if the intent's bean carried no user.
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * Keeps the button in step with follow changes posted from elsewhere, and the handler runs on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddAttentionStatus(AddAttentionEvent event) {
        if (event.isHasAttention()){
            tvFollow.setVisibility(View.GONE);
        }else {
            tvFollow.setVisibility(View.VISIBLE);
        }
    }
}
