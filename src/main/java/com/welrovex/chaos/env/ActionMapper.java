/*
 * Rewrites a broadcast action by putting a prefix and the host's package name in front of it, so
 * the same action from different hosts never collides.
 */
package com.welrovex.chaos.env;

import com.welrovex.chaos.core.ChaosCore;

/**
 * Maps the action of a broadcast an installed app sends into the host's namespace, so it cannot
 * reach receivers outside the engine. System actions (android.*) stay as they are; null stays null.
 */
public class ActionMapper {

    public static String mapAction(String action) {
        if (action == null || action.startsWith("android.")) {
            return action;
        }
        // For host package p and action com.example.PING the result is _Chaos_p_com.example.PING;
        // the whole original action follows the prefix unchanged.
        return String.format("_Chaos_%s_%s", ChaosCore.getInstance().getPackageName(), action);
    }
}
