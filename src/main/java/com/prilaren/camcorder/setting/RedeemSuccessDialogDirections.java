/*
 * Creates the action that goes from the redeem success dialog to the web page. The factory hands
 * both strings to ActionRedeemSuccessDialogToNavPrivacy. That class stores them in a map after a
 * null check, turns them into a Bundle for the navigation library and reports its fixed action id.
 * Two instances are equal when both strings and the action id match.
 */
package com.prilaren.camcorder.setting;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

public class RedeemSuccessDialogDirections {

    private RedeemSuccessDialogDirections() {
    }

    @NonNull
    public static ActionRedeemSuccessDialogToNavPrivacy actionRedeemSuccessDialogToNavPrivacy(@NonNull String privacyUrl, @NonNull String title) {
        return new ActionRedeemSuccessDialogToNavPrivacy(privacyUrl, title);
    }

    /**
     * Opens a web page from the redeem success dialog, carrying privacy_url and title as strings.
     */
    public static class ActionRedeemSuccessDialogToNavPrivacy implements NavDirections {

        public final HashMap arguments;

        public ActionRedeemSuccessDialogToNavPrivacy(@NonNull final String privacyUrl, @NonNull final String title) {
            if (privacyUrl == null) {
                throw new IllegalArgumentException("Argument \"privacy_url\" is marked as non-null but was passed a null value.");
            }
            (this.arguments = new HashMap()).put("privacy_url", privacyUrl);
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("title", title);
        }

        @Override
        public final int getActionId() {
            return R.id.action_redeemSuccessDialog_to_nav_privacy;
        }

        @NonNull
        @Override
        public final Bundle getArguments() {
            // A fresh Bundle is built on each call from the keys present in the map. Its key names
            // match those PrivacyFragmentArgs.fromBundle requires.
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
            final ActionRedeemSuccessDialogToNavPrivacy that = (ActionRedeemSuccessDialogToNavPrivacy) o;
            // Both keys are put by the constructor, so for instances made through it only the
            // value comparisons below can fail, unless the public map has been changed since.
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
            // Uses a 31-based fold of address hash, title hash and action id. For instance, hashes
            // 1 and 2 with action id 5 give ((31 + 1) * 31 + 2) * 31 + 5 = 30819, and overflow
            // wraps silently.
            return (((31 + ((this.getPrivacyUrl() != null) ? this.getPrivacyUrl().hashCode() : 0)) * 31 + ((this.getTitle() != null) ? this.getTitle().hashCode() : 0)) * 31 + this.getActionId());
        }

        @Override
        public final String toString() {
            return "ActionRedeemSuccessDialogToNavPrivacy(actionId=" + this.getActionId() + "){privacyUrl=" + this.getPrivacyUrl() + ", title=" + this.getTitle() + "}";
        }
    }
}
