/*
 * Maps PermissionType ordinals to switch case numbers: CAMERA to 1, RECORD_AUDIO to 2,
 * WRITE_STORAGE to 3, READ_AND_WRITE_STORAGE to 4, and all others to 0. Each entry is set in its
 * own try, so a constant missing at runtime skips only its own slot.
 */
package permission;

public abstract class PermissionTypeSwitchMap2 {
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
        try {
            iArr[PermissionType.WRITE_STORAGE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[PermissionType.READ_AND_WRITE_STORAGE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$permission$PermissionType = iArr;
    }
}
