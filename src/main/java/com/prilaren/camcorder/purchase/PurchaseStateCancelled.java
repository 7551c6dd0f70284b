/*
 * Singleton result value that equals any other PurchaseStateCancelled instance, with a fixed hash
 * and the text Logoff.
 */
package com.prilaren.camcorder.purchase;

public final class PurchaseStateCancelled extends PurchaseResult {

    public static final PurchaseStateCancelled INSTANCE = new PurchaseStateCancelled();

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PurchaseStateCancelled)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Constant hash, so every instance hashes alike as equals requires.
        return -2068850322;
    }

    @Override
    public final String toString() {
        return "Logoff";
    }
}
