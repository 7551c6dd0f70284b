/*
 * Navigation arguments for a purchase dialog, read from a Bundle into a map of four keys: a
 * required cause string, a category defaulting to pay, and two flags defaulting to false.
 * fromBundle is the only way to build an instance, since the constructor is private, and it either
 * fills every key or throws IllegalArgumentException. The getters, equals, hashCode and toString
 * all read back from that map.
 */
package com.prilaren.camcorder.purchase;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PurchaseDialogArgs implements NavArgs {
    /**
     * Keyed by the bundle argument names; after fromBundle it holds a value for each of the four
     * keys, which the unboxing getters rely on.
     */
    public final HashMap values;

    private PurchaseDialogArgs() {
        this.values = new HashMap();
    }

    @NonNull
    public static PurchaseDialogArgs fromBundle(@NonNull Bundle bundle) {
        PurchaseDialogArgs purchaseDialogArgs = new PurchaseDialogArgs();
        // Set before reading so that any parceled values in the bundle unpack with this class's
        // loader.
        bundle.setClassLoader(PurchaseDialogArgs.class.getClassLoader());
        // Example: a bundle holding only cause=x yields category pay and both flags false, while a
        // bundle without cause reaches the missing-argument error at the end.
        if (bundle.containsKey("cause")) {
            String string = bundle.getString("cause");
            if (string != null) {
                purchaseDialogArgs.values.put("cause", string);
                // An explicit null category is rejected rather than replaced by the default.
                if (bundle.containsKey("cause_category")) {
                    String string2 = bundle.getString("cause_category");
                    if (string2 != null) {
                        purchaseDialogArgs.values.put("cause_category", string2);
                    } else {
                        throw new IllegalArgumentException("Argument \"cause_category\" is marked as non-null but was passed a null value.");
                    }
                } else {
                    purchaseDialogArgs.values.put("cause_category", "pay");
                }
                if (bundle.containsKey("auto_close_after_purchase")) {
                    // getBoolean is read only when the key exists, so an absent key and a stored
                    // false both end as false.
                    purchaseDialogArgs.values.put("auto_close_after_purchase", Boolean.valueOf(bundle.getBoolean("auto_close_after_purchase")));
                } else {
                    purchaseDialogArgs.values.put("auto_close_after_purchase", Boolean.valueOf(false));
                }
                if (bundle.containsKey("portrait_purchase")) {
                    purchaseDialogArgs.values.put("portrait_purchase", Boolean.valueOf(bundle.getBoolean("portrait_purchase")));
                } else {
                    purchaseDialogArgs.values.put("portrait_purchase", Boolean.valueOf(false));
                }
                return purchaseDialogArgs;
            }
            throw new IllegalArgumentException("Argument \"cause\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"cause\" is missing and does not have an android:defaultValue");
    }

    public final boolean isAutoCloseAfterPurchase() {
        return ((Boolean) this.values.get("auto_close_after_purchase")).booleanValue();
    }

    public final String getCause() {
        return (String) this.values.get("cause");
    }

    public final String getCauseCategory() {
        return (String) this.values.get("cause_category");
    }

    public final boolean isPortraitPurchase() {
        return ((Boolean) this.values.get("portrait_purchase")).booleanValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PurchaseDialogArgs purchaseDialogArgs = (PurchaseDialogArgs) obj;
        // Each key is compared first by presence and then by value, in the order cause, category,
        // auto-close, portrait.
        if (this.values.containsKey("cause") != purchaseDialogArgs.values.containsKey("cause")) {
            return false;
        }
        if (getCause() == null ? purchaseDialogArgs.getCause() != null : !getCause().equals(purchaseDialogArgs.getCause())) {
            return false;
        }
        if (this.values.containsKey("cause_category") != purchaseDialogArgs.values.containsKey("cause_category")) {
            return false;
        }
        if (getCauseCategory() == null ? purchaseDialogArgs.getCauseCategory() != null : !getCauseCategory().equals(purchaseDialogArgs.getCauseCategory())) {
            return false;
        }
        if (this.values.containsKey("auto_close_after_purchase") != purchaseDialogArgs.values.containsKey("auto_close_after_purchase")) {
            return false;
        }
        if (isAutoCloseAfterPurchase() != purchaseDialogArgs.isAutoCloseAfterPurchase() || this.values.containsKey("portrait_purchase") != purchaseDialogArgs.values.containsKey("portrait_purchase")) {
            return false;
        }
        if (isPortraitPurchase() == purchaseDialogArgs.isPortraitPurchase()) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds cause, category, auto-close and portrait in that order with factor 31 from a seed
        // of 1; with both string hashes 0 and both flags false it gives 31 to the fourth power,
        // 923521.
        return ((((isAutoCloseAfterPurchase() ? 1 : 0) + (((((getCause() != null ? getCause().hashCode() : 0) + 31) * 31) + (getCauseCategory() != null ? getCauseCategory().hashCode() : 0)) * 31)) * 31) + (isPortraitPurchase() ? 1 : 0));
    }

    @Override
    public final String toString() {
        return "PurchaseDialogArgs{cause=" + getCause() + ", causeCategory=" + getCauseCategory() + ", autoCloseAfterPurchase=" + isAutoCloseAfterPurchase() + ", portraitPurchase=" + isPortraitPurchase() + "}";
    }
}
