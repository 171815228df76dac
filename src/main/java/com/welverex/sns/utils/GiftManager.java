/*
 * Handles gifts for one room. It loads the gift catalog from the server, builds a reusable
 * GiftsDialog on that list, and posts send requests to a room, game or group endpoint, chosen by
 * roomMode and ownUidEnabled. Every send request is built from shared fields: roomId, toUid and
 * ownUid from the setters, and giftNum from the dialog callbacks. Successful responses store the
 * new coin balance under "coinNum" in UserPrefs, push it to the dialog and notify the
 * CoinChangeListener. Gifts are shown either by queuing them on the frame animator or on one of
 * the bound GiftItemViews, so a bind method must run before any display call.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CoinBean;
import com.welverex.sns.bean.GameGiftSocketBean;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.bean.ListBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.GiftsDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftManager {
    private Context context;
    /**
     * The second view is used only by onGameGiftReceived, as an extra slot while the first view
     * shows a different gift.
     */
    private GiftItemView giftItemView, secondGiftItemView;
    private GiftsDialog giftsDialog;
    /**
     * gifts is replaced as a whole by parseGiftList. selectedGifts holds at most one gift, the one
     * last shown on giftItemView.
     */
    private List<GiftBean> gifts, selectedGifts;
    private List<GameGiftSocketBean> gameGiftList = new ArrayList<>();
    private GiftFrameAnimator surfaceController;
    private String roomId;
    private String toUid;
    /**
     * The quantity sent by the next request. A single send resets it to 1, onGiftSendTimes sets
     * the chosen count, and buildSendParams reads it.
     */
    private int giftNum = 1;
    private boolean roomMode;
    private GiftPanelListener panelListener;
    private CoinChangeListener coinListener;

    /**
     * Only the two lists are created here. Context, selectedGifts and surfaceController are set
     * only by the three-argument constructor, which the binding, display and dialog methods rely
     * on.
     */
    public GiftManager() {
        gifts = new ArrayList<>();
        gameGiftList = new ArrayList<>();
    }

    public GiftManager(Context context, String roomId, String toUid) {
        this.context = context;
        selectedGifts = new ArrayList<>();
        gifts = new ArrayList<>();
        this.roomId = roomId;
        this.toUid = toUid;
        surfaceController = new GiftFrameAnimator();
    }


    public void setRoomMode(boolean roomMode) {
        this.roomMode = roomMode;
    }

    /**
     * When true, dialog sends go to the group endpoint and buildSendParams adds own_uid.
     */
    private boolean ownUidEnabled;

    public void setOwnUidEnabled(boolean ownUidEnabled) {
        this.ownUidEnabled = ownUidEnabled;
    }

    /**
     * 绑定礼物视图
     *
     * @param giftItemView  普通礼物视图
     * @param giftSurfaceView 礼物特效视图
     */
    public void bindGiftView2(GiftItemView giftItemView, GiftSurfaceView giftSurfaceView) {
        // Unlike bindGiftViews, this leaves secondGiftItemView unset and registers no dismiss
        // listener, so onGameGiftReceived needs bindGiftViews instead.
        this.giftItemView = giftItemView;
        AppLogger.debug("bindGiftView()", "giftItemView=" + giftItemView);
        surfaceController.setSurfaceView(giftSurfaceView);
    }


    /**
     * 绑定礼物视图
     *
     * @param giftItemView  普通礼物视图
     * @param secondGiftItemView 第二个礼物视图，第一个正在显示其他礼物时使用
     * @param giftSurfaceView 礼物特效视图
     */
    public void bindGiftViews(GiftItemView giftItemView, GiftItemView secondGiftItemView, GiftSurfaceView giftSurfaceView) {
        this.giftItemView = giftItemView;
        this.secondGiftItemView = secondGiftItemView;
        // Both views report dismissal to the same shared listener.
        this.giftItemView.setDismissListener(dismissListener);
        this.secondGiftItemView.setDismissListener(dismissListener);
        surfaceController.setSurfaceView(giftSurfaceView);
    }

    /**
     * 加载礼物列表并预加载礼物
     */
    public void loadGiftList() {
        // The request runs asynchronously. onFail does nothing, so on failure gifts keeps its
        // previous value.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                parseGiftList((String) data);
            }

            @Override
            public void onFail(Object message) {
            }
        }, "post", buildGiftListParams(), "api/Room.gift/lists");
    }

    /**
     * 解析gift列表
     */
    private void parseGiftList(String data) {
        // Only a code of "0" counts as success. Any other code, or a null body or null data,
        // leaves gifts unchanged. A null list sets gifts to null, which showGiftsDialog treats as
        // empty. An empty list replaces gifts but skips the prefetch.
        BaseListBean<GiftBean> baseBean = new Gson().fromJson(data, new TypeToken<BaseListBean<GiftBean>>() {
        }.getType());
        if (null != baseBean && "0".equals(baseBean.getCode())) {
            ListBean<GiftBean> listBean = baseBean.getData();
            if (null != listBean) {
                gifts = listBean.getList();
                if (null != gifts && !gifts.isEmpty()) {
                    // 预加载礼物
                    GiftPrefetcher.getInstance(context, gifts).prefetchGifts();
                }
            }
        }
    }

    /**
     * 拼接加载gift的参数
     */
    private HashMap<String, String> buildGiftListParams() {
        // The list request always sends these two fixed values and no room or user fields.
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    /**
     * 发送礼物
     * @param gift 对应礼物
     * @param userBaseBean 对应用户信息
     */
    public void sendGift(GiftBean gift, UserBaseBean userBaseBean) {
        // Type "1" is queued on the frame animator. Any other type, including null, is shown on
        // giftItemView.
        if ("1".equals(gift.getGiftType())) {
            dispatchGift(gift);
        } else {
            showGiftOnView(gift, userBaseBean);
        }
    }

    /**
     * 显示礼物到视图
     */
    private void showGiftOnView(GiftBean gift, UserBaseBean userBaseBean) {
        // Sending the same gift again (by equals) raises the count, while a different gift
        // replaces the selection and restarts at 1. For example, A, A, A shows counts 1, 2, 3, and
        // then B shows 1.
        if (!selectedGifts.contains(gift)) {
            selectedGifts.clear();
            selectedGifts.add(gift);
            giftItemView.setGift(gift, userBaseBean);
            giftItemView.setGiftNum(1);
        } else {
            giftItemView.addGiftNum(1);
        }
        giftItemView.scheduleHide();
    }

    /**
     * 处理收到的游戏礼物消息
     */
    public void onGameGiftReceived(GameGiftSocketBean gameGiftSocketBean) {
        // A gift matches a slot when both its gift id and its sender uid match. A match updates
        // that slot, so repeated gifts from one sender stay in one view. An unmatched gift goes to
        // whichever view is hidden, and overwrites the first view when both are shown or both are
        // hidden. The isShown checks guard each getGameGift read on a slot, which assumes that
        // slot already holds a game gift.
        if (giftItemView.isShown() && secondGiftItemView.isShown()) {
            if (gameGiftSocketBean.getGift_id().equals(giftItemView.getGameGift().getGift_id())
                    && gameGiftSocketBean.getFrom_uid().equals(giftItemView.getGameGift().getFrom_uid())) {
                giftItemView.updateGameGift(gameGiftSocketBean);
            }else if (gameGiftSocketBean.getGift_id().equals(secondGiftItemView.getGameGift().getGift_id())
                    && gameGiftSocketBean.getFrom_uid().equals(secondGiftItemView.getGameGift().getFrom_uid())) {
                secondGiftItemView.updateGameGift(gameGiftSocketBean);
            }else {
                giftItemView.setGameGift(gameGiftSocketBean);
            }
        } else if (giftItemView.isShown() && !secondGiftItemView.isShown()) {
            if (gameGiftSocketBean.getGift_id().equals(giftItemView.getGameGift().getGift_id())
                    && gameGiftSocketBean.getFrom_uid().equals(giftItemView.getGameGift().getFrom_uid())) {
                giftItemView.updateGameGift(gameGiftSocketBean);
            } else {
                secondGiftItemView.setGameGift(gameGiftSocketBean);
            }
        } else if (!giftItemView.isShown() && secondGiftItemView.isShown()) {
            if (gameGiftSocketBean.getGift_id().equals(secondGiftItemView.getGameGift().getGift_id())
                    && gameGiftSocketBean.getFrom_uid().equals(secondGiftItemView.getGameGift().getFrom_uid())) {
                secondGiftItemView.updateGameGift(gameGiftSocketBean);
            } else {
                giftItemView.setGameGift(gameGiftSocketBean);
            }
        } else {
            giftItemView.setGameGift(gameGiftSocketBean);
        }
    }

    public void dispatchGift(GiftBean gift) {
        // Callers can call this directly to skip the type check in sendGift.
        surfaceController.addGift(gift);
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    private String ownUid;
    public void setOwnUid(String ownUid) {
        this.ownUid = ownUid;
    }

    public void showGiftsDialog(boolean giftModel) {
        // With no catalog loaded, this call only starts loading and returns without showing
        // anything, so the caller has to call it again after the list arrives.
        if (null == gifts || gifts.isEmpty()) {
            loadGiftList();
            return;
        }
        // The dialog is created once and reused. roomMode is passed in only at creation, while the
        // send callbacks read the current field on every send.
        if (null == giftsDialog) {
            giftsDialog = new GiftsDialog(context, R.style.MyDialogStyle, gifts, roomMode);
            giftsDialog.setActionListener(new GiftsDialog.GiftActionListener() {
                @Override
                public void onGiftSend(int position) {
                    // A single send resets the count, because an earlier multi-send left giftNum
                    // at the chosen value.
                    giftNum = 1;
                    GiftBean gift = gifts.get(position);
                    if (roomMode) {
                        // Room mode with ownUidEnabled goes to the group endpoint, room mode alone
                        // goes to the game endpoint, and any other case goes to the room endpoint.
                        if (ownUidEnabled) {
                            sendGiftToGroup(gift);
                        }else {
                            sendGiftToGame(gift);
                        }
                    }else{
                        sendGiftToRoom(gift);
                    }
                }

                @Override
                public void onCharge() {
                    if (panelListener != null) {
                        panelListener.onRechargeRequested();
                    }
                }

                @Override
                public void onGiftSendTimes(int position, int giftTimes) {
                    // The multi-send path ignores roomMode and goes only to the group or game
                    // endpoint.
                    giftNum = giftTimes;
                    GiftBean gift = gifts.get(position);
                    if (ownUidEnabled) {
                        sendGiftToGroup(gift);
                    }else{
                        sendGiftToGame(gift);
                    }
                }
            });
            giftsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (panelListener != null) {
                        panelListener.onDismissed();
                    }
                }
            });

        }
        // The display mode is set on every call, including when the dialog is reused.
        giftsDialog.setShowGiftMode(giftModel);
        if (!giftsDialog.isShowing()) {
            giftsDialog.show();
        }
    }

    /**
     * Does nothing until the dialog has been created.
     */
    public void updateDialogCounts(int bgColor, int itemBgColor, int selectColor) {
        if (giftsDialog != null) {
            giftsDialog.setBackgroundRes(bgColor);
            giftsDialog.setItemColor(itemBgColor);
            giftsDialog.setTextColor(selectColor);
        }
    }

    private void sendGiftToRoom(GiftBean gift) {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Here the balance is stored whenever the response data carries a non-empty coin
                // value, even with a non-zero code. A non-zero code then also shows the server
                // message.
                BaseBean<CoinBean> result = new Gson().fromJson((String)data, new TypeToken<BaseBean<CoinBean>>(){}.getType());
                if (null != result && null != result.getData()) {
                    String coinNum = result.getData().getCoin();
                    if (!TextUtils.isEmpty(coinNum)) {
                        UserPrefs.getInstance().putString("coinNum", coinNum);
                        // updateCoin dereferences giftsDialog. This private method is reached only
                        // from a dialog callback, so the dialog already exists.
                        updateCoin(coinNum);
                        if (coinListener != null) {
                            coinListener.onCoinChanged(coinNum);
                        }
                    }
                }
                if (null != result && !"0".equals(result.getCode())) {
                    ToastUtil.showToast(context, result.getMsg());
                }
            }

            @Override
            public void onFail(Object message) {
            }
        }, "post", buildSendParams(gift.getRequestId()), "api/Room.gift/sendGift");
    }

    private void sendGiftToGame(GiftBean gift) {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean<CoinBean> result = new Gson().fromJson((String)data, new TypeToken<BaseBean<CoinBean>>(){}.getType());
                // On code "0" the balance is taken from the response data with no null check. On
                // any other code it is stored only if present, the dialog and listener are not
                // updated, and the server message is shown.
                boolean successCode = "0".equals(result.getCode());
                if (successCode) {
                    String coinNum = result.getData().getCoin();
                    UserPrefs.getInstance().putString("coinNum", coinNum);
                    updateCoin(coinNum);
                    if (coinListener != null) {
                        coinListener.onCoinChanged(coinNum);
                    }
                } else{
                    if (null != result.getData() && !TextUtils.isEmpty(result.getData().getCoin())) {
                        UserPrefs.getInstance().putString("coinNum", result.getData().getCoin());
                    }
                    ToastUtil.showToast(context, result.getMsg());
                }
            }

            @Override
            public void onFail(Object message) {
            }
        }, "post", buildSendParams(gift.getRequestId()), "game/Room/sendGift");
    }

    /**
     * 发送礼物到群房间
     */
    public void sendGiftToGroup(GiftBean gift) {
        // Handles the response the same way as sendGiftToGame. Because this method is public, a
        // caller can reach it without the dialog, yet updateCoin still needs giftsDialog to exist.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean<CoinBean> result = new Gson().fromJson((String)data, new TypeToken<BaseBean<CoinBean>>(){}.getType());
                boolean successCode = "0".equals(result.getCode());
                if (successCode) {
                    String coinNum = result.getData().getCoin();
                    UserPrefs.getInstance().putString("coinNum", coinNum);
                    updateCoin(coinNum);
                    if (coinListener != null) {
                        coinListener.onCoinChanged(coinNum);
                    }
                } else{
                    if (null != result.getData() && !TextUtils.isEmpty(result.getData().getCoin())) {
                        UserPrefs.getInstance().putString("coinNum", result.getData().getCoin());
                    }
                    ToastUtil.showToast(context, result.getMsg());
                }
            }

            @Override
            public void onFail(Object message) {
            }
        }, "post", buildSendParams(gift.getRequestId()), "groupchat/Room/sendGift");
    }

    /**
     * 发送参数
     *
     * @param requestId 对应礼物id
     */
    private HashMap<String, String> buildSendParams(String requestId) {
        // room_id is left out when empty, to_uid is always put even if null, and own_uid is added
        // only when ownUidEnabled is true. For example, with roomId "", giftNum 3 and the flag
        // off, the params are gift_id, gift_num "3" and to_uid.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(roomId)) {
            params.put("room_id", roomId);
        }
        params.put("gift_id", requestId);
        params.put("gift_num", String.valueOf(giftNum));
        params.put("to_uid", toUid);
        if (ownUidEnabled) {
            params.put("own_uid", ownUid);
        }
        return params;
    }

    /**
     * 获取礼物列表
     */
    public List<GiftBean> getGifts() {
        // Returns the field itself, so it reflects the last successful parseGiftList.
        return gifts;
    }

    public void updateCoin(String count) {
        // showGiftsDialog must have created the dialog before this is called.
        giftsDialog.setGoldNum(count);
    }

    public void setPanelListener(GiftPanelListener listener) {
        this.panelListener = listener;
    }

    public void refreshDialog() {
        if (null != giftsDialog) {
            // Does nothing until the dialog exists.
            giftsDialog.refreshGoldNum();
        }

    }

    public int getSelectedCount() {
        // Returns the dialog's height value, or 0 before the dialog exists.
        if (null != giftsDialog) {
            return giftsDialog.getDialogHeight();
        }
        return 0;
    }

    /**
     * 监听礼物面板的行为
     */
    public interface GiftPanelListener {
        // 礼物面板关闭
        void onDismissed();
        // 请求充值
        void onRechargeRequested();
    }

    private GiftItemView.DismissListener dismissListener = new GiftItemView.DismissListener() {
        @Override
        public void onDismiss() {
        }
    };

    public void setCoinListener(CoinChangeListener listener) {
        this.coinListener = listener;
    }

    public interface CoinChangeListener {
        void onCoinChanged(String newCoinValue);
    }
}
