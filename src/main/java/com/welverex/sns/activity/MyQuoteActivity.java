/*
 * Lets the user view and change their video and voice call prices in coins. Saved quotes come from
 * UserPrefs, and the allowed ranges and coin ratio come from PreferenceStore. A tap checks the
 * user and anchor type, then opens a picker dialog bounded by the stored range. Confirming stores
 * the price kind in quoteType and the picked value in selectedCoin, submits them to the price API,
 * and on success shows and saves the price the server returned. Each dialog is built on its first
 * successful open and then reused.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.VideoCoinBean;
import com.welverex.sns.bean.VoiceCoinBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.ConfirmDialog;
import com.welverex.sns.view.QuoteSelectDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MyQuoteActivity extends BaseActivity {
    @BindView(R.id.video_price_tv)
    TextView tvViedoPrice;//视频报价
    @BindView(R.id.voice_price_tv)
    TextView tvVoicePrice;//语音报价
    @BindView(R.id.title_tv)
    TextView tvTitle;//标题
    @BindView(R.id.back_img)
    ImageView imgBack;
    private QuoteSelectDialog videoDialog;
    private QuoteSelectDialog voiceDialog;
    private ConfirmDialog uploadDialog;

    private String voiceQuote;
    private String videoQuote;
    private String userType;
    private String anchorType;
    /**
     * Stored as "min-max" text and parsed only when its dialog is first built.
     */
    private String videoRange;  //视频报价范围
    private String voiceRange;  //语音报价范围
    private String coinRatio;   //金币兑换
    /**
     * 0 for video, 1 for voice; read both when sending and when parsing the reply.
     */
    private int quoteType;
    private String selectedCoin;

    @Override
    public int getLayoutId() {
        return R.layout.my_quote_activity;
    }

    @Override
    public void initData() {
        super.initData();
        // Both types default to "2" when nothing is stored.
        userType = UserPrefs.getInstance().getString("userType", "2");  //是否已经实名认证，既是否是审核通过的用户
        anchorType = UserPrefs.getInstance().getString("anchorType", "2");  //主播类型
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("我的报价");
        // Must run before the setText calls below, which read the quotes it loads.
        addBaseLayout();
        tvViedoPrice.setPaintFlags(tvViedoPrice.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvVoicePrice.setPaintFlags(tvVoicePrice.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvViedoPrice.setText(videoQuote);
        tvVoicePrice.setText(voiceQuote);
    }

    /**
     * 读取已保存的报价及报价范围
     */
    private void addBaseLayout() {
        videoQuote = UserPrefs.getInstance().getString("videoQuote", "");
        voiceQuote = UserPrefs.getInstance().getString("voiceQuote", "");
        videoRange = PreferenceStore.getInstance().getString("callVideoRange", "");
        voiceRange = PreferenceStore.getInstance().getString("callVoiceRange", "");
        coinRatio = PreferenceStore.getInstance().getString("coinRatio", "");
    }


    /**
     * 返回
     */
    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }


    /**
     * 设置视频报价
     */
    @OnClick(R.id.video_price_tv)
    public void onVideoQuoteClick() {
        // userType "0" blocks both prices, while anchorType "1" only redirects the video price to
        // the upload prompt.
        if ("0".equals(userType)) {//未审核
            ToastUtil.showToastRes(MyQuoteActivity.this, R.string.unauth_user_authority_limit_tips);
        } else {
            if ("1".equals(anchorType)) showUploadDialog(); //提示上传视频
            else showVideoQuoteDialog();
        }
    }

    private void showUploadDialog() {
        if (uploadDialog == null) {
            uploadDialog = new ConfirmDialog(this, getString(R.string.auth_limit_please_upload_video), true);
            uploadDialog.setOkText("上传");
            uploadDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMyVideo();
                    uploadDialog.dismiss();
                }
            });
        }
        uploadDialog.show();
    }

    /**
     * 跳转到视频上传页面
     */
    private void openMyVideo() {
        Intent intent = new Intent(this, MyVideoActivity.class);
        startActivity(intent);
    }

    private void showVideoQuoteDialog() {
        try {
            if (videoDialog == null) {
                // For example, range "10-100" with ratio "5" builds a dialog from 10 to 100 with
                // ratio 5. A missing part or a non-number throws, is caught below, and no dialog
                // is shown; videoDialog stays null, so the next tap tries again.
                String[] split = videoRange.split("-");//最低-最高 分割开来
                int lowerLimit = Integer.parseInt(split[0]);
                int topLimit = Integer.parseInt(split[1]);
                int videoCoinRatio = Integer.parseInt(coinRatio);
                videoDialog = new QuoteSelectDialog(this, R.style.MyDialogStyle, lowerLimit, topLimit, videoCoinRatio);
                videoDialog.setListener(new QuoteSelectDialog.Listener() {
                    // Starts at the lower limit, so confirming without moving the wheel sends that
                    // limit; each dialog keeps its own value.
                    private String coin = String.valueOf(lowerLimit);//本弹窗滚轮当前值

                    @Override
                    public void onQuoteSelected(String q) {
                        coin = q;
                    }

                    @Override
                    public void onConfirm() {
                        // Set before submitQuote because both the request and the parsing of its
                        // reply read these fields.
                        quoteType = 0;
                        selectedCoin = coin;
                        submitQuote();
                    }
                });
            }
            videoDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置语音报价
     */
    @OnClick(R.id.voice_price_tv)
    public void onVoiceQuoteClick() {
        if ("0".equals(userType)) {
            ToastUtil.showToastRes(MyQuoteActivity.this, R.string.unauth_user_authority_limit_tips);
        } else {
            showVoiceQuoteDialog();
        }
    }

    private void showVoiceQuoteDialog() {
        try {
            if (voiceDialog == null) {
                // Parsed the same way as the video range, with the same catch when the text is
                // malformed.
                String[] option = voiceRange.split("-");
                int lowerLimit = Integer.parseInt(option[0]);
                int topLimit = Integer.parseInt(option[1]);
                int voiceCoinRatio = Integer.parseInt(coinRatio);
                voiceDialog = new QuoteSelectDialog(this, R.style.MyDialogStyle, lowerLimit, topLimit, voiceCoinRatio);
                voiceDialog.setListener(new QuoteSelectDialog.Listener() {
                    private String coin = String.valueOf(lowerLimit);//本弹窗滚轮当前值

                    @Override
                    public void onQuoteSelected(String q) {
                        coin = q;
                    }

                    @Override
                    public void onConfirm() {
                        quoteType = 1;
                        selectedCoin = coin;
                        submitQuote();
                    }
                });
            }
            voiceDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitQuote() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(quoteType));//0视频  1语音
        map.put("coin", selectedCoin);  //金币值
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object failBean) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object succBean) {
                dismissLoading();
                // The reply type is chosen from quoteType as it is when the answer arrives, then
                // matched by the cast in updateQuoteDisplay.
                if (succBean != null) {
                    Gson gson = new Gson();
                    Type type = null;
                    if (quoteType == 0)
                        type = new TypeToken<BaseBean<VideoCoinBean>>() {
                        }.getType();
                    else if (quoteType == 1) {
                        type = new TypeToken<BaseBean<VoiceCoinBean>>() {
                        }.getType();
                    }
                    BaseBean baseBean = gson.fromJson((String) succBean, type);
                    // Codes other than "0" show the server message and leave the shown price
                    // unchanged.
                    if ("0".equals(baseBean.getCode())) {
                        ToastUtil.showToast(getApplicationContext(), "设置报价成功");
                        updateQuoteDisplay(baseBean);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), baseBean.getMsg());
                    }
                }
            }
        }, "post", map, "api/User.Anchor/setPrice");
    }

    /**
     * 显示并保存服务器返回的报价
     */
    private void updateQuoteDisplay(BaseBean baseBean) {
        // Writing to UserPrefs keeps the new price for the next visit, since addBaseLayout reads
        // these same keys.
        if (quoteType == 0) {//视频报价
            VideoCoinBean bean = (VideoCoinBean) baseBean.getData();
            String videoCoin = bean.getVideo_coin();
            tvViedoPrice.setText(videoCoin);
            UserPrefs.getInstance().putString("videoQuote", videoCoin);
        } else if (quoteType == 1) {
            VoiceCoinBean bean = (VoiceCoinBean) baseBean.getData();
            String coin = bean.getVoice_coin();
            tvVoicePrice.setText(coin);
            UserPrefs.getInstance().putString("voiceQuote", coin);
        }
    }
}
