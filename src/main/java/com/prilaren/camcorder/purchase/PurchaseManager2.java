package com.prilaren.camcorder.purchase;

public interface PurchaseManager2 {
    /**
     * Exposes the PurchaseManager singleton through the interface type.
     */
    PurchaseManager INSTANCE = PurchaseManager.INSTANCE;

    /** The same singleton under the name Kotlin callers read. */
    PurchaseManager instance = PurchaseManager.INSTANCE;
}
