package com.prilaren.camcorder.project;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.helper.MediaFileUtil;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.project.db.ProjectDatabase;
import com.prilaren.camcorder.project.frag.ProjectFragment;
import com.prilaren.camcorder.project.frag.ProjectCaptureFragmentArgs;
import com.prilaren.camcorder.project.frag.ProjectAlbumFragment;
import com.prilaren.camcorder.project.frag.ProjectListFragment;
import com.prilaren.camcorder.project.view.ProjectAlbumAdapter;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.activity.NewAlbumActivity;
import com.prilaren.camcorder.activity.AlbumSource;
import com.prilaren.camcorder.setting.Home;
import com.velnoza.oldreel.dv.cn.R;

import permission.StoragePermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class ProjectJobsTest {

    /** A later run (AppStart.home) holding these projects; home's gallery button opens the projects. */
    public static CameraActivity openProjects(Project... projects) throws Exception {
        AppStart.reset();
        // The database object outlives a test in the sandbox's statics: start each test empty.
        ProjectDatabase.Companion.getDbExecutor().submit(() -> ProjectRepository.INSTANCE.getDatabase().clearAllTables()).get();
        for (Project p : projects) {
            ProjectRepository.saveProject(p);
        }
        ProjectDatabase.Companion.getDbExecutor().submit(() -> { }).get();
        CameraActivity home = AppStart.home();
        AppStart.click(home, "btn_gallery");
        AppStart.settle(1000);
        assertEquals(R.id.projectFragment, home.getNavController().getCurrentDestination().getId());
        return home;
    }

    static Project project(long id, String camera) {
        return new Project(id, id, "/nonexistent/" + id + ".jpg", Project.TYPE_IMAGE, camera, 0, 100, 100, "none", "none");
    }

    static Fragment inner(CameraActivity home) {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.upper_container);
        ProjectFragment pf = (ProjectFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        NavHostFragment projectHost = (NavHostFragment) pf.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        return projectHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static RecyclerView list(CameraActivity home) {
        return inner(home).requireView().findViewById(R.id.rec);
    }

    public static void tap(RecyclerView rec, int position) throws InterruptedException {
        pause();
        rec.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's buttons ignore a tap within 500 ms of the last one (by the clock the host gives). */
    public static void pause() throws InterruptedException {
        Thread.sleep(600);
        AppStart.settle(600);
    }

    static void press(CameraActivity home, String id) throws InterruptedException {
        pause();
        AppStart.click(home, id);
    }

    static int storedProjects() throws Exception {
        return ProjectDatabase.Companion.getDbExecutor().submit(() -> {
            try (Cursor c = ProjectRepository.INSTANCE.getDatabase().query("SELECT id FROM ProjectEntity", null)) {
                return c.getCount();
            }
        }).get();
    }

    /** The projects' videos, images and thumbnails. */
    static List<File> files(long... ids) {
        List<File> files = new ArrayList<>();
        for (long id : ids) {
            for (String p : new String[]{Project.getVideoPath(id), Project.getImagePath(id), Project.Companion.getThumbPath(id)}) files.add(new File(p));
        }
        return files;
    }

    @Test
    public void browseProjectsFilteredByCamera() throws Exception {
        CameraActivity home = openProjects(project(1, "kodaf"), project(2, "kodaf"), project(3, "fuji"));
        assertEquals(4, list(home).getAdapter().getItemCount()); // the import entry and every project
        AppStart.click(home, "album_switch");
        RecyclerView albums = list(home);
        assertEquals(ProjectAlbumFragment.class, inner(home).getClass());
        ((ProjectAlbumAdapter) albums.getAdapter()).getCallback().invoke(AnalogCamera.Companion.getDefaultCamera());
        AppStart.settle(500);
        assertEquals(ProjectListFragment.class, inner(home).getClass());
        assertEquals(3, list(home).getAdapter().getItemCount()); // the import entry and the two kodaf projects
    }

    @Test
    public void multiSelectAndDelete() throws Exception {
        CameraActivity home = openProjects(project(1, "kodaf"), project(2, "kodaf"), project(3, "kodaf"));
        for (File f : files(1, 2, 3)) Files.write(f.toPath(), new byte[]{1, 2, 3});
        AppStart.click(home, "tv_select");
        AppStart.settle(300);
        tap(list(home), 1);
        tap(list(home), 2);
        AppStart.settle(300);
        press(home, "iv_delete");
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_no).performClick();
        AppStart.settle(1000);
        assertEquals(1, storedProjects());
        assertEquals(2, list(home).getAdapter().getItemCount());
        for (File f : files(2, 3)) assertFalse(f.getPath(), f.exists()); // the deleted projects' files go with them
        for (File f : files(1)) assertTrue(f.getPath(), f.exists());
    }

    @Test
    public void multiSelectAndSaveToGallery() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        CameraActivity home = openProjects(project(1, "kodaf"), project(2, "kodaf"));
        for (long id = 1; id <= 2; id++) {
            Files.write(new File(Project.getImagePath(id)).toPath(), new byte[]{1, 2, 3});
        }
        AppStart.click(home, "tv_select");
        AppStart.settle(300);
        tap(list(home), 1);
        tap(list(home), 2);
        press(home, "iv_save");
        // PreviewSavingDialog saves and, its animations being stand-ins, may close again at once: its gallery rows stay.
        ContentResolver resolver = home.getContentResolver();
        Home.until(() -> shadowOf(resolver).getInsertStatements().size() >= 2);
        assertEquals(2, shadowOf(resolver).getInsertStatements().size()); // one gallery image per project
    }

    @Test
    public void importFromAlbumOpensThePicker() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        CameraActivity home = openProjects();
        AppStart.settle(600);
        tap(list(home), 0);
        Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(NewAlbumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AlbumSource.FROM_PROJECT, next.getSerializableExtra("album_source"));
    }

    static CameraActivity openPreview(Project... projects) throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        CameraActivity home = openProjects(projects);
        for (Project p : projects) {
            Files.write(new File(Project.getImagePath(p.getId())).toPath(), new byte[]{1, 2, 3});
        }
        tap(list(home), list(home).getAdapter().getItemCount() - 1); // the oldest project, last in the list
        AppStart.settle(1000);
        assertEquals(R.id.projectPreviewFragment, home.getNavController().getCurrentDestination().getId());
        return home;
    }

    @Test
    public void deleteCurrentProject() throws Exception {
        CameraActivity home = openPreview(project(1, "kodaf"), project(2, "kodaf"));
        for (File f : files(1, 2)) Files.write(f.toPath(), new byte[]{1, 2, 3});
        // the pager shows the project tapped, the list's second, not its first
        RecyclerView pages = (RecyclerView) ((com.prilaren.camcorder.exoplayer.preview.PreviewViewPager) home.findViewById(R.id.player_view)).getViewPager().getChildAt(0);
        assertEquals(0, pages.findViewHolderForAdapterPosition(1).itemView.getLeft());
        press(home, "icon_del");
        // both answers of the confirm dialog have a size to tap
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.findViewById(R.id.btn_yes).getWidth() > 0 && confirm.findViewById(R.id.btn_no).getWidth() > 0);
        confirm.findViewById(R.id.btn_no).performClick();
        AppStart.settle(1000);
        assertEquals(1, storedProjects());
        for (File f : files(1)) assertFalse(f.getPath(), f.exists()); // the deleted project's files go with it
        for (File f : files(2)) assertTrue(f.getPath(), f.exists());
    }

    @Test
    public void saveCurrentProject() throws Exception {
        CameraActivity home = openPreview(project(1, "kodaf"));
        press(home, "icon_save");
        // PreviewSavingDialog saves and, its animations being stand-ins, may close again at once: its gallery rows stay.
        ContentResolver resolver = home.getContentResolver();
        Home.until(() -> !shadowOf(resolver).getInsertStatements().isEmpty());
        assertEquals(1, shadowOf(resolver).getInsertStatements().size());
    }

    /**
     * The app's paths (ExportPathConfig) are fixed at first use for the life of the process, while each test has its
     * own data folder: this test gets a sandbox of its own (any package name not in use would do) so that both agree.
     */
    @Test
    @Config(instrumentedPackages = "com.prilaren.camcorder.project.share")
    public void shareCurrentPhoto() throws Exception {
        CameraActivity home = openPreview(project(1, "kodaf"));
        press(home, "icon_share");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A 3 s video project opened in the frame grab screen; the phone's decoder gives a width x height frame at 0. */
    static CameraActivity openCapture(int width, int height) throws Exception {
        Project video = new Project(1, 1, "/nonexistent/1.jpg", Project.TYPE_VIDEO, "kodaf", 3000, 720, 1280, "none", "none");
        Files.write(new File(Project.getVideoPath(1)).toPath(), new byte[]{1, 2, 3});
        ShadowMediaMetadataRetriever.addFrame(Project.getVideoPath(1), 0L, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        CameraActivity home = openPreview(video);
        press(home, "icon_capture");
        AppStart.settle(500);
        assertEquals(R.id.projectCaptureFragment, home.getNavController().getCurrentDestination().getId());
        return home;
    }

    /** The button grabs the frame again, off the main thread: the list shows both frames once it is done. */
    static void grabAgain(CameraActivity home) throws Exception {
        press(home, "btn_capture");
        assertTrue(Home.until(() -> ((RecyclerView) home.findViewById(R.id.capture_list)).getAdapter().getItemCount() == 2));
    }

    @Test
    public void grabFramesFromAVideo() throws Exception {
        CameraActivity home = openCapture(720, 1280);
        ProjectCaptureFragmentArgs args = ProjectCaptureFragmentArgs.fromBundle(home.getNavController().getCurrentBackStackEntry().getArguments());
        assertEquals(Project.getVideoPath(1), args.getVideoPath());
        assertEquals(3000, args.getMaxDuration());
    }

    @Test
    public void stitchGrabbedFramesAndSave() throws Exception {
        CameraActivity home = openCapture(72, 128); // entering the screen grabs the frame at 0
        grabAgain(home);                            // and the button grabs it again
        press(home, "stitching_pictures");
        AppStart.settle(500);
        assertEquals(R.id.spliceImageFragment, home.getNavController().getCurrentDestination().getId());
        press(home, "switch_display_button"); // 切换 shows the whole long image small
        assertTrue(home.findViewById(R.id.switch_display_button).isSelected());
        press(home, "btn_zoom"); // 放大 shows it full width again, and 切换 no longer selected
        assertFalse(home.findViewById(R.id.switch_display_button).isSelected());
        // The phone gallery's folder: the grabbed frames are in it already.
        File gallery = new File(MediaFileUtil.outputDir);
        List<String> before = Arrays.asList(gallery.list());
        press(home, "btn_save");
        // Once saved, the projects screen opens the new project in the preview, after its queries run in turn on the
        // database's one thread: each step lets that thread finish first, so a slow machine spends no looper time on them.
        Home.until(() -> CompletableFuture.runAsync(() -> { }, ProjectDatabase.Companion.getDbExecutor()).join() == null
                && gallery.listFiles(f -> !before.contains(f.getName())).length > 0
                && home.getNavController().getCurrentDestination().getId() == R.id.projectPreviewFragment);
        File[] added = gallery.listFiles(f -> !before.contains(f.getName()));
        assertEquals(R.id.projectPreviewFragment, home.getNavController().getCurrentDestination().getId());
        assertEquals(2, storedProjects()); // the video and the long image
        assertEquals(1, added.length);
        BufferedImage stitched = ImageIO.read(added[0]);
        assertEquals(72, stitched.getWidth());
        assertEquals(2 * 128, stitched.getHeight()); // the frames one below the other
    }

    /** Back from the long image screen, a grabbed frame's delete button still drops it. */
    @Test
    public void deleteGrabbedFrameAfterStitchScreen() throws Exception {
        CameraActivity home = openCapture(72, 128);
        grabAgain(home);
        press(home, "stitching_pictures");
        AppStart.settle(500);
        pause();
        home.getOnBackPressedDispatcher().onBackPressed();
        AppStart.settle(500);
        assertEquals(R.id.projectCaptureFragment, home.getNavController().getCurrentDestination().getId());
        RecyclerView captures = home.findViewById(R.id.capture_list);
        assertEquals(2, captures.getAdapter().getItemCount());
        pause();
        captures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        AppStart.settle(500);
        assertEquals(1, captures.getAdapter().getItemCount());
    }

    /** Turning the phone, or a change that rebuilds the home, while grabbing frames loses none of them nor a pending project's files, and 拼长图 → 保存 still saves. */
    @Test
    public void rebuildingTheHomeKeepsGrabbedFrames() throws Exception {
        CameraActivity home = openCapture(72, 128);
        grabAgain(home);
        List<File> pending = files(2); // a project being saved: its files come before its row
        for (File f : pending) Files.write(f.toPath(), new byte[]{1});
        // The phone turns (the home stays in portrait), then dark mode is switched on, as a phone hands the change to the home.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getPackageManager().getActivityInfo(home.getComponentName(), 0).screenOrientation);
        RuntimeEnvironment.setQualifiers("+night");
        home = (CameraActivity) ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(home), "controller")).configurationChange().get();
        AppStart.settle(1000);
        assertEquals(2, new File(Project.Companion.getCapturePath(0)).getParentFile().list().length); // both grabbed frames
        for (File f : pending) assertTrue(f.exists());
        press(home, "stitching_pictures");
        AppStart.settle(500);
        File gallery = new File(MediaFileUtil.outputDir);
        List<String> before = Arrays.asList(gallery.list());
        press(home, "btn_save");
        Home.until(() -> gallery.listFiles(f -> !before.contains(f.getName())).length > 0);
        File[] added = gallery.listFiles(f -> !before.contains(f.getName()));
        assertEquals(1, added.length);
        assertEquals(2 * 128, ImageIO.read(added[0]).getHeight());
    }
}
