/*
 * Keeps the current login info in memory for the whole process through a single shared instance.
 */
package com.welverex.sns.game.data.manager;

import android.support.annotation.NonNull;

import com.welverex.sns.game.data.bean.LoginInfo;

public class LocalDataManager{
    private LoginInfo mLoginInfo;
    private LocalDataManager() {
    }

    /**
     * The holder class creates the instance on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class LocalDataManagerHelper {
        private static final LocalDataManager LOCAL_DATA_MANAGER = new LocalDataManager();
    }

    public static LocalDataManager getInstance() {
        return LocalDataManagerHelper.LOCAL_DATA_MANAGER;
    }

    public void saveLoginInfo(@NonNull LoginInfo info) {
        mLoginInfo = info;
    }

    public void clearLoginInfo() {
    }

    public LoginInfo getLoginInfo() {
        return mLoginInfo;
    }
}
