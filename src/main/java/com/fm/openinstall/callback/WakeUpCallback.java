package com.fm.openinstall.callback;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.ErrorInfo;

/**
 * 实时获取拉起参数
 */
public interface WakeUpCallback {

    /**
     * 一键唤醒自定义数据回调接口
     *
     * @param appData 一键唤醒自定义数据实例
     * @param error   出错时错误信息
     */
    void onResult(AppData appData, ErrorInfo error);
}
