/*
 * Pairs a SurfaceView with a nickname so a view and its label travel together in one object.
 */
package com.welverex.sns.bean;

import android.view.SurfaceView;

/**
 * 类描述：连线房间所有信息实体类
 */

public class ConnectBean {

    private SurfaceView mSurfaceView;
    /**
     * Package-private rather than private, so classes in this package can read or write it without
     * the accessors.
     */
    String nickName;

    public SurfaceView getmSurfaceView() {
        return mSurfaceView;
    }

    public void setmSurfaceView(SurfaceView mSurfaceView) {
        this.mSurfaceView = mSurfaceView;
    }
    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

}
