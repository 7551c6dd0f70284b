/*
 * Turns connectivity callbacks into NetworkStateUpdateEvent objects with code 0 when a network
 * becomes available and code 1 when one is about to be lost. Each event is posted to the default
 * EventBus and also offered to NetworkStateMonitor's flow through tryEmit.
 */
package com.prilaren.camcorder.helper;

import android.net.ConnectivityManager;
import android.net.Network;

import netstate.NetworkStateUpdateEvent;

import org.greenrobot.eventbus.EventBus;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);

        NetworkStateUpdateEvent event = new NetworkStateUpdateEvent(0);
        EventBus.getDefault().post(event);
        NetworkStateMonitor.networkStateFlow.tryEmit(event);
    }

    @Override
    public void onLosing(Network network, int maxMsToLive) {
        super.onLosing(network, maxMsToLive);

        NetworkStateUpdateEvent event = new NetworkStateUpdateEvent(1);
        EventBus.getDefault().post(event);
        NetworkStateMonitor.networkStateFlow.tryEmit(event);
    }
}
