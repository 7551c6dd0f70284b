/*
 * Builds the navigation request from the import trial-lack page to the purchase flow. The factory
 * takes the required cause; setCauseCategory, setAutoCloseAfterPurchase and setPortraitPurchase
 * may be chained after it. Values are kept in a map only when given. getArguments fills each unset
 * optional key with its default ("pay", false, false), so the purchase destination always receives
 * all four keys.
 */
package com.prilaren.camcorder.preview.trialTimesLack;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.velnoza.oldreel.dv.cn.R;

import java.util.HashMap;

public class ImportTrialTimeLackFragmentDirections {
    private ImportTrialTimeLackFragmentDirections() {
    }

    /**
     * A null cause is refused by the constructor with IllegalArgumentException.
     */
    @NonNull
    public static ActionImportTrialTimeLackFragmentToNavPurchase actionImportTrialTimeLackFragmentToNavPurchase(String cause) {
        return new ActionImportTrialTimeLackFragmentToNavPurchase(cause);
    }

    public static class ActionImportTrialTimeLackFragmentToNavPurchase implements NavDirections {
        /**
         * Contains cause and whichever optional values were set, never the defaults.
         */
        public final HashMap arguments = new HashMap();

        public ActionImportTrialTimeLackFragmentToNavPurchase(String cause) {
            if (cause == null) {
                throw new IllegalArgumentException("Argument \"cause\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("cause", cause);
        }

        /**
         * Rejects null and replaces any earlier category; returns this for chaining.
         */
        public final ActionImportTrialTimeLackFragmentToNavPurchase setCauseCategory(String causeCategory) {
            if (causeCategory == null) {
                throw new IllegalArgumentException("Argument \"cause_category\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("cause_category", causeCategory);
            return this;
        }

        /**
         * Boxes the primitive flag into the map; a later call overwrites it.
         */
        public final ActionImportTrialTimeLackFragmentToNavPurchase setAutoCloseAfterPurchase(boolean autoCloseAfterPurchase) {
            this.arguments.put("auto_close_after_purchase", Boolean.valueOf(autoCloseAfterPurchase));
            return this;
        }

        /**
         * Stores the portrait flag the same way and returns this.
         */
        public final ActionImportTrialTimeLackFragmentToNavPurchase setPortraitPurchase(boolean portraitPurchase) {
            this.arguments.put("portrait_purchase", Boolean.valueOf(portraitPurchase));
            return this;
        }

        @Override
        public final int getActionId() {
            return R.id.action_importTrialTimeLackFragment_to_nav_purchase;
        }

        /**
         * Each call returns a new Bundle. cause is always there from the constructor. Each
         * optional key falls back when unset, e.g. setPortraitPurchase(true) alone yields "pay",
         * false and true for the three optional keys.
         */
        @Override
        public final Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("cause")) {
                bundle.putString("cause", (String) this.arguments.get("cause"));
            }
            if (this.arguments.containsKey("cause_category")) {
                bundle.putString("cause_category", (String) this.arguments.get("cause_category"));
            } else {
                bundle.putString("cause_category", "pay");
            }
            if (this.arguments.containsKey("auto_close_after_purchase")) {
                // putBoolean unboxes the stored Boolean, which the setter always writes as
                // non-null.
                bundle.putBoolean("auto_close_after_purchase", (Boolean) this.arguments.get("auto_close_after_purchase"));
            } else {
                bundle.putBoolean("auto_close_after_purchase", false);
            }
            if (this.arguments.containsKey("portrait_purchase")) {
                bundle.putBoolean("portrait_purchase", (Boolean) this.arguments.get("portrait_purchase"));
            } else {
                bundle.putBoolean("portrait_purchase", false);
            }
            return bundle;
        }

        public final String getCause() {
            return (String) this.arguments.get("cause");
        }

        /**
         * Null when the category was never set; the "pay" fallback exists only in the Bundle.
         */
        public final String getCauseCategory() {
            return (String) this.arguments.get("cause_category");
        }

        /**
         * Reads false for an unset flag, in line with the false that getArguments writes.
         */
        public final boolean isAutoCloseAfterPurchase() {
            return this.arguments.containsKey("auto_close_after_purchase") && ((Boolean) this.arguments.get("auto_close_after_purchase")).booleanValue();
        }

        public final boolean isPortraitPurchase() {
            return this.arguments.containsKey("portrait_purchase") && ((Boolean) this.arguments.get("portrait_purchase")).booleanValue();
        }

        /**
         * Compares the stored map, so an explicit default and an unset key make unequal actions
         * even though their Bundles are identical.
         */
        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionImportTrialTimeLackFragmentToNavPurchase that = (ActionImportTrialTimeLackFragmentToNavPurchase) object;
            return this.arguments.equals(that.arguments) && getActionId() == that.getActionId();
        }

        /**
         * Map hash times 31 plus the action id, matching what equals compares.
         */
        @Override
        public final int hashCode() {
            return this.arguments.hashCode() * 31 + getActionId();
        }

        @Override
        public final String toString() {
            return "ActionImportTrialTimeLackFragmentToNavPurchase(actionId=" + getActionId() + "){" + this.arguments + "}";
        }
    }
}
