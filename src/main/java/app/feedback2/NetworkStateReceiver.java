package app.feedback2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.feedback.HolderWrapper;

/**
 * @Description 网络状态的监听
 */
public final class NetworkStateReceiver extends BroadcastReceiver {

    public final HolderWrapper listener;
    public int networkState;//网络状态，1:有网;2:没网

    public NetworkStateReceiver(Context context, HolderWrapper listener) {
        // The starting state is taken here without notifying the listener, so only later changes
        // are reported.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isAvailable()) {
            networkState = 1;
        } else {
            networkState = 2;
        }
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline (2).
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isAvailable()) {
            // The listener fires only when the state flips, so repeated broadcasts with the same
            // state stay silent. A null listener is allowed.
            if (networkState != 1) {
                networkState = 1;
                if (listener != null) {
                    listener.stopReceiver(1);
                }
            }

        } else if (networkState != 2) {
            networkState = 2;
            if (listener != null) {
                listener.stopReceiver(2);
            }
        }
    }
}
