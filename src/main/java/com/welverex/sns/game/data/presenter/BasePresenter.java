/*
 * Base presenter that keeps the UI interface it reports to and one CompositeSubscription for its
 * Rx work.
 */
package com.welverex.sns.game.data.presenter;

import com.welverex.sns.game.data.listener.BaseUiInterface;

import rx.subscriptions.CompositeSubscription;

public class BasePresenter<V extends BaseUiInterface> {
    protected final V mUiInterface;
    protected final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public BasePresenter(V uiInterface) {
        mUiInterface = uiInterface;
    }

    /**
     * 取消订阅
     */
    public void unsubscribeTasks() {
        // clear() unsubscribes everything added so far but leaves the composite usable, so new
        // tasks can still be added afterwards.
        mSubscriptions.clear();
    }
}
