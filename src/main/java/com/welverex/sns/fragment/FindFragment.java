/*
 * Shows a welfare web page in a WebView. The page URL carries the stored uid and token, a signed
 * device value, and the shared auth parameters. The back icon and the hardware back key step back
 * through web history, and the close icon reloads the starting URL. When SchemeWebViewClient
 * reports a finished page, its isReset flag sets isFullScreen and hides or shows both icons. While
 * isFullScreen is true, the back key is not consumed here. initData needs the views bound in
 * createView, and onDestroyView clears and destroys the WebView.
 */
package com.welverex.sns.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.http.ApiClient;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.utils.CustomWebChromeClient;
import com.welverex.sns.utils.SchemeWebViewClient;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.SignatureHelper;
import com.welverex.sns.utils.WebBannerBridge;

public class FindFragment extends BaseFragment {
    /**
     * Entry URL built once in initData. goFirstPage reloads it, so it is null until initData has
     * run.
     */
    private String url;
    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.web_progress)
    ProgressBar webProgress;
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.close_img)
    ImageView imgClose;
    /**
     * Mirrors the last isReset value from the page-finished callback. When true, the back key
     * falls through to the host activity instead of navigating web history.
     */
    private boolean isFullScreen;
    private View rootView;
    private SchemeWebViewClient webClient;

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_find, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick(R.id.back_img)
    public void webViewGoBack() {
        webView.goBack();
    }

    @OnClick(R.id.close_img)
    public void goFirstPage() {
        // Reloads the URL exactly as built in initData, so its timestamp and signed device value
        // are the ones from that moment, not fresh ones.
        webView.loadUrl(url);
    }

    @Override
    protected void initData() {
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Returns true only for a back-key press when not full screen and the WebView has history.
        // Every other key event returns false and reaches the activity.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果不做任何处理，浏览网页，点击系统“Back”键，整个Browser会调用finish()而结束自身
                // 如果希望浏览的网页回退而不是推出浏览器，需要在当前Activity中处理并消费掉该Back事件
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (!isFullScreen) {
                            if (webView.canGoBack()) {
                                // 返回上一页面
                                webView.goBack();
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
        // Casts the host to BaseActivity, so a host activity of any other type throws
        // ClassCastException here.
        webClient = new SchemeWebViewClient((BaseActivity) getActivity());
        webClient.setPageFinishedListener(new SchemeWebViewClient.PageFinishedListener() {
            @Override
            public void onPageLoaded(boolean isReset) {
                // A reset page hides both navigation icons and turns off back-key handling until a
                // later page reports false.
                isFullScreen = isReset;
                backImg.setVisibility(isReset ? View.GONE : View.VISIBLE);
                imgClose.setVisibility(isReset ? View.GONE : View.VISIBLE);
            }
        });
        webView.setWebViewClient(webClient);
        CustomWebChromeClient customWebChromeClient = new CustomWebChromeClient(getActivity(), webProgress);
        webView.setWebChromeClient(customWebChromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);
        // Overrides the LOAD_DEFAULT mode set at the start of this method, so pages are fetched
        // from the network rather than from cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Exposes WebBannerBridge to page scripts as the global object "welverex". This relies on
        // JavaScript being enabled a few lines above.
        webView.addJavascriptInterface(new WebBannerBridge(getContext()), "welverex");
        // The domain comes from PreferenceStore, with a built-in fallback used when no value is
        // stored.
        String webImBackUpDomain = PreferenceStore.getInstance().getString("webImBackUpDomain", "https://h5.backup-domain.example");
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        String device_id = ScreenUtils.getDeviceId(MyApplication.getInstance());
        // The device id is md5-hashed first, then combined with uid and the current millisecond
        // timestamp by buildToken. The result, not the raw id, goes into the device_id parameter.
        String newDeviceToken = SignatureHelper.getInstance().md5(device_id);
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // Query order: uid, token, signed device_id, then whatever ApiClient.buildAuthParams
        // returns, appended after an extra "&".
        url = new StringBuilder().append(webImBackUpDomain).append("/welfare/?uid=").append(uid).append("&token=")
                .append(token).append("&device_id=").append(SignatureHelper.getInstance().buildToken(uid, newDeviceToken, timeStamp)).append("&").append(ApiClient.buildAuthParams()).toString();
        webView.loadUrl(url);
    }

    /**
     * ondestroy中清除webview的缓存，避免app销毁时仍然保留WebView
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing true also clears the disk cache files, not only the in-memory cache.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.destroy();
        // Nulling the field after destroy means any later use of webView in this fragment fails
        // fast with a NullPointerException instead of touching a destroyed view.
        webView = null;
    }
}
