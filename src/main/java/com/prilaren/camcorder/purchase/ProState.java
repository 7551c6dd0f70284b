/*
 * Immutable value pairing an expiry time with a flag derived from it, compared and hashed on both
 * fields.
 */
package com.prilaren.camcorder.purchase;

import com.prilaren.utils.LogUtils;

public final class ProState {
    public static final int $stable = 0;
    public final boolean internalPro;
    public final long expiredTime;

    public ProState(long expiredTime) {
        boolean internalPro = false;
        // Any non-negative expiry counts: 0 gives internalPro true, while -1 gives false.
        if (expiredTime >= 0) {
            internalPro = true;
        }
        this.internalPro = internalPro;
        this.expiredTime = expiredTime;
        // Logs the expiry value each time an instance is built.
        LogUtils.log("jdoe 2024/4/17", "con ProState: " + expiredTime);
    }

    @Override
    public final String toString() {
        return "ProState(internalPro=" + this.internalPro + ", expiredTime=" + this.expiredTime + ')';
    }

    @Override
    public final int hashCode() {
        // Combines the two field hashes with the usual factor of 31, over the same fields that
        // equals compares.
        return Boolean.hashCode(this.internalPro) * 31 + Long.hashCode(this.expiredTime);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProState)) {
            return false;
        }
        final ProState proState = (ProState) o;
        return this.internalPro == proState.internalPro && this.expiredTime == proState.expiredTime;
    }
}
