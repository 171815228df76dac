/*
 * Singleton entry point that sends form POST or query GET requests through ApiClient's service and
 * hands the raw JSON text to a ResultCallback. request picks doPost or doGet by method name. Both
 * resolve the path against the apiBackUpDomain preference, enqueue the call, and pass any body
 * text to handleResponse. handleResponse parses it into BaseBean, lets handleErrorCode act on the
 * code, and calls onSuccess with the unparsed string unless the code is 401. Network failures go
 * to onFail; a response with no body, or one that fails to read or parse, reaches neither callback
 * method.
 */
package com.welverex.sns.http;

import android.content.Intent;

import com.google.gson.Gson;
import com.welverex.sns.MyApplication;
import com.welverex.sns.activity.LoginActivity;
import com.welverex.sns.activity.NewPftInformationActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiManager {

    private static ApiManager instance;
    private Gson gson = new Gson();

    /**
     * The holder defers creating the instance until getInstance first runs, and class
     * initialization guarantees one instance even with concurrent first calls.
     */
    static class InstanceHolder {
        private static final ApiManager instance = new ApiManager();
    }

    public static ApiManager getInstance() {
        return ApiManager.InstanceHolder.instance;
    }


    /**
     * dataMap must be a HashMap, or the cast throws ClassCastException. method must be exactly
     * "post" or "get" in lower case; otherwise nothing is sent and the callback is never called.
     */
    public void request(final ResultCallback callback, String method, Object dataMap, String url) {
        @SuppressWarnings("unchecked")
        HashMap<String, Object> map = (HashMap<String, Object>) dataMap;
        if ("post".equals(method)) {
            doPost(callback, map, url);
        } else if ("get".equals(method)) {
            doGet(callback, map, url);
        }
    }

    private void doGet(final ResultCallback callback, HashMap<String, Object> params, String path) {
        String domain = PreferenceStore.getInstance().getString("apiBackUpDomain", "http://api.backend.example");
        String urlPath;
        // A relative path is joined to the domain with a slash, so "user/info" becomes domain +
        // "/user/info"; anything starting with http is used unchanged.
        if (!path.startsWith("http") && !path.startsWith("https")) {
            urlPath = domain + "/" + path;
        } else {
            urlPath = path;
        }
        Call<ResponseBody> call = ApiClient.getApiService().getQuery(urlPath, params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    try {
                        if (response.body() != null) {
                            // The body bytes are decoded with the platform default charset.
                            String responseString = new String(response.body().bytes());
                            AppLogger.debug("api", "data " + responseString);
                            handleResponse(responseString, callback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Covers network errors only; non-2xx responses arrive in onResponse, where body()
                // is null and no callback runs.
                callback.onFail(t);
            }
        });
    }

    /**
     * Same flow as doGet, except that params are sent as form-encoded fields in the request body.
     */
    private void doPost(final ResultCallback callback, HashMap<String, Object> params, String path) {
        String domain = PreferenceStore.getInstance().getString("apiBackUpDomain", "http://api.backend.example");
        String urlPath;
        if (!path.startsWith("http") && !path.startsWith("https")) {
            urlPath = domain + "/" + path;
        } else {
            urlPath = path;
        }
        Call<ResponseBody> call = ApiClient.getApiService().postForm(urlPath, params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    try {
                        if (response.body() != null) {
                            String responseString = new String(response.body().bytes());
                            AppLogger.debug("api", "data " + responseString);
                            handleResponse(responseString, callback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFail(t);
            }
        });
    }

    public void handleResponse(String response, ResultCallback callback) {
        if (callback != null) {
            try {
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response.toString(), BaseBean.class);
                // handleErrorCode runs before the 401 check. For 401 the user prefs are cleared,
                // login opens, and onSuccess is skipped; for 1007 the information screen opens and
                // onSuccess still runs.
                handleErrorCode(baseBean.getCode());
                if("401".equals(baseBean.getCode())){
                    return;
                }
                callback.onSuccess(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void handleErrorCode(String errorId){
        // A missing or non-numeric code throws NumberFormatException here; handleResponse catches
        // it, so onSuccess is not called.
        int code = Integer.parseInt(errorId);
        switch (code) {
            //登录过期
            case 401:

                // Reads the uid before clearAll runs.
                MobclickAgent.onProfileSignIn(UserPrefs.getInstance().getString("user_uid", ""));
                UserPrefs.getInstance().clearAll(MyApplication.getInstance());
                Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
                // NEW_TASK is required to start an activity from the application context, and
                // CLEAR_TASK drops the existing back stack so the user cannot go back to screens
                // of the expired session.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MyApplication.getInstance().startActivity(intent);
                break;
            case 1007:
                Intent infoIntent = new Intent(MyApplication.getInstance(), NewPftInformationActivity.class);
                infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MyApplication.getInstance().startActivity(infoIntent);
                break;
        }
    }
}
