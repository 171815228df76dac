/*
 * Popup that counts down nine seconds and closes itself when the count ends. onCreate binds the
 * views and starts an interval stream; both buttons share its disposable and dispose it before
 * dismissing. Closing and timing out store is_free_show as false. The match button instead posts
 * ineten_tag on EventBus, and only close calls the optional OnClickMatchListener.
 */
package com.welverex.sns.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.core.CenterPopupView;
import com.welverex.sns.R;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.PreferenceStore;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 限时免费视频通话弹框
 */
public class FreeVideoCallPopup extends CenterPopupView {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Set in onCreate by startCountdown; both click handlers dispose it.
     */
    private io.reactivex.disposables.Disposable countdownDisposable;
    private OnClickMatchListener matchListener;

    public FreeVideoCallPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.free_video_call_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        startCountdown();

    }

    @OnClick(R.id.iv_close)
    public void setClose(View view){
        PreferenceStore.getInstance().putBoolean("is_free_show",false);
        // Stops the remaining ticks so doOnComplete cannot call dismiss a second time.
        countdownDisposable.dispose();
        dismiss();
        // The listener is optional and runs only on close, after dismiss, never on match or
        // timeout.
        if(matchListener != null){
            matchListener.onClick();
        }
    }

    @OnClick(R.id.btn_free_match)
    public void setClickMatch(View view){
        // Disposing also cancels the completion action, so this path leaves is_free_show
        // unchanged.
        countdownDisposable.dispose();
        dismiss();
        EventBus.getDefault().post("ineten_tag");
    }

    private void startCountdown() {
        // intervalRange(0, 9, 0, 1 s) emits 0 at once and then one value a second up to 8. The
        // label therefore reads 9S down to 1S, and doOnComplete runs right after the 1S tick,
        // about 8 seconds in.
        countdownDisposable = io.reactivex.Flowable.intervalRange(0L, 9L, 0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(along -> {
                    AppLogger.debug("initView()", "along=" + along);
                    // Subtraction runs before string concatenation: 9 - 0 gives 9S and 9 - 8 gives
                    // 1S.
                    tvTime.setText(9L - along + "S");
                })
                .doOnComplete(() -> {
                    PreferenceStore.getInstance().putBoolean("is_free_show",false);
                    dismiss();
                }).subscribe();
    }

    public void setOnClickMatchListener(OnClickMatchListener matchListener) {
        this.matchListener = matchListener;
    }

    public interface OnClickMatchListener{
        void onClick();
    }
}
