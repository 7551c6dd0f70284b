package com.prilaren.debug.crash.acitivity;

/**
 * The same row handling for the ANR lists.
 */
public final class AnrLogItemListener extends CrashLogItemListener {

    public AnrLogItemListener(CrashBrowseActivity activity) {
        super(activity);
    }
}
