/*
 * Runnable that TimedTask.run posts to the main-thread handler, handing one stored response to
 * that task's callback.
 */
package com.fm.openinstall.task;

import com.fm.openinstall.net.ApiResponse;

class ResultDelivery implements Runnable {
    final TimedTask task;
    final ApiResponse result;

    ResultDelivery(TimedTask task, ApiResponse result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        task.callback.onResult(result);
    }
}
