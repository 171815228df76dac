/*
 * Asks a backup endpoint for the current API host and keeps the answer in one shared instance,
 * which BasicConst.getHostName reads. startBackUp starts a thread that only enqueues an OkHttp
 * call carrying the HttpHelper cookie. OkHttp then reports back through onFailure or onResponse. A
 * non-empty address_url replaces the stored host; otherwise the default stays. The registered
 * OnBackUpCallBack is cleared right after it is invoked, so it fires at most once per request.
 */
package com.welverex.sns.game.data.hepler;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.welverex.sns.game.data.base.GoGson;
import com.welverex.sns.game.data.response.BaseResponse;

import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BackUpHepler implements Runnable, Callback {

    public static class BackUpBean implements Serializable{
        public String address_url;

        public String getAddress_url() {
            return address_url;
        }

        public void setAddress_url(String address_url) {
            this.address_url = address_url;
        }
    }

    private static final String HOST = "api.test.sample.example";

    private final Object obj = new Object();

    private final String HTTP_SITE = "https://" + "api.backup.example" + "/OpenAPI/v1/" + "Config/check_address_url";


    private OkHttpClient okHttpClient;

    private Thread thread;

    /**
     * Volatile so that a host written on OkHttp's callback thread is visible to readers on other
     * threads.
     */
    private volatile String localHost;

    private OnBackUpCallBack callBack;

    /**
     * Five-second connect, write and read timeouts with no automatic retry limit how long a slow
     * or unreachable backup server can delay the result.
     */
    private BackUpHepler() {
        this.okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5L, TimeUnit.SECONDS)
                .writeTimeout(5L, TimeUnit.SECONDS)
                .readTimeout(5L, TimeUnit.SECONDS)
                .followRedirects(true)
                .retryOnConnectionFailure(false)
                .build();
        this.localHost = HOST;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (callBack != null) {
            callBack.onBackUpHostResult();
            callBack = null;
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                response.close();
            }
            throw new IOException("unsuccess");
        }
        // Parses the body as a BaseResponse wrapper and keeps only its data part; if that part is
        // null, reading address_url below throws, and the catch turns that into a callback.
        BackUpBean backUpBean = ((BaseResponse<BackUpBean>) GoGson.toClass(response.body().string(), new TypeToken<BaseResponse<BackUpBean>>() {
        }.getType())).getData();
        try {
            _localHost(backUpBean.address_url);
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onBackUpHostResult();
                callBack = null;
            }
            return;
        } finally {
            if (callBack != null) {
                callBack.onBackUpHostResult();
                callBack = null;
            }
        }
    }

    private void _localHost(String localHost) {
        synchronized (obj) {
            if (!TextHelper.isEnEmpty(localHost)) {
                this.localHost = localHost;
                Log.e("localHost", this.localHost);
            }
        }
    }

    public synchronized String getLocalHost() {
        Log.e("localHostget", localHost);
        return localHost;
    }


    public static final void startBackUp(OnBackUpCallBack callBack) {
        Helper.BACKUP_HELPER.start(callBack);
    }

    /**
     * A newer start replaces both the thread and the callback; the thread itself only enqueues the
     * request, so it ends almost at once.
     */
    private void start(OnBackUpCallBack callBack) {
        if (this.thread != null) {
            try {
                this.thread.interrupt();
            } catch (Exception ignored) {
            }
        }
        this.thread = new Thread(this, "BackupHelper-Thread");
        this.thread.start();
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Request request = new Request.Builder().url(HTTP_SITE).addHeader("Cookie", HttpHelper.loadCookies()).build();
        this.okHttpClient.newCall(request).enqueue(this);
    }

    public static interface OnBackUpCallBack {
        void onBackUpHostResult();
    }

    /**
     * Holder class: the single instance is created the first time Helper is touched, which is the
     * first startBackUp or getHttLocalHost call.
     */
    private static final class Helper {
        private static final BackUpHepler BACKUP_HELPER = new BackUpHepler();
    }

    public static String getHttLocalHost() {
        return Helper.BACKUP_HELPER.getLocalHost();
    }
}
