package com.calnovia.netty;

/**
 * 自动生成的类。不要编辑。
 */
public final class R {
    public static final class string {
        public static final int app_name=2131689542;
    }
}
