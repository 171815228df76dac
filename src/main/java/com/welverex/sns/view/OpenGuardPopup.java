/*
 * Bottom popup for buying a guard package for the matched user. On create it binds the views,
 * fills the coin balance from UserPrefs and both users' avatars and names from the
 * MatchSuccessInfo given to the constructor, and sets up a three-column package grid. Taps on the
 * grid keep a single item checked and record its id. The open button posts that id with the other
 * user's uid, and on success the new coin balance goes to UserPrefs, the balance label and an
 * optional listener. The charge link opens ChargeActivity.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.BottomPopupView;
import com.welverex.sns.R;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.adapter.GuardAdapter;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.CoinBean;
import com.welverex.sns.bean.GuardBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.HeaderGridSpacingDecoration;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 开通守护弹窗
 */
public class OpenGuardPopup extends BottomPopupView {
    private Context context;
    /**
     * Read during onCreate, both its toUser and fromUser, so it must be supplied at construction.
     */
    private MatchSuccessInfo matchInfo;
    /**
     * Balance cached in UserPrefs under "coinNum"; it is an empty string when nothing is stored.
     */
    private String coinNum;
    /**
     * Taken from matchInfo's toUser in initViews and sent as to_uid when buying.
     */
    private String toUid;
    private GuardAdapter guardAdapter;
    /**
     * Id of the checked package; it is null until a grid item is tapped or the package list loads.
     */
    private String selectedGuardId;
    @BindView(R.id.gold_num_tv)
    TextView goldNumTv;
    @BindView(R.id.tv_charge)
    TextView tvCharge;
    @BindView(R.id.tv_open_guard)
    TextView tvOpenGuard;
    @BindView(R.id.to_avatar_img)
    CircleImageView toAvatarImg;
    @BindView(R.id.tv_anchor_name)
    TextView tvAnchorName;
    @BindView(R.id.user_avatar_img)
    CircleImageView userAvatarImg;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.ll_contain)
    LinearLayout llContain;
    @BindView(R.id.rv_guard_buy_list)
    RecyclerView rvGuardBuyList;
    private CoinUpdateListener coinUpdateListener;


    public OpenGuardPopup(@NonNull Context context, MatchSuccessInfo info) {
        // Only stores the arguments; the view fields stay null until onCreate binds them.
        super(context);
        this.context = context;
        this.matchInfo = info;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.guard_bottom_popup;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        // Binding comes before initViews and initGuardList, because both dereference the bound
        // view fields.
        ButterKnife.bind(this);
        initViews();
        initGuardList();
    }

    public void setData(MatchSuccessInfo info) {
        // Refreshes avatars and names from another MatchSuccessInfo, the same way initViews does.
        // It leaves matchInfo and toUid untouched, so a later purchase still targets the
        // constructor's user, and it needs the views already bound by onCreate.
        String headImg = info.getToUser().getAvatar();
        String anchorName = info.getToUser().getNickname();
        String userHeadImg = info.getFromUser().getAvatar();
        String userName = info.getFromUser().getNickname();
        // Null or empty URLs are skipped, so the image currently shown stays.
        if (!TextUtils.isEmpty(headImg)) {
            Glide.with(context)
                    .load(headImg)
                    .into(toAvatarImg);
        }
        if (!TextUtils.isEmpty(userHeadImg)) {
            Glide.with(context)
                    .load(userHeadImg)
                    .into(userAvatarImg);
        }

        if (tvAnchorName != null) {
            if (!TextUtils.isEmpty(anchorName)) tvAnchorName.setText(anchorName);
        }
        if (!TextUtils.isEmpty(userName)) {
            tvUserName.setText(userName);
        }
    }

    private void initViews() {
        // The balance comes from the local cache, not a request; if nothing is stored, the label
        // keeps its layout text.
        coinNum = UserPrefs.getInstance().getString("coinNum", "");
        if (!TextUtils.isEmpty(coinNum)) {
            goldNumTv.setText(coinNum);
        }
        String headImg = matchInfo.getToUser().getAvatar();
        String anchorName = matchInfo.getToUser().getNickname();
        toUid = matchInfo.getToUser().getUid();
        String userHeadImg = matchInfo.getFromUser().getAvatar();
        String userName = matchInfo.getFromUser().getNickname();
        if (!TextUtils.isEmpty(headImg)) {
            Glide.with(context)
                    .load(headImg)
                    .into(toAvatarImg);
        }
        if (!TextUtils.isEmpty(userHeadImg)) {
            Glide.with(context)
                    .load(userHeadImg)
                    .into(userAvatarImg);
        }

        if (tvAnchorName != null) {
            if (!TextUtils.isEmpty(anchorName)) tvAnchorName.setText(anchorName);
        }
        if (!TextUtils.isEmpty(userName)) {
            tvUserName.setText(userName);
        }

        // Underlines the whole existing charge text. The span runs from 0 to the text length, so a
        // four-character label gets the span 0..4; an empty label is left alone.
        if (!TextUtils.isEmpty(tvCharge.getText().toString())) {
            SpannableString content = new SpannableString(tvCharge.getText().toString());
            content.setSpan(new UnderlineSpan(), 0, tvCharge.getText().length(), 0);
            tvCharge.setText(content);
        }

    }

    private void initGuardList() {
        guardAdapter = new GuardAdapter();
        // Three columns, matching the 3 passed to the spacing decoration; its 2dp spacing is
        // converted to pixels for the current screen density.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        rvGuardBuyList.setLayoutManager(layoutManager);
        rvGuardBuyList.addItemDecoration(new HeaderGridSpacingDecoration(3, DensityUtils.getInstance().dp2px(getContext(), 2.0F), true, 3));
        rvGuardBuyList.setAdapter(guardAdapter);
        guardAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Every item's checked flag is cleared before the tapped one is checked, so
                // exactly one stays selected; notifyDataSetChanged then redraws all rows.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    GuardBean.ListBean item = (GuardBean.ListBean) adapter.getItem(i);
                    item.setChecked(false);
                }
                GuardBean.ListBean clickItem = (GuardBean.ListBean) adapter.getItem(position);
                selectedGuardId = clickItem.getId();
                clickItem.setChecked(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getGuardBuy() {
        // Requests the first page of up to 20 packages. On code "0" with a non-empty list, it
        // replaces the adapter data, checks the first item and records its id, so buying works
        // without a tap. An empty list or a failure leaves the grid as it was.
        HashMap<String, String> map = new HashMap<>();
        map.put("_request_id", "0");
        map.put("_rows", "20");
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<GuardBean>>() {
                }.getType();
                BaseBean<GuardBean> responseData = gson.fromJson((String) result, type);
                if ("0".equals(responseData.getCode())) {
                    GuardBean guardBean = responseData.getData();
                    List<GuardBean.ListBean> guardList = guardBean.getList();
                    if (guardList != null && guardList.size() > 0) {
                        // 获取成功后需要选中第一个
                        selectedGuardId = guardList.get(0).getId();
                        guardAdapter.setNewData(guardList);
                        guardAdapter.selectFirstItem();

                    }
                }
            }

            @Override
            public void onFail(Object result) {
            }
        }, "post", map, "api/Room.Guard/package");
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 85% of the window height; for a 2000px window that is (int) 1700.0 =
        // 1700.
        return (int) (com.lxj.xpopup.util.XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    @OnClick({R.id.tv_charge, R.id.tv_open_guard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_charge:
                // Returning from the charge screen does not update goldNumTv; the label changes
                // only after a successful purchase here.
                context.startActivity(new Intent(context, ChargeActivity.class));
                break;
            case R.id.tv_open_guard:
                buyGuard();
                break;
            default:
                break;
        }
    }

    private void buyGuard() {
        HashMap<String, String> map = new HashMap<>();
        // selectedGuardId and toUid go into the request as they are, even if no package has been
        // chosen yet.
        map.put("id", selectedGuardId);
        map.put("to_uid", toUid);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CoinBean>>() {
                }.getType();
                BaseBean<CoinBean> responseData = gson.fromJson((String) result, type);
                // On code "0" the returned balance is saved to UserPrefs first, so later popups
                // read it in initViews, and then it goes to the label and the listener. Other
                // codes show the server message as a toast, and onFail does nothing.
                if ("0".equals(responseData.getCode())) {
                    // 跟新剩余金币
                    UserPrefs.getInstance().putString("coinNum", responseData.getData().getCoin());
                    goldNumTv.setText(responseData.getData().getCoin());
                    if (coinUpdateListener != null) {
                        coinUpdateListener.onCoinUpdated(responseData.getData().getCoin());
                    }
                    ToastUtil.showToast(context, "购买成功");
                } else {
                    ToastUtil.showToast(context, responseData.getMsg());
                }
            }

            @Override
            public void onFail(Object result) {
            }
        }, "post", map, "api/Room.Guard/buy");

    }

    public void setOnUpdateConnListener(CoinUpdateListener l) {
        // Optional; it receives the new balance string after each successful purchase.
        this.coinUpdateListener = l;
    }

    public interface CoinUpdateListener {
        void onCoinUpdated(String coinNum);
    }

}
