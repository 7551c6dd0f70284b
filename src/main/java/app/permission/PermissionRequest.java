package app.permission;

import permission.PermissionType;

/**
 * All fields are fixed in the constructor.
 */
public final class PermissionRequest {
    public final int requestCode;
    public final PermissionType permissionType;
    public final boolean showRationale;
    public final Runnable onGranted;
    public final Runnable onDenied;

    /**
     * Bits of {@code defaultsMask}: 1 sets the request code to 0, 4 turns the rationale on,
     * 8 and 16 drop {@code onGranted} and {@code onDenied}.
     */
    public PermissionRequest(int requestCode, PermissionType permissionType, Runnable onGranted,
                             Runnable onDenied, int defaultsMask) {
        int code = (defaultsMask & 1) != 0 ? 0 : requestCode;
        // showRationale comes only from bit 4. Mask 5 gives request code 0 and a rationale, with
        // both callbacks kept.
        boolean rationale = (defaultsMask & 4) != 0;
        Runnable granted = (defaultsMask & 8) != 0 ? null : onGranted;
        Runnable denied = (defaultsMask & 0x10) != 0 ? null : onDenied;
        this.requestCode = code;
        this.permissionType = permissionType;
        this.showRationale = rationale;
        this.onGranted = granted;
        this.onDenied = denied;
    }
}
