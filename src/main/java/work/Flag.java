package work;

/**
 * A condition a scheduled upload waits for.
 */
public enum Flag {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING
}
