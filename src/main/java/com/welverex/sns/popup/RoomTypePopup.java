/*
 * Lets the user pick one of four room types and then asks the server to create a room of that
 * type. The choice lives in UserPrefs under "roomType" as "0" to "3". onCreate shows the stored
 * choice, each row tap stores a new value and moves the single visible check mark, and the OK
 * button dismisses the popup, reads the stored value back and posts it to the room creation
 * endpoint. A success code opens the anchor live room. Other known codes show a TipDialog that may
 * lead to ID upload or a VIP purchase, and any other code shows the server's message as a toast.
 */
package com.welverex.sns.popup;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.CenterPopupView;
import com.welverex.sns.R;
import com.welverex.sns.activity.LiveRoomAnchorActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.UpLoadIDCardAcitivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.CreateBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.TipDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 创建房间之前选择房间类型
 */
public class RoomTypePopup extends CenterPopupView {

    @BindView(R.id.iv_sing_song_select)
    ImageView ivSingSongSelect;
    @BindView(R.id.rl_sing_song_contain)
    RelativeLayout rlSingSongContain;
    @BindView(R.id.iv_love_select)
    ImageView ivLoveSelect;
    @BindView(R.id.rl_love_contain)
    RelativeLayout rlLoveContain;
    @BindView(R.id.iv_chat_select)
    ImageView ivChatSelect;
    @BindView(R.id.rl_chat_contain)
    RelativeLayout rlChatContain;
    @BindView(R.id.iv_tv_select)
    ImageView ivTvSelect;
    @BindView(R.id.rl_tv_contain)
    RelativeLayout rlTvContain;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    private Context context;
    /**
     * The hosting activity, used for its loading indicator even after this popup has been
     * dismissed.
     */
    private MainActivity activity;
    private String roomType;
    /**
     * Created on the first tip and reused for every later one.
     */
    private TipDialog tipDialog;

    public RoomTypePopup(@NonNull Context context) {
        super(context);
        this.context = context;
        // The context must be a MainActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (MainActivity) this.context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        showSelectedType();
    }

    private void showSelectedType() {
        // Defaults to "2" when nothing is stored. A stored value outside "0" to "3" matches no
        // branch, so every check mark keeps the visibility it has in the layout.
        roomType = UserPrefs.getInstance().getString("roomType", "2");
        if ("2".equals(roomType)) {//闲聊房
            ivChatSelect.setVisibility(View.VISIBLE);
            ivLoveSelect.setVisibility(View.GONE);
            ivSingSongSelect.setVisibility(View.GONE);
            ivTvSelect.setVisibility(View.GONE);
        }else if ("0".equals(roomType)) {//才艺房
            ivChatSelect.setVisibility(View.GONE);
            ivLoveSelect.setVisibility(View.GONE);
            ivSingSongSelect.setVisibility(View.VISIBLE);
            ivTvSelect.setVisibility(View.GONE);
        }else if ("1".equals(roomType))  {//情感房
            ivChatSelect.setVisibility(View.GONE);
            ivLoveSelect.setVisibility(View.VISIBLE);
            ivSingSongSelect.setVisibility(View.GONE);
            ivTvSelect.setVisibility(View.GONE);
        }else if ("3".equals(roomType))  {
            ivChatSelect.setVisibility(View.GONE);
            ivLoveSelect.setVisibility(View.GONE);
            ivSingSongSelect.setVisibility(View.GONE);
            ivTvSelect.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.rl_sing_song_contain, R.id.rl_love_contain, R.id.rl_chat_contain, R.id.rl_tv_contain, R.id.tv_ok})
    public void onViewClicked(View view) {
        // Each row case both saves its type and shows only its own mark, so the stored value and
        // the visible mark stay in step; for example, tapping the love row stores "1" and hides
        // the other three marks.
        switch (view.getId()) {
            case R.id.rl_sing_song_contain:
                UserPrefs.getInstance().putString("roomType", "0");
                ivChatSelect.setVisibility(View.GONE);
                ivLoveSelect.setVisibility(View.GONE);
                ivSingSongSelect.setVisibility(View.VISIBLE);
                ivTvSelect.setVisibility(View.GONE);
                break;
            case R.id.rl_love_contain:
                ivChatSelect.setVisibility(View.GONE);
                ivLoveSelect.setVisibility(View.VISIBLE);
                ivSingSongSelect.setVisibility(View.GONE);
                ivTvSelect.setVisibility(View.GONE);
                UserPrefs.getInstance().putString("roomType", "1");
                break;
            case R.id.rl_chat_contain:
                ivChatSelect.setVisibility(View.VISIBLE);
                ivLoveSelect.setVisibility(View.GONE);
                ivSingSongSelect.setVisibility(View.GONE);
                ivTvSelect.setVisibility(View.GONE);
                UserPrefs.getInstance().putString("roomType", "2");
                break;
            case R.id.rl_tv_contain:
                ivChatSelect.setVisibility(View.GONE);
                ivLoveSelect.setVisibility(View.GONE);
                ivSingSongSelect.setVisibility(View.GONE);
                ivTvSelect.setVisibility(View.VISIBLE);
                UserPrefs.getInstance().putString("roomType", "3");
                break;
            case R.id.tv_ok:
                // The popup is dismissed before the request, so loading feedback and later dialogs
                // go through the activity and the context rather than through this popup.
                dismiss();
                // Reading the value back means the type sent is the last row tapped, or else the
                // stored value or the default "2" if no row was tapped.
                roomType = UserPrefs.getInstance().getString("roomType", "2");
                AppLogger.debug("status:==============", roomType);
                setCreateRoom(roomType);
                break;
            default:
                break;
        }
    }

    private void setCreateRoom(String roomType) {
        // Both callback paths dismiss this loading indicator before doing anything else.
        activity.showLoading();
        HashMap map = new HashMap<>();
        map.put("room_type", roomType);
        // Posts room_type to groupchat/Room/create; a successful response arrives as a JSON
        // string.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object error) {
                activity.dismissLoading();
            }

            @Override
            public void onSuccess(Object response) {
                activity.dismissLoading();
                Type type = new TypeToken<BaseBean<CreateBean>>() {
                }.getType();
                Gson gson = new Gson();
                // TypeToken keeps the generic CreateBean type for Gson, which a plain class
                // literal could not carry.
                BaseBean<CreateBean> bean = gson.fromJson((String) response, type);
                // Code "0" carries the push URL and the room id. Codes 1021 to 1024 each choose a
                // tip text and a flag for the dialog, and any other code only toasts the server's
                // message.
                if (bean.getCode().equals("0")) {
                    String pushUrl = bean.getData().getPush_url();
                    String roomId = bean.getData().getRoom_id();
                    startLiveRoom(pushUrl, roomId);
                } else if (bean.getCode().equals("1021")) {
                    showTipDialog(context, context.getString(R.string.house_owner_tips_text), true, "1021");
                } else if (bean.getCode().equals("1022")) {
                    showTipDialog(context, context.getString(R.string.gtoup_auth_ing_text), false, "1022");
                } else if (bean.getCode().equals("1023")) {
                    showTipDialog(context, context.getString(R.string.auth_fail_tips_text), true, "1023");
                } else if (bean.getCode().equals("1024")) {
                    showTipDialog(context, context.getString(R.string.group_auth_not_vip_text), false, "1024");
                } else {
                    ToastUtil.showToast(context, bean.getMsg());
                }
            }
        }, "post", map, "groupchat/Room/create");
    }

    private void startLiveRoom(String pushUrl, String roomId) {
        // Opens the anchor room with the push URL, the room id and a chat_room_crole value of 1 as
        // extras.
        Intent intent = new Intent(getContext(), LiveRoomAnchorActivity.class);
        intent.putExtra("chat_room", pushUrl);
        AppLogger.debug("floatWindow()", "pushUrl=" + pushUrl);
        intent.putExtra("chat_room_id", roomId);
        intent.putExtra("chat_room_crole", 1);
        context.startActivity(intent);
    }

    /**
     * 显示提示框
     */
    private void showTipDialog(Context context, String content, boolean top, String code) {
        // The dialog is built only once, so content and top reach the constructor only on the
        // first call. Later calls change what is shown only through the setters below, and values
        // set for an earlier code stay in place unless a setter here overwrites them.
        if (tipDialog == null) {
            tipDialog = new TipDialog(context, content, top);
        }
        tipDialog.setCancelText((CharSequence) context.getString(R.string.cancel));
        if (code.equals("1021") || code.equals("1023")) {//房主认证和审核失败
            tipDialog.setMessage(content);
        } else if (code.equals("1024")) {//不是VIP
            tipDialog.setOkText((CharSequence) context.getString(R.string.become_vip));
            tipDialog.setTitleAndContent(context.getString(R.string.group_pass_the_audit_text));
            tipDialog.setOkTextColor(getResources().getColor(R.color.color_cff218e));
        } else if (code.equals("1022")) {
            tipDialog.setOkText((CharSequence) context.getString(R.string.i_got_it_text));
            tipDialog.setTitle(context.getString(R.string.gtoup_auth_ing_text));
            tipDialog.setOkTextColor(getResources().getColor(R.color.color_c333333));
        }
        // The listener is replaced on each call and captures this call's code, so the OK button
        // acts on the latest result: 1021 and 1023 go to ID card upload, 1024 goes to the VIP
        // page, and 1022 only closes the dialog.
        tipDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (code.equals("1021") || code.equals("1023")) {
                    tipDialog.dismiss();
                    //认证
                    RoomTypePopup.this.context.startActivity(new Intent(getContext(), UpLoadIDCardAcitivity.class));
                } else if (code.equals("1022")) {
                    tipDialog.dismiss();
                } else if (code.equals("1024")) {
                    tipDialog.dismiss();
                    RoomTypePopup.this.context.startActivity(new Intent(getContext(), OpenVipActivity.class));
                }
            }
        });//设置右侧按钮的点击方法
        // Shown after every setter and the listener are applied, so the dialog opens with this
        // call's texts and action.
        tipDialog.show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_window_room_type;
    }
}
