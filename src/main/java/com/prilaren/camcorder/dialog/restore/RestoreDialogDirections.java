/*
 * Builds the two navigation actions that leave the restore dialog, one to the restore-failed
 * no-login dialog and one to the restore-succeeded no-login dialog. Each carries one boolean
 * argument, check_twice, kept in a public map and copied into the destination's Bundle by
 * getArguments. The failure factory puts nothing, so its flag reads false and its Bundle gets
 * false; the success constructor puts true. equals, hashCode and toString are built from that flag
 * and the action id.
 */
package com.prilaren.camcorder.dialog.restore;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;
import com.velnoza.oldreel.dv.cn.R;
import java.util.HashMap;

public class RestoreDialogDirections {
    private RestoreDialogDirections() {
    }

    @NonNull
    public static ActionRestoreDialogToRestoreFailedNoLoginDialog actionRestoreDialogToRestoreFailedNoLoginDialog() {
        // The 0 is discarded by the constructor, so the action starts with an empty map and
        // check_twice reads false.
        return new ActionRestoreDialogToRestoreFailedNoLoginDialog(0);
    }

    @NonNull
    public static ActionRestoreDialogToRestoreSucNoLoginDialog actionRestoreDialogToRestoreSucNoLoginDialog() {
        return new ActionRestoreDialogToRestoreSucNoLoginDialog();
    }

    public static class ActionRestoreDialogToRestoreFailedNoLoginDialog implements NavDirections {
        public final HashMap arguments;

        // The int parameter is ignored.
        public ActionRestoreDialogToRestoreFailedNoLoginDialog(int unused) {
            this();
        }

        private ActionRestoreDialogToRestoreFailedNoLoginDialog() {
            arguments = new HashMap();
        }

        public final boolean getCheckTwice() {
            // Boolean.TRUE.equals yields false for a missing or null entry instead of failing on
            // unboxing.
            return Boolean.TRUE.equals(arguments.get("check_twice"));
        }

        @Override
        public final int getActionId() {
            return R.id.action_RestoreDialog_to_RestoreFailedNoLoginDialog;
        }

        @Override
        public final Bundle getArguments() {
            Bundle __result = new Bundle();
            // Both branches write the key, so the destination always finds check_twice, false when
            // the map has none.
            if (arguments.containsKey("check_twice")) {
                boolean checkTwice = (Boolean) arguments.get("check_twice");
                __result.putBoolean("check_twice", checkTwice);
            } else {
                __result.putBoolean("check_twice", false);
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
            ActionRestoreDialogToRestoreFailedNoLoginDialog that = (ActionRestoreDialogToRestoreFailedNoLoginDialog) object;
            // getCheckTwice reads an absent key and an explicit false alike, but this presence
            // check keeps such actions unequal.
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
            // With check_twice false: 31 * 1 + 0 = 31, then 31 * 31 + actionId = 961 + actionId.
            result = 31 * result + (getCheckTwice() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public final String toString() {
            return "ActionRestoreDialogToRestoreFailedNoLoginDialog(actionId=" + getActionId() + "){"
                    + "checkTwice=" + getCheckTwice()
                    + "}";
        }
    }

    public static class ActionRestoreDialogToRestoreSucNoLoginDialog implements NavDirections {
        public final HashMap arguments;

        public ActionRestoreDialogToRestoreSucNoLoginDialog() {
            arguments = new HashMap();
            // Every action built here, and so every one from the factory, starts with check_twice
            // true.
            arguments.put("check_twice", true);
        }

        public final boolean getCheckTwice() {
            // Casts and unboxes the entry directly, so a null or removed entry throws
            // NullPointerException here rather than reading false.
            return (Boolean) arguments.get("check_twice");
        }

        @Override
        public final int getActionId() {
            return R.id.action_RestoreDialog_to_RestoreSucNoLoginDialog;
        }

        @Override
        public final Bundle getArguments() {
            Bundle __result = new Bundle();
            // Unlike the failure action, nothing is written to the Bundle when the key is absent.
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
            ActionRestoreDialogToRestoreSucNoLoginDialog that = (ActionRestoreDialogToRestoreSucNoLoginDialog) object;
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
            // With check_twice true: 31 * 1 + 1 = 32, then 32 * 31 + actionId = 992 + actionId.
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
}
