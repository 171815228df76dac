/*
 * Adapts DelayedWakeUpCallback to a simpler callback that only reports success.
 */
package com.fm.openinstall.callback;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.ErrorInfo;

/**
 * 一键拉起自定义数据回调
 */
public abstract class AppDataCallback implements DelayedWakeUpCallback {

    /**
     * 接收到自定义数据的回调接口<br>
     * ※参数副本不会为null，如参数没有设置具体值则均为空字符串("")
     *
     * @param appData 自定义数据实例
     */
    public abstract void onSuccess(AppData appData);

    @Override
    public void onResult(AppData appData, ErrorInfo error) {
        // The error is ignored and a null result becomes an empty AppData, so onSuccess always
        // receives a non-null argument.
        onSuccess(appData != null ? appData : new AppData());
    }
}
