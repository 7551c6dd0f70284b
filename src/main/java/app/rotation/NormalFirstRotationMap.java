/*
 * Table from a Rotation's ordinal to case numbers 1 to 4, ordered NORMAL, 90, 180, 270; any other
 * constant stays 0. Each catch means a constant missing at run time only leaves its slot unset.
 */
package app.rotation;

public abstract class NormalFirstRotationMap {
    public static final int[] $SwitchMap$rotation$Rotation = new int[Rotation.values().length];

    static {
        try {
            $SwitchMap$rotation$Rotation[Rotation.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$rotation$Rotation[Rotation.ROTATION_90.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$rotation$Rotation[Rotation.ROTATION_180.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$rotation$Rotation[Rotation.ROTATION_270.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
