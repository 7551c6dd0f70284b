/*
 * Builds the navigation action from the skin switch page to the purchase flow. The action carries
 * a cause, a cause category and an auto-close flag in a raw argument map keyed by the Bundle
 * names. The static factory fills the map, and getArguments copies it into a Bundle, supplying
 * defaults for keys never put. The getters, equals, hashCode and toString read the same map, so a
 * key name change must be made in every one of them.
 */
package com.prilaren.camcorder.skin;

import android.os.Bundle;
import androidx.navigation.NavDirections;
import com.velnoza.oldreel.dv.cn.R;
import java.util.HashMap;

public class SkinSwitchFragmentDirections {
    private SkinSwitchFragmentDirections() {
    }

    /**
     * Both keys are put even when a value is null. A put key wins over the defaults in
     * getArguments, so a null cause reaches the Bundle as null rather than as the default cause.
     */
    public static ActionSkinSwitchFragmentToNavPurchase actionSkinSwitchFragmentToNavPurchase(String cause, String causeCategory) {
        ActionSkinSwitchFragmentToNavPurchase action = new ActionSkinSwitchFragmentToNavPurchase();
        action.arguments.put("cause", cause);
        action.arguments.put("cause_category", causeCategory);
        return action;
    }

    /**
     * The map is public. No setter for auto_close_after_purchase is shown, so that flag keeps its
     * default of true unless the map is written directly.
     */
    public static class ActionSkinSwitchFragmentToNavPurchase implements NavDirections {
        public final HashMap arguments = new HashMap();

        /**
         * Ignores its argument and starts with an empty map, so every getter returns its unset
         * result and getArguments supplies all three defaults.
         */
        public ActionSkinSwitchFragmentToNavPurchase(int i) {
            this();
        }

        /**
         * Reads the raw map; an unset key gives true, the same default getArguments applies.
         */
        public final boolean getAutoCloseAfterPurchase() {
            return !this.arguments.containsKey("auto_close_after_purchase") || ((Boolean) this.arguments.get("auto_close_after_purchase")).booleanValue();
        }

        public final String getCause() {
            // Null when the key is unset, while getArguments then supplies its default cause.
            return (String) this.arguments.get("cause");
        }

        public final String getCauseCategory() {
            return (String) this.arguments.get("cause_category");
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || getClass() != other.getClass()) {
                return false;
            }
            ActionSkinSwitchFragmentToNavPurchase actionSkinSwitchFragmentToNavPurchase = (ActionSkinSwitchFragmentToNavPurchase) other;
            // Key presence is compared as well as value, so an action holding a key mapped to null
            // differs from one without that key.
            if (this.arguments.containsKey("cause") != actionSkinSwitchFragmentToNavPurchase.arguments.containsKey("cause")) {
                return false;
            }
            if (getCause() != null) {
                if (!getCause().equals(actionSkinSwitchFragmentToNavPurchase.getCause())) {
                    return false;
                }
            } else if (actionSkinSwitchFragmentToNavPurchase.getCause() != null) {
                return false;
            }
            if (this.arguments.containsKey("cause_category") != actionSkinSwitchFragmentToNavPurchase.arguments.containsKey("cause_category")) {
                return false;
            }
            if (getCauseCategory() != null) {
                if (!getCauseCategory().equals(actionSkinSwitchFragmentToNavPurchase.getCauseCategory())) {
                    return false;
                }
            } else if (actionSkinSwitchFragmentToNavPurchase.getCauseCategory() != null) {
                return false;
            }
            // An explicitly put true and an unset flag read the same through the getter. The
            // containsKey check still makes them unequal, although hashCode gives both the same
            // value.
            if (this.arguments.containsKey("auto_close_after_purchase") != actionSkinSwitchFragmentToNavPurchase.arguments.containsKey("auto_close_after_purchase") || getAutoCloseAfterPurchase() != actionSkinSwitchFragmentToNavPurchase.getAutoCloseAfterPurchase() || getActionId() != actionSkinSwitchFragmentToNavPurchase.getActionId()) {
                return false;
            }
            return true;
        }

        @Override // androidx.navigation.NavDirections
        public final Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("cause")) {
                bundle.putString("cause", (String) this.arguments.get("cause"));
            } else {
                // These defaults apply only when a key was never put. The factory always puts both
                // string keys, so the defaults serve actions made through the constructors.
                bundle.putString("cause", "会员皮肤_内购页");
            }
            if (this.arguments.containsKey("cause_category")) {
                bundle.putString("cause_category", (String) this.arguments.get("cause_category"));
            } else {
                bundle.putString("cause_category", "pay");
            }
            if (this.arguments.containsKey("auto_close_after_purchase")) {
                bundle.putBoolean("auto_close_after_purchase", ((Boolean) this.arguments.get("auto_close_after_purchase")).booleanValue());
                return bundle;
            }
            bundle.putBoolean("auto_close_after_purchase", true);
            return bundle;
        }

        @Override // androidx.navigation.NavDirections
        public final int getActionId() {
            return R.id.action_skinSwitchFragment_to_nav_purchase;
        }

        @Override
        public final int hashCode() {
            int hashCode;
            int hashCode2;
            // Folds in cause, category, flag and action id with 31, in the same order as equals.
            // With both strings null and the flag unset, this gives ((0 + 31) * 31 + 0) * 31 + 1 =
            // 29792, then 29792 * 31 = 923552, plus the action id.
            int hashCode3 = getCause() != null ? getCause().hashCode() : 0;
            if (getCauseCategory() != null) {
                hashCode = getCauseCategory().hashCode();
            } else {
                hashCode = 0;
            }
            if (!getAutoCloseAfterPurchase()) {
                hashCode2 = 0;
            } else {
                hashCode2 = 1;
            }
            return ((((((hashCode3 + 31) * 31) + hashCode) * 31) + hashCode2) * 31) + getActionId();
        }

        @Override
        public final String toString() {
            // Prints the getter values, so an unset cause shows as null and not as the Bundle
            // default.
            StringBuilder builder = new StringBuilder("ActionSkinSwitchFragmentToNavPurchase");
            builder.append("(actionId=");
            builder.append(getActionId());
            builder.append("){");
            builder.append("cause");
            builder.append("=");
            builder.append(getCause());
            builder.append(", ");
            builder.append("causeCategory");
            builder.append("=");
            builder.append(getCauseCategory());
            builder.append(", ");
            builder.append("autoCloseAfterPurchase");
            builder.append("=");
            builder.append(getAutoCloseAfterPurchase());
            builder.append("}");
            return builder.toString();
        }

        /**
         * Starts with an empty map, which the factory then fills.
         */
        private ActionSkinSwitchFragmentToNavPurchase() {
        }
    }

}
