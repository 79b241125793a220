/*
 * Caches compute()'s result on first get() under the instance lock; a null result is recomputed on
 * every call.
 */
package com.welrovex.chaos.helper.utils;

public abstract class LazyValue<T> {
    private T value;

    public final T get(){
        synchronized (this) {
            if (value == null) {
                value = compute();
            }
            return value;
        }
    }

    protected abstract T compute();

}
