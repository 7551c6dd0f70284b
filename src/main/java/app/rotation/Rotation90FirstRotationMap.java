/*
 * Table from a Rotation's ordinal to case numbers 1 to 4, ordered 90, 180, 270, then NORMAL; any
 * other constant stays 0. Each catch means a constant missing at run time only leaves its slot
 * unset.
 */
package app.rotation;

public abstract class Rotation90FirstRotationMap {
    public static final int[] $SwitchMap$rotation$Rotation = new int[Rotation.values().length];

    static {
        try {
            $SwitchMap$rotation$Rotation[Rotation.ROTATION_90.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$rotation$Rotation[Rotation.ROTATION_180.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$rotation$Rotation[Rotation.ROTATION_270.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$rotation$Rotation[Rotation.NORMAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
