/*
 * Maps PermissionType ordinals to switch case numbers: CAMERA to 1, RECORD_AUDIO to 2, every other
 * type to 0. A constant missing at runtime is ignored and leaves its slot at 0.
 */
package permission;

public abstract class PermissionTypeSwitchMap {
    public static final int[] $SwitchMap$permission$PermissionType;

    static {
        int[] iArr = new int[PermissionType.values().length];
        try {
            iArr[PermissionType.CAMERA.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[PermissionType.RECORD_AUDIO.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$permission$PermissionType = iArr;
    }
}
