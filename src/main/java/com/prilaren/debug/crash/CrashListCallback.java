/*
 * Receives the list a CrashListTask builds, as a Serializable ArrayList.
 */
package com.prilaren.debug.crash;

import java.io.Serializable;

public interface CrashListCallback {
    void onResult(final Serializable list);
}
