/*
 * Extra that marks an intent as one to decode (OpenInstallClient.shouldDecodeIntent): KEY holding
 * VALUE_A or VALUE_B, in any case.
 */
package com.fm.openinstall.util;

public class IntentKeys {
    public static final String KEY = "openinstall_from";
    public static final String VALUE_A = "yyb";
    public static final String VALUE_B = "wakeup";
}
