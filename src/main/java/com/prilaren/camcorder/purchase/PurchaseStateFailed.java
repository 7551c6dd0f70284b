/*
 * Singleton result value that equals any other PurchaseStateFailed instance, with a fixed hash and
 * the text Logout.
 */
package com.prilaren.camcorder.purchase;

public final class PurchaseStateFailed extends PurchaseResult {

    public static final PurchaseStateFailed INSTANCE = new PurchaseStateFailed();

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PurchaseStateFailed)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Constant hash, so every instance hashes alike as equals requires.
        return -2068849843;
    }

    @Override
    public final String toString() {
        return "Logout";
    }
}
