package com.prilaren.camcorder.dialog.restore;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

/**
 * Direction from the failed dialog back to the restore dialog. is_auto is never set here, so the
 * restore dialog gets false unless a caller adds it to the public map.
 */
public class RestoreFailedDialogDirections$ActionRestoreFailedDialogToRestoreDialog implements NavDirections {
    public final HashMap arguments;

    // The int parameter is ignored.
    public RestoreFailedDialogDirections$ActionRestoreFailedDialogToRestoreDialog(int unused) {
        this();
    }

    private RestoreFailedDialogDirections$ActionRestoreFailedDialogToRestoreDialog() {
        arguments = new HashMap();
    }

    public final boolean getIsAuto() {
        return (Boolean) arguments.get("is_auto");
    }

    @Override
    public final int getActionId() {
        return R.id.action_RestoreFailedDialog_to_RestoreDialog;
    }

    @Override
    public final Bundle getArguments() {
        Bundle __result = new Bundle();
        // Because of the false fallback, the bundle always contains is_auto, whether or not the
        // map holds it.
        if (arguments.containsKey("is_auto")) {
            boolean isAuto = (Boolean) arguments.get("is_auto");
            __result.putBoolean("is_auto", isAuto);
        } else {
            __result.putBoolean("is_auto", false);
        }
        return __result;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        RestoreFailedDialogDirections$ActionRestoreFailedDialogToRestoreDialog that = (RestoreFailedDialogDirections$ActionRestoreFailedDialogToRestoreDialog) object;
        // Key presence is checked before the value, so an explicit false and an absent key are
        // treated as different.
        if (arguments.containsKey("is_auto") != that.arguments.containsKey("is_auto")) {
            return false;
        }
        if (getIsAuto() != that.getIsAuto()) {
            return false;
        }
        if (getActionId() != that.getActionId()) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 1;
        // With is_auto true and an action id of 7: 31*(31*1+1)+7 = 999.
        result = 31 * result + (getIsAuto() ? 1 : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public final String toString() {
        return "ActionRestoreFailedDialogToRestoreDialog(actionId=" + getActionId() + "){"
                + "isAuto=" + getIsAuto()
                + "}";
    }
}
