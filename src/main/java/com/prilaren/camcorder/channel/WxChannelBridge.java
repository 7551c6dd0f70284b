/*
 * A PurchaseManagerHolder that only keeps a reference to the shared RecordRepository singleton in
 * wxBridge and adds no behaviour of its own.
 */
package com.prilaren.camcorder.channel;

import com.prilaren.camcorder.purchase.PurchaseManagerHolder;
import com.prilaren.camcorder.wx.RecordRepository;

public final class WxChannelBridge implements PurchaseManagerHolder {
    public final RecordRepository wxBridge = RecordRepository.INSTANCE;

    public WxChannelBridge() {
        super();
    }
}
