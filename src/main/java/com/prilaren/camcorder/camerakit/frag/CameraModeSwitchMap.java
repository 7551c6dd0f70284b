/*
 * Maps each PanelMode constant's ordinal to a small case number (DELAY 1, TEMPERATURE 2, MENU 3,
 * RECORD 4) for use in switch statements; modes not listed stay 0.
 */
package com.prilaren.camcorder.camerakit.frag;

public abstract class CameraModeSwitchMap {
    public static final int[] $SwitchMap$com$prilaren$camcorder$camerakit$frag$CameraPanel2;

    static {
        int[] nArray = new int[PanelMode.values().length];
        try {
            nArray[PanelMode.DELAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            nArray[PanelMode.TEMPERATURE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            nArray[PanelMode.MENU.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            nArray[PanelMode.RECORD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$prilaren$camcorder$camerakit$frag$CameraPanel2 = nArray;
    }
}
