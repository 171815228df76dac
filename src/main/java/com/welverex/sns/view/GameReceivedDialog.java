/*
 * Shows a bottom dialog for an incoming game or true-words request, with the other user's avatar,
 * the content, rules and coin tips. Accept, refuse and close pass the request back through
 * OnGameReceivedListener. Type "0" marks a game and any other type a true-words question, and
 * sendType picks which title is shown.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.bean.SendGameBean;

public class GameReceivedDialog extends Dialog {

    @BindView(R.id.head_img)
    CircleImageView imgHead;

    @BindView(R.id.close_img)
    ImageView imgClose;

    @BindView(R.id.title_tv)
    TextView tvTitle;

    @BindView(R.id.game_content_label_tv)
    TextView tvContentLabel;

    @BindView(R.id.game_content_tv)
    TextView tvContent;

    @BindView(R.id.rules_layout)
    LinearLayout llRule;

    @BindView(R.id.game_rule_tv)
    TextView tvRule;

    @BindView(R.id.tips_tv)
    TextView tvTips;

    @BindView(R.id.refuse_tv)
    TextView tvRefuse;

    @BindView(R.id.receive_tv)
    TextView tvReceive;

    private Context context;
    private SendGameBean gameData;
    private OnGameReceivedListener receivedListener;
    /**
     * "1" by default; setGameData reads it to choose the title, so setSendType must run before
     * setGameData to take effect.
     */
    private String sendType;

    public interface OnGameReceivedListener {
        void onReceive(SendGameBean gameData);

        void onRefuse(SendGameBean gameData);
    }

    /**
     * headUrl is only used to load the avatar during construction.
     */
    public GameReceivedDialog(@NonNull Context context, String headUrl) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        sendType = "1";
        initView(headUrl);
    }

    private void initView(String headUrl) {
        setContentView(R.layout.game_received_dialog);
        ButterKnife.bind(this);
        // Shows the default head while loading and if the load fails.
        Glide.with(context).load(headUrl)
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head).into(imgHead);

        // 调整位置
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // A tap outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    @OnClick(R.id.close_img)
    public void closeDialog() {
        // 关闭弹窗视为拒绝
        if (receivedListener != null) {
            // gameData is still null here if setGameData was never called.
            receivedListener.onRefuse(gameData);
        }
        dismiss();
    }

    /**
     * data must be non-null because its type is read at once; type "0" shows the rules row with
     * formatted rule and coin tip, any other type hides it and uses the true-words label and tip.
     */
    public void setGameData(SendGameBean data) {
        gameData = data;
        if ("0".equals(data.getType())) {
            tvContentLabel.setText("游戏内容：");
            tvContent.setText(data.getContent());
            llRule.setVisibility(View.VISIBLE);
            tvRule.setText(context.getString(R.string.game_rule, data.getRule()));
            tvTips.setText(context.getString(R.string.game_coin_tips, data.getCoin()));
        } else {
            llRule.setVisibility(View.GONE);
            tvContentLabel.setText("真心话：");
            tvContent.setText(data.getContent());
            tvTips.setText(context.getString(R.string.true_words_coin_tips, data.getCoin()));
        }
        // The title is chosen from sendType at this moment; a later setSendType call does not
        // change it.
        if ("1".equals(sendType)) {
            tvTitle.setText("“我可以为你表演小游戏哦~”");
        } else {
            if ("0".equals(data.getType())) {
                tvTitle.setText("对方邀请你表演小游戏");
            } else {
                tvTitle.setText("对方邀请你回答真心话");
            }
        }
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    @OnClick(R.id.receive_tv)
    public void receive() {
        // With no listener set, receive and refuse leave the dialog open, while closeDialog always
        // dismisses.
        if (receivedListener != null) {
            receivedListener.onReceive(gameData);
            dismiss();
        }
    }

    @OnClick(R.id.refuse_tv)
    public void refuse() {
        if (receivedListener != null) {
            receivedListener.onRefuse(gameData);
            dismiss();
        }
    }

    public void setOnReceivedListener(OnGameReceivedListener receivedListener) {
        this.receivedListener = receivedListener;
    }
}
