/*
 * Centered popup that shows a notice page in a WebView. On create it binds its views, reads the
 * notice address from PreferenceStore, sets up the progress bar and the page settings, and then
 * loads that address. The close icon dismisses it.
 */
package com.welverex.sns.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.core.CenterPopupView;
import com.welverex.sns.R;
import com.welverex.sns.utils.PreferenceStore;

/**
 * 聊天房间公告提示窗
 */
public class RoomNoticePopup extends CenterPopupView {
    @BindView(R.id.web_progress)
    ProgressBar webProgress;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.web_view)
    WebView webView;
    private Context context;

    public RoomNoticePopup(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        // Must run after bind, because it uses webView and webProgress, which are null before
        // binding.
        initWebView();
    }

    private void initWebView() {
        // Read each time initWebView runs, so the address stored at that moment is the one loaded.
        String url = PreferenceStore.getInstance().getString("group_chat_notice_url", "");//公告地址
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is made visible on every progress callback and hidden only at 100, so
                // progress values 30 and 70 leave it showing at those levels and 100 hides it.
                webProgress.setVisibility(View.VISIBLE);
                webProgress.setProgress(newProgress);
                if (newProgress == 100) {
                    webProgress.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        WebSettings mWebSetting = webView.getSettings();
        //启用支持JavaScript
        mWebSetting.setJavaScriptEnabled(true);
        //启用支持DOM Storage
        mWebSetting.setDomStorageEnabled(true);
        //设置支持viewport
        mWebSetting.setUseWideViewPort(true);
        //隐藏横向滚动条
        webView.setHorizontalScrollBarEnabled(false);
        //隐藏纵向滚动条
        webView.setVerticalScrollBarEnabled(false);
        //设置自适应大小
        mWebSetting.setLoadWithOverviewMode(true);
        //覆盖链接，在自己的WebView中加载
        webView.setWebViewClient(new WebViewClient());
        // Loading comes after the clients and settings are set, so the first page already uses
        // them.
        webView.loadUrl(url);
    }

    @OnClick(R.id.iv_close)
    public void setClose(View view) {
        // Only dismisses; the WebView is left as it is.
        dismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.room_notice_popup;
    }
}
