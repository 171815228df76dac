package com.welverex.sns.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welverex.sns.activity.AccountDetailAcitivity;
import com.welverex.sns.activity.CommissionPickActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.view.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class SchemeWebViewClient extends WebViewClient {
    /**
     * firstPage and firstPageUrl record the URL of the first page that finishes loading, kept for
     * the life of this client.
     */
    private boolean firstPage = true;
    private boolean paying;
    private String firstPageUrl;
    private PageFinishedListener pageFinishedListener;
    private BaseActivity activity;
    /**
     * Sent as the Referer header for WeChat Pay pages; stays null when the one-argument
     * constructor is used.
     */
    private String referer;
    /**
     * Filled by parseShareUrl2 and read by shareToPlatform, so a share link must be parsed before
     * a share target is chosen.
     */
    private String shareTitle,shareSubTitle,shareUrl,shareLogo;
    private ShareDialog shareDialog;
    private LoadErrorListener errorListener;
    /**
     * Shared by every share: success and failure show a toast naming the platform, while cancel
     * and start do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppLogger.debug("plat","platform"+platform);

            ToastUtil.showToast(activity, platform + " 分享成功啦");

        }


        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(activity, platform + " 分享失败啦");
            AppLogger.debug("throw","throw:"+t.getMessage());

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };


    public SchemeWebViewClient(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    public SchemeWebViewClient(BaseActivity activity, String referer) {
        super();
        this.activity = activity;
        this.referer = referer;
    }

    public boolean getPaying() {
        return paying;
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // firstPageUrl is set before the listener call, so equals never runs on null. Example:
        // loads of A, then B, then A again report true, false, true.
        if (firstPage) {
            firstPageUrl = url;
            firstPage = false;
        }
        if (pageFinishedListener != null) {
            pageFinishedListener.onPageLoaded(firstPageUrl.equals(url));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        AppLogger.error("WebClient", "url: " + url);

        try {


        // The default WebViewClient returns false, so the chain normally runs; the first matching
        // branch wins, e.g. a user/withdraw link is handled before the apk check.
        if (!super.shouldOverrideUrlLoading(webView, url)) {
            if (url.startsWith("welverex://share")) {
                parseShareUrl2(url);
                showShareDialog();
                return true;
            } else if (url.startsWith("welverex://user/withdraw")) {
                Intent intent = new Intent(activity, CommissionPickActivity.class);
                activity.startActivity(intent);
                return true;
            } else if (url.endsWith("apk")) {
                new PermissionHelper(activity).requestStoragePermission(new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                return true;
            } else if (url.contains("goto_browser=1")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
                return true;
            }else if (url.startsWith("welverex://coinDetail")){
                Intent intent = new Intent(activity,AccountDetailAcitivity.class);
                activity.startActivity(intent);
                return true;
            }else if (url.startsWith("welverex://withdrawCash")){
                UserPrefs.getInstance().putBoolean("withdrawcash_status", true);
                Intent intent = new Intent(activity,CommissionPickActivity.class);
                activity.startActivity(intent);
                return true;
            }else if (url.contains("platformapi/startApp")) {
                paying = true;
                launchIntentUri(url);
                return true;
            }else if (Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url.contains("startApp")) {
                //支付宝支付
                paying = true;
                launchIntentUri(url);
                return true;
            }else if (url.contains("charge/index.html")){
            }else if (url.contains("wx.tenpay.com")){
                paying = true;
                // Above API 19 the page loads with the Referer header; otherwise a small HTML page
                // redirects by script, using the URL as base and escaping it so it stays inside
                // the string literal.
                if (Build.VERSION.SDK_INT > 19) {
                    Map<String, String> map = new HashMap<>();
                    map.put("Referer", referer);
                    webView.loadUrl(url, map);
                } else {
                    String html = "<script>\n" +
                            "   window.location.href=\"" + escapeJsString(url) + "\";\n" +
                            "    </script>";
                    webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
                }
                return true;
            } else if (url.startsWith("weixin://wap/pay?")){
                paying = true;
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }else if(url.startsWith("welverex://user_info?uid=")){
                //跳转个人资料
                int uid = url.indexOf("uid=");

                int user_type = url.indexOf("&user_type=");
                String uid_str = url.substring(uid + "uid=".length(), user_type);

                String user_type_str = url.substring(user_type + "&user_type=".length(), url.length());
                // Opens the profile only when the link's user type differs from the stored one,
                // which defaults to "1"; both branches return true.
                boolean checkUserType = !UserPrefs.getInstance().getString("userType", "1").equals(user_type_str);
                if (checkUserType) {
                    Intent intent = new Intent(activity, PersonalCenterActivity.class);
                    intent.putExtra("toUid", uid_str);
                    activity.startActivity(intent);
                } else {
                    return true;
                }

                return true;

            } else if (url.startsWith("welverex://send_gift/?to_uid=")){
                //送礼物
                int to_uid = url.indexOf("to_uid=");
                String to_uid_str = url.substring(to_uid + "to_uid=".length(), url.length());
                return true;

            }
        }
        } catch (Exception e) {
            e.printStackTrace();
            if (url.startsWith("welverex://")) {
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    private void launchIntentUri(String url) {
        try {
            // URI_INTENT_SCHEME parses an intent: URI into an Intent. Clearing component and
            // selector and adding BROWSABLE leaves resolution to action, data and category;
            // setSelector exists from API 15. Failures, including no matching activity, are
            // printed and ignored.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    private void parseShareUrl2(String url) throws UnsupportedEncodingException {
        // The whole URL is decoded first, then cut between the keys title=, &sub_title=, &domain=
        // and &logo=, which must appear in that order. Example:
        // "title=Hi&sub_title=Go&domain=D&logo=L" sets title "Hi", subtitle "Go", shareUrl "D" and
        // logo "L"; a missing key gives -1 and substring throws to the caller.
        url = URLDecoder.decode(url,"utf-8");
        int t = url.indexOf("title=");
        int st = url.indexOf("&sub_title=");
        int d = url.indexOf("&domain=");
        int l = url.indexOf("&logo=");
        String titleStr = url.substring(t+"title=".length(), st);
        String subTitleStr = url.substring(st + "&sub_title=".length(), d);
        String domainStr = url.substring(d + "&domain=".length(), l);
        String logoStr = url.substring(l + "&logo=".length(), url.length());

        shareTitle=titleStr;
        shareSubTitle=subTitleStr;
        shareUrl=domainStr;
        shareLogo=logoStr;
        AppLogger.debug("parseShareUrl() ", "titleStr=" + titleStr);
        AppLogger.debug("parseShareUrl() ", "subTitleStr=" + subTitleStr);
        AppLogger.debug("parseShareUrl() ", "shareLogo=" + shareLogo);
        AppLogger.debug("parseShareUrl() ", "shareUrl=" + shareUrl);
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Reports the error code and description to analytics, then tells the error listener if
        // one is set.
        AnalyticsReporter.reportWebviewFailWithCode(activity.getApplicationContext(), errorCode, description);
        if (errorListener != null) {
            errorListener.onLoadFailed();
        }
    }

    @TargetApi(21)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Reports the response's toString to analytics and notifies the error listener; this runs
        // for any HTTP error the WebView reports, sub-resources included.
        AnalyticsReporter.reportWebviewFail(activity.getApplicationContext(), errorResponse.toString());
        if (errorListener != null) {
            errorListener.onLoadFailed();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load on any certificate error; no analytics or listener call is
        // made.
        handler.cancel();
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only calls super, whose default passes main-frame errors to the older overload above,
        // where the reporting happens.
        super.onReceivedError(view, request, error);
    }

    private void showShareDialog() {
        // Created once and reused; its listener reads the share fields at share time, so each
        // share uses the values from the latest parsed link.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity);
            shareDialog.setListener(new ShareDialog.Listener() {
                @Override
                public void onShareTarget(final SHARE_MEDIA media) {
                    new PermissionHelper(activity).requestStoragePermission(new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            shareToPlatform(media);
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                }
            });
        }
        shareDialog.show();
    }

    private void shareToPlatform(SHARE_MEDIA media) {
        // Builds a web share from the parsed fields: domain as link, logo as both image and
        // thumbnail, subtitle as description; results go to shareListener.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        UMImage image = new UMImage(activity,shareLogo);
        UMImage thumb = new UMImage(activity,shareLogo);
        image.setThumb(thumb);
        web.setThumb(image);
        web.setDescription(shareSubTitle);
        new ShareAction(activity).withMedia(web)
                .setPlatform(media)
                .setCallback(shareListener)
                .share();
    }

    public void setPageFinishedListener(PageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    public void setErrorListener(LoadErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public interface PageFinishedListener {
        /**
         * isMain is true when the finished URL equals the first page's URL.
         */
        void onPageLoaded(boolean isMain);
    }

    public interface LoadErrorListener {
        /**
         * Called for classic load errors and HTTP errors, not for SSL errors.
         */
        void onLoadFailed();
    }
}
