package com.prilaren.camcorder.helper;

import android.net.ConnectivityManager;
import android.net.Network;

import events.EventDispatcher;

import netstate.NetworkStateUpdateEvent;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);

        EventDispatcher.getDefault().post(new NetworkStateUpdateEvent(0));
    }

    @Override
    public void onLosing(Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);

        EventDispatcher.getDefault().post(new NetworkStateUpdateEvent(1));
    }
}
