/*
 * Exposes the PurchaseRepository singleton as a constant to implementing classes.
 */
package com.prilaren.camcorder.purchase;

public interface PurchaseManagerHolder {

    PurchaseRepository INSTANCE = PurchaseRepository.INSTANCE;
}
