/*
 * Runs one of three deferred actions chosen by type, casting target to the class that action
 * needs, so the pair given to the constructor must match or run throws ClassCastException.
 */
package app.connection;

import com.google.android.gms.common.ConnectionResult;

import app.client.BaseClient;

public final class DispatchRunnable implements Runnable {

    public final Object target;
    public final int type;

    public DispatchRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            // Type 0 reports a failure with code 4 to the callbacks' result handler.
            case 0: {
                ConnectionCallbacks connectionCallbacks = (ConnectionCallbacks) target;
                connectionCallbacks.resultHandler.handleFailure(new ConnectionResult(4));
                return;
            }
            case 1: {
                ClientConnection connection = (ClientConnection) target;
                connection.handleDispatch();
                return;
            }
            // Any type other than 0 or 1 disconnects the signed-out connection's client with a
            // message naming the client's class.
            default:
                SignOutTask signOutTask = (SignOutTask) target;
                BaseClient client = signOutTask.connection.client;
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
        }
    }
}
