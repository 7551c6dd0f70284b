/*
 * Serves the pop-up configs from a local MockWebServer that the app takes as its online CDN. It
 * starts the camera home and runs a stop and start cycle, during which the app fetches
 * version_config.json and downloads the configs that file names. The tests then open the camera,
 * frame and skin news dialogs and follow their buttons. One test instead checks the new-camera
 * pop-up gate on a later launch.
 */
package com.prilaren.camcorder.update;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.camerakit.frag.EmptyFragment;
import com.prilaren.camcorder.camerakit.frag.UpdateDialogChecker;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.data.PopDataPrefs;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.setting.Home;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start-up pop-ups of the camera home: a later run with the CDN pointed at a local
 * server (the app's saved online CDN address), whose version_config.json announces new configs; the
 * home screen's stop fetches it and the updaters download the pop-ups' configs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class UpdateDialogsTest {
    /**
     * Each key is the last path segment that gets that body. Every version is 2, so each config
     * counts as new against freshly cleared prefs.
     */
    static final Map<String, String> FILES = Map.of(
            "version_config.json", "{\"versions\":{\"camera_update\":2,\"frame_update\":2,\"skin_switch_update\":2},\"configVersion\":1}",
            "frame_update_2_0_0.json", "{\"version\":2,\"frames\":[{\"id\":\"fr_new\",\"camera\":\"kodaf\",\"pro\":true}]}",
            "camera_update_2_5_0.json", "{\"version\":2,\"cameras\":[{\"id\":\"kodaf\"},{\"id\":\"cam_new\"}]}",
            "skin_switch_update.json", "{\"version\":2,\"canPop\":true,\"thumbPath\":{},\"videoPath\":{}}");

    /**
     * The dispatcher runs on the server's threads while the test reads the list, hence a
     * copy-on-write list.
     */
    final java.util.List<String> requested = new java.util.concurrent.CopyOnWriteArrayList<>();
    MockWebServer cdn;
    ActivityController<CameraActivity> home;
    NavController nav;

    @Before
    public void startHome() throws Exception {
        cdn = new MockWebServer();
        cdn.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requested.add(request.getPath());
                // Only the last segment picks the reply, so any prefix the app puts before a file
                // name still matches.
                String name = request.getRequestUrl().pathSegments().get(request.getRequestUrl().pathSize() - 1);
                // The camera's data zip is built on demand. Any name not in FILES gets a 404.
                if (name.equals("kodaf_3.zip")) {
                    return new MockResponse().setBody(new okio.Buffer().write(zip("kodaf_3/data.txt")));
                }
                return FILES.containsKey(name) ? new MockResponse().setBody(FILES.get(name)) : new MockResponse().setResponseCode(404);
            }
        });
        cdn.start();
        Application application = ApplicationProvider.getApplicationContext();
        // The same base address is stored as both the dispatch and the source URL, so every CDN
        // request reaches this server.
        String base = cdn.url("/").toString();
        application.getSharedPreferences("cdn_sp_file", 0).edit()
                .putString("online_dispatch_url", base).putString("online_src_url", base).commit();
        // The app's prefs stores are process-wide: forget what an earlier test stored.
        app.versioning.ConfigUpdater.prefs.getPrefs().edit().clear().commit();
        PopDataPrefs.INSTANCE.getPrefs().edit().clear().commit();
        AppDataPrefs.INSTANCE.getPrefs().edit().clear().commit();
        AppDataPrefs.INSTANCE.putBoolean("confirm_policy", true);
        PopDataPrefs.INSTANCE.putBoolean("has_goto_demo" + AnalogCamera.Companion.getDefaultCamera().getId(), true);
        application.onCreate();
        AppStart.settle(1500);
        // The app's own switch to an online CDN address (what the CDN dispatch reply does); the
        // CDN chosen at start stays for the process, which earlier tests may have begun.
        app.cdn.CdnManager.getInstance().saveOnlineUrls(base, base);
        home = Robolectric.buildActivity(CameraActivity.class, new Intent(application, CameraActivity.class)).setup();
        AppStart.settle(1000);
        nav = ((NavHostFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.upper_container)).getNavController();
        // Stopping the home starts the version fetch and config downloads. The 1500 ms settle
        // gives them time before the home resumes.
        home.pause().stop();
        AppStart.settle(1500);
        home.start().resume();
        AppStart.settle(300);
    }

    /**
     * Builds an in-memory zip with one entry holding the single byte 1. Closing the stream before
     * toByteArray writes the zip's central directory.
     */
    static byte[] zip(String entry) {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
                out.putNextEntry(new java.util.zip.ZipEntry(entry));
                out.write(1);
            }
            return bytes.toByteArray();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stop() throws Exception {
        // Shut down after each test, since every setup starts a new server.
        cdn.shutdown();
    }

    /**
     * Looks up a view on the activity by its id name.
     */
    private View view(String name) {
        return home.get().findViewById(home.get().getResources().getIdentifier(name, "id", home.get().getPackageName()));
    }

    @Test
    public void newCameraTryNowDownloadsAndTakesIt() throws Exception {
        // Setup's stop and start cycle should already have downloaded the camera config file.
        assertTrue(CameraUpdateConfigLoader.INSTANCE.getConfigFile().exists());
        nav.navigate(R.id.action_global_cameraUpdateDialog);
        AppStart.settle(1500);
        AppStart.show(home.get(), "p7-camera-update");
        assertEquals(R.id.cameraUpdateDialog, nav.getCurrentDestination().getId());
        // The served camera file lists two cameras, so the dialog opens on the first of two.
        assertEquals("(1/2)", ((android.widget.TextView) view("camera_cur_index")).getText().toString());
        assertEquals(View.VISIBLE, view("try_now").getVisibility());
        assertEquals("上新2款相机", ((android.widget.TextView) view("pop_camera_num")).getText().toString());
        // try now: the camera's data comes from the CDN, then the camera is taken and the dialog closes
        view("try_now").performClick();
        Home.until(() -> nav.getCurrentDestination().getId() == R.id.emptyFragment);
        assertTrue(requested.contains("/YOUR_GZY_NAME/cn/camera/camera_data/kodaf_3.zip"));
        // The zip's single entry is expected to be unpacked under the export base path.
        assertTrue(new java.io.File(config.ExportPathConfig.basePath, "kodaf_3/data.txt").exists());
        assertTrue(PopDataPrefs.INSTANCE.getBoolean("has_used_camerakodaf", false));
        assertEquals(R.id.emptyFragment, nav.getCurrentDestination().getId());
    }

    /** 4.3: after a later launch (the skin switch news shown on an earlier one), the home's new-camera pop-up check passes. */
    @Test
    public void laterLaunchLetsTheNewCamerasPopUp() throws Exception {
        AppDataPrefs.INSTANCE.putBoolean("has_show_skin_switch_update_dialog", true);
        // Clearing firstRun makes AppStart.home act as a fresh process, with the skin news already
        // marked as shown.
        AppDataPrefs.firstRun = false; // a new process
        CameraActivity later = AppStart.home();
        ConnectivityManager network = later.getSystemService(ConnectivityManager.class);
        // Gives the active network the internet capability so the checker sees a connected device.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        // The checker is built on the home's EmptyFragment and asked directly, without waiting for
        // a pop-up to appear.
        assertTrue(new UpdateDialogChecker(Home.shown(later, EmptyFragment.class), 2).isSupported(later));
    }

    @Test
    public void skinSwitchNewsOpensTheSkinScreen() throws Exception {
        nav.navigate(R.id.action_global_photoModeUpdateDialog);
        AppStart.settle(1500);
        AppStart.show(home.get(), "p7-photo-mode-update");
        assertEquals(R.id.photoModeUpdateDialog, nav.getCurrentDestination().getId());
        view("try_now").performClick();
        AppStart.settle(1500);
        AppStart.show(home.get(), "p7-skin-screen");
        assertEquals(R.id.skinSwitchFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void newMemberFrameBuyOpensPurchase() throws Exception {
        nav.navigate(R.id.action_global_frameUpdateDialog);
        AppStart.settle(1500);
        AppStart.show(home.get(), "p7-frame-update");
        assertEquals(R.id.frameUpdateDialog, nav.getCurrentDestination().getId());
        // The frame in frame_update is marked pro, so its unlock leads to purchase. The cause
        // string carries the frame id fr_new.
        view("iv_unlock_bg").performClick();
        AppStart.settle(500);
        assertEquals(R.id.purchaseDialog, nav.getCurrentDestination().getId());
        assertEquals("边框上新_会员fr_new_内购", nav.getCurrentBackStackEntry().getArguments().getString("cause"));
    }
}
