/*
 * Overrides nothing, so every call takes BaseHook's handling unchanged.
 */
package com.welrovex.chaos.plugin.hook.provider;

public class PassThroughHook extends BaseHook {
    public PassThroughHook(Object base) {
        super(base);
    }
}
