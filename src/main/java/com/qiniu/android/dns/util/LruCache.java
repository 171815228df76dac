/*
 * LinkedHashMap that drops its oldest entry whenever field a is positive and size() exceeds it.
 */
package com.qiniu.android.dns.util;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache<K, V> extends LinkedHashMap<K, V> {
    private int a;

    // 超过容量上限时淘汰最早的条目
    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return a > 0 && size() > a;
    }
}
