package app.portrait;

/**
 * Debug switch: portrait mode with its low-end parameters.
 */
public final class PortraitParams {
    public static boolean useLowConfig;

    private PortraitParams() {
    }
}
