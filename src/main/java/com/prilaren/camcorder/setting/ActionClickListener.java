/*
 * Passes view clicks to a stored one-argument function. The integer given at construction picks
 * the behaviour. Modes 0 to 3 call the function on every click. Any other mode drops a click that
 * comes less than 300 ms after the last accepted one, measured against a timestamp in AppHelpers
 * that all throttled listeners share.
 */
package com.prilaren.camcorder.setting;

import android.view.View;

import com.google.common.collect.AppHelpers;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; any value outside 0 to 3 selects the throttled path.
     */
    public final int mode;

    public final Function1 action;

    public ActionClickListener(Function1 function1, int i) {
        this.mode = i;
        this.action = function1;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(this.action, "$tmp0");
                this.action.invoke(view);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this.action, "$tmp0");
                this.action.invoke(view);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(this.action, "$tmp0");
                this.action.invoke(view);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(this.action, "$tmp0");
                this.action.invoke(view);
                return;
            default:
                Function1 function1 = this.action;
                Intrinsics.checkNotNullParameter(function1, "$action");
                long jCurrentTimeMillis = System.currentTimeMillis();
                // ignore clicks that follow the previous one within 300 ms
                if (Math.abs(jCurrentTimeMillis - AppHelpers.lastClickTime) >= 300) {
                    // The time is stored only for accepted clicks, so a burst is measured from its
                    // first tap: taps at 0, 200 and 350 ms run the action at 0 and 350, because
                    // 200 is under the limit and 350 is not.
                    AppHelpers.lastClickTime = jCurrentTimeMillis;
                    Intrinsics.checkNotNull(view);
                    function1.invoke(view);
                    return;
                }
                return;
        }
    }
}
