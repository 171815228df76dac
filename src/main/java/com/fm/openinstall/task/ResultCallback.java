/*
 * Receives the final response of a TimedTask, posted on the main thread.
 */
package com.fm.openinstall.task;

import com.fm.openinstall.net.ApiResponse;

public interface ResultCallback {
    void onResult(ApiResponse result);
}
