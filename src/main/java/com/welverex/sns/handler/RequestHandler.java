package com.welverex.sns.handler;

import com.alibaba.sdk.android.a.b_2;
import com.alibaba.sdk.android.a.f_2;

public interface RequestHandler<Request, Result> {

    void execute(Request request, b_2 error, f_2 extra);

    void deliver(Request request,Result result, String cacheKey);
}
