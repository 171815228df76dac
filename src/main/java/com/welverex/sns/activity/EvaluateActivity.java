/*
 * Lets the user rate and review a live session identified by a room id and a target user id taken
 * from the launching Intent. initWindow stores both ids. initData fetches the session's info from
 * api/Room.Live/getInfo and fills the header views. The submit button posts the star rating and
 * review text to api/Room.Live/score and closes the screen on success. The report link forwards
 * the same two ids to ComplainActivity. Both ids are read once and shared by every request, so
 * they are null if the Intent lacks those extras.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.socket_bean.LiveInfo;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.InputMethodLeakFixer;
import com.welverex.sns.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

public class EvaluateActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.report_tv)
    TextView tvReport;
    @BindView(R.id.time_tv)
    TextView tvTime;
    @BindView(R.id.bg_img)
    ImageView imgCover;
    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.name_tv)
    TextView tvNickName;
    @BindView(R.id.id_tv)
    TextView tvId;
    @BindView(R.id.evaluat_rating_bar)
    RatingBar rbEvaluate;
    @BindView(R.id.input_edit)
    EditText edtEvaluate;
    @BindView(R.id.submit_btn)
    Button btnSumbit;

    /**
     * Room and user ids from the launching Intent, sent unchanged with the info, score and report
     * requests.
     */
    private String roomId;
    private String toUid;

    @Override
    public int getLayoutId() {
        return R.layout.evaluate_layout;
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        roomId = getIntent().getStringExtra("roomId");
        toUid = getIntent().getStringExtra("toUid");
    }

    @Override
    public void initData() {
        super.initData();
        loadLiveInfo();
    }

    /**
     * Shows the loading indicator and posts room_id and to_uid. On a response with code "0" it
     * fills the nickname, id, avatar, cover and live time; any other code leaves the header as
     * laid out. Both the success and failure callbacks dismiss the indicator.
     */
    private void loadLiveInfo() {
        showLoading();

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
                // LiveInfo for the data field. Passing BaseBean.class alone would not produce a
                // LiveInfo.
                Type type = new TypeToken<BaseBean<LiveInfo>>() {
                }.getType();
                BaseBean<LiveInfo> baseBean = gson.fromJson((String) response, type);
                // Only the string code "0" counts as success; a different code skips the view
                // updates but still reaches dismissLoading below.
                if ("0".equals(baseBean.getCode())) {
                    LiveInfo liveInfo = baseBean.getData();
                    tvNickName.setText(liveInfo.getNickname());
                    // R.string.id_number is a format string filled with the uid.
                    tvId.setText(getString(R.string.id_number, liveInfo.getUid()));
                    // ask the image service for a scaled-down avatar
                    Glide.with(EvaluateActivity.this)
                            .load(liveInfo.getAvatar() + "?x-oss-process=image/resize,h_150")
                            .error(R.mipmap.default_head).into(imgHead);
                    Glide.with(EvaluateActivity.this).load(liveInfo.getPage_cover()).into(imgCover);
                    // The time label is made visible only after live info arrives with a success
                    // code.
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(getString(R.string.live_time, liveInfo.getTime()));
                }

                // Runs whether or not the code was "0", so a parsed response of any kind hides the
                // indicator.
                dismissLoading();
            }

            @Override
            public void onFail(Object response) {
                dismissLoading();
            }

        };
        // Sent as a POST to the relative API path; onSuccess receives the raw response and casts
        // it to String before parsing.
        ApiManager.getInstance().request(callback, "post", buildLiveInfoParams(),
                "api/Room.Live/getInfo");
    }

    /**
     * Both ids are put as-is, including null when the Intent had no such extra.
     */
    private HashMap<String, Object> buildLiveInfoParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("to_uid", toUid);
        return params;
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    /**
     * Opens ComplainActivity with the same room and user ids plus roomType "0". This screen is not
     * finished, so it stays underneath.
     */
    @OnClick(R.id.report_tv)
    public void complainAndReport() {
        Intent intent = new Intent(this, ComplainActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("toUid", toUid);
        intent.putExtra("roomType", "0");
        startActivity(intent);
    }

    /**
     * On code "0" it shows a success toast and closes. Otherwise it shows the server's msg and
     * stays open, keeping the entered rating and text for another try.
     */
    @OnClick(R.id.submit_btn)
    public void submitEvaluate() {
        showLoading();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtil.showToastRes(EvaluateActivity.this, R.string.submit_success_toast);
                    finish();
                } else {
                    ToastUtil.showToast(EvaluateActivity.this, baseBean.getMsg());
                }
                dismissLoading();
            }

            @Override
            public void onFail(Object response) {
                dismissLoading();
            }
        };
        ApiManager.getInstance().request(callback, "post", buildScoreParams(),
                "api/Room.Live/score");
    }

    private HashMap<String, Object> buildScoreParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("to_uid", toUid);
        // getRating returns a float, and the cast truncates toward zero. So 3.5 stars is sent as
        // 3, and a bar that was never touched sends its current value truncated.
        params.put("score", (int) rbEvaluate.getRating());
        // The review text is sent untrimmed and may be empty.
        params.put("content", edtEvaluate.getText().toString());
        return params;
    }

    @Override
    protected void onDestroy() {
        InputMethodLeakFixer.clearInputMethodLeak(this);
        super.onDestroy();
    }

}
