/*
 * Unchecked exception built with no message and no cause.
 */
package com.prilaren.camcorder.purchase;

public final class NotLoggedInException extends RuntimeException {

    public static final int $stable = 0;

    public NotLoggedInException() {
    }
}
