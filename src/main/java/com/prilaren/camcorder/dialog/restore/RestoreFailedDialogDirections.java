/*
 * Builds the navigation actions that leave the restore-failed dialog: one to the privacy page with
 * a URL and title, and one back to the restore dialog with a boolean is_auto. Each action keeps
 * its arguments in a public map; getArguments copies them into the Bundle the destination
 * receives, and equals, hashCode and toString work from the same values plus the action id. Only
 * the title is checked for null; a null URL is stored and passed on as it is.
 */
package com.prilaren.camcorder.dialog.restore;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;
import com.velnoza.oldreel.dv.cn.R;
import java.util.HashMap;

public class RestoreFailedDialogDirections {
    private RestoreFailedDialogDirections() {
    }

    /**
     * Both strings go straight to the constructor, which throws IllegalArgumentException on a null
     * title only.
     */
    @NonNull
    public static ActionRestoreFailedDialogToNavPrivacy actionRestoreFailedDialogToNavPrivacy(String privacyUrl, String title) {
        return new ActionRestoreFailedDialogToNavPrivacy(privacyUrl, title);
    }

    @NonNull
    public static ActionRestoreFailedDialogToRestoreDialog actionRestoreFailedDialogToRestoreDialog(boolean isAuto) {
        // The constructor leaves the map empty and is_auto is put afterwards, so a factory-built
        // action carries the caller's flag while a directly built one reads false.
        ActionRestoreFailedDialogToRestoreDialog action = new ActionRestoreFailedDialogToRestoreDialog(0);
        action.arguments.put("is_auto", isAuto);
        return action;
    }

    public static class ActionRestoreFailedDialogToNavPrivacy implements NavDirections {
        public final HashMap arguments;

        public ActionRestoreFailedDialogToNavPrivacy(String privacyUrl,
                String title) {
            arguments = new HashMap();
            // No null check here, so privacy_url may map to null and getArguments then puts a null
            // string under that key.
            arguments.put("privacy_url", privacyUrl);
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            arguments.put("title", title);
        }

        public final String getPrivacyUrl() {
            return (String) arguments.get("privacy_url");
        }

        public final String getTitle() {
            return (String) arguments.get("title");
        }

        @Override
        public final int getActionId() {
            return R.id.action_RestoreFailedDialog_to_nav_privacy;
        }

        @Override
        public final Bundle getArguments() {
            Bundle __result = new Bundle();
            // Copies only keys the map holds; the constructor puts both, even when the URL is
            // null.
            if (arguments.containsKey("privacy_url")) {
                String privacyUrl = (String) arguments.get("privacy_url");
                __result.putString("privacy_url", privacyUrl);
            }
            if (arguments.containsKey("title")) {
                String title = (String) arguments.get("title");
                __result.putString("title", title);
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
            ActionRestoreFailedDialogToNavPrivacy that = (ActionRestoreFailedDialogToNavPrivacy) object;
            // Key presence is compared first, then the value with a null-aware test.
            if (arguments.containsKey("privacy_url") != that.arguments.containsKey("privacy_url")) {
                return false;
            }
            // Two null URLs count as equal; a null and a non-null do not.
            if (getPrivacyUrl() != null ? !getPrivacyUrl().equals(that.getPrivacyUrl()) : that.getPrivacyUrl() != null) {
                return false;
            }
            if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
                return false;
            }
            if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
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
            // Null strings hash as 0. Example with both null: 31 * 1 + 0 = 31, then 31 * 31 + 0 =
            // 961, then 961 * 31 + actionId = 29791 + actionId.
            result = 31 * result + (getPrivacyUrl() != null ? getPrivacyUrl().hashCode() : 0);
            result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public final String toString() {
            return "ActionRestoreFailedDialogToNavPrivacy(actionId=" + getActionId() + "){"
                    + "privacyUrl=" + getPrivacyUrl()
                    + ", title=" + getTitle()
                    + "}";
        }
    }

    public static class ActionRestoreFailedDialogToRestoreDialog implements NavDirections {
        public final HashMap arguments;

        // The int parameter is ignored.
        public ActionRestoreFailedDialogToRestoreDialog(int unused) {
            this();
        }

        private ActionRestoreFailedDialogToRestoreDialog() {
            arguments = new HashMap();
        }

        public final boolean getIsAuto() {
            // A missing or null entry reads as false.
            return Boolean.TRUE.equals(arguments.get("is_auto"));
        }

        @Override
        public final int getActionId() {
            return R.id.action_RestoreFailedDialog_to_RestoreDialog;
        }

        @Override
        public final Bundle getArguments() {
            Bundle __result = new Bundle();
            // The key is written on both branches, false when the map has no entry, so the restore
            // dialog always receives is_auto.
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
            ActionRestoreFailedDialogToRestoreDialog that = (ActionRestoreFailedDialogToRestoreDialog) object;
            // A missing is_auto and an explicit false read the same through getIsAuto, yet compare
            // unequal here.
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
            // With is_auto true: 31 * 1 + 1 = 32, then 32 * 31 + actionId = 992 + actionId.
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
}
