/*
 * Bottom sheet of share targets; each of the five text views maps to one SHARE_MEDIA constant. The
 * click handler records that constant in selectedMedia and passes it to Listener.onShareTarget.
 * The dialog never dismisses itself, so the caller closes it after handling the target. Without a
 * listener a tap does nothing, not even recording the choice.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends Dialog {

    /**
     * The last target tapped; written only while a listener is set.
     */
    private SHARE_MEDIA selectedMedia;
    private Listener listener;

    @BindView(R.id.share_sina)
    TextView tvShareSina;
    @BindView(R.id.share_wechat)
    TextView tvShareWechat;
    @BindView(R.id.share_wxcircle)
    TextView tvShareWxCircle;
    @BindView(R.id.share_qq)
    TextView tvShareQQ;
    @BindView(R.id.share_qzone)
    TextView tvShareQzone;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog);
        ButterKnife.bind(this);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wp = window.getAttributes();
        // Full screen width with height from content, pinned to the bottom edge.
        wp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wp);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.share_sina)
    public void shareSina() {
        // The guard also covers the assignment, so selectedMedia stays unchanged when no listener
        // is set.
        if (listener != null) {
            selectedMedia = SHARE_MEDIA.SINA;
            listener.onShareTarget(selectedMedia);
        }
    }

    @OnClick(R.id.share_wechat)
    public void shareWechat() {
        if (listener != null) {
            selectedMedia = SHARE_MEDIA.WEIXIN;
            listener.onShareTarget(selectedMedia);
        }
    }

    @OnClick(R.id.share_wxcircle)
    public void setTvShareWxCircle() {
        if (listener != null) {
            selectedMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
            listener.onShareTarget(selectedMedia);
        }
    }

    @OnClick(R.id.share_qq)
    public void shareQQ() {
        if (listener != null) {
            selectedMedia = SHARE_MEDIA.QQ;
            listener.onShareTarget(selectedMedia);
        }
    }

    @OnClick(R.id.share_qzone)
    public void shareQzone() {
        if (listener != null) {
            selectedMedia = SHARE_MEDIA.QZONE;
            listener.onShareTarget(selectedMedia);
        }
    }

    /**
     * Receives the chosen SHARE_MEDIA on each tap; repeated taps call it again with no dismissal
     * in between.
     */
    public interface Listener {
        void onShareTarget(SHARE_MEDIA shareTarget);
    }

}
