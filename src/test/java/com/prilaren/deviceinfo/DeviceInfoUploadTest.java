/*
 * Checks that the app reports an unknown chip to the device-info server once. The test gives the
 * shadowed Build a hardware and model the app doesn't know, then starts the app with consent
 * already given. It waits for the upload and checks that the "DeviceInfo" prefs flag is set. A
 * second onCreate must then send nothing.
 */
package com.prilaren.deviceinfo;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.setting.Home;
import com.prilaren.utils.http.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.*;

/** At start the app ranks the CPU; a chip it doesn't know is reported once to the device-info server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUploadTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Only the insert path gets an answer. Its URL goes into "deviceinfo.server" before
        // onCreate, so the app's start can reach it.
        server = new LocalServer().answer("/deviceInfo/insertDeviceInfo", "{\"code\":0}");
        System.setProperty("deviceinfo.server", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("deviceinfo.server");
        server.close();
    }

    @Test
    public void unknownChipIsReportedOnce() throws Exception {
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setModel("XQ-UNKNOWN");
        Application app = ApplicationProvider.getApplicationContext();
        AppDataPrefs.INSTANCE.putBoolean("confirm_policy", true);
        app.onCreate();
        String path = "/deviceInfo/insertDeviceInfo";
        // until stops early once the path is recorded, or gives up after about 5 s. The assert
        // after it shows every recorded path if the upload never came.
        Home.until(() -> server.paths.contains(path));
        assertTrue(server.paths.toString(), server.paths.contains(path));
        assertTrue(server.bodies.get(path).contains("XQ-UNKNOWN"));
        // Lets the app finish handling the upload's reply before the stored flag is read.
        AppStart.settle(300);
        assertTrue(app.getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE).getBoolean("SP_DEVICE_INFO", false));

        // Emptying the recorded paths means the next check only sees requests from the second
        // start.
        server.paths.clear();
        app.onCreate();
        // There is no event to wait for, since nothing should arrive, so a fixed 1.5 s run stands
        // in.
        AppStart.settle(1500);
        assertFalse(server.paths.contains(path));
    }
}
