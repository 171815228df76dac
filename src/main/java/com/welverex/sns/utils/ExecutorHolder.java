/*
 * Lazily creates a cached thread pool on first request and returns the stored instance on later
 * calls.
 */
package com.welverex.sns.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {private static ExecutorService executor;
    public static ExecutorService getExecutor() { if(executor==null){ executor = Executors.newCachedThreadPool();} return executor; }
}
