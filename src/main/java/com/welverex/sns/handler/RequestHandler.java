/*
 * Generic contract: execute gets a request with the OSS client and service exceptions, and deliver
 * passes a result with a cache key.
 */
package com.welverex.sns.handler;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface RequestHandler<Request, Result> {

    void execute(Request request, ClientException error, ServiceException extra);

    void deliver(Request request,Result result, String cacheKey);
}
