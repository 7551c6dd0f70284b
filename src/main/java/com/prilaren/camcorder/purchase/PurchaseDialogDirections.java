/*
 * Builds the navigation actions that leave the purchase dialog. One goes to the restore dialog
 * carrying an is_auto flag; a global action goes to the privacy page carrying a URL and a title.
 * Each action stores its arguments in a HashMap and copies them into a new Bundle when the
 * navigation library asks for them. Equality and hashing cover the arguments plus the action id.
 */
package com.prilaren.camcorder.purchase;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

public class PurchaseDialogDirections {

    /**
     * Not instantiated; only the two static factories are used.
     */
    private PurchaseDialogDirections() {
    }

    @NonNull
    public static ActionPurchaseDialogToRestoreDialog actionPurchaseDialogToRestoreDialog(boolean isAuto) {
        return new ActionPurchaseDialogToRestoreDialog(isAuto);
    }

    @NonNull
    public static GlobalGoToPrivacy globalGoToPrivacy(@NonNull String privacyUrl, @NonNull String title) {
        return new GlobalGoToPrivacy(privacyUrl, title);
    }

    /**
     * Navigation action from the purchase dialog to the restore dialog, carrying the single is_auto
     * flag.
     */
    public static class ActionPurchaseDialogToRestoreDialog implements NavDirections {

        public final HashMap values;

        /**
         * The parameter z is the is_auto flag; boxing it once here lets getArguments and equals
         * treat it like any other map entry.
         */
        public ActionPurchaseDialogToRestoreDialog(boolean z) {
            HashMap values = new HashMap();
            this.values = values;
            // Always set here, so isAuto never unboxes null and getArguments always includes the flag.
            values.put("is_auto", Boolean.valueOf(z));
        }

        public final boolean isAuto() {
            return ((Boolean) values.get("is_auto")).booleanValue();
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Nested branches with a single success return: a null or a different class returns
            // false before any field is read.
            if (obj != null) {
                if (getClass() == obj.getClass()) {
                    ActionPurchaseDialogToRestoreDialog action = (ActionPurchaseDialogToRestoreDialog) obj;
                    // Equal only when flag presence, flag value and action id all match.
                    if (this.values.containsKey("is_auto") != action.values.containsKey("is_auto") || isAuto() != action.isAuto() || getActionId() != action.getActionId()) {
                        return false;
                    }

                } else {
                    return false;
                }
            } else {
                return false;
            }
            return true;
        }

        @Override
        public final int getActionId() {
            return R.id.action_purchaseDialog_to_RestoreDialog;
        }

        @Override
        public final Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.values.containsKey("is_auto")) {
                bundle.putBoolean("is_auto", ((Boolean) this.values.get("is_auto")).booleanValue());
            }
            return bundle;
        }

        @Override
        public final int hashCode() {
            // Example: isAuto true gives (1 + 31) * 31 = 992, then the action id is added.
            int hashCode = ((isAuto() ? 1 : 0) + 31) * 31;
            return hashCode + getActionId();
        }

        @Override
        public final String toString() {
            return "ActionPurchaseDialogToRestoreDialog(actionId=" + getActionId() + "){isAuto=" + isAuto() + "}";
        }
    }

    /**
     * Navigation direction for the global privacy destination in the purchase dialog graph,
     * carrying privacy_url and title as strings.
     */
    public static class GlobalGoToPrivacy implements NavDirections {

        /**
         * Holds privacy_url and title; the constructor sets both keys and rejects null for either.
         */
        public final HashMap arguments;

        public GlobalGoToPrivacy(@NonNull final String privacyUrl, @NonNull final String title) {
            if (privacyUrl == null) {
                throw new IllegalArgumentException("Argument \"privacy_url\" is marked as non-null but was passed a null value.");
            }
            (this.arguments = new HashMap()).put("privacy_url", privacyUrl);
            // Checked after privacy_url is already stored, but a throw here means the object is
            // never returned, so the partial map is never seen.
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("title", title);
        }

        /**
         * Id of the global go-to-privacy action in the navigation graph.
         */
        @Override
        public final int getActionId() {
            // Same id for every instance, so equality between two GlobalGoToPrivacy objects rests
            // on their two strings.
            return R.id.global_go_to_privacy;
        }

        @NonNull
        @Override
        public final Bundle getArguments() {
            // Each present key is copied as a string into a fresh Bundle, from which the
            // destination reads privacy_url and title.
            final Bundle bundle = new Bundle();
            if (this.arguments.containsKey("privacy_url")) {
                bundle.putString("privacy_url", (String) this.arguments.get("privacy_url"));
            }
            if (this.arguments.containsKey("title")) {
                bundle.putString("title", (String) this.arguments.get("title"));
            }
            return bundle;
        }

        @NonNull
        public final String getPrivacyUrl() {
            // The cast holds because the constructor only stores String values under this key.
            return (String) this.arguments.get("privacy_url");
        }

        @NonNull
        public final String getTitle() {
            return (String) this.arguments.get("title");
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || this.getClass() != o.getClass()) {
                return false;
            }
            final GlobalGoToPrivacy that = (GlobalGoToPrivacy) o;
            // Compares key presence and then value for each argument in turn, stopping at the
            // first difference; the action id is checked last.
            if (this.arguments.containsKey("privacy_url") != that.arguments.containsKey("privacy_url")) {
                return false;
            }
            if ((this.getPrivacyUrl() != null) ? !this.getPrivacyUrl().equals(that.getPrivacyUrl()) : (that.getPrivacyUrl() != null)) {
                return false;
            }
            if (this.arguments.containsKey("title") != that.arguments.containsKey("title")) {
                return false;
            }
            if ((this.getTitle() != null) ? !this.getTitle().equals(that.getTitle()) : (that.getTitle() != null)) {
                return false;
            }
            return this.getActionId() == that.getActionId();
        }

        @Override
        public final int hashCode() {
            // Example: privacy URL "a" (hash 97) and title "b" (hash 98) give (31 + 97) * 31 =
            // 3968, plus 98 is 4066, times 31 is 126046, plus the action id.
            return (((31 + ((this.getPrivacyUrl() != null) ? this.getPrivacyUrl().hashCode() : 0)) * 31 + ((this.getTitle() != null) ? this.getTitle().hashCode() : 0)) * 31 + this.getActionId());
        }

        @Override
        public final String toString() {
            return "GlobalGoToPrivacy(actionId=" + this.getActionId() + "){privacyUrl=" + this.getPrivacyUrl() + ", title=" + this.getTitle() + "}";
        }
    }
}
