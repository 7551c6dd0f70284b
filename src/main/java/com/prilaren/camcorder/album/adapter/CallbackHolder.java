package com.prilaren.camcorder.album.adapter;

import app.func.Function1;

/**
 * Mutable holder for one Function1 callback; it stays null until assigned.
 */
public final class CallbackHolder {
    public Function1 callback;
}
