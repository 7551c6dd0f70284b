/*
 * Contract for a handler that can be switched on or off, taking a throwable and its thread and
 * returning a boolean.
 */
package app.refund;

public interface CrashHandler {

    boolean isEnabled();

    boolean onCrash(Throwable throwable, Thread currentThread);
}
