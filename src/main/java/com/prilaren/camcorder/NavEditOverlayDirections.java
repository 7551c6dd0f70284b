/*
 * Builds the global navigation action that opens the purchase screen, with a required cause. The
 * constructor stores its arguments in a map, and the getters read from that map. getArguments
 * copies the map into a Bundle. equals, hashCode and toString work from the same four values plus
 * the action id.
 */
package com.prilaren.camcorder;

import android.os.Bundle;
import androidx.navigation.NavDirections;
import com.velnoza.oldreel.dv.cn.R;
import java.util.HashMap;

public class NavEditOverlayDirections {
    private NavEditOverlayDirections() {
    }

    public static ActionGlobalPurchase actionGlobalPurchase(String str) {
        return new ActionGlobalPurchase(str);
    }

    public static class ActionGlobalPurchase implements NavDirections {
        public final HashMap arguments;

        /**
         * The map is created before the null check, but a null cause throws
         * IllegalArgumentException, so no instance is ever built without one. Every new instance
         * has cause and auto_close_after_purchase set to true. cause_category and
         * portrait_purchase are left unset.
         */
        public ActionGlobalPurchase(String str) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (str != null) {
                hashMap.put("cause", str);
                hashMap.put("auto_close_after_purchase", Boolean.TRUE);
                return;
            }
            throw new IllegalArgumentException("Argument \"cause\" is marked as non-null but was passed a null value.");
        }

        /**
         * Unboxes the stored value directly, so it depends on the constructor having put this key;
         * an absent key would fail on unboxing.
         */
        public final boolean isAutoCloseAfterPurchase() {
            return (Boolean) this.arguments.get("auto_close_after_purchase");
        }

        public final String getCause() {
            return (String) this.arguments.get("cause");
        }

        /**
         * With cause_category unset this returns null, while getArguments writes "pay" for the
         * same missing key.
         */
        public final String getCauseCategory() {
            return (String) this.arguments.get("cause_category");
        }

        /**
         * The containsKey check makes an unset key read as false instead of failing on unboxing.
         */
        public final boolean isPortraitPurchase() {
            return this.arguments.containsKey("portrait_purchase") && (Boolean) this.arguments.get("portrait_purchase");
        }

        @Override
        public final boolean equals(Object obj) {
            // For each of the four keys, key presence is compared first and then the value, so a
            // key that is unset and a key that is present with a null value are not equal. The
            // action id is compared last.
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionGlobalPurchase navEditOverlayDirections$ActionGlobalPurchase = (ActionGlobalPurchase) obj;
            if (this.arguments.containsKey("cause") != navEditOverlayDirections$ActionGlobalPurchase.arguments.containsKey("cause")) {
                return false;
            }
            if (getCause() != null ? !getCause().equals(navEditOverlayDirections$ActionGlobalPurchase.getCause()) : navEditOverlayDirections$ActionGlobalPurchase.getCause() != null) {
                return false;
            }
            if (this.arguments.containsKey("cause_category") != navEditOverlayDirections$ActionGlobalPurchase.arguments.containsKey("cause_category")) {
                return false;
            }
            if (getCauseCategory() != null ? !getCauseCategory().equals(navEditOverlayDirections$ActionGlobalPurchase.getCauseCategory()) : navEditOverlayDirections$ActionGlobalPurchase.getCauseCategory() != null) {
                return false;
            }
            if (this.arguments.containsKey("auto_close_after_purchase") != navEditOverlayDirections$ActionGlobalPurchase.arguments.containsKey("auto_close_after_purchase")) {
                return false;
            }
            if (isAutoCloseAfterPurchase() != navEditOverlayDirections$ActionGlobalPurchase.isAutoCloseAfterPurchase() || this.arguments.containsKey("portrait_purchase") != navEditOverlayDirections$ActionGlobalPurchase.arguments.containsKey("portrait_purchase") || isPortraitPurchase() != navEditOverlayDirections$ActionGlobalPurchase.isPortraitPurchase() || getActionId() != navEditOverlayDirections$ActionGlobalPurchase.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public final Bundle getArguments() {
            // cause is copied only when present; after the constructor it always is.
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("cause")) {
                bundle.putString("cause", (String) this.arguments.get("cause"));
            }
            // Missing optional values fall back to "pay" and false. Only isPortraitPurchase applies the
            // same false; getCauseCategory reads the map directly.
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

        @Override
        public final int hashCode() {
            // Uses 0 for a null string and 1 or 0 for a boolean, multiplying by 31 between fields.
            // With a null cause, null category, auto-close true and portrait false: (0+31)*31 =
            // 961, then 961*31 = 29791, plus 1 = 29792, times 31 = 923552, times 31 = 28630112,
            // plus the action id.
            return (((((((((getCause() != null ? getCause().hashCode() : 0) + 31) * 31) + (getCauseCategory() != null ? getCauseCategory().hashCode() : 0)) * 31) + (isAutoCloseAfterPurchase() ? 1 : 0)) * 31) + (isPortraitPurchase() ? 1 : 0)) * 31) + getActionId();
        }

        @Override
        public final String toString() {
            // Prints the values through the getters, so an unset category shows as null here even
            // though getArguments supplies "pay".
            return "ActionGlobalPurchase(actionId=" + getActionId() + "){cause=" + getCause() + ", causeCategory=" + getCauseCategory() + ", autoCloseAfterPurchase=" + isAutoCloseAfterPurchase() + ", portraitPurchase=" + isPortraitPurchase() + "}";
        }
    }
}
