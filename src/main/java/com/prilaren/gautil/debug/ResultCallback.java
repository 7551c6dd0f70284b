package com.prilaren.gautil.debug;

/**
 * Receives the result of a recorder task.
 */
public interface ResultCallback {
    void onResult(Object result);
}
