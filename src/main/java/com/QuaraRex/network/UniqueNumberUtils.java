/*
 * Hands out request ids from one shared AtomicInteger, so concurrent callers get distinct values:
 * 1, 2, 3 and so on, wrapping to negative past Integer.MAX_VALUE.
 */
package com.QuaraRex.network;

import java.util.concurrent.atomic.AtomicInteger;

public class UniqueNumberUtils {

    private static UniqueNumberUtils INSTANCE = new UniqueNumberUtils();
    private AtomicInteger seq;
    private UniqueNumberUtils() {
        seq = new AtomicInteger(0);
    }

    public int getUniqueId() {
        return seq.incrementAndGet();
    }

    public static UniqueNumberUtils getInstance() {
        return INSTANCE;
    }
}
