/*
 * LinkedHashMap that drops its oldest entry whenever field limit is positive and size() exceeds it.
 */
package com.qiniu.android.dns.util;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache<K, V> extends LinkedHashMap<K, V> {
    private int limit;

    // 超过容量上限时淘汰最早的条目
    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return limit > 0 && size() > limit;
    }
}
