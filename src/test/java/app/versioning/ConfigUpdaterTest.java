/*
 * Checks the camera-update config loader against a mock CDN. applyConfig receives a version map,
 * and a version newer than the one in prefs makes it download the config file and then record that
 * version. A failed download records nothing. A version that comes from assets deletes the
 * downloaded copy instead of fetching. The loader is a shared singleton, so each test starts by
 * clearing its prefs and deleting its file.
 */
package app.versioning;

import android.os.Looper;

import app.cdn.CdnManager;

import com.prilaren.camcorder.model.ver.VersionConfig;
import com.prilaren.camcorder.update.CameraUpdateConfigLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hot config: a published version newer than the stored one downloads the config from the CDN. */
@RunWith(RobolectricTestRunner.class)
public class ConfigUpdaterTest {
    /**
     * Pref key under which the applied config version is stored; it reads 0 when nothing is
     * stored.
     */
    static final String KEY = "version_config_sp_key_camera_update";
    /**
     * The same INSTANCE is used by every test, which is why start wipes its prefs and file.
     */
    final CameraUpdateConfigLoader updater = CameraUpdateConfigLoader.INSTANCE;
    MockWebServer cdn;
    /**
     * Switches the mock CDN between a 200 with a version-3 body and a 500.
     */
    boolean serve = true;
    /** The paths of this updater's config asked of the CDN (the app's start may ask it for others). */
    final java.util.List<String> configRequests = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        cdn = new MockWebServer();
        cdn.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only this loader's requests are recorded, so the counts below ignore other
                // traffic from app start.
                if (request.getPath().contains("camera_update")) configRequests.add(request.getPath());
                return serve ? new MockResponse().setBody("{\"version\":3}") : new MockResponse().setResponseCode(500);
            }
        });
        cdn.start();
        String base = cdn.url("/").toString();
        // Points the CDN manager's online URLs at the mock server, so the config download goes
        // there.
        CdnManager.getInstance().saveOnlineUrls(base, base);
        ConfigUpdater.prefs.getPrefs().edit().clear().commit();
        updater.getConfigFile().delete();
    }

    @After
    public void stop() throws Exception {
        cdn.shutdown();
    }

    /**
     * Applies a map of camera_update to version, then waits 40 rounds of 50 ms, 2 s in all, idling
     * the main looper so both the background download and any main-thread posts finish.
     */
    private void apply(int version, boolean fromAssets) throws InterruptedException {
        updater.applyConfig(new VersionConfig(Map.of("camera_update", version), 1, fromAssets));
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newerVersionIsDownloadedAndRecorded() throws Exception {
        apply(3, false);
        assertEquals("{\"version\":3}", new String(Files.readAllBytes(updater.getConfigFile().toPath())));
        // The first request must end with the config path shown, and the body is saved to the
        // config file as received.
        assertTrue(configRequests.get(0).endsWith("/cn/config/camera_update_2_5_0.json"));
        assertEquals(3, ConfigUpdater.prefs.getInt(KEY, 0));
        // Applying version 3 again, now equal to the stored version, must not trigger a second
        // request.
        apply(3, false);
        assertEquals(1, configRequests.size());
    }

    @Test
    public void failedDownloadRecordsNoVersion() throws Exception {
        serve = false;
        apply(3, false);
        // A 500 reply leaves the stored version at its default 0 and writes no file.
        assertEquals(0, ConfigUpdater.prefs.getInt(KEY, 0));
        assertFalse(updater.getConfigFile().exists());
    }

    @Test
    public void versionFromAssetsDropsTheDownloadedCopy() throws Exception {
        // Plants a downloaded copy so the test can see it removed.
        File file = updater.getConfigFile();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "{}".getBytes());
        // From assets, version 4 is recorded without a request, and the planted file is deleted.
        apply(4, true);
        assertFalse(file.exists());
        assertEquals(4, ConfigUpdater.prefs.getInt(KEY, 0));
        assertEquals(0, configRequests.size());
    }
}
