/*
 * Holds a key event callback together with an integer code, as an AbstractOrigin subclass with no
 * behaviour of its own.
 */
package com.prilaren.camcorder.dialog;

import android.view.KeyEvent;

import origin.AbstractOrigin;

public final class KeyEventHandler extends AbstractOrigin
{
    public final KeyEvent.Callback callback;
    public final int code;
    
    public KeyEventHandler(final KeyEvent.Callback callback, final int code) {
        this.code = code;
        this.callback = callback;
    }
}
