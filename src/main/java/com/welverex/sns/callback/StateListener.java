/*
 * Listener for a refresh, plus status and result changes carrying an int and a boolean.
 */
package com.welverex.sns.callback;

public interface StateListener {
    public void onRefresh();

    void onStatusChanged(int type, boolean selected);

    void onResultChanged(boolean selected,int status);
}
