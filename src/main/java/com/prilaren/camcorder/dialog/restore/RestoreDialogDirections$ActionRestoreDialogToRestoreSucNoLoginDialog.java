package com.prilaren.camcorder.dialog.restore;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

/**
 * Direction from the restore dialog to the success-no-login dialog. Unlike the failed-no-login
 * direction, it fills check_twice with true up front.
 */
public class RestoreDialogDirections$ActionRestoreDialogToRestoreSucNoLoginDialog implements NavDirections {
    public final HashMap arguments;

    public RestoreDialogDirections$ActionRestoreDialogToRestoreSucNoLoginDialog() {
        arguments = new HashMap();
        // Because the key is set here, getCheckTwice and getArguments see true unless a caller
        // replaces it through the public map.
        arguments.put("check_twice", true);
    }

    public final boolean getCheckTwice() {
        return (Boolean) arguments.get("check_twice");
    }

    @Override
    public final int getActionId() {
        return R.id.action_RestoreDialog_to_RestoreSucNoLoginDialog;
    }

    @Override
    public final Bundle getArguments() {
        Bundle __result = new Bundle();
        // There is no false fallback here. If a caller removed the key, the bundle carries no
        // check_twice entry at all.
        if (arguments.containsKey("check_twice")) {
            boolean checkTwice = (Boolean) arguments.get("check_twice");
            __result.putBoolean("check_twice", checkTwice);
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
        RestoreDialogDirections$ActionRestoreDialogToRestoreSucNoLoginDialog that = (RestoreDialogDirections$ActionRestoreDialogToRestoreSucNoLoginDialog) object;
        if (arguments.containsKey("check_twice") != that.arguments.containsKey("check_twice")) {
            return false;
        }
        if (getCheckTwice() != that.getCheckTwice()) {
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
        result = 31 * result + (getCheckTwice() ? 1 : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public final String toString() {
        return "ActionRestoreDialogToRestoreSucNoLoginDialog(actionId=" + getActionId() + "){"
                + "checkTwice=" + getCheckTwice()
                + "}";
    }
}
