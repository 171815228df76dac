/*
 * Opens a payment page in a WebView inside a bottom-aligned, full-width dialog, with JavaScript
 * and DOM storage turned on. SchemeWebViewClient, given the activity and the referer, handles the
 * page's navigation, and its paying flag is what isPaySuccess reports.
 */
package com.welverex.sns.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.SchemeWebViewClient;

/**
 * H5 支付弹窗：在 WebView 里打开充值页，微信/支付宝的跳转由 SchemeWebViewClient 处理（微信 H5 支付需带 Referer）
 */
public class WebViewPayDialog extends Dialog {
    private final WebView webView;
    private final SchemeWebViewClient webViewClient;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewPayDialog(BaseActivity activity, int theme, String url, String referer) {
        super(activity, theme);
        setContentView(R.layout.web_view_pay_dialog);
        webView = (WebView) findViewById(R.id.pay_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webViewClient = new SchemeWebViewClient(activity, referer);
        webView.setWebViewClient(webViewClient);
        findViewById(R.id.pay_close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Gravity and width are set on the dialog's own window after setContentView, pinning it to
        // the bottom edge across the full screen width.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        loadUrl(url);
    }

    public void loadUrl(String url) {
        // The flag is reset before each load so isPaySuccess only reflects the page loaded last.
        webViewClient.setPaying(false);
        webView.loadUrl(url);
    }

    /**
     * 支付页已把这笔订单交给微信/支付宝去付（到账与否以服务器的金币余额为准）
     */
    public boolean isPaySuccess() {
        return webViewClient.getPaying();
    }
}
