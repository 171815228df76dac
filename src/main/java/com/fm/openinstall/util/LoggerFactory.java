/*
 * Builds a logger factory whose tag is the target class's simple name, trimmed to its first 23
 * characters when longer; the constructor is private, so forClass is the only way to make one.
 */
package com.fm.openinstall.util;

public class LoggerFactory {

    private String tag;

    private LoggerFactory(String tag) {
        this.tag = tag;
    }

    /**
     * Creates a factory tagged with the simple name of the given class,
     * cut to at most 23 characters.
     */
    public static LoggerFactory forClass(Class targetClass) {
        String claz = targetClass.getSimpleName();
        String tag = claz.length() > 23 ? claz.substring(0, 23) : claz;
        return new LoggerFactory(tag);
    }


}
