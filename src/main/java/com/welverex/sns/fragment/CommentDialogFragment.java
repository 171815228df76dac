/*
 * Shows a bottom dialog that lists one video's comments, loaded page by page from the server, and
 * lets the user post a new comment. The host calls setVideoInfo, and optionally
 * setCommentListener, before showing it. onStart sizes the window and starts the first load, and
 * pull-down or pull-up set isRefresh and refreshState before calling requestComments. Each reply
 * is JSON parsed with Gson: a refresh replaces the list, a load appends to it, and the last
 * comment's _request_id becomes the cursor for the next page. Tapping the input area opens an
 * InputDialog, whose onSend callback checks the text, posts it and on success reloads the list.
 */
package com.welverex.sns.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.activity.CityVideoActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.adapter.CommentAdapter;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.CommentBean;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.callback.SimpleCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.DisplayUtil;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.view.CommentDelDialog;
import com.welverex.sns.view.ConfirmDialog;
import com.welverex.sns.view.InputDialog;
import com.welverex.sns.view.InputDialog.MessageSendListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Implements MessageSendListener so the InputDialog it opens hands typed text back through onSend.
 */
public class CommentDialogFragment extends DialogFragment implements MessageSendListener {


    @BindView(R.id.recycler_list)
    RecyclerView recyclerList;
    @BindView(R.id.btn_aite)
    Button btnAite;
    @BindView(R.id.btn_face)
    Button btnFace;
    @BindView(R.id.rl_contain)
    RelativeLayout rlContain;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private View rootView;
    private List<CommentBean> comments;
    /**
     * 0 until a gesture happens, 1 after pull-down and 2 after pull-up; finishRefresh reads it to
     * stop the matching animation.
     */
    private int refreshState = 0;//刷新状态
    /**
     * Decides both the cursor sent with a request and whether the returned page replaces or
     * extends the list.
     */
    private boolean isRefresh = true; //是否是刷新数据还是加载
    private CommentAdapter commentAdapter;
    private String videoId;
    private TextView emptyTips;
    private Button reloadButton;
    private View emptyView;
    private CityVideoActivity activity;
    private SimpleCallback listener;
    private CommentDelDialog delDialog;
    private ConfirmDialog vipDialog;
    /**
     * Paging cursor: "0" asks for the first page, otherwise it holds the request id of the last
     * comment already loaded.
     */
    private String requestId;
    private InputDialog inputDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means the host must be a CityVideoActivity; any other host throws
        // ClassCastException here.
        activity = (CityVideoActivity) getActivity();
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        rootView = inflater.inflate(R.layout.comment_dialog_fragment, null);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window takes 65% of the screen height, e.g. a 1920 px screen gives (int)(1920 *
        // 0.65) = 1248 px.
        lp.height = (int) (DisplayUtil.getScreenHeight(getActivity()) * 0.65);
        dialogWindow.setAttributes(lp);
        int color = ContextCompat.getColor(getActivity(), android.R.color.white);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(color));

        // bindListeners dereferences commentAdapter, so it has to run after initAdapter has
        // created it.
        initAdapter();
        bindListeners();
        initEmptyView();

    }

    private void bindListeners() {
        commentAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                view.getId();
            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                CommentDialogFragment.this.onRefresh();
            }
        });

        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                CommentDialogFragment.this.onLoadMore();
            }
        });
    }

    /**
     * Pull-down restarts from the first page by resetting the cursor to "0".
     */
    private void onRefresh() {

        isRefresh = true;
        refreshState = 1;
        requestId = "0";
        requestComments();
    }

    /**
     * Pull-up keeps the current requestId, so the next page continues after the last loaded
     * comment.
     */
    private void onLoadMore() {
        isRefresh = false;
        refreshState = 2;
        requestComments();
    }


    /**
     * Call this before the dialog starts, because the first request built in onStart reads
     * videoId.
     */
    public void setVideoInfo(String videoId, String requestId) {
        this.videoId = videoId;
        this.requestId = requestId;
    }

    private void initAdapter() {
        isRefresh = true;
        // With isRefresh true, the first request asks for cursor "0" and its result replaces the
        // list.
        requestComments();
        commentAdapter = new CommentAdapter();
        recyclerList.setLayoutManager(new LinearLayoutManager(getContext()));
        commentAdapter.setNewData((List) null);
        recyclerList.setAdapter(commentAdapter);

    }

    private void initEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.common_empty_layout, null);

        emptyTips = emptyView.findViewById(R.id.empty_tips_tv);
        reloadButton = emptyView.findViewById(R.id.reload_tv);
    }

    /**
     * Both outcomes call finishRefresh and then updateEmptyView, so the spinner stops and the
     * placeholder is right even after a failure.
     */
    private void requestComments() {

        HashMap<String, String> params = buildCommentParams();

        ApiManager.getInstance().request(new ResultCallback() {

            @SuppressLint("ResourceType")
            @Override
            public void onFail(Object data) {
                finishRefresh();
                updateEmptyView();
            }

            @Override
            public void onSuccess(Object data) {

                finishRefresh();

                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<CommentBean>>() {
                }.getType();
                BaseListBean<CommentBean> tempComments = gson.fromJson((String) data, type);
                // Only code "0" changes the list; any other code leaves it as it was but still
                // updates the empty view.
                if ("0".equals(tempComments.getCode())) {

                    comments = tempComments.getData().getList();

                    // A refresh replaces the adapter data, while a load-more appends the page
                    // after the existing rows.
                    if (isRefresh) {
                        commentAdapter.setNewData(comments);
                    } else {
                        commentAdapter.addData((Collection) comments);
                    }
                    // The optional listener is notified after every successful page, whether it
                    // was a refresh or a load.
                    if (listener != null) {
                        listener.call();
                    }

                    // The loop assigns only at the last index, so the cursor becomes the last
                    // comment's request id; for example, three comments give
                    // comments.get(2).get_request_id(). A null or empty page keeps the previous
                    // cursor.
                    if (comments != null && comments.size() > 0) {
                        for (int i = 0; i < comments.size(); i++) {
                            if (i == comments.size() - 1) {
                                requestId = comments.get(i).get_request_id();
                            }
                        }
                    }
                }

                updateEmptyView();
            }
        }, "post", params, "api/home.Cityvideo/commentlist");
    }

    @SuppressLint("ResourceType")
    private void updateEmptyView() {
        // Acts only while the list is empty: with no network it shows the reload button and an
        // error text, otherwise a no-comments text.
        if (commentAdapter != null && commentAdapter.getData().size() == 0) {
            if (!ScreenUtils.isNetworkAvailable((Context) activity)) {
                reloadButton.setVisibility(View.VISIBLE);
                emptyTips.setText(R.string.network_error);
            } else {
                reloadButton.setVisibility(View.GONE);
                emptyTips.setText(MyApplication.getInstance().getResources().getString(R.string.tv_no_comments));
            }

            commentAdapter.setEmptyView(emptyView);
        }
    }

    private void finishRefresh() {
        // For example, after pull-up refreshState is 2, so only finishLoadMore runs; the initial
        // load leaves it at 0 and neither call is made.
        if (1 == refreshState) {
            refreshLayout.finishRefresh(1000);//一秒后关闭刷新动画
        } else if (2 == refreshState) {
            refreshLayout.finishLoadMore();
        }
    }


    private HashMap<String, String> buildCommentParams() {

        HashMap<String, String> params = new HashMap<>();
        params.put("video_id", videoId);

        // A refresh always asks from cursor "0"; a load-more sends the stored cursor. Both ask for
        // 20 rows.
        if (isRefresh) {
            params.put("_request_id", "0");
        } else {

            params.put("_request_id", requestId);
        }
        params.put("_rows", "20");
        return params;
    }

    @OnClick({R.id.btn_aite, R.id.btn_face, R.id.rl_contain})
    public void onViewClicked(View view) {
        // Only rl_contain acts here, by opening the input dialog.
        switch (view.getId()) {
            case R.id.btn_aite:
                break;
            case R.id.btn_face:
                break;
            case R.id.rl_contain:
                showInputDialog();
                break;
        }
    }

    private void showInputDialog() {
        // A new InputDialog is built on each tap, stretched to the display width, with the soft
        // keyboard shown as it opens.
        inputDialog = new InputDialog(getContext(), R.style.InputDialog2);
        inputDialog.setListener(this);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Window dialogWindow = inputDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = display.getWidth();
        inputDialog.getWindow().setAttributes(layoutParams);
        inputDialog.setCancelable(true);
        inputDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        );
        inputDialog.show();
    }

    /**
     * 输入框确认按钮点击回调
     */
    @Override
    public void onSend(String content) {
        // Empty text is ignored without any message.
        if (content.length() == 0) {
            return;
        }

        try {
            // The limit counts UTF-8 bytes, not characters: 160 ASCII letters pass, but 54 CJK
            // characters at 3 bytes each make 162 bytes and are rejected with a toast. getBytes
            // with a charset name throws a checked exception, so the catch is needed, and it drops
            // the message.
            if (content.getBytes("utf8").length > 160) {
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        postComment(content);

    }

    private void postComment(String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("video_id", videoId);
        params.put("content", content);

        ApiManager.getInstance().request(new ResultCallback() {

            @Override
            public void onFail(Object data) {
                ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), "发送失败，请重试！");
            }

            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean<CountBean> result = gson.fromJson((String) data, type);
                // Code "0" means the post succeeded, "1010" opens the VIP dialog, and any other
                // code shows the server's message.
                if ("0".equals(result.getCode())) {

                    CountBean countBean = result.getData();
                    // The returned CountBean goes out on the default EventBus to whatever
                    // subscribers are registered.
                    EventBus.getDefault().post(countBean);

                    inputDialog.clearInput();

                    // After a successful post, the list reloads from the first page so the new
                    // comment appears.
                    isRefresh = true;
                    requestComments();

                } else if ("1010".equals(result.getCode())) {
                    showVipDialog();
                } else {
                    ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), result.getMsg());
                }
            }
        }, "post", params, "api/home.Cityvideo/comment");
    }

    private void showVipDialog() {
        // The VIP dialog is built once and reused; its OK button opens OpenVipActivity and then
        // closes the dialog.
        if (vipDialog == null) {
            vipDialog = new ConfirmDialog(activity, getString(R.string.open_vip_toast), false);
            vipDialog.setOkText("了解会员特权");
            vipDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OpenVipActivity.class);
                    startActivity(intent);
                    vipDialog.dismiss();
                }
            });
        }
        vipDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any of the three dialogs that is still showing, so none outlives the fragment's
        // view.
        if (delDialog != null && delDialog.isShowing()) {
            delDialog.dismiss();
        }
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }


    public void setCommentListener(SimpleCallback simpleCallback) {
        listener = simpleCallback;
    }

    @OnClick(R.id.tv_close)
    public void onViewClicked() {
        // The isVisible check means dismiss runs only while the fragment is added and shown.
        if (isVisible()) {
            dismiss();
        }
    }

}
