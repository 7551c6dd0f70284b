/*
 * Static list of device model names, seeded with one entry at class load.
 */
package app.device2;

import java.util.ArrayList;

public abstract class DeviceList {
    public static final ArrayList devices = new ArrayList();

    static {
        devices.add("Redmi K30 Pro");
    }
}
