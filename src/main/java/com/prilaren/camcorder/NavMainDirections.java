/*
 * Builds the navigation directions for the global purchase action. The static factory creates an
 * ActionGlobalPurchase that stores its arguments in a map under the Bundle key names. Chained
 * setters change that map, getArguments turns it into a Bundle with defaults for unset keys, and
 * equals, hashCode and toString read the same map. After construction only the category and
 * portrait flag start absent.
 */
package com.prilaren.camcorder;

import android.os.Bundle;
import androidx.navigation.NavDirections;
import com.velnoza.oldreel.dv.cn.R;
import java.util.HashMap;

public class NavMainDirections {
    private NavMainDirections() {
    }

    /**
     * Forwards both values unchanged; a null cause throws IllegalArgumentException from the
     * constructor.
     */
    public static ActionGlobalPurchase actionGlobalPurchase(String str, boolean z) {
        return new ActionGlobalPurchase(str, z);
    }

    /**
     * Same arguments and action id as the overlay variant, but the caller chooses auto-close and can
     * set a category.
     */
    public static class ActionGlobalPurchase implements NavDirections {
        /**
         * Public and final, but its contents stay mutable; the keys present here decide both what
         * equals compares and what getArguments copies.
         */
        public final HashMap arguments;

        /**
         * A null cause throws before anything is stored. The auto-close flag is boxed from the
         * caller's value rather than fixed to true.
         */
        public ActionGlobalPurchase(String str, boolean z) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (str != null) {
                hashMap.put("cause", str);
                hashMap.put("auto_close_after_purchase", Boolean.valueOf(z));
                return;
            }
            throw new IllegalArgumentException("Argument \"cause\" is marked as non-null but was passed a null value.");
        }

        public final boolean isAutoCloseAfterPurchase() {
            // Unboxes the stored flag, which is non-null because the constructor always stores it,
            // as long as nothing removes the key from the public map.
            return (Boolean) this.arguments.get("auto_close_after_purchase");
        }

        public final String getCause() {
            return (String) this.arguments.get("cause");
        }

        /**
         * Returns null when unset, not the "pay" default that getArguments sends.
         */
        public final String getCauseCategory() {
            return (String) this.arguments.get("cause_category");
        }

        public final boolean isPortraitPurchase() {
            // An absent key reads as false; this class has no setter for it, so only a direct map
            // write sets it.
            return this.arguments.containsKey("portrait_purchase") && (Boolean) this.arguments.get("portrait_purchase");
        }

        /**
         * Null is rejected. Once set, the key is present, so equals treats an explicit "pay" as
         * different from an unset category.
         */
        public final ActionGlobalPurchase setCauseCategory(String str) {
            if (str != null) {
                this.arguments.put("cause_category", str);
                return this;
            }
            throw new IllegalArgumentException("Argument \"cause_category\" is marked as non-null but was passed a null value.");
        }

        public final ActionGlobalPurchase setAutoCloseAfterPurchase(boolean z) {
            // Overwrites the constructor's value; for example actionGlobalPurchase("x",
            // true).setAutoCloseAfterPurchase(false) ends with false stored and returns the same
            // object for chaining.
            this.arguments.put("auto_close_after_purchase", Boolean.valueOf(z));
            return this;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionGlobalPurchase navMainDirections$ActionGlobalPurchase = (ActionGlobalPurchase) obj;
            if (this.arguments.containsKey("cause") != navMainDirections$ActionGlobalPurchase.arguments.containsKey("cause")) {
                return false;
            }
            if (getCause() != null ? !getCause().equals(navMainDirections$ActionGlobalPurchase.getCause()) : navMainDirections$ActionGlobalPurchase.getCause() != null) {
                return false;
            }
            // Presence is checked first, then the values; both must match for the directions to be
            // equal.
            if (this.arguments.containsKey("cause_category") != navMainDirections$ActionGlobalPurchase.arguments.containsKey("cause_category")) {
                return false;
            }
            if (getCauseCategory() != null ? !getCauseCategory().equals(navMainDirections$ActionGlobalPurchase.getCauseCategory()) : navMainDirections$ActionGlobalPurchase.getCauseCategory() != null) {
                return false;
            }
            if (this.arguments.containsKey("auto_close_after_purchase") != navMainDirections$ActionGlobalPurchase.arguments.containsKey("auto_close_after_purchase")) {
                return false;
            }
            // The remaining checks cover the auto-close value, the portrait flag's presence and
            // value, and the action id.
            if (isAutoCloseAfterPurchase() != navMainDirections$ActionGlobalPurchase.isAutoCloseAfterPurchase() || this.arguments.containsKey("portrait_purchase") != navMainDirections$ActionGlobalPurchase.arguments.containsKey("portrait_purchase") || isPortraitPurchase() != navMainDirections$ActionGlobalPurchase.isPortraitPurchase() || getActionId() != navMainDirections$ActionGlobalPurchase.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public final Bundle getArguments() {
            // A new Bundle is built on each call from the current map, so later setter calls show
            // up in the next result.
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("cause")) {
                bundle.putString("cause", (String) this.arguments.get("cause"));
            }
            // An unset category is sent as "pay", and an unset portrait flag as false. Cause and
            // auto-close are always present after construction.
            if (this.arguments.containsKey("cause_category")) {
                bundle.putString("cause_category", (String) this.arguments.get("cause_category"));
            } else {
                bundle.putString("cause_category", "pay");
            }
            if (this.arguments.containsKey("auto_close_after_purchase")) {
                bundle.putBoolean("auto_close_after_purchase", ((Boolean) this.arguments.get("auto_close_after_purchase")).booleanValue());
            }
            if (this.arguments.containsKey("portrait_purchase")) {
                bundle.putBoolean("portrait_purchase", ((Boolean) this.arguments.get("portrait_purchase")).booleanValue());
            } else {
                bundle.putBoolean("portrait_purchase", false);
            }
            return bundle;
        }

        @Override
        public final int getActionId() {
            return R.id.action_global_purchase;
        }

        /**
         * With no category and both flags false the sum reduces to (causeHash + 31) * 31^4 +
         * actionId, and int overflow wraps silently.
         */
        @Override
        public final int hashCode() {
            // Uses the same field order and multiplier 31 as equals, so objects that are equal produce
            // the same hash.
            return (((((((((getCause() != null ? getCause().hashCode() : 0) + 31) * 31) + (getCauseCategory() != null ? getCauseCategory().hashCode() : 0)) * 31) + (isAutoCloseAfterPurchase() ? 1 : 0)) * 31) + (isPortraitPurchase() ? 1 : 0)) * 31) + getActionId();
        }

        @Override
        public final String toString() {
            // The category prints as null when unset, although the Bundle carries "pay".
            return "ActionGlobalPurchase(actionId=" + getActionId() + "){cause=" + getCause() + ", causeCategory=" + getCauseCategory() + ", autoCloseAfterPurchase=" + isAutoCloseAfterPurchase() + ", portraitPurchase=" + isPortraitPurchase() + "}";
        }
    }
}
