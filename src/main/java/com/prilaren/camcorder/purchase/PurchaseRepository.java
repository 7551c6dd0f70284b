/*
 * Singleton that owns one WxChannelBridge, created with the instance and reached through its
 * bridge field.
 */
package com.prilaren.camcorder.purchase;

import com.prilaren.camcorder.channel.WxChannelBridge;

public final class PurchaseRepository implements PurchaseManagerHolder {

    public static final PurchaseRepository INSTANCE = new PurchaseRepository();
    public final WxChannelBridge bridge = new WxChannelBridge();
}
