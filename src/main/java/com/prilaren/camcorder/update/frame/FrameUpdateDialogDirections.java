/*
 * Builds the two navigation actions the frame update dialog can take. One goes to the frame panel
 * with a flag to open it automatically; the other goes to the purchase flow with a required cause,
 * an optional cause category and an auto-close flag. Each action keeps its arguments in a raw map
 * keyed by the Bundle names, and getArguments copies that map into a Bundle, supplying defaults
 * for unset keys. The getters, equals, hashCode and toString read the same map, so a key name
 * change must be made in every method of its class.
 */
package com.prilaren.camcorder.update.frame;

import android.os.Bundle;
import androidx.navigation.NavDirections;
import com.velnoza.oldreel.dv.cn.R;
import java.util.HashMap;

public class FrameUpdateDialogDirections {
    private FrameUpdateDialogDirections() {
    }

    public static ActionFrameUpdateDialogToFramePanel actionFrameUpdateDialogToFramePanel() {
        // The action starts with an empty map, so the panel flag reaches the Bundle as true.
        return new ActionFrameUpdateDialogToFramePanel();
    }

    public static ActionFrameUpdateDialogToNavPurchase actionFrameUpdateDialogToNavPurchase(String cause) {
        return new ActionFrameUpdateDialogToNavPurchase(cause);
    }

    /**
     * No setter for auto_open_frame_panel is shown, so only a direct write to the public map
     * changes the flag from its default.
     */
    public static class ActionFrameUpdateDialogToFramePanel implements NavDirections {
        public final HashMap arguments;

        private ActionFrameUpdateDialogToFramePanel() {
            this.arguments = new HashMap();
        }

        @Override
        public int getActionId() {
            return R.id.action_frameUpdateDialog_to_framePanel;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            HashMap hashMap = this.arguments;
            // Falls back to true when the key was never put.
            if (hashMap.containsKey("auto_open_frame_panel")) {
                bundle.putBoolean("auto_open_frame_panel", ((Boolean) hashMap.get("auto_open_frame_panel")).booleanValue());
            } else {
                bundle.putBoolean("auto_open_frame_panel", true);
            }
            return bundle;
        }

        /**
         * Reads the map directly. When the key was never put, it returns the same default of true
         * that getArguments uses.
         */
        public boolean getAutoOpenFramePanel() {
            return !this.arguments.containsKey("auto_open_frame_panel") || ((Boolean) this.arguments.get("auto_open_frame_panel")).booleanValue();
        }

        @Override
        public int hashCode() {
            // With the flag true this is (1 + 31) * 31 + actionId = 992 + actionId; with the flag
            // false it is 961 + actionId.
            return ((getAutoOpenFramePanel() ? 1 : 0) + 31) * 31 + getActionId();
        }

        @Override
        public String toString() {
            return "ActionFrameUpdateDialogToFramePanel(actionId=" + getActionId() + "){autoOpenFramePanel=" + getAutoOpenFramePanel() + "}";
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null && getClass() == obj.getClass()) {
                ActionFrameUpdateDialogToFramePanel actionFrameUpdateDialogToFramePanel = (ActionFrameUpdateDialogToFramePanel) obj;
                // Key presence counts as well as value. A map holding true and an empty map are
                // therefore unequal, although both getters return true and both hash alike.
                return this.arguments.containsKey("auto_open_frame_panel") == actionFrameUpdateDialogToFramePanel.arguments.containsKey("auto_open_frame_panel") && getAutoOpenFramePanel() == actionFrameUpdateDialogToFramePanel.getAutoOpenFramePanel() && getActionId() == actionFrameUpdateDialogToFramePanel.getActionId();
            }
            return false;
        }
    }

    public static class ActionFrameUpdateDialogToNavPurchase implements NavDirections {
        public final HashMap arguments;

        /**
         * Returns this so the call can chain after the factory. For example,
         * actionFrameUpdateDialogToNavPurchase(cause).setAutoCloseAfterPurchase(false) puts false
         * into the Bundle.
         */
        public ActionFrameUpdateDialogToNavPurchase setAutoCloseAfterPurchase(boolean value) {
            this.arguments.put("auto_close_after_purchase", Boolean.valueOf(value));
            return this;
        }

        /**
         * Rejects a null cause before the key is put, so a built action holds a non-null cause
         * unless the public map is changed later.
         */
        public ActionFrameUpdateDialogToNavPurchase(String str) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            if (str == null) {
                throw new IllegalArgumentException("Argument \"cause\" is marked as non-null but was passed a null value.");
            }
            hashMap.put("cause", str);
        }

        @Override
        public int getActionId() {
            return R.id.action_frameUpdateDialog_to_nav_purchase;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            HashMap hashMap = this.arguments;
            // Cause has no default. The constructor puts it, so this branch is skipped only when
            // the key has been removed from the public map.
            if (hashMap.containsKey("cause")) {
                bundle.putString("cause", (String) hashMap.get("cause"));
            }
            // No setter for cause_category is shown, so the default here is the category the
            // Bundle normally carries.
            if (hashMap.containsKey("cause_category")) {
                bundle.putString("cause_category", (String) hashMap.get("cause_category"));
            } else {
                bundle.putString("cause_category", "Newframe_popup");
            }
            if (hashMap.containsKey("auto_close_after_purchase")) {
                bundle.putBoolean("auto_close_after_purchase", ((Boolean) hashMap.get("auto_close_after_purchase")).booleanValue());
            } else {
                bundle.putBoolean("auto_close_after_purchase", true);
            }
            return bundle;
        }

        /**
         * Reads the map directly. When the key was never put, it returns the same default of true
         * that getArguments uses.
         */
        public boolean getAutoCloseAfterPurchase() {
            return !this.arguments.containsKey("auto_close_after_purchase") || ((Boolean) this.arguments.get("auto_close_after_purchase")).booleanValue();
        }

        public String getCause() {
            return (String) this.arguments.get("cause");
        }

        public String getCauseCategory() {
            // Null when the key is unset, while getArguments then supplies its default category.
            return (String) this.arguments.get("cause_category");
        }

        @Override
        public int hashCode() {
            // Folds in cause, category, flag and action id with 31, in the same order as equals.
            // Null strings count as 0, and the flag counts as 1 when true and 0 when false.
            return (((((((getCause() != null ? getCause().hashCode() : 0) + 31) * 31) + (getCauseCategory() != null ? getCauseCategory().hashCode() : 0)) * 31) + (getAutoCloseAfterPurchase() ? 1 : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("ActionFrameUpdateDialogToNavPurchase(actionId=");
            sb.append(getActionId());
            sb.append("){cause=");
            sb.append(getCause());
            sb.append(", causeCategory=");
            sb.append(getCauseCategory());
            sb.append(", autoCloseAfterPurchase=");
            sb.append(getAutoCloseAfterPurchase());
            sb.append("}");
            return sb.toString();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null && getClass() == obj.getClass()) {
                ActionFrameUpdateDialogToNavPurchase actionFrameUpdateDialogToNavPurchase = (ActionFrameUpdateDialogToNavPurchase) obj;
                // Compares key presence and value for each of the three keys, then the action id.
                // The presence rule of the panel action applies here too: an unset flag and a put
                // true are unequal.
                return this.arguments.containsKey("cause") == actionFrameUpdateDialogToNavPurchase.arguments.containsKey("cause") && (getCause() == null ? actionFrameUpdateDialogToNavPurchase.getCause() == null : getCause().equals(actionFrameUpdateDialogToNavPurchase.getCause())) && this.arguments.containsKey("cause_category") == actionFrameUpdateDialogToNavPurchase.arguments.containsKey("cause_category") && (getCauseCategory() == null ? actionFrameUpdateDialogToNavPurchase.getCauseCategory() == null : getCauseCategory().equals(actionFrameUpdateDialogToNavPurchase.getCauseCategory())) && this.arguments.containsKey("auto_close_after_purchase") == actionFrameUpdateDialogToNavPurchase.arguments.containsKey("auto_close_after_purchase") && getAutoCloseAfterPurchase() == actionFrameUpdateDialogToNavPurchase.getAutoCloseAfterPurchase() && getActionId() == actionFrameUpdateDialogToNavPurchase.getActionId();
            }
            return false;
        }
    }

}
