/*
 * Checks the CDN manager against a local mock server that plays both the version host and the
 * dispatch host. The flow under test is this: buildUrl joins the base, basePath and a relative
 * path. requestVersion then reads v.json, asks for the dispatch file with the version v.json gave
 * it, and moves resCommonUrl and dispatchCommonUrl to the hosts in that reply. It also saves state
 * to a file and to prefs. Replies without usable hosts are fed straight to DispatchCallback, and
 * the watchdog test only checks that its timer exists.
 */
package app.cdn;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.common.ScaleMode;
import app.feedback.HolderWrapper;

import com.prilaren.cdn.CdnUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CDN choice: the v.json version check, the dispatch reply that moves the resource host, and its fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class CdnChoiceTest {
    /**
     * Request paths are added on the server's thread and read on the test thread, hence the
     * copy-on-write list.
     */
    final List<String> paths = new CopyOnWriteArrayList<>();
    MockWebServer server;
    String base;
    CdnManager manager;

    @Before
    public void start() throws Exception {
        server = new MockWebServer();
        // v.json answers version 5 for gzy/cdn2.json, cdn2.json answers a dispatch host and a src
        // host, and every other path gets 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                if (request.getPath().contains("gzy/v.json")) {
                    return new MockResponse().setBody("{\"gzy/cdn2.json\":\"5\"}");
                }
                if (request.getPath().contains("gzy/cdn2.json")) {
                    return new MockResponse().setBody("{\"dispatch\":\"d.example\",\"src\":\"s.example\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        base = server.url("/").toString();
        manager = new CdnManager();
        // basePath is placed after the host in every URL, so buildUrl("cn/a.json") is expected to
        // give base + "oldreel/cn/a.json".
        manager.basePath = "oldreel";
        manager.versionPath = "";
        // Both hosts start as the mock server's root, and resCommonUrl stays at base + "oldreel/"
        // until a dispatch reply moves it.
        manager.updateUrls(new CdnUrl(base, base, "local"));
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void versionReplyLeadsToTheDispatchedResourceHost() throws Exception {
        assertEquals(base + "oldreel/cn/a.json", manager.buildUrl("cn/a.json"));
        // The version check completes asynchronously, so the loop below polls every 50 ms for up
        // to 100 rounds, about 5 s.
        manager.requestVersion(true, new ScaleMode(6));
        for (int i = 0; i < 100 && !"https://s.example/oldreel/".equals(manager.resCommonUrl); i++) {
            Thread.sleep(50);
        }
        assertEquals("https://s.example/oldreel/", manager.resCommonUrl);
        assertEquals("https://d.example/oldreel/", manager.dispatchCommonUrl);
        // the dispatch file is asked for with the version the v.json reply gave it
        assertTrue(paths.toString(), paths.contains("/oldreel/gzy/cdn2.json?v=5"));
        Context context = ApplicationProvider.getApplicationContext();
        assertTrue(new File(context.getFilesDir(), "saved_self_v.json").exists());
        // Only the src host is stored, with scheme and trailing slash but without basePath.
        assertEquals("https://s.example/", context.getSharedPreferences("cdn_sp_file", 0).getString("online_src_url", null));
    }

    @Test
    public void dispatchReplyWithoutHostsKeepsTheChosenCdn() {
        // An empty dispatch host must leave the chosen CDN as it was, even though src is present.
        new DispatchCallback(manager, new HolderWrapper(manager)).onSuccess("{\"dispatch\":\"\",\"src\":\"s.example\"}");
        assertEquals(base + "oldreel/", manager.resCommonUrl);
        // A body that is not JSON must also leave it unchanged.
        new DispatchCallback(manager, new HolderWrapper(manager)).onSuccess("not json");
        assertEquals(base + "oldreel/", manager.resCommonUrl);
        // Neither reply may write the src host to prefs.
        assertNull(ApplicationProvider.getApplicationContext().getSharedPreferences("cdn_sp_file", 0).getString("online_src_url", null));
    }

    @Test
    public void watchdogKeepsTheTimerThatClearsItsFailureCount() {
        CdnWatchdog watchdog = new CdnWatchdog();
        try {
            // Runs the tasks posted to the main looper, which the timer check below depends on.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(watchdog.timer);
        } finally {
            // Runs whether or not the assertion passes, stopping the watchdog's worker thread so
            // it does not run on into later tests.
            watchdog.stopped = true;
            watchdog.worker.interrupt();
        }
    }
}
