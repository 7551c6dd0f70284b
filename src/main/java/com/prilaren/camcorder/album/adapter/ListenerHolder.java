package com.prilaren.camcorder.album.adapter;

import app.func.Function0;
import app.func.Function1;
import app.func.Function2;

/**
 * Groups optional callbacks of one, two and zero arguments; each stays null until set.
 */
public final class ListenerHolder {
    public Function1 singleArgCallback;

    public Function2 twoArgCallback;
    public Function0 firstAction;
    public Function0 secondAction;
}
