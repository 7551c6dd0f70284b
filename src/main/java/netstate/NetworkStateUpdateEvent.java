package netstate;

/**
 * Posted on the EventBus when the network changes: status 0 when a network became available, 1
 * when one is about to be lost.
 */
public final class NetworkStateUpdateEvent {
    public final int status;

    public NetworkStateUpdateEvent(int status) {
        this.status = status;
    }

    public int getNetworkState() {
        return status;
    }
}
