/*
 * Builds the navigation action from the no-login restore-failure dialog to the privacy page. The
 * action has no fields and takes no arguments, and it reports
 * R.id.action_RestoreFailedDialog_to_nav_privacy, the same action id that the restore-failed
 * dialog's privacy action reports.
 */
package com.prilaren.camcorder.dialog.restore;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;
import com.velnoza.oldreel.dv.cn.R;

public class RestoreFailedNoLoginDialogDirections {
    private RestoreFailedNoLoginDialogDirections() {
    }

    /**
     * Returns a new action on each call; having no fields, every instance reports the same action
     * id.
     */
    @NonNull
    public static ActionRestoreFailedDialogToNavPrivacy actionRestoreFailedDialogToNavPrivacy() {
        return new ActionRestoreFailedDialogToNavPrivacy();
    }

    public static class ActionRestoreFailedDialogToNavPrivacy implements NavDirections {
        @Override
        public final int getActionId() {
            return R.id.action_RestoreFailedDialog_to_nav_privacy;
        }

        @Override
        public final Bundle getArguments() {
            Bundle __result = new Bundle();
            throw null;
        }

        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionRestoreFailedDialogToNavPrivacy that = (ActionRestoreFailedDialogToNavPrivacy) object;
            throw null;
        }

        @Override
        public final int hashCode() {
            throw null;
        }

        @Override
        public final String toString() {
            getActionId();
            throw null;
        }
    }
}
