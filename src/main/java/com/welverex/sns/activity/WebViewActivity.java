/*
 * Shows a web page inside a WebView, set up from the launching intent's url, title, init_gift and
 * isWebGame extras, and ties it to the app's gift and recharge features. In game mode the window
 * goes fullscreen with no title bar, the title layout is hidden, DOM storage and an app cache are
 * enabled, and landscape is forced on every resume. When init_gift is "1" a GiftManager is
 * created: a page link with the send_gift scheme opens its gift dialog for the uid in the link,
 * and incoming gift socket messages are replayed as gift animations. A recharge request from the
 * gift panel loads the charge package and then shows a ChargeDialog; pendingCharge carries that
 * request across the asynchronous load. Back navigation reads atRootPage, which the page-finished
 * listener keeps current, to choose between finishing and stepping back in WebView history.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.bean.GiftSocketBean;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.MyCustomeChatBean;
import com.welverex.sns.bean.SocketBaseBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.CustomWebChromeClient;
import com.welverex.sns.utils.SchemeWebViewClient;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.GiftManager;
import com.welverex.sns.utils.WebBannerBridge;
import com.welverex.sns.view.ChargeDialog;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BaseActivity {


    @BindView(R.id.title_layout)
    RelativeLayout rlTitle;
    @BindView(R.id.title_tv)
    TextView tvTile;
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.refresh_img)
    ImageView imgRefresh;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.web_progress)
    ProgressBar progressBar;
    @BindView(R.id.lottery_back_img)
    ImageView lotteryBack;
    @BindView(R.id.lottery_title_tv)
    TextView lotteryTitle;
    @BindView(R.id.gift_img)
    GiftSurfaceView giftImg;
    @BindView(R.id.gift_item)
    GiftItemView giftItem;


    /**
     * Starts as the intent URL and is overwritten by every URL that passes through
     * shouldOverrideUrlLoading, so refresh reloads the last page navigated to rather than the
     * first.
     */
    private String url;
    private String title;
    private String initGift;
    private boolean webGame;
    /**
     * Starts true, so back finishes the activity until the first page-finished callback reports
     * otherwise.
     */
    private boolean atRootPage = true;
    private SchemeWebViewClient webViewClient;
    private CustomWebChromeClient chromeClient;
    private GiftManager giftManager;
    private ChargeDialog chargeDialog;
    private ChargePackageBean chargePackage;
    /**
     * True while a recharge request is waiting for the charge package to arrive; cleared once a
     * dialog has been shown.
     */
    private boolean pendingCharge;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, which is why the extras
        // are read and the fullscreen flags set before super.onCreate runs.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        initGift = getIntent().getStringExtra("init_gift");
        webGame = getIntent().getBooleanExtra("isWebGame", false);
        if (webGame) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // Only the exact value "1" creates giftManager; in every other case it stays null, and
        // both the send_gift link handler and chatMessage check for that.
        if (!TextUtils.isEmpty(initGift)) {
            if (initGift.equals("1")) {
                giftManager = new GiftManager(this, "", "");
                giftManager.bindGiftView2(giftItem, giftImg);
                giftManager.loadGiftList();
                giftManager.setPanelListener(giftListener);
            }
        }
    }

    /**
     * Dismissing the gift panel needs no action here; a recharge request from the panel is routed
     * to addBaseLayout.
     */
    private GiftManager.GiftPanelListener giftListener = new GiftManager.GiftPanelListener() {
        @Override
        public void onDismissed() {


        }

        @Override
        public void onRechargeRequested() {
            addBaseLayout();
        }
    };

    /**
     * If the package is not cached yet, the flag stays set and the load callback shows the dialog
     * when the data arrives; otherwise one ChargeDialog is created on first use and reused for
     * later requests.
     */
    public void addBaseLayout() {
        pendingCharge = true;
        if (chargePackage == null) {
            loadChargePackage();
        } else {
            if (chargeDialog == null) {
                chargeDialog = new ChargeDialog(this, chargePackage);
            }
            chargeDialog.show();
            pendingCharge = false;
        }

    }

    /**
     * Posts to the recharge package endpoint. On code "0" it caches the package, stores its coin
     * count in UserPrefs under coinNum and refreshes the gift dialog. A failure is ignored, so
     * pendingCharge stays true and the next recharge request starts another load.
     */
    private void loadChargePackage() {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<ChargePackageBean>>() {
                }.getType();
                BaseBean<ChargePackageBean> baseBean = gson.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode())) {
                    chargePackage = baseBean.getData();
                    UserPrefs.getInstance().putString("coinNum", chargePackage.getCoin());

                    giftManager.refreshDialog();
                    // The null check keeps a second dialog from being created when one already
                    // exists.
                    if (pendingCharge && chargeDialog == null) {
                        chargeDialog = new ChargeDialog(WebViewActivity.this, chargePackage);
                        chargeDialog.show();
                        pendingCharge = false;
                    }
                }
            }

            @Override
            public void onFail(Object error) {

            }
        }, "post", buildChargeParams(), "api/Wallet.Recharge/package");
    }

    /**
     * Fixed paging values: request id "0" and 20 rows.
     */
    private HashMap<String, String> buildChargeParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_view_activity;
    }

    @Override
    public void initView() {
        super.initView();
        if (webGame) {
            rlTitle.setVisibility(View.GONE);
        }
        // Default cache mode for normal pages; game mode replaces it with LOAD_NO_CACHE further
        // down.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Each intercepted navigation records its URL and hides the refresh icon before deciding
        // how to handle it.
        webViewClient = new SchemeWebViewClient(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                url = s;
                imgRefresh.setVisibility(View.GONE);
                if (s.startsWith("welverex://send_gift/?to_uid=")) {
                    if (giftManager == null) {
                        return true;
                    }
                    String toUid = s.substring(s.indexOf("to_uid=") + "to_uid=".length(), s.length());
                    giftManager.setToUid(toUid);
                    giftManager.showGiftsDialog(false);
                    giftManager.updateDialogCounts(R.color.color_b4FFFFFF, R.drawable.live_gift_item_white_bg, R.color.color_000000);
                    return true;
                }
                // Any other URL is left to SchemeWebViewClient's own handling.
                return super.shouldOverrideUrlLoading(webView, s);
            }

        };
        // Stores whether the loaded page is the root page for the back handlers, and reapplies the
        // intent title when one was given.
        webViewClient.setPageFinishedListener(new SchemeWebViewClient.PageFinishedListener() {
            @Override
            public void onPageLoaded(boolean atRootPage) {
                WebViewActivity.this.atRootPage = atRootPage;
                if (!TextUtils.isEmpty(title)) {
                    tvTile.setText(title);
                }

            }
        });
        // Both the client's load-failure path and the chrome client's error callback reveal the
        // refresh icon, which refreshWebView hides again.
        webViewClient.setErrorListener(new SchemeWebViewClient.LoadErrorListener() {
            @Override
            public void onLoadFailed() {
                imgRefresh.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebViewClient(webViewClient);
        chromeClient = new CustomWebChromeClient(this, progressBar, tvTile);
        chromeClient.setErrorCallback(new CustomWebChromeClient.ErrorCallback() {
            @Override
            public void onError() {
                imgRefresh.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(chromeClient);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // Game pages get DOM storage and an 8 MiB (8 * 1024 * 1024 bytes) app cache in the app's
        // cache directory, while loading with no HTTP cache; normal pages have the app cache
        // turned off.
        if (webGame) {
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
            String appCachePath = getCacheDir().getAbsolutePath();
            webView.getSettings().setAppCachePath(appCachePath);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webView.getSettings().setAppCacheEnabled(false);
        }
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        WebBannerBridge bridge = new WebBannerBridge(this);
        // Page scripts reach the bridge object under the global name "welverex".
        webView.addJavascriptInterface(bridge, "welverex");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume so the game stays landscape after returning from another screen.
        if (webGame) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        // Two specific titles swap the standard title bar and progress bar for the separate back
        // arrow, and one of them also shows its own title text. Two titles set the is_in_live_room
        // preference, which onPause clears.
        if (!TextUtils.isEmpty(title)) {
            if (title.equals("幸运大转盘")) {
                rlTitle.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                lotteryBack.setVisibility(View.VISIBLE);
            }
            if (title.equals("我的等级")) {
                PreferenceStore.getInstance().putBoolean("is_in_live_room", true);
                lotteryTitle.setVisibility(View.VISIBLE);
                lotteryTitle.setText(title);
                rlTitle.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                lotteryBack.setVisibility(View.VISIBLE);
            }
            if (title.equals("排行榜")) {
                PreferenceStore.getInstance().putBoolean("is_in_live_room", true);

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on every pause whatever the title, so the flag is true only while one of those
        // pages is in front.
        PreferenceStore.getInstance().putBoolean("is_in_live_room", false);
    }


    @Override
    public void initData3() {
        super.initData3();
        // Initial load; the same url field is reused later by refreshWebView.
        webView.loadUrl(url);

    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    /**
     * At the root page back finishes; otherwise it steps back through WebView history and finishes
     * only when no history is left.
     */
    @Override
    public void onBackPressed() {
        if (atRootPage) {
            finish();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Back arrow used by the special title layouts; finishes at the root page, otherwise steps
     * back one page in the WebView.
     */
    @OnClick(R.id.lottery_back_img)
    public void lotteryBack() {
        if (atRootPage) {
            finish();
        } else {
            webView.goBack();
        }
    }

    @OnClick(R.id.refresh_img)
    public void refreshWebView() {
        imgRefresh.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the base teardown, and the field is nulled so the view is
        // not held after destruction.
        webView.destroy();
        webView = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the share SDK so share flows that started a separate activity
        // get their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * EventBus delivers socket chat messages on the main thread; only "gift" messages are handled,
     * and only when a GiftManager exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatMessage(SocketBaseBean<MessageSocketBean> socketbean) {
        MessageSocketBean dataBean = socketbean.getData();
        MessageSocketBean.DataBean dataBeans = dataBean.getData();
        //返回发送者的个人信息
        UserBaseBean fromUser = dataBean.getFromUser();


        if ("gift".equals(dataBeans.getType()) && giftManager != null) {
            Gson gson = new Gson();
            // Serialising the message and parsing it again with a typed TypeToken turns its info
            // payload into GiftSocketBean.DataBean, which the cast further down relies on.
            MessageSocketBean msg1 = gson.fromJson(gson.toJson(dataBean), new TypeToken<MessageSocketBean<GiftSocketBean.DataBean>>() {
            }.getType());
            MyCustomeChatBean msg2 = new MyCustomeChatBean<>();
            //赋值fromUser toUser
            msg2.setFromUser(dataBean.getFromUser());
            msg2.setToUser(dataBean.getToUser());
            MyCustomeChatBean.MessageInfo data = new MyCustomeChatBean.MessageInfo<>();
            data.setMsg(dataBean.getData().getMsg());
            data.setCreate_at(dataBean.getData().getCreate_at());
            data.setType(dataBean.getData().getType());
            data.setInfo(msg1.getData().getInfo());

            msg2.setData(data);


            GiftSocketBean.DataBean giftBean = (GiftSocketBean.DataBean) data.getInfo();

            // The first gift whose request id equals the message's gift_id as text is played with
            // the sender as origin; if no gift matches, nothing is shown.
            for (GiftBean gift : giftManager.getGifts()) {
                if (gift.getRequestId().equals(String.valueOf(giftBean.getGift_id()))) {
                    giftManager.sendGift(gift, fromUser);
                    break;
                }
            }
        }


    }


}
