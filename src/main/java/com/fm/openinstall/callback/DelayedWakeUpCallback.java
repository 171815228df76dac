package com.fm.openinstall.callback;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.ErrorInfo;

/**
 * 延迟获取拉起参数
 */
public interface DelayedWakeUpCallback {

    /**
     * 接收到自定义数据，错误信息的回调接口
     *
     * @param appData 自定义数据实例
     * @param error   出错时错误信息
     */
    void onResult(AppData appData, ErrorInfo error);
}
