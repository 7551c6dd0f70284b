/*
 * Empty base type shared by the singleton purchase result objects.
 */
package com.prilaren.camcorder.purchase;

public abstract class PurchaseResult {

}
