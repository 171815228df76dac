/*
 * Drives the screen where a user records, plays back, uploads and deletes a short voice signature.
 * The layout is driven by the RecordState field: each action sets it and then calls addBaseLayout,
 * which rebuilds visibility, text, colours and icons for that state. A Handler ticks once a second
 * while recording to count seconds and end the take at ten. A repeating Runnable advances the
 * circular progress bar every 100 ms for both recording and playback. Uploading stores the audio
 * with OssUploader on a background executor, then posts its URL and length to the server, which
 * leaves it awaiting review.
 */
package com.welverex.sns.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.audio.AudioPlayer;
import com.welverex.sns.audio.AudioRecorder;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.handler.RequestHandler;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.AvatarTransform;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ExecutorHolder;
import com.welverex.sns.utils.OssUploader;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.CircleProgressBar;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class VoiceSignatureActivity extends BaseActivity {

    /**
     * Asks for the audio permission before recording or uploading starts.
     */
    private PermissionHelper uploadGuard;

    /**
     * Screen states that addBaseLayout knows how to render; UNRECORD, CHECKING and CHECK_SUCCESS
     * come from the saved status, the rest from user actions.
     */
    private enum RecordState {
        UNRECORD, CHECKING, CHECK_SUCCESS, RECORDING_TOO_SHORT, RECORDING_NORMA, RECORDE_COMPLETE, PLAY, PAUSE;
    }

    /**
     * True between the start of playback and either a pause or the progress runnable reaching its
     * end; it decides whether the play button pauses or plays.
     */
    private boolean playing;
    private AudioRecorder recorder;
    private AudioPlayer player;
    /**
     * The current state; any change must be followed by addBaseLayout for the screen to show it.
     */
    private RecordState state = RecordState.UNRECORD;
    /**
     * Stored signature length in seconds, as text; it is shown in the review states and replaced
     * after a successful upload.
     */
    private String signatureTime;
    private String signatureUrl;
    /**
     * Whole seconds recorded in the current take, incremented by the handler tick.
     */
    private int recordSeconds;
    private OssUploader uploader;
    /**
     * Millisecond timestamp used as the base name of the cached recording; startPlayback and
     * uploadRecording add the ".amr" suffix to find the file.
     */
    private String recordFileName;
    /**
     * Server status: "1" means under review and "2" means approved; any other value is treated as
     * nothing recorded.
     */
    private String voiceStatus;

    /**
     * Length in seconds that maps to a full progress bar: 10 while recording, the recorded length
     * after a manual stop, or the stored length on entry.
     */
    private float maxSeconds;
    /**
     * Time elapsed in the current progress run, stepped by 100 ms in progressRunnable.
     */
    private float elapsedMillis;

    /**
     * Intent extra; when non-empty, delete stays hidden during review, the button shows review
     * after a pause, and a successful upload posts an EventBus notice.
     */
    private String uploadVoiceSignature;

    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.right_tv)
    TextView tvDelete;
    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.tips_tv)
    TextView tvTips;
    @BindView(R.id.record_time_tv)
    TextView tvRecordTime;
    @BindView(R.id.play_img)
    ImageView imgPlay;
    @BindView(R.id.time_tv)
    TextView tvPlayTime;
    @BindView(R.id.record_tv)
    TextView tvRecord;
    @BindView(R.id.upload_tv)
    TextView tvUpload;
    @BindView(R.id.time_progress_bar)
    CircleProgressBar pbTime;


    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_signature_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uploader = new OssUploader();
        uploadGuard = new PermissionHelper(this);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        // Read from the launching intent so addBaseLayout can use it in the review and pause
        // states.
        uploadVoiceSignature = getIntent().getStringExtra("upload_voice_signature");
    }


    @Override
    public void initView() {
        super.initView();
        // Loads the saved avatar URL, falling back to the default head image if loading fails.
        String url = UserPrefs.getInstance().getString("user_avator", "");
        Glide.with(this).load(url).error(R.mipmap.default_head).transform(new BitmapTransformation[]{new AvatarTransform(this)}).into(imgHead);
        tvTitle.setText("编辑语音签名");
        tvDelete.setText("删除");
        tvDelete.setTextColor(ContextCompat.getColor(this, R.color.cFF4636));
        tvDelete.setVisibility(View.VISIBLE);
        recorder = new AudioRecorder(getCacheDir().getAbsolutePath());
        player = new AudioPlayer();

        // Restores the last known signature from preferences so the screen opens in the matching
        // review state.
        voiceStatus = UserPrefs.getInstance().getString("voiceStatus", "0");
        signatureUrl = UserPrefs.getInstance().getString("voiceSignature", "");
        signatureTime = UserPrefs.getInstance().getString("voiceSignatureTime", "");
        // Only parsed when present, so maxSeconds stays 0 until a recording or playback sets it
        // otherwise.
        if (!TextUtils.isEmpty(signatureTime)) {
            maxSeconds = Float.valueOf(signatureTime);
        }
        if ("1".equals(voiceStatus)) {
            state = RecordState.CHECKING;
        } else if ("2".equals(voiceStatus)) {
            state = RecordState.CHECK_SUCCESS;
        } else {
            state = RecordState.UNRECORD;
        }
        // Draws the initial layout for the state chosen above.
        addBaseLayout();
    }

    /**
     * Renders the whole screen for the current state. The PLAY and PAUSE branches change only the
     * play controls and record button, so they rely on the rest of the layout left by the state
     * shown before them.
     */
    private void addBaseLayout() {
        switch (state) {
            case UNRECORD:
                tvDelete.setVisibility(View.GONE);
                tvUpload.setVisibility(View.GONE);
                tvPlayTime.setVisibility(View.GONE);
                imgPlay.setVisibility(View.GONE);
                tvRecordTime.setVisibility(View.VISIBLE);
                tvRecordTime.setText("请录制");
                tvRecordTime.setTextSize(16f);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                tvTips.setText("可录制3-10秒");
                tvRecord.setTextColor(ContextCompat.getColor(this, R.color.cFF4636));
                tvRecord.setText("点击录制");
                tvRecord.setEnabled(true);
                setTopDrawable(tvRecord, R.mipmap.voice_signature_rec);
                pbTime.setVisibility(View.GONE);
                break;
            // During the first seconds of a take the record button is disabled, so a take cannot
            // be stopped before the handler moves to RECORDING_NORMA.
            case RECORDING_TOO_SHORT:
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                tvTips.setText("可录制3-10秒");
                tvDelete.setVisibility(View.GONE);
                tvUpload.setVisibility(View.GONE);
                tvPlayTime.setVisibility(View.GONE);
                tvRecordTime.setVisibility(View.VISIBLE);
                setRecordTimeText(tvRecordTime, String.valueOf(recordSeconds));
                tvRecord.setText("录制中...");
                imgPlay.setVisibility(View.GONE);
                tvRecord.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                setTopDrawable(tvRecord, R.mipmap.voice_recording_gray);
                tvRecord.setEnabled(false);
                pbTime.setVisibility(View.VISIBLE);
                break;
            // Same as the short phase but the button is enabled with a pause icon;
            // onRecordBtnClick treats a click here as stop.
            case RECORDING_NORMA:
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                tvTips.setText("可录制3-10秒");
                tvDelete.setVisibility(View.GONE);
                tvUpload.setVisibility(View.GONE);
                tvRecordTime.setVisibility(View.VISIBLE);
                setRecordTimeText(tvRecordTime, String.valueOf(recordSeconds));
                tvRecord.setText("录制中...");
                imgPlay.setVisibility(View.GONE);
                tvRecord.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                setTopDrawable(tvRecord, R.mipmap.voice_record_pause);
                tvRecord.setEnabled(true);
                pbTime.setVisibility(View.VISIBLE);
                break;
            // After a take, the time label switches to the play-time line and the upload button
            // appears.
            case RECORDE_COMPLETE:
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                tvTips.setText("可录制3-10秒");
                tvDelete.setVisibility(View.GONE);
                tvPlayTime.setVisibility(View.VISIBLE);
                tvPlayTime.setText(getString(R.string.time_length, String.valueOf(recordSeconds)));
                tvUpload.setVisibility(View.VISIBLE);
                tvRecordTime.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
                imgPlay.setImageResource(R.mipmap.voice_record_play);
                tvRecord.setText("点击重录");
                tvRecord.setEnabled(true);
                tvRecord.setTextColor(ContextCompat.getColor(this, R.color.cFF4636));
                setTopDrawable(tvRecord, R.mipmap.voice_signature_rec);
                pbTime.setVisibility(View.GONE);
                break;
            // Under review: the record button is disabled, and delete is hidden only when the
            // screen was opened with the upload extra.
            case CHECKING: {
                if (!TextUtils.isEmpty(uploadVoiceSignature)) {
                    tvDelete.setVisibility(View.GONE);
                } else {
                    tvDelete.setVisibility(View.VISIBLE);
                }
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.cFF4636));
                tvTips.setText("审核中");
                tvPlayTime.setVisibility(View.VISIBLE);
                tvPlayTime.setText(getString(R.string.time_length, signatureTime));
                AppLogger.debug("setViewByStatus", "timeLength=" + signatureTime);
                tvRecordTime.setVisibility(View.GONE);
                tvRecord.setText("审核中...");
                tvRecord.setEnabled(false);
                tvRecord.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                setTopDrawable(tvRecord, R.mipmap.voice_signature_rec_gray);
                tvUpload.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
                imgPlay.setImageResource(R.mipmap.voice_record_play);
                pbTime.setVisibility(View.GONE);
            }
            break;
            // Approved: re-recording and delete are both allowed, and the stored length is shown.
            case CHECK_SUCCESS: {
                tvDelete.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.cFF4636));
                tvTips.setText("审核通过");
                tvPlayTime.setVisibility(View.VISIBLE);
                tvPlayTime.setText(getString(R.string.time_length, signatureTime));
                tvRecordTime.setVisibility(View.GONE);
                tvRecord.setText("点击重录");
                tvRecord.setEnabled(true);
                tvRecord.setTextColor(ContextCompat.getColor(this, R.color.cFF4636));
                setTopDrawable(tvRecord, R.mipmap.voice_signature_rec);
                tvUpload.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
                imgPlay.setImageResource(R.mipmap.voice_record_play);
                pbTime.setVisibility(View.GONE);
            }
            break;
            // Setting playing here lets progressRunnable and playOrPause see that playback is
            // active.
            case PLAY: {
                playing = true;
                imgPlay.setImageResource(R.mipmap.voice_play_pause);
                tvRecord.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                tvRecord.setEnabled(false);
                tvRecord.setText("播放中...");
                setRecordTimeText(tvRecordTime, String.valueOf(recordSeconds));
                setTopDrawable(tvRecord, R.mipmap.voice_signature_rec_gray);
                pbTime.setVisibility(View.VISIBLE);
            }
            break;
            // The record button returns to its review look if an upload came from this screen or
            // the status is under review; otherwise re-recording is offered.
            case PAUSE: {
                playing = false;
                //此时音频处于停止状态
                imgPlay.setImageResource(R.mipmap.voice_record_play);//播放
                if (!TextUtils.isEmpty(uploadVoiceSignature) || "1".equals(voiceStatus)) {
                    tvRecord.setText("审核中...");
                    tvRecord.setEnabled(false);
                    tvRecord.setTextColor(ContextCompat.getColor(this, R.color.color_FFB6B6B6));
                    setTopDrawable(tvRecord, R.mipmap.voice_signature_rec_gray);
                } else {
                    tvRecord.setText("点击重录");//点击重录
                    tvRecord.setEnabled(true);
                    tvRecord.setTextColor(ContextCompat.getColor(this, R.color.cFF4636));//启用状态：cFF4636
                    setTopDrawable(tvRecord, R.mipmap.voice_signature_rec);//启用状态：mipmap.voice_signature_rec
                }
                pbTime.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Shows the given seconds through the record_time string, with every character but the last at
     * 35dp and the last one at 20dp.
     */
    private void setRecordTimeText(TextView tv, String seconds) {
        Spannable span = new SpannableString(getString(R.string.record_time, seconds));
        span.setSpan(new AbsoluteSizeSpan(DensityUtils.getInstance().dp2px(this, 35.0F)), 0, span.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(DensityUtils.getInstance().dp2px(this, 20.0F)), span.length() - 1, span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);
    }

    /**
     * Bounds must be set before setCompoundDrawables or the drawable would not be sized; it is
     * placed above the text.
     */
    private void setTopDrawable(TextView tv, int resInt) {
        Drawable drawable = getResources().getDrawable(resInt);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.play_img)
    public void playOrPause() {
        // Toggles on the playing flag rather than on state.
        if (playing) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    @OnClick(R.id.record_tv)
    public void onRecordBtnClick() {
        // A click while a take is in its normal phase stops it; in every other state it asks for
        // permission and starts a new take.
        if (RecordState.RECORDING_NORMA == state) {
            stopRecording();
        } else {
            uploadGuard.requestAudioPermission(new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    startRecording();
                }

                @Override
                public void onDenied() {
                    // Permission denied - do nothing
                }
            });
        }
    }

    @OnClick(R.id.upload_tv)
    public void upload() {
        // Upload asks for the same audio permission before it reads the cached file.
        uploadGuard.requestAudioPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                uploadRecording();
            }

            @Override
            public void onDenied() {
                // Permission denied - do nothing
            }
        });
    }

    @OnClick(R.id.right_tv)
    public void delete() {
        // The spinner is dismissed on both outcomes of the delete request.
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object failTag) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);
                // The layout resets to UNRECORD only if the code is "0" and data is present; any
                // other reply leaves the screen unchanged with no message.
                if ("0".equals(baseBean.getCode())) {
                    if (null != baseBean.getData()) {
                        ToastUtil.showToast(VoiceSignatureActivity.this, "删除成功");
                        voiceStatus = "0";
                        state = RecordState.UNRECORD;
                        addBaseLayout();
                    }
                }
            }
        }, "post", createEmptyParams(), "api/User.Info/delVoiceSignature");
    }

    private HashMap<String, String> createEmptyParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        return params;
    }

    /**
     * Starts a new take: resets the progress run to a ten-second scale, starts the progress
     * runnable, and schedules the first one-second tick before the recorder begins writing to a
     * file named from the current time.
     */
    private void startRecording() {
        elapsedMillis = 0;
        maxSeconds = 10;
        pbTime.setProgress(0);
        handler.post(progressRunnable);
        recordSeconds = 0;
        state = RecordState.RECORDING_TOO_SHORT;
        addBaseLayout();
        handler.sendEmptyMessageDelayed(1, 1000);
        recordFileName = System.currentTimeMillis() + "";
        recorder.startRecording(recordFileName);
    }

    /**
     * Both the progress runnable and any pending tick are cancelled before the recorder stops, so
     * no later tick can change the state back.
     */
    private void stopRecording() {
        handler.removeCallbacks(progressRunnable);
        handler.removeMessages(1);
        recorder.stopRecording();
        state = RecordState.RECORDE_COMPLETE;
        // The take length becomes the full-bar length so playback progress fits it, for example 6
        // recorded seconds give a six-second bar.
        maxSeconds = recordSeconds;
        addBaseLayout();
    }

    /**
     * The layout is switched to PAUSE, which clears playing, before the player is released.
     */
    private void pausePlayback() {
        handler.removeCallbacks(progressRunnable);
        state = RecordState.PAUSE;
        addBaseLayout();
        player.release();
    }

    private void startPlayback() {
        // Plays the cached file from the latest take if it exists, otherwise the stored remote URL
        // if there is one; with neither, nothing plays but the state still moves to PLAY.
        File file = new File(getCacheDir() + "/" + recordFileName + ".amr");
        if (file.exists()) {
            player.playFile(file);
        } else if (!TextUtils.isEmpty(signatureUrl)) {
            player.playPath(signatureUrl);
        }
        state = RecordState.PLAY;
        // Progress restarts from zero on each play, so it measures against maxSeconds from the
        // beginning.
        elapsedMillis = 0;
        pbTime.setProgress(0);
        handler.post(progressRunnable);
        addBaseLayout();
    }

    private void uploadRecording() {
        // Uploads the file written by the latest take, found by the same path rule as
        // startPlayback.
        uploadFile(getCacheDir() + "/" + recordFileName + ".amr");
    }

    private void uploadFile(final String path) {
        showLoading();
        // The upload call runs on the shared executor; the spinner shown first is dismissed by the
        // failure path here or by submitSignature.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                uploader.uploadFile(path, new RequestHandler() {
                    @Override
                    public void deliver(Object request, Object result, String object) {
                        // On success the returned object key is turned into a URL, which
                        // submitSignature sends to the server.
                        signatureUrl = uploader.getFileUrl(object);
                        submitSignature();
                    }

                    @Override
                    public void execute(Object request, com.alibaba.sdk.android.oss.ClientException clientException, ServiceException serviceException) {
                        // Either exception type ends the flow with a failure toast.
                        ToastUtil.showToast(VoiceSignatureActivity.this, "上传失败");
                        dismissLoading();
                    }
                });
            }
        });
    }

    private void submitSignature() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object failTag) {
                dismissLoading();
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                BaseBean baseBean = new Gson().fromJson((String) data, BaseBean.class);
                // Success needs code "0" and non-null data; anything else shows the server
                // message.
                if ("0".equals(baseBean.getCode()) && null != baseBean.getData()) {
                    ToastUtil.showToast(VoiceSignatureActivity.this, "上传成功");
                    // The new length and status "1" put the screen in CHECKING as under review.
                    signatureTime = String.valueOf(recordSeconds);
                    voiceStatus = "1";
                    state = RecordState.CHECKING;
                    addBaseLayout();
                    // Only when opened with the upload extra does it post the status event and
                    // rewrite the play time from maxSeconds as an integer.
                    if (!TextUtils.isEmpty(uploadVoiceSignature)) {
                        EventBus.getDefault().post("voice_stauts_event");
                        tvPlayTime.setText(getString(R.string.time_length, Integer.valueOf((int) maxSeconds)));
                    }
                } else {
                    ToastUtil.showToast(VoiceSignatureActivity.this, baseBean.getMsg());
                }
            }
        }, "post", createSignatureParams(), "api/User.Info/addvoicesignature");
    }


    /**
     * Sends the uploaded URL and the take length in whole seconds.
     */
    private HashMap<String, String> createSignatureParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("voice_signature", signatureUrl);
        params.put("voice_signature_time", String.valueOf(recordSeconds));
        return params;
    }

    /**
     * Advances the progress bar every 100 ms until elapsedMillis reaches maxSeconds; it runs
     * during both recording and playback.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Percent of the full length, for example 2500 ms against 10 seconds gives 2500 * 100
            // / 10000 = 25.
            pbTime.setProgress(elapsedMillis * 100 / (maxSeconds * 1000));
            pbTime.invalidate();
            // When the end is reached the runnable is not reposted; during playback it also
            // switches the screen to PAUSE, while during recording it just stops.
            if (elapsedMillis / 1000 >= maxSeconds) {
                //进度满100时
                if (playing) {
                    handler.removeCallbacks(this);
                    state = RecordState.PAUSE;
                    addBaseLayout();
                    playing = false;
                }
            } else {
                //进度小于100时
                handler.postDelayed(this, 100);
                elapsedMillis += 100;
            }
        }
    };

    /**
     * Receives the one-second recording ticks; every message is treated as a tick whatever its
     * what value.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Counts one more recorded second per tick.
            recordSeconds++;
            // The fourth tick moves to RECORDING_NORMA, enabling the stop button from then on.
            if (recordSeconds > 3) {
                state = RecordState.RECORDING_NORMA;
            }
            // At the tenth tick the take ends on its own: the recorder stops, the bar length is
            // fixed at 10 and the progress runnable is cancelled.
            if (recordSeconds >= 10) {
                state = RecordState.RECORDE_COMPLETE;
                tvRecordTime.setText(String.valueOf(10));
                maxSeconds = 10;
                recorder.stopRecording();
                handler.removeCallbacks(progressRunnable);
            }

            // Reposting only below ten ends the tick chain at the tenth second.
            if (recordSeconds < 10) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
            // Redraws for the state reached on this tick, including RECORDE_COMPLETE at ten.
            addBaseLayout();
        }
    };

    @Override
    protected void onDestroy() {
        // Clearing all callbacks and messages first stops ticks and progress runs from touching
        // views after the activity goes away.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (player != null) {
            player.stopPlayback(false);
        }
        if (recorder != null) {
            recorder.cancelRecording();
        }
    }

}
