package com.prilaren.camcorder.camerakit.frame.manager;

import versioning.VersionCallback;

import kotlinx.coroutines.channels.o_2;

/**
 * Pairs a channel with an index. This class declares no methods of VersionCallback itself.
 */
public final class ChannelAdapter implements VersionCallback {
    public final o_2 channel;
    public final int index;

    public ChannelAdapter(kotlinx.coroutines.channels.h_2 producer, int i) {
        this.index = i;
        this.channel = producer;
    }
}
