/*
 * Finds the device's hardware name, preferring /proc/cpuinfo and falling back to Build.HARDWARE,
 * and keeps one lazily created instance.
 */
package app.asset;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class HardwareInfo {

    public static HardwareInfo instance;
    public boolean initialized = false;
    public boolean checked = false;

    public static String readHardwareName() {
        String name = "";
        String schar = "";

        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            // Only the last line read survives the loop, so only that line is tested for Hardware.
            while ((schar = br.readLine()) != null) {
                name = schar;
            }
            if (name.contains("Hardware")) {
                // Example: Hardware\t: XYZ yields XYZ; a missing line or a read error returns
                // Build.HARDWARE instead.
                name = name.split(":\\s+", 2)[1];
                return name;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Build.HARDWARE;
    }
    public static HardwareInfo getInstance() {
        if (instance == null) {
            instance = new HardwareInfo();
        }
        return instance;
    }
}
