/*
 * Wraps a TimedTask as a Callable for the executor, so call runs the task's execute with its own
 * timeout.
 */
package com.fm.openinstall.task;

import com.fm.openinstall.net.ApiResponse;

import java.util.concurrent.Callable;

class TimedCallable implements Callable<ApiResponse> {
    final TimedTask task;

    TimedCallable(TimedTask task) {
        this.task = task;
    }

    public ApiResponse invoke() {
        return task.execute(task.timeout);
    }

    @Override
    public ApiResponse call() {
        return invoke();
    }
}
