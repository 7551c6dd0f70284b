/*
 * Process-wide singleton that exposes one ChannelStub through its bridge field.
 */
package com.prilaren.camcorder.channel;

public final class ChannelRegistry {
    public static final ChannelRegistry INSTANCE = new ChannelRegistry();
    public final ChannelStub bridge = new ChannelStub();
}
