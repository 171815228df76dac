/*
 * Shows game rules as a title and a content text in a dialog. On construction it reads both from
 * PreferenceStore. If either is empty, it posts to game/room/gameRule; on a successful response
 * with both fields non-empty, it shows and caches them, so later dialogs skip the request. A
 * failed request leaves the texts as the layout defines them.
 */
package com.welverex.sns.game.data.view;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.game.data.bean.RuleBean;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.PreferenceStore;

import java.lang.reflect.Type;
import java.util.HashMap;

public class RuleGameDialog extends AppCompatDialog {
    @BindView(R.id.tv_close)
    ImageView tvClose;
    @BindView(R.id.tv_game_hints)
    TextView tvGameHints;
    @BindView(R.id.tv_game_rule)
    TextView tvGameRule;
    private String mTitle;
    private String mContent;

    public RuleGameDialog(Context context) {
        super(context, R.style.MultpleDialog_No_Full);
        setContentView(R.layout.live_game_play_rule);
        // Views must be bound before initData, which may set their text at once.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        mTitle = PreferenceStore.getInstance().getString("rule_title", "");
        mContent = PreferenceStore.getInstance().getString("rule_content", "");
        // A cached title with empty content, or the reverse, still triggers a fresh request.
        if (!TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mContent)) {
            tvGameHints.setText(mTitle);
            tvGameRule.setText(mContent);
        } else {
            initRequest();
        }
    }

    private void initRequest() {
        // The rule request sends no parameters.
        HashMap<String, String> stringMap = new HashMap<>();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<RuleBean>>() {
                }.getType();
                BaseBean<RuleBean> baseBean = gson.fromJson((String) result, type);
                AppLogger.debug("onSuccess()", "baseBean.getCode()=" + baseBean.getCode());
                // Only code "0" counts as success; any other code leaves the dialog and the cache
                // unchanged.
                if ("0".equals(baseBean.getCode())) {//请求成功
                    String title = baseBean.getData().getTitle();
                    String content = baseBean.getData().getContent();
                    AppLogger.debug("onSuccess()", "title=" + title);
                    AppLogger.debug("onSuccess()", "content=" + content);
                    // Both values are written to the cache only together, which keeps the check in
                    // initData consistent.
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                        tvGameHints.setText(title);
                        tvGameRule.setText(content);
                        PreferenceStore.getInstance().putString("rule_title", title);
                        PreferenceStore.getInstance().putString("rule_content", content);
                    }

                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", stringMap, "game/room/gameRule");
    }

    /**
     * Closes the dialog; RuleGameDialog_ViewBinding wires this to the close icon.
     */
    @OnClick(R.id.tv_close)
    public void onViewClicked() {
        dismiss();
    }
}
