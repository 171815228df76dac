/*
 * Bottom-anchored, full-width, undimmed dialog that shows an avatar, a message, and a masked
 * account number with a confirm button. The confirm button has two modes, keyed by its tag. Before
 * showUnlocked, it calls the OnWechatUnlockListener, and callers drive its state with showLoading
 * and resetConfirmButton. After showUnlocked sets the tag to "copy", the same button copies
 * tvWechatNum's text to the clipboard. Views and the two click handlers are wired by ButterKnife
 * through WechatDialog_ViewBinding.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.utils.ToastUtil;

public class WechatDialog extends Dialog {
    private Context context;
    /**
     * confirm checks this field first, so while it is null, confirm taps do nothing, even in copy
     * mode.
     */
    private OnWechatUnlockListener confirmListener;
    private String headUrl;
    private String extraText;

    @BindView(R.id.head_img)
    CircleImageView imgHead;
    @BindView(R.id.close_img)
    ImageView imgClose;
    @BindView(R.id.message_tv)
    TextView tvMessage;
    @BindView(R.id.wechat_num_cover_img)
    ImageView imgMask;
    @BindView(R.id.wechat_num_tv)
    TextView tvWechatNum;
    @BindView(R.id.tips_tv)
    TextView tvTips;
    @BindView(R.id.confirm_tv)
    TextView tvConfirm;

    public WechatDialog(@NonNull Context context, String headUrl, String extraText) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.headUrl = headUrl;
        this.extraText = extraText;
        initView();
    }

    private void initView(){
        setContentView(R.layout.wechat_sell_dialog);
        // Has to follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        Glide.with(context).load(headUrl).into(imgHead);

        tvTips.setText(R.string.unlock_wechat_tips);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        //解决dialog背景变暗的问题
        WindowManager.LayoutParams wl = window.getAttributes();
        // A dimAmount of 0 leaves the screen behind undimmed; MATCH_PARENT width and WRAP_CONTENT
        // height make the dialog span the screen and size to its contents.
        wl.dimAmount = 0.f;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);

        // Outside touches do not cancel, so the dialog closes only through the close image or
        // dismiss.
        setCanceledOnTouchOutside(false);
    }

    @OnClick(R.id.close_img)
    public void closeDialog(){
        dismiss();
    }

    @OnClick(R.id.confirm_tv)
    public void confirm(){
        if (confirmListener != null){
            // Calling equals on the literal works even when no tag has been set yet.
            if ("copy".equals(tvConfirm.getTag())){
                copyWechatNum();
            }else {
                confirmListener.onConfirm();
            }

        }
    }

    private void copyWechatNum(){
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", tvWechatNum.getText().toString());
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        ToastUtil.showToastRes(context.getApplicationContext(),R.string.wechat_copy_success_toast);
    }

    public void setMessage(String message){
        tvMessage.setText(message);
    }

    /**
     * 显示已解锁的提示
     * @param wechatNum 微信号
     */
    public void showUnlocked(String wechatNum){
        //隐藏封面
        imgMask.setVisibility(View.GONE);
        // Hiding imgMask reveals the number, and the "copy" tag switches confirm into copy mode.
        tvTips.setText("解锁微信成功，可点击下方复制");
        tvConfirm.setText("复制");
        tvConfirm.setEnabled(true);
        tvConfirm.setTag("copy");
        tvWechatNum.setText(wechatNum);
    }

    public void setConfirmListener(OnWechatUnlockListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void showLoading(){
        // Disables confirm until resetConfirmButton or showUnlocked enables it again.
        tvConfirm.setEnabled(false);
        tvConfirm.setText("查看中...");
    }

    public void resetConfirmButton(){
        tvConfirm.setEnabled(true);
        tvConfirm.setText("查看");
    }

    public interface OnWechatUnlockListener{
        void onConfirm();
    }
}
