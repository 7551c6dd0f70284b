/*
 * Maps each ResultState ordinal to a case number: FAIL to 1, SUCCESS to 2 and ING to 3. A constant
 * missing at run time is skipped through NoSuchFieldError, and unmapped ordinals stay 0.
 */
package com.prilaren.camcorder.camerakit.frame.view;

import state.ResultState;

public abstract class ResultStateSwitchMap {
    public static final int[] $SwitchMap$state$ResultState;

    static {
        int[] values = new int[ResultState.values().length];
        try {
            values[ResultState.FAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            values[ResultState.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            values[ResultState.ING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$state$ResultState = values;
    }
}
