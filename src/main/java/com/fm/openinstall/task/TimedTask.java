/*
 * Runs a subclass's execute on a private pool, waits at most timeout milliseconds, and delivers
 * the outcome on the main thread through ResultDelivery. Timeouts and failures become ERROR
 * responses, so the callback is handed a non-null result.
 */
package com.fm.openinstall.task;

import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.net.ApiResponse;
import com.fm.openinstall.net.ReportStatus;
import com.fm.openinstall.util.LoggerFactory;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class TimedTask implements Runnable {
    private LoggerFactory logger = LoggerFactory.forClass(TimedTask.class);
    private Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor = Executors.newScheduledThreadPool(3);
    private String threadName = "OpenInstallRunnable";

    long timeout;
    ResultCallback callback;

    TimedTask(ResultCallback callback, long timeout) {
        this.callback = callback;
        this.timeout = timeout;
    }

    public abstract ApiResponse execute(long timeout);

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public void run() {
        TimedCallable timedCallable = new TimedCallable(this);
        Future<ApiResponse> future = executor.submit(timedCallable);
        ApiResponse result = null;
        try {
            // Blocks the thread calling run until execute returns or the timeout passes; the same
            // timeout is also passed to execute itself.
            result = future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException e) {
        } catch (TimeoutException e) {
            // Cancels with interruption and reports ERROR -4; a timeout of 5000 gives the message
            // "request timeout : 5000ms".
            future.cancel(true);
            //超时返回
            result = new ApiResponse(ReportStatus.ERROR, -4);
            result.setMessage("request timeout : " + timeout + "ms");
        }
        // The pool belongs to this instance and is shut down after one submission, so a second run
        // on the same object would be rejected by the executor.
        executor.shutdown();

        if (result == null) {
            result = new ApiResponse(ReportStatus.ERROR, -2);
            result.setMessage("unknow error");
        }

        handler.post(new ResultDelivery(this, result));
    }
}
