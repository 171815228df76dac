/*
 * WebChromeClient that shows JavaScript prompts as native item-choice dialogs and mirrors load
 * progress in an optional ProgressBar and the page title in an optional TextView. Below Android M,
 * a title containing 404, 500 or Error counts as a failed load. That failure is reported through
 * AnalyticsReporter with the activity's application context, and the registered ErrorCallback is
 * notified if one is set. onJsConfirm returns false, leaving confirm dialogs to the WebView's
 * default handling.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welverex.sns.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class CustomWebChromeClient extends WebChromeClient{
    private Activity activity;
    private ProgressBar progressBar;
    private TextView titleView;
    private ErrorCallback errorCallback;

    /**
     * Views passed to a constructor may be null, because every use below checks for null first.
     */
    public CustomWebChromeClient(Activity activity, ProgressBar progressBar, TextView webTitle){
        this.activity = activity;
        this.progressBar = progressBar;
        this.titleView = webTitle;
    }

    public CustomWebChromeClient(Activity activity, ProgressBar progressBar){
        this.activity = activity;
        this.progressBar = progressBar;
    }

    public CustomWebChromeClient(Activity activity){
        this.activity = activity;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String title, String message, final JsPromptResult result) {
        // The prompt message is a comma-separated list of choices, and blank entries are dropped.
        // For example, A,, B gives the items A and " B", because kept entries are not trimmed.
        final String[] msgs = message.split(",");
        List<String> tmp = new ArrayList<String>();
        for (String s : msgs) {
            if(s != null && !"".equals(s.trim())) {
                tmp.add(s);
            }
        }
        final String[] items = tmp.toArray(new String[tmp.size()]);
        AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext())
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            // Returns the chosen index to the page as the prompt's string result,
                            // so the second item gives 1.
                            result.confirm(String.valueOf(which));
                        }
                    })
            .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The Cancel button and the cancel listener below both cancel the prompt, so
                    // the page's prompt returns null.
                    result.cancel();
                }
            });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        dialog.show();
        // True tells the WebView this prompt is handled here, so it shows no dialog of its own and
        // waits for confirm or cancel.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // False lets the WebView fall back to its default confirm handling.
                return false;
            }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden; any lower value shows it again if it was hidden and updates
        // its progress.
        if(newProgress == 100) {
            //加载完毕后隐藏进度条
            if(progressBar!=null){
                progressBar.setVisibility(View.GONE);
            }
        } else {
            if(progressBar!=null) {
                if(progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }

        super.onProgressChanged(view, newProgress);
    }

    //获取Web页中的标题
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        //设置显示当前页面的标题
        if(titleView!=null && title!=null) {
            titleView.setText(title);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // These are plain substring checks, so any title that merely contains one of these
            // strings counts as an error.
            if(title.contains("404") || title.contains("500") || title.contains("Error")) {//判断过多的话可以改成indexOf
                UserPrefs.getInstance().getString("user_uid", "");
                AnalyticsReporter.reportWebviewFail(activity.getApplicationContext(), title);
                if (null != errorCallback) {
                    errorCallback.onError();
                }
            }
        }
    }

    /**
     * Implemented by the host to react when the title check flags a failed page; register it with
     * setErrorCallback.
     */
    public interface ErrorCallback {
        void onError();
    }

    public void setErrorCallback(ErrorCallback callback) {
        this.errorCallback = callback;
    }
}
