package com.bumptech.glide;

import androidx.core.util.Supplier;

import com.prilaren.utils.DebugConfig;

/**
 * Checks an assertion in debug builds only: the condition supplier must give true, else it throws
 * with the message supplier's text.
 */
public final class DebugAssert {

    private DebugAssert() {
    }

    public static void check(Supplier message, Supplier condition) {
        if (DebugConfig.buildCode != DebugConfig.debugCode) {
            return;
        }
        if (!Boolean.TRUE.equals(condition.get())) {
            throw new IllegalStateException(message == null ? "" : String.valueOf(message.get()));
        }
    }
}
