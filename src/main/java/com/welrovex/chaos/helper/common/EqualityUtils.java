package com.welrovex.chaos.helper.common;

/**
 * Null-safe equality: two nulls are equal.
 */
public class EqualityUtils {

    public static boolean isEqual(Object a, Object b) {
        // Delegates to a's equals when a is non-null, so a null a matches only a null b.
        return a == null ? b == null : a.equals(b);
    }
}
