/*
 * Incoming match-call dialog. Tapping the accept button posts the call id it was built with to the
 * accept endpoint; on success it records the call, posts a close_activity event on the default
 * EventBus, stores the result code and dismisses. Two non-success codes also store their code under
 * the same preference key. recordCall keeps two in-memory lists, shared by every dialog, peer ids
 * within a 24-hour window and call times within a one-hour window, and mirrors each change into
 * PreferenceStore.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindCallDialog extends AppCompatDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.btn_free_match)
    ImageView btnFreeMatch;
    @BindView(R.id.tv_time)
    TextView tvTime;

    private Context context;
    /**
     * Time of the previously recorded call; both windows are measured from this moment, not from
     * the first call in the window.
     */
    private static long lastCallIdTime;
    static List<String> callIds = new ArrayList<>();
    static List<Long> callTimes = new ArrayList<>();
    private static long lastCallTime;
    private String callId;
    private Disposable disposable;

    private String toUid;

    /**
     * One handler serves both bound views, and the clicked view's id chooses between accepting and
     * closing.
     */
    @OnClick({R.id.iv_close, R.id.btn_free_match})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_free_match:
                agreeCall2();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    private void agreeCall2() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("call_id", callId);
        AppLogger.debug("agreeCall()", "mCallId=" + callId);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object params) {
                ToastUtil.showToast(getContext(), "请检查网络并重试！");
            }

            @Override
            public void onSuccess(Object params) {
                BaseBean bean = new Gson().fromJson((String) params, BaseBean.class);
                // Only code "0" counts as accepted. The two codes checked next are stored but,
                // like every other non-zero code, only shown as a toast, and the dialog stays
                // open.
                if ("0".equals(bean.getCode())) {
                    onCallAccepted();
                    EventBus.getDefault().post("close_activity");
                    PreferenceStore.getInstance()
                            .putString("find_call_ond_day_code", bean.getCode());
                    dismiss();
                } else if ("1026".equals(bean.getCode()) || "1027".equals(bean.getCode())) {
                    PreferenceStore.getInstance()
                            .putString("find_call_ond_day_code", bean.getCode());
                    ToastUtil.showToast(getContext(), bean.getMsg());
                } else {
                    ToastUtil.showToast(getContext(), bean.getMsg());
                }
            }
        }, "post", map, "api/Room.Live/homeAgree");
    }

    private void onCallAccepted() {
        recordCall();
    }

    /**
     * 记录通话id和时间
     */
    public void recordCall() {
        long curTime = System.currentTimeMillis();
        //检测24小时内是否已和该id通话
        if (curTime - lastCallIdTime >= 24 * 3600 * 1000) {
            callIds.clear();
            callIds.add(toUid);
            PreferenceStore.getInstance().putList("call_id_list", callIds);
        } else if (!callIds.contains(toUid)) {
            callIds.add(toUid);
            PreferenceStore.getInstance().putList("call_id_list", callIds);
        }
        AppLogger.debug("isOneHourOut()", "mToUid=" + toUid);
        lastCallIdTime = curTime;

        //检测一小时是否超过5次
        if (curTime - lastCallTime >= 3600 * 1000) {
            callTimes.clear();
            callTimes.add(curTime);
            PreferenceStore.getInstance().putList("call_time_list", callTimes);
        } else if (callTimes.size() < 5) {
            callTimes.add(curTime);
            PreferenceStore.getInstance().putList("call_time_list", callTimes);
        }
        lastCallTime = curTime;
    }

    /**
     * Does nothing while disposable is null.
     */
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public FindCallDialog(Context context, String callId, String toUid) {
        super(context);
        this.callId = callId;
        this.toUid = toUid;
    }
}
