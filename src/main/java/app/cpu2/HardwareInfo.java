package app.cpu2;

/**
 * The device's hardware name once read from /proc/cpuinfo or Build.HARDWARE.
 */
public final class HardwareInfo {
    public static String hardware;

    private HardwareInfo() {
    }
}
