/*
 * Callback generic in T; success and failure both hand back a T.
 */
package com.welverex.sns.callback;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void onFail(T data);
}
