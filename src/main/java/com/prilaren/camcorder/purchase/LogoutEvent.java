/*
 * Singleton result value that equals any other LogoutEvent instance, with a fixed hash and the
 * text Login.
 */
package com.prilaren.camcorder.purchase;

public final class LogoutEvent extends PurchaseResult {

    public static final LogoutEvent INSTANCE = new LogoutEvent();

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LogoutEvent)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Constant hash, consistent with equals treating every instance as one.
        return -1729305274;
    }

    @Override
    public final String toString() {
        return "Login";
    }
}
