/*
 * Drives DownloadManager against a local server and records every status its callback reports. One
 * download is watched from success to a repeat request that is answered without the network.
 * Another goes from failure to a retry. A third, whose address is not http, fails at once. Each
 * test inspects the recorded statuses, the target file, the temp file beside it, and the server's
 * request count.
 */
package app.download;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Downloads and the states their callbacks get, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Statuses may arrive on a download thread while the test reads them, hence the copy-on-write
     * list.
     */
    final List<DownloadStatus> seen = new CopyOnWriteArrayList<>();
    MockWebServer server;
    DownloadManager manager;
    File target;

    @Before
    public void start() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only paths starting with /ok get the body "payload"; any other path answers 404.
                return request.getPath().startsWith("/ok") ? new MockResponse().setBody("payload") : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        manager = new DownloadManager();
        // The target lies in a res subfolder of the files directory, which the first test expects
        // to be created.
        target = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "res/a.zip");
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Polls every 50 ms for up to 100 rounds, about 5 s, until SUCCESS or FAIL appears. On timeout
     * it returns quietly and leaves the failure to the assertions after it.
     */
    private void awaitEnd() throws InterruptedException {
        for (int i = 0; i < 100 && !(seen.contains(DownloadStatus.SUCCESS) || seen.contains(DownloadStatus.FAIL)); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void finishedDownloadIsWrittenAndAnsweredAgainWithoutRequest() throws Exception {
        String url = server.url("/ok/a.zip").toString();
        manager.download("", url, target, seen::add);
        awaitEnd();
        // Only the last status is checked, since statuses before SUCCESS may be reported first.
        assertEquals(DownloadStatus.SUCCESS, seen.get(seen.size() - 1));
        assertEquals("payload", new String(Files.readAllBytes(target.toPath())));
        // The download is written to the target path plus "temp", which must be gone once it
        // finishes.
        assertFalse(new File(target.getPath() + "temp").exists());
        seen.clear();
        // No awaitEnd here: a finished URL must answer SUCCESS at once, exactly once, and with no
        // new request, so the count stays 1.
        manager.download("", url, target, seen::add);
        assertEquals(List.of(DownloadStatus.SUCCESS), seen);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void failedDownloadIsForgottenSoItCanBeRetried() throws Exception {
        String url = server.url("/missing.zip").toString();
        manager.download("", url, target, seen::add);
        awaitEnd();
        // A 404 reports FAIL and nothing else.
        assertEquals(List.of(DownloadStatus.FAIL), seen);
        // The failed URL must leave no entry in statuses, which is why the second call below
        // reaches the server and the count becomes 2.
        assertNull(manager.statuses.get(url));
        assertFalse(target.exists());
        seen.clear();
        manager.download("", url, target, seen::add);
        awaitEnd();
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void addressWithoutHttpFailsAtOnce() {
        // A non-http address reports FAIL synchronously, before any request.
        manager.download("", "ftp://example/a.zip", target, seen::add);
        assertEquals(List.of(DownloadStatus.FAIL), seen);
        assertEquals(0, server.getRequestCount());
    }
}
