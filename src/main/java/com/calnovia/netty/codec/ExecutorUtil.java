/*
 * Stops an executor: it calls shutdown, waits up to one second, then calls shutdownNow, which the
 * finally block runs whatever the wait returns.
 */
package com.calnovia.netty.codec;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorUtil {

    public static final void shutdownGracefully(ExecutorService service) {

        service.shutdown();
        try {

            if (!service.awaitTermination(1L, TimeUnit.SECONDS))
                service.shutdownNow();

        } catch (Exception e) {


        }finally {

            service.shutdownNow();

        }


    }

}
