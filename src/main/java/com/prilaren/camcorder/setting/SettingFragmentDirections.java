/*
 * Builds the three navigation actions the settings page can take: to the web page, to the purchase
 * graph and to the restore dialog. Each pairs a fixed action id with a Bundle of arguments. The
 * web page action needs both strings up front. The purchase action starts empty and is filled
 * through chained setters. The restore action holds no state. Equality in each class follows the
 * state it holds, plus the action id.
 */
package com.prilaren.camcorder.setting;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

public class SettingFragmentDirections {

    private SettingFragmentDirections() {
    }

    @NonNull
    public static ActionSettingFragmentToPrivacyFragment actionSettingFragmentToPrivacyFragment(@NonNull String privacyUrl, @NonNull String title) {
        return new ActionSettingFragmentToPrivacyFragment(privacyUrl, title);
    }

    @NonNull
    public static ActionSettingFragmentToNavPurchase actionSettingFragmentToNavPurchase() {
        return new ActionSettingFragmentToNavPurchase();
    }

    @NonNull
    public static ActionSettingFragmentToRestoreDialog actionSettingFragmentToRestoreDialog() {
        return new ActionSettingFragmentToRestoreDialog();
    }

    /**
     * Opens a web page from the settings page, carrying privacy_url and title as strings.
     */
    public static class ActionSettingFragmentToPrivacyFragment implements NavDirections {

        public final HashMap arguments;

        public ActionSettingFragmentToPrivacyFragment(@NonNull final String privacyUrl, @NonNull final String title) {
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
            return R.id.action_settingFragment_to_privacyFragment;
        }

        @NonNull
        @Override
        public final Bundle getArguments() {
            // Writes privacy_url and title under the names PrivacyFragmentArgs.fromBundle reads.
            // That method throws if either is absent, so both keys must reach the Bundle.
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
            final ActionSettingFragmentToPrivacyFragment that = (ActionSettingFragmentToPrivacyFragment) o;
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
            // For example, address hash 1, title hash 2 and action id 5 give ((31 + 1) * 31 + 2) *
            // 31 + 5 = 30819.
            return (((31 + ((this.getPrivacyUrl() != null) ? this.getPrivacyUrl().hashCode() : 0)) * 31 + ((this.getTitle() != null) ? this.getTitle().hashCode() : 0)) * 31 + this.getActionId());
        }

        @Override
        public final String toString() {
            return "ActionSettingFragmentToPrivacyFragment(actionId=" + this.getActionId() + "){privacyUrl=" + this.getPrivacyUrl() + ", title=" + this.getTitle() + "}";
        }
    }

    /**
     * Navigation action to the purchase graph. Keys stay absent from the map until set, and
     * getArguments fills in a default for each missing key.
     */
    public static class ActionSettingFragmentToNavPurchase implements NavDirections {

        public final HashMap arguments = new HashMap();

        @NonNull
        public final ActionSettingFragmentToNavPurchase setCause(@NonNull String cause) {
            if (cause == null) {
                throw new IllegalArgumentException("Argument \"cause\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("cause", cause);
            return this;
        }

        @NonNull
        public final ActionSettingFragmentToNavPurchase setAutoCloseAfterPurchase(boolean autoCloseAfterPurchase) {
            this.arguments.put("auto_close_after_purchase", autoCloseAfterPurchase);
            return this;
        }

        /**
         * Returns null until setCause is called. The default cause only appears in the Bundle
         * built by getArguments.
         */
        public final String getCause() {
            return (String) this.arguments.get("cause");
        }

        public final boolean getAutoCloseAfterPurchase() {
            // containsKey is tested first, so an unset flag reads as false instead of unboxing a
            // null Boolean, which would throw.
            return this.arguments.containsKey("auto_close_after_purchase") && (Boolean) this.arguments.get("auto_close_after_purchase");
        }

        @Override
        public final int getActionId() {
            return R.id.action_settingFragment_to_nav_purchase;
        }

        @NonNull
        @Override
        public final Bundle getArguments() {
            // Every key is written: cause from the map or a fixed default string, cause_category
            // as pay on every call, and auto_close_after_purchase from the map or false. So a bare
            // action and one given setAutoCloseAfterPurchase(false) produce the same Bundle.
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("cause")) {
                bundle.putString("cause", (String) this.arguments.get("cause"));
            } else {
                bundle.putString("cause", "设置页_内购");
            }
            bundle.putString("cause_category", "pay");
            if (this.arguments.containsKey("auto_close_after_purchase")) {
                bundle.putBoolean("auto_close_after_purchase", (Boolean) this.arguments.get("auto_close_after_purchase"));
            } else {
                bundle.putBoolean("auto_close_after_purchase", false);
            }
            return bundle;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ActionSettingFragmentToNavPurchase that = (ActionSettingFragmentToNavPurchase) o;
            // Compares the raw maps, not the Bundles. An action whose cause is set to the same
            // string as the default is not equal to one with no cause, even though both send
            // identical arguments.
            return this.arguments.equals(that.arguments) && getActionId() == that.getActionId();
        }

        @Override
        public final int hashCode() {
            // Multiplies the map hash by 31 and adds the action id. An empty HashMap hashes to 0,
            // so an action with nothing set hashes to its action id alone.
            return this.arguments.hashCode() * 31 + getActionId();
        }

        @Override
        public final String toString() {
            return "ActionSettingFragmentToNavPurchase(actionId=" + getActionId() + "){cause=" + getCause() + ", autoCloseAfterPurchase=" + getAutoCloseAfterPurchase() + "}";
        }
    }

    /**
     * Navigation action to the restore graph; is_auto is always false from the settings page.
     */
    public static class ActionSettingFragmentToRestoreDialog implements NavDirections {

        @Override
        public final int getActionId() {
            return R.id.action_settingFragment_to_RestoreDialog;
        }

        @NonNull
        @Override
        public final Bundle getArguments() {
            // No arguments are stored, so each call builds a new Bundle holding only the one
            // boolean.
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_auto", false);
            return bundle;
        }

        @Override
        public final boolean equals(Object o) {
            // With no state, any two instances are equal. hashCode below returns just the action
            // id, so equal objects still hash alike.
            return this == o || (o != null && getClass() == o.getClass());
        }

        @Override
        public final int hashCode() {
            return getActionId();
        }

        @Override
        public final String toString() {
            return "ActionSettingFragmentToRestoreDialog(actionId=" + getActionId() + "){isAuto=false}";
        }
    }
}
