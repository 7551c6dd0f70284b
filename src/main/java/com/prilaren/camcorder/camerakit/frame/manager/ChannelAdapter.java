package com.prilaren.camcorder.camerakit.frame.manager;

import app.versioning.ConfigObserver;
import kotlinx.coroutines.channels.SendChannel;



/**
 * Pairs a channel with an index. Registered with a ConfigUpdater, which sends Unit on the channel when its config changes.
 */
public final class ChannelAdapter implements ConfigObserver {
    public final SendChannel channel;
    public final int index;

    public ChannelAdapter(SendChannel producer, int i) {
        this.index = i;
        this.channel = producer;
    }
}
