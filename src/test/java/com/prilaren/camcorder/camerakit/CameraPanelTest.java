/*
 * Covers the camera picker and its frame and effect panel, feeding them config files written in
 * place of downloads. cameraList, framePanel and effectPanel write JSON to a manager's config file
 * and call notifyObservers(1), so the app picks up the new lists. cdn starts a MockWebServer,
 * points CdnManager's online URLs at it and records every requested path; tapMissingCamera relies
 * on it to download grd. panel() finds the open picker, and tapFrame or tapEffect click a cell by
 * its id and wait for the result.
 */
package com.prilaren.camcorder.camerakit;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.camerakit.view.CameraPanel;
import com.prilaren.camcorder.camerakit.manager.CameraManager;

import org.junit.Test;
import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.data.PopDataPrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import com.prilaren.camcorder.camerakit.frame.view.FramePanel;
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager;
import com.prilaren.camcorder.camerakit.manager.CameraFrameMapping;
import com.prilaren.camcorder.setting.Home;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Camera picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class CameraPanelTest {

    @org.junit.Before
    public void freshInstall() {
        CameraHome.reset();
    }

    /**
     * The picker is the primary navigation fragment inside the NavHostFragment in upper_container.
     * The cast throws if another destination is showing, so call this only after btn_camera has
     * opened the picker.
     */
    static CameraPanel panel(CameraActivity home) {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(com.velnoza.oldreel.dv.cn.R.id.upper_container);
        Fragment f = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return (CameraPanel) f;
    }

    /** The camera list as the CDN download leaves it in the app's files (two cameras kept on the phone). */
    static void cameraList() throws Exception {
        java.io.File file = CameraManager.INSTANCE.getConfigFile();
        file.getParentFile().mkdirs();
        // One template serves both cameras, with the id filling the name, res and thumb fields.
        // For example, "grd" gives the thumb camera_grd.webp.
        String camera = "{\"id\":\"%s\",\"type\":\"CommonCamera\",\"name\":{\"en\":\"%s\"},\"res\":[\"%s\"],\"thumb\":\"camera_%s.webp\",\"online\":false}";
        java.nio.file.Files.writeString(file.toPath(), "[" + String.format(camera, "kodaf", "Koda F", "kodaf", "kodaf") + ","
                + String.format(camera, "grd", "GRD", "grd", "grd") + "]");
        // Notifying after writing makes CameraManager take up the new file; cameraAdapter then
        // lists exactly these two cameras.
        CameraManager.INSTANCE.notifyObservers(1);
    }

    /**
     * grd is marked as having seen its intro, and an empty file sits at its res path, so a tap
     * selects it directly.
     */
    @Test
    public void tapOnCameraSelectsIt() throws Exception {
        cameraList();
        PopDataPrefs.INSTANCE.putBoolean("has_goto_demo" + "grd", true);
        // its resources are on the phone
        java.io.File res = new java.io.File(CameraManager.getResPath("grd"));
        res.getParentFile().mkdirs();
        res.createNewFile();
        CameraActivity home = CameraHome.open();
        CameraHome.ready(home);
        CameraHome.click(home, "btn_camera");
        CameraPanel panel = panel(home);
        assertEquals(2, panel.cameraAdapter.cameras.size());
        // the names lie in the panel at the window's foot, not over the home's top bar
        int[] at = new int[2];
        panel.binding.recyclerView.getChildAt(0).findViewById(com.velnoza.oldreel.dv.cn.R.id.tvCameraName).getLocationInWindow(at);
        // The first name's top must lie below half the decor view's height, which keeps the list
        // in the lower half of the window.
        assertTrue(at[1] > home.getWindow().getDecorView().getHeight() / 2);
        Thread.sleep(350);
        panel.binding.recyclerView.getChildAt(1).findViewById(com.velnoza.oldreel.dv.cn.R.id.clItem).performClick();
        AppStart.settle(600);
        // Selection updates the activity's view model and is also persisted as the last camera id.
        assertEquals("grd", home.getCameraViewModel().currentCamera.getValue().getId());
        assertEquals("grd", AppDataPrefs.INSTANCE.getLastCameraId());
    }

    /** The CDN, as the app's dispatch reply moves it to this machine; "grd.zip" holds the camera's data. */
    static okhttp3.mockwebserver.MockWebServer cdn(java.util.List<String> requested, boolean up) throws Exception {
        okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                requested.add(request.getPath());
                return up && request.getPath().endsWith("/camera/camera_data/grd.zip")
                        ? new okhttp3.mockwebserver.MockResponse().setBody(zipOf("grd/data.txt"))
                        : new okhttp3.mockwebserver.MockResponse().setResponseCode(404);
            }
        });
        server.start();
        String base = server.url("/").toString();
        // Both online URLs point at this server, so the app's CDN requests are sent here.
        app.cdn.CdnManager.getInstance().saveOnlineUrls(base, base);
        return server;
    }

    /**
     * One entry holding the single byte 1. Closing the ZipOutputStream in try-with-resources
     * writes the central directory before the buffer is returned, and an IOException becomes an
     * AssertionError.
     */
    static okio.Buffer zipOf(String entry) {
        okio.Buffer bytes = new okio.Buffer();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes.outputStream())) {
            out.putNextEntry(new java.util.zip.ZipEntry(entry));
            out.write(1);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return bytes;
    }

    /** Taps the camera in the picker's second cell (grd), whose resources are not on the phone. */
    static CameraActivity tapMissingCamera() throws Exception {
        cameraList();
        PopDataPrefs.INSTANCE.putBoolean("has_goto_demo" + "grd", true);
        kotlin.io.FilesKt.deleteRecursively(new java.io.File(CameraManager.getResPath("grd")));
        CameraActivity home = CameraHome.open();
        CameraHome.ready(home);
        CameraHome.click(home, "btn_camera");
        Thread.sleep(350);
        panel(home).binding.recyclerView.getChildAt(1).findViewById(com.velnoza.oldreel.dv.cn.R.id.clItem).performClick();
        Home.until(() -> panel(home).cameraAdapter.cameras.get(1).getDownloadState() != app.download.DownloadStatus.ING);
        AppStart.settle(300);
        return home;
    }

    @Test
    public void tapOnCameraWithoutResourcesDownloadsAndSelectsIt() throws Exception {
        // CopyOnWriteArrayList is used because the dispatcher adds paths on server threads while
        // the test thread reads them.
        java.util.List<String> requested = new java.util.concurrent.CopyOnWriteArrayList<>();
        okhttp3.mockwebserver.MockWebServer server = cdn(requested, true);
        try {
            CameraActivity home = tapMissingCamera();
            // requested.toString() is the failure message, so a miss prints every path that was
            // fetched.
            assertTrue(requested.toString(), requested.stream().anyMatch(r -> r.endsWith("/camera/camera_data/grd.zip")));
            // The zip entry ends up as data.txt inside grd's res path, and grd becomes the current
            // camera.
            assertTrue(new java.io.File(CameraManager.getResPath("grd"), "data.txt").exists());
            assertEquals("grd", home.getCameraViewModel().currentCamera.getValue().getId());
            assertEquals(app.download.DownloadStatus.SUCCESS, panel(home).cameraAdapter.cameras.get(1).getDownloadState());
        } finally {
            server.shutdown();
        }
    }

    /**
     * With a 404 for grd.zip, the current camera stays as it was, and grd's cell does not remain
     * stuck in ING.
     */
    @Test
    public void failedDownloadKeepsCameraAndAllowsRetry() throws Exception {
        java.util.List<String> requested = new java.util.concurrent.CopyOnWriteArrayList<>();
        okhttp3.mockwebserver.MockWebServer server = cdn(requested, false);
        try {
            CameraActivity home = tapMissingCamera();
            assertTrue(requested.toString(), requested.stream().anyMatch(r -> r.endsWith("/camera/camera_data/grd.zip")));
            assertNotEquals("grd", home.getCameraViewModel().currentCamera.getValue().getId());
            // back to FAIL, so the next tap retries
            assertEquals(app.download.DownloadStatus.FAIL, panel(home).cameraAdapter.cameras.get(1).getDownloadState());
        } finally {
            server.shutdown();
        }
    }

    /** Two frames of the current camera, as the CDN config download leaves them: a member frame and a free one on the phone. */
    static FramePanel framePanel(CameraActivity home) throws Exception {
        String camera = home.getCameraViewModel().currentCamera.getValue().getId();
        String frame = "{\"id\":\"%s\",\"name\":{\"en\":\"%s\"},\"res\":[\"%s\"],\"thumb\":\"%s.webp\",\"pro\":%s}";
        write(FrameManager.INSTANCE, "[" + String.format(frame, "fr_pro", "Pro", "fr_pro", "fr_pro", "true") + ","
                + String.format(frame, "fr_free", "Free", "fr_free", "fr_free", "false") + "]");
        write(CameraFrameMapping.instance, "{\"" + camera + "\":[\"fr_pro\",\"fr_free\"]}");
        new java.io.File(FrameManager.INSTANCE.resolveFramePath("fr_free")).mkdirs();
        CameraHome.click(home, "btn_camera");
        CameraHome.click(home, "clFrameArea");
        FramePanel panel = panel(home).getFramePanel();
        assertEquals(3, panel.frameAdapter.getItemCount());
        return panel;
    }

    /**
     * The 200 ms settle after notifyObservers lets the new config reach the panel before it is
     * opened.
     */
    static void write(app.versioning.ConfigUpdater config, String json) throws Exception {
        java.io.File file = config.getConfigFile();
        file.getParentFile().mkdirs();
        java.nio.file.Files.writeString(file.toPath(), json);
        config.notifyObservers(1);
        AppStart.settle(200);
    }

    /**
     * Only positions with a bound view holder are checked; cells that are not laid out return null
     * and are skipped. The 550 ms sleep clears the click guard, and if no cell has the id, an
     * AssertionError names it.
     */
    static void tapFrame(FramePanel panel, String id) throws Exception {
        for (int i = 0; i < panel.frameAdapter.getItemCount(); i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = panel.binding.rvFrame.findViewHolderForAdapterPosition(i);
            if (holder != null && id.equals(panel.frameAdapter.frames.get(i).getId())) {
                Thread.sleep(550);
                holder.itemView.performClick();
                AppStart.settle(600);
                return;
            }
        }
        throw new AssertionError("no frame cell " + id);
    }

    /**
     * A pro frame sends the user to purchaseDialog with a cause argument that embeds the frame id,
     * and the selected frame does not change to it.
     */
    @Test
    public void memberFrameOpensPurchaseWithItsCause() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraHome.ready(home);
        FramePanel panel = framePanel(home);
        tapFrame(panel, "fr_pro");
        assertEquals("purchaseDialog", CameraHome.destination(home));
        assertEquals("会员边框fr_pro_内购", home.getNavController().getCurrentBackStackEntry().getArguments().getString("cause"));
        assertNotEquals("fr_pro", home.getCameraViewModel().selectedFrame.getValue().getId());
    }

    /**
     * A free frame becomes the selected frame and is stored in user_camera_default_frame.json
     * under the current camera's id.
     */
    @Test
    public void freeFrameIsAppliedToTheCamera() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraHome.ready(home);
        FramePanel panel = framePanel(home);
        tapFrame(panel, "fr_free");
        String camera = home.getCameraViewModel().currentCamera.getValue().getId();
        assertEquals("fr_free", home.getCameraViewModel().selectedFrame.getValue().getId());
        // This settle gives the stored JSON time to be written before the file is read.
        AppStart.settle(300);
        java.io.File stored = new java.io.File(home.getFilesDir(), "default_setting/user_camera_default_frame.json");
        assertTrue(java.nio.file.Files.readString(stored.toPath()).contains("\"" + camera + "\":\"fr_free\""));
    }

    /** Two effects of the current camera, as the CDN config download leaves them: a member effect and a free one on the phone. */
    static FramePanel effectPanel(CameraActivity home) throws Exception {
        String camera = home.getCameraViewModel().currentCamera.getValue().getId();
        String effect = "{\"id\":\"%s\",\"name\":{\"en\":\"%s\"},\"thumb\":\"%s.webp\",\"res\":[\"%s\"],\"pro\":%s}";
        write(com.prilaren.camcorder.camerakit.specialeffect.manager.SpecialEffectManager.INSTANCE, "["
                + String.format(effect, "ef_pro", "Pro", "ef_pro", "ef_pro", "true") + ","
                + String.format(effect, "ef_free", "Free", "ef_free", "ef_free", "false") + "]");
        write(com.prilaren.camcorder.camerakit.manager.SpecialEffectMapping.instance, "{\"" + camera + "\":[\"ef_pro\",\"ef_free\"]}");
        new java.io.File(com.prilaren.camcorder.camerakit.specialeffect.manager.SpecialEffectManager.getResPath("ef_free")).mkdirs();
        CameraHome.click(home, "btn_camera");
        CameraHome.click(home, "clFrameArea");
        FramePanel panel = panel(home).getFramePanel();
        assertEquals(3, panel.effectAdapter.getItemCount());
        return panel;
    }

    /**
     * Same lookup as tapFrame, run over rvSpecialEffect and the effect adapter's list.
     */
    static void tapEffect(FramePanel panel, String id) throws Exception {
        for (int i = 0; i < panel.effectAdapter.getItemCount(); i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = panel.binding.rvSpecialEffect.findViewHolderForAdapterPosition(i);
            if (holder != null && id.equals(panel.effectAdapter.effects.get(i).getId())) {
                Thread.sleep(550);
                holder.itemView.performClick();
                AppStart.settle(600);
                return;
            }
        }
        throw new AssertionError("no effect cell " + id);
    }

    /**
     * A pro effect builds its cause from the same fixed text around the effect id, and the
     * selected effect stays "none".
     */
    @Test
    public void memberEffectOpensPurchaseWithItsCause() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraHome.ready(home);
        FramePanel panel = effectPanel(home);
        tapEffect(panel, "ef_pro");
        assertEquals("purchaseDialog", CameraHome.destination(home));
        assertEquals("会员边框ef_pro_内购", home.getNavController().getCurrentBackStackEntry().getArguments().getString("cause"));
        assertEquals("none", home.getCameraViewModel().selectedEffect.getValue().getId());
    }

    /**
     * ef_free, second in the written list, sits at position 2 of the three cells. Its name view is
     * checked for the selected state.
     */
    @Test
    public void freeEffectIsAppliedToTheCamera() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraHome.ready(home);
        FramePanel panel = effectPanel(home);
        tapEffect(panel, "ef_free");
        assertEquals("ef_free", home.getCameraViewModel().selectedEffect.getValue().getId());
        // its row in the effects list is marked selected
        assertTrue(panel.binding.rvSpecialEffect.findViewHolderForAdapterPosition(2).itemView.findViewById(com.velnoza.oldreel.dv.cn.R.id.tvName).isSelected());
    }
}
