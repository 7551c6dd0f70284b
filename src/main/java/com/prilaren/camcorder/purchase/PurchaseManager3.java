/*
 * Exposes the PurchaseState singleton as a constant to implementing classes.
 */
package com.prilaren.camcorder.purchase;

public interface PurchaseManager3 {
    PurchaseState INSTANCE = PurchaseState.INSTANCE;
}
