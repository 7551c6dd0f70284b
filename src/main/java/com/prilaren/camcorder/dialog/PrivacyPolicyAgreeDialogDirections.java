/*
 * Builds the navigation action that leads from the privacy policy agree dialog to the privacy
 * page, carrying the page URL and its title as string arguments. The static factory only forwards
 * to the action's constructor, which throws IllegalArgumentException on a null URL or title, so a
 * freshly built action holds both keys. The Navigation library takes the destination from
 * getActionId and the destination's Bundle from getArguments; equals, hashCode and toString work
 * from the same two strings plus the action id.
 */
package com.prilaren.camcorder.dialog;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;
import com.velnoza.oldreel.dv.cn.R;
import java.util.HashMap;

public class PrivacyPolicyAgreeDialogDirections {
    private PrivacyPolicyAgreeDialogDirections() {
    }

    /**
     * Does no checking of its own; a null argument is rejected by the constructor it calls.
     */
    @NonNull
    public static ActionPrivacyPolicyFragmentToNavPrivacy actionPrivacyPolicyFragmentToNavPrivacy(@NonNull String privacyUrl, @NonNull String title) {
        return new ActionPrivacyPolicyFragmentToNavPrivacy(privacyUrl, title);
    }

    public static class ActionPrivacyPolicyFragmentToNavPrivacy implements NavDirections
    {
        /**
         * Keyed by privacy_url and title, the same names getArguments writes into the Bundle; the
         * map is public, so its entries can be read or changed after construction.
         */
        public final HashMap arguments;
    
        public ActionPrivacyPolicyFragmentToNavPrivacy(@NonNull final String privacyUrl, @NonNull final String title) {
            // The URL is checked before the map exists; a null title is caught only after the URL
            // is stored, and the throw discards that half-built action.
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
            return R.id.action_privacyPolicyFragment_to_nav_privacy;
        }
    
        @NonNull
        @Override
        public final Bundle getArguments() {
            final Bundle bundle = new Bundle();
            // A key is copied only if the map holds it.
            if (this.arguments.containsKey("privacy_url")) {
                bundle.putString("privacy_url", (String)this.arguments.get("privacy_url"));
            }
            if (this.arguments.containsKey("title")) {
                bundle.putString("title", (String)this.arguments.get("title"));
            }
            return bundle;
        }
    
        @NonNull
        public final String getPrivacyUrl() {
            return (String)this.arguments.get("privacy_url");
        }
    
        @NonNull
        public final String getTitle() {
            return (String)this.arguments.get("title");
        }
    
        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || this.getClass() != o.getClass()) {
                return false;
            }
            final ActionPrivacyPolicyFragmentToNavPrivacy that = (ActionPrivacyPolicyFragmentToNavPrivacy)o;
            // Key presence is compared before the value, so an action lacking a key differs from
            // one mapping it to null.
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
            // Null strings count as 0: with URL hash u, title hash t and action id a the result is
            // ((31 + u) * 31 + t) * 31 + a, wrapping on int overflow, so equal actions hash alike.
            return (((31 + ((this.getPrivacyUrl() != null) ? this.getPrivacyUrl().hashCode() : 0)) * 31 + ((this.getTitle() != null) ? this.getTitle().hashCode() : 0)) * 31 + this.getActionId());
        }
    
        @Override
        public final String toString() {
            return "ActionPrivacyPolicyFragmentToNavPrivacy(actionId=" + this.getActionId() + "){privacyUrl=" + this.getPrivacyUrl() + ", title=" + this.getTitle() + "}";
        }
    }
}
