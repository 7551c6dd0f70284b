/*
 * Exercises the album import flows under Robolectric against a fake MediaStore. PhoneMedia serves
 * rows from its static rows array, which each test fills before it registers the provider under
 * MediaStore.AUTHORITY. file and jpeg create the files those rows point at. cameraList writes a
 * camera config and has CameraManager reload it, and the @After hook deletes it again because
 * CameraManager.INSTANCE outlives a single test. openAlbum reaches NewAlbumActivity through home
 * and the projects list, and tapMedia and press then drive the UI with a ProjectJobsTest.pause
 * before each tap. The re-encoding tests read CameraVideoExporter's static counters, and
 * PhoneVideoExtractor answers in place of the composition library's native extractor calls.
 */
package com.prilaren.camcorder.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.camcorder.album.frag.AlbumPreviewFragment;
import com.prilaren.camcorder.album.vm.AlbumPreviewViewModel;
import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.exporter.CameraVideoExporter;
import com.prilaren.camcorder.edit.EditActivityTest;
import com.prilaren.camcorder.purchase.PurchaseManager3;
import com.prilaren.camcorder.project.ProjectJobsTest;
import com.prilaren.camcorder.setting.Home;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;
import com.prilaren.vavcomposition.videoextractor.VideoExtractor;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import media.MediaCategory;
import permission.StoragePermissions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix a 411x914 dp xxhdpi screen, so view sizes such as the preview height in
 * aTallVideoFitsThePreview are measured against that screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class AlbumJobsTest {

    /** The phone's MediaStore as the album reads it: two photos in DCIM/Camera, one video in Movies. */
    public static class PhoneMedia extends ContentProvider {
        /**
         * Each row's fourth value (row[3]) holds IMAGE or VIDEO. query compares it as a string
         * with the selection args.
         */
        static final int IMAGE = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        static final int VIDEO = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        /**
         * Each row must give its values in the order and count of the projection the album asks
         * for, because MatrixCursor.addRow rejects a row whose length differs from the column
         * count. The array must be set before the provider is queried.
         */
        static Object[][] rows;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The selection text and sort order are ignored; only args filter the rows, so matches
            // come back in array order. For example, args holding only String.valueOf(IMAGE) keep
            // a.jpg and b.jpg and drop c.mp4.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String> types = Arrays.asList(args);
            for (Object[] row : rows) {
                if (types.contains(String.valueOf(row[3]))) cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The album only reads from this provider, so type lookups and writes report nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Creates any missing folders under the app's external files dir and writes four bytes,
     * replacing any earlier file of that name. The returned path is the one the rows and the
     * selections refer to.
     */
    public static String file(String dir, String name) throws Exception {
        File f = new File(ApplicationProvider.getApplicationContext().getExternalFilesDir(null), dir + "/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[]{1, 2, 3, 4});
        return f.getPath();
    }

    /**
     * The camera list as the CDN download leaves it: the default camera, which takes photos, and a
     * pro camera with one trial use (not renewed daily, so the host's test clock can't refill or
     * withhold it); both kept on the phone.
     */
    static void cameraList() throws Exception {
        File file = CameraManager.INSTANCE.getConfigFile();
        file.getParentFile().mkdirs();
        // The template has five %s slots: id, English name, resource, thumbnail id, and a tail of
        // extra JSON fields. The default camera gets an empty tail; the trial camera adds pro and
        // trialUnableUpdate.
        String camera = "{\"id\":\"%s\",\"type\":\"CommonCamera\",\"name\":{\"en\":\"%s\"},\"res\":[\"%s\"],"
                + "\"thumb\":\"camera_%s.webp\",\"online\":false,\"supportPhotoMode\":true%s}";
        Files.writeString(file.toPath(), "[" + String.format(camera, "kodaf", "Koda F", "kodaf", "kodaf", "") + ","
                + String.format(camera, "trialcam", "Trial", "trialcam", "trialcam",
                ",\"pro\":true,\"trialUnableUpdate\":{\"previewFile\":\"trialcam.mp4\",\"trialTimes\":1}") + "]");
        // Writing the file changes nothing in memory. Notifying observers with 1 and then settling
        // lets CameraManager read the file back before the resource files are created.
        CameraManager.INSTANCE.notifyObservers(1);
        AppStart.settle(300);
        // The files stay empty, since only their presence at getResPath is set up. createNewFile
        // leaves a file that already exists unchanged.
        for (String id : new String[]{"kodaf", "trialcam"}) {
            File res = new File(CameraManager.getResPath(id));
            res.getParentFile().mkdirs();
            res.createNewFile();
        }
    }

    /** The camera list read again without the file, so later tests in this JVM don't see it. */
    @After
    public void forgetCameraList() throws InterruptedException {
        // delete returns false when no test wrote the file, so the reload and its 300 ms settle
        // run only after cameraList.
        if (CameraManager.INSTANCE.getConfigFile().delete()) {
            CameraManager.INSTANCE.notifyObservers(1);
            AppStart.settle(300);
        }
    }

    /** A real photo file, as the renderer decodes it. */
    static String jpeg(String dir, String name) throws Exception {
        String path = file(dir, name);
        // Overwrites the four bytes that file wrote with a 400x300 JPEG at quality 90. The row in
        // olderImportScreenMakesAProjectWithTheDefaultCamera gives the same 400 and 300.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return path;
    }

    /** Home → projects → import: the album picker started with the Intent CameraActivity.openAlbum builds. */
    static NewAlbumActivity openAlbum() throws Exception {
        // The default height 1280 makes c.mp4 720x1280. The re-encoding and preview tests pass
        // 2400 instead.
        return openAlbum(1280);
    }

    static NewAlbumActivity openAlbum(int videoHeight) throws Exception {
        // Permission is granted, and the provider is registered, before the projects list is
        // tapped, so the album built from the returned intent finds both in place.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        CameraActivity home = ProjectJobsTest.openProjects();
        // Holds three rows: two photos and c.mp4. Only c.mp4 takes videoHeight as its sixth value
        // and carries a 3000L duration; the photos have null there.
        PhoneMedia.rows = new Object[][]{
                {1L, file("DCIM/Camera", "a.jpg"), "image/jpeg", PhoneMedia.IMAGE, 1080, 1440, 4L, null, 0},
                {2L, file("DCIM/Camera", "b.jpg"), "image/jpeg", PhoneMedia.IMAGE, 1080, 1440, 4L, null, 0},
                {3L, file("Movies", "c.mp4"), "video/mp4", PhoneMedia.VIDEO, 720, videoHeight, 4L, 3000L, 0},
        };
        Robolectric.buildContentProvider(PhoneMedia.class).create(MediaStore.AUTHORITY);
        AppStart.settle(600);
        // Tapping the first entry of the projects list starts the import. Robolectric records the
        // startActivityForResult intent instead of launching it, so the test builds the activity
        // from that intent by hand.
        ProjectJobsTest.tap(ProjectJobsTest.list(home), 0);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        NewAlbumActivity album = Robolectric.buildActivity(NewAlbumActivity.class, intent).setup().get();
        // Settling after setup gives the media and folder lists time to fill before callers count
        // them.
        AppStart.settle(1500);
        return album;
    }

    public static RecyclerView medias(NewAlbumActivity album) {
        return album.findViewById(R.id.rv_medias);
    }

    public static void tapMedia(NewAlbumActivity album, int position) throws InterruptedException {
        // Pausing first keeps back-to-back taps from being dropped as repeated taps.
        ProjectJobsTest.pause();
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so
        // position must be a row the list has bound.
        medias(album).findViewHolderForAdapterPosition(position).itemView.performClick();
        AppStart.settle(200);
    }

    public static void press(NewAlbumActivity album, String id) throws InterruptedException {
        ProjectJobsTest.pause();
        // id is a view resource name resolved by AppStart.click. Settling afterwards lets the
        // resulting state reach the views.
        AppStart.click(album, id);
        AppStart.settle(300);
    }

    @Test
    public void pickFromThePhoneAlbum() throws Exception {
        NewAlbumActivity album = openAlbum();
        // All three rows show before any filter. The video button then leaves only c.mp4, and the
        // photo button leaves the two JPEGs.
        assertEquals(3, medias(album).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) album.findViewById(R.id.rv_folders)).getAdapter().getItemCount()); // all, Camera, Movies
        press(album, "video_btn");
        assertEquals(1, medias(album).getAdapter().getItemCount());
        press(album, "photo_btn");
        assertEquals(2, medias(album).getAdapter().getItemCount());
        tapMedia(album, 0);
        tapMedia(album, 1);
        // Both taps land in the photo list, because photo_btn was pressed last.
        assertEquals(2, album.getAlbumViewModel().getSelectedPaths().getValue().size());
        assertEquals(album.getString(R.string.album_selected_count, 2), ((android.widget.TextView) album.findViewById(R.id.tv_select_count)).getText().toString());
    }

    @Test
    public void importedPhotosGoToTheEditor() throws Exception {
        NewAlbumActivity album = openAlbum();
        press(album, "photo_btn");
        tapMedia(album, 0);
        tapMedia(album, 1);
        press(album, "tv_confirm");
        // A one-element array lets the lambda store the intent. Once it is set, the ||
        // short-circuits, so getNextStartedActivity, which removes what it returns, is not called
        // again.
        Intent[] started = {null};
        Home.until(() -> started[0] != null || (started[0] = shadowOf(album).getNextStartedActivity()) != null);
        Intent edit = started[0];
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // edit_path carries one path per chosen photo, so two taps give two entries.
        assertEquals(2, edit.getStringArrayListExtra("edit_path").size());
    }

    /** A large mirrored photo (EXIF transpose) goes to the editor as the phone shows it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void largeTransposedPhotoIsRenderedAsShown() throws Exception {
        // stored 40x20, left half red and right half blue: shown transposed, 20x40 with red on top
        android.graphics.Bitmap stored = android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888);
        // Fills the whole bitmap red, then paints the 20x20 block at x 20..39 blue with a 20-pixel
        // stride. The array length of 400 is 20 times 20.
        stored.eraseColor(android.graphics.Color.RED);
        int[] blue = new int[400];
        Arrays.fill(blue, android.graphics.Color.BLUE);
        stored.setPixels(blue, 0, 20, 20, 0, 20, 20);
        String path = file("DCIM/Camera", "mirrored.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            stored.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out);
        }
        androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(path);
        // Orientation 5 is the EXIF transpose, so the shown pixel at (x, y) comes from the stored
        // pixel at (y, x).
        exif.setAttribute(androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION, "5");
        exif.saveAttributes();
        com.prilaren.album.bean.AlbumMedia media = new com.prilaren.album.bean.AlbumMedia();
        media.path = path;
        // width and height give the stored 40x20, not the shown shape, so the task itself has to
        // apply the orientation.
        media.width = 40;
        media.height = 20;
        java.util.ArrayList<String> rendered = new java.util.ArrayList<>();
        // The task fills rendered with the path of each output image, and the test reads the first
        // one.
        MediaExportTask task = new MediaExportTask(List.of(media), new java.util.ArrayList<>(), 1000L, new java.util.ArrayList<>(), 10, rendered);
        // runBlocking waits for the suspending execute to finish before the output file is read.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> task.execute(scope, cont));
        // Shown pixel (2, 1) of the 20x40 image comes from stored pixel (1, 2), which lies in the
        // red left half. JPEG shifts colors, so red only has to exceed blue.
        int top = android.graphics.BitmapFactory.decodeFile(rendered.get(0)).getPixel(2, 1);
        assertTrue(android.graphics.Color.red(top) > android.graphics.Color.blue(top));
    }

    @Test
    public void previewAnItemBeforeChoosing() throws Exception {
        NewAlbumActivity album = openAlbum();
        ProjectJobsTest.pause();
        // Position 2 is c.mp4, the third item of the unfiltered list. Its btn_zoom opens the
        // preview instead of selecting the item.
        medias(album).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_zoom).performClick();
        AppStart.settle(1000);
        Fragment preview = album.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(preview instanceof AlbumPreviewFragment);
        AlbumPreviewViewModel vm = new ViewModelProvider(album).get(AlbumPreviewViewModel.class);
        assertEquals(2, (int) vm.getSelectedIndex().getValue());
        // the pager shows the item tapped, the tab's third, not its first
        RecyclerView pages = (RecyclerView) ((com.prilaren.camcorder.exoplayer.preview.PreviewViewPager) album.findViewById(R.id.pre_view_pager)).getViewPager().getChildAt(0);
        // A left edge of 0 means the page for item 2 is the one scrolled into view.
        assertEquals(0, pages.findViewHolderForAdapterPosition(2).itemView.getLeft());
        // The preview holds every item of the tab, not just the one tapped.
        assertEquals(3, vm.getAlbumItems().getValue().size());
        // 选择 in a photo's preview picks it and shows its place in the selection at once
        press(album, "icon_back");
        ProjectJobsTest.pause();
        medias(album).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_zoom).performClick();
        AppStart.settle(1000);
        press(album, "select_btn");
        TextView select = album.findViewById(R.id.select_btn);
        assertTrue(select.isSelected());
        // The text "1" is this photo's place in the selection, shown right after the tap.
        assertEquals("1", select.getText().toString());
        // a finger swipe to the 2nd photo: 选择 there picks it, the 1st stays picked
        androidx.viewpager2.widget.ViewPager2 pager = ((com.prilaren.camcorder.exoplayer.preview.PreviewViewPager) album.findViewById(R.id.pre_view_pager)).getViewPager();
        pager.beginFakeDrag();
        // Dragging left by 0.6 of the pager's width passes the halfway point, so the pager settles
        // on the second item.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        AppStart.settle(1000);
        press(album, "select_btn");
        List<com.prilaren.camcorder.exoplayer.PreviewItem> items = vm.getAlbumItems().getValue();
        // The selected paths keep the order of picking, so they match the first two preview items.
        assertEquals(Arrays.asList(items.get(0).getLocalPath(), items.get(1).getLocalPath()), new java.util.ArrayList<>(album.getAlbumViewModel().getSelectedPaths().getValue()));
        assertEquals("2", select.getText().toString());
    }

    /** A chosen video that can't be loaded any more: the loading ends and no cancel button shows up later. */
    @Test
    public void aVideoThatFailsToLoadLeavesNoCancelButton() throws Exception {
        NewAlbumActivity album = openAlbum();
        press(album, "video_btn");
        tapMedia(album, 0);
        // Deletes the only selected path from disk after it was picked, so loading it on confirm
        // fails.
        new File(album.getAlbumViewModel().getSelectedPaths().getValue().iterator().next()).delete();
        press(album, "tv_confirm");
        AppStart.settle(4000);
        // The button may be gone or just hidden; assertNotEquals accepts both.
        assertNotEquals(View.VISIBLE, album.findViewById(R.id.tv_edit_loading_cancel).getVisibility());
    }

    /** A video taller than the preview's box is shown whole in the preview, fitted to its height. */
    @Test
    public void aTallVideoFitsThePreview() throws Exception {
        // Height 2400 makes c.mp4 720x2400.
        NewAlbumActivity album = openAlbum(2400);
        press(album, "video_btn");
        ProjectJobsTest.pause();
        medias(album).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_zoom).performClick();
        AppStart.settle(1000);
        RecyclerView pages = (RecyclerView) ((com.prilaren.camcorder.exoplayer.preview.PreviewViewPager) album.findViewById(R.id.pre_view_pager)).getViewPager().getChildAt(0);
        com.prilaren.camcorder.exoplayer.preview.PreviewPlayerView view = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pre_view);
        assertTrue(view.getHeight() > 0);
        // The view's height is checked to be non-zero first, so the player's layout height is
        // compared against a real box.
        assertTrue(view.getBinding().player.getLayoutParams().height <= view.getHeight());
    }

    /** A video above the preview's size limit is handed to the re-encoder with the width and height it shows at. */
    @Test
    public void aLargeVideoIsReencodedAtItsShownSize() throws Exception {
        NewAlbumActivity album = openAlbum(2400);
        // Duration is given in microseconds, so 3,000,000 is 3 s.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 720, 2400); // as the phone's extractor reads the file
        format.setLong(MediaFormat.KEY_DURATION, 3_000_000L);
        // addTrack ties this format to the file's path, so a MediaExtractor reading that file
        // reports the track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource((String) PhoneMedia.rows[2][1]), format, new byte[0]);
        // Resets the counter so the wait below ends only once the exporter records a new session.
        CameraVideoExporter.sessionCount = 0;
        press(album, "video_btn");
        tapMedia(album, 0);
        press(album, "tv_confirm");
        Home.until(() -> CameraVideoExporter.sessionCount != 0);
        assertEquals(720, CameraVideoExporter.sessionCount); // the shown width
        assertEquals(2400, CameraVideoExporter.frameCount);  // and height
    }

    /** The composition library's extractor as it reads a 720x2400 video whose pixels are SAR wide. */
    @Implements(VideoExtractor.class)
    public static class PhoneVideoExtractor {
        /**
         * Each test sets this before the album reads the video. A value stays in effect for later
         * reads until it is changed.
         */
        static int[] sar;
        @Implementation protected String extractMetadata(long handle, String key) {
            // Answers only width and height; any other key yields null.
            return key.equals("video_width") ? "720" : key.equals("video_height") ? "2400" : null;
        }
        @Implementation protected long getDuration(long handle) { return 3_000_000L; }
        @Implementation protected int[] native_getSampleAspectRatio(long handle) { return sar; }
    }

    /** A large video with non-square pixels is re-encoded at its shown shape: narrow pixels make it taller, wide ones wider. */
    @Test
    @Config(shadows = PhoneVideoExtractor.class)
    public void aVideoWithNonSquarePixelsIsReencodedAtItsShownShape() throws Exception {
        NewAlbumActivity album = openAlbum(2400);
        String path = (String) PhoneMedia.rows[2][1];
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 720, 2400);
        format.setInteger(MediaFormat.KEY_COLOR_STANDARD, MediaFormat.COLOR_STANDARD_BT709);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[0]);
        // An 8:9 ratio stretches the height to keep the shown shape, while the width stays 720.
        PhoneVideoExtractor.sar = new int[]{8, 9};
        CameraVideoExporter.sessionCount = 0;
        press(album, "video_btn");
        tapMedia(album, 0);
        press(album, "tv_confirm");
        Home.until(() -> CameraVideoExporter.sessionCount != 0);
        assertEquals(720, CameraVideoExporter.sessionCount);
        assertEquals(2700, CameraVideoExporter.frameCount); // 2400 × 9/8
        // MediaMetadata is built after sar changes, so it reads 32:27, which widens the frame and
        // leaves the height at 2400.
        PhoneVideoExtractor.sar = new int[]{32, 27};
        MediaMetadata wide = new MediaMetadata(MediaCategory.VIDEO, path, path);
        assertEquals(853, wide.width); // 720 × 32/27
        assertEquals(2400, wide.height);
    }

    /**
     * The older import screen, started as the manifest registers it (no route opens it),
     * imports a phone photo with the default camera into a project and hands it back.
     */
    @Test
    public void olderImportScreenMakesAProjectWithTheDefaultCamera() throws Exception {
        // Starts from a reset with consent stored and the camera list written before onCreate, so
        // app start sees both.
        AppStart.reset();
        Application app = ApplicationProvider.getApplicationContext();
        AppDataPrefs.INSTANCE.putBoolean("confirm_policy", true);
        cameraList();
        app.onCreate();
        shadowOf(app).grantPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        PhoneMedia.rows = new Object[][]{{1L, jpeg("DCIM/Camera", "p.jpg"), "image/jpeg", PhoneMedia.IMAGE, 400, 300, 4L, null, 0}};
        Robolectric.buildContentProvider(PhoneMedia.class).create(MediaStore.AUTHORITY);
        // Counts the default camera's projects first, so exactly one import must raise the count
        // by one.
        int before = EditActivityTest.projects(AlbumActivity.defaultCameraId);
        // setup runs create, start and resume; the settle that follows lets the media list load.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent(app, AlbumActivity.class)).setup().get();
        AppStart.settle(1000);
        AppStart.click(album, "photo_btn");
        AppStart.settle(500);
        ProjectJobsTest.pause();
        ((RecyclerView) album.findViewById(R.id.rv_medias)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ProjectJobsTest.pause(); // the import button ignores a tap within 1 s of the last one
        AppStart.click(album, "tv_confirm");
        // the photo renders on a background thread (about 2 s of the exporter's paced progress)
        for (int i = 0; i < 200 && (album.findViewById(R.id.tvGotoProject) == null
                || album.findViewById(R.id.tvGotoProject).getVisibility() != View.VISIBLE); i++) {
            // Polls up to 200 rounds of 250 ms, so at most 50 s, until tvGotoProject exists and is
            // visible. The null check covers the view not being in the layout yet.
            AppStart.settle(250);
        }
        assertEquals(before + 1, EditActivityTest.projects(AlbumActivity.defaultCameraId));
        AppStart.click(album, "tvGotoProject");
        AppStart.settle(500);
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // show_project carries the new project's id; -1 is only the default used when the extra is
        // missing.
        assertNotEquals(-1L, shadowOf(album).getResultIntent().getLongExtra("show_project", -1L));
    }

    /**
     * Home's current camera is a pro camera with one trial use left; confirming two photos in
     * the album picker imports nothing and tells that two uses are needed and one remains; the
     * unrestricted-use button opens the purchase page, where nothing is bought.
     */
    @Test
    public void selectionBeyondTheTrialUsesOffersThePurchase() throws Exception {
        AppStart.reset();
        cameraList();
        CameraActivity home = AppStart.home();
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        PhoneMedia.rows = new Object[][]{
                {1L, file("DCIM/Camera", "a.jpg"), "image/jpeg", PhoneMedia.IMAGE, 1080, 1440, 4L, null, 0},
                {2L, file("DCIM/Camera", "b.jpg"), "image/jpeg", PhoneMedia.IMAGE, 1080, 1440, 4L, null, 0},
        };
        Robolectric.buildContentProvider(PhoneMedia.class).create(MediaStore.AUTHORITY);
        // Settling after the selection lets home take the trial camera as current before the album
        // opens.
        home.getCameraViewModel().selectCamera("trialcam"); // as the camera panel's tap does
        AppStart.settle(500);
        // openAlbum is called with 4 and FROM_CAMERA, and AlbumRulesTest.open builds the album
        // that call starts.
        home.openAlbum(4, AlbumSource.FROM_CAMERA);
        NewAlbumActivity album = AlbumRulesTest.open(home);
        press(album, "photo_btn");
        tapMedia(album, 0);
        tapMedia(album, 1);
        press(album, "tv_confirm");
        AppStart.settle(800);
        NavController nav = ((NavHostFragment) album.getSupportFragmentManager().findFragmentById(R.id.album_nav_host)).getNavController();
        assertEquals(R.id.importTrialTimeLackFragment, nav.getCurrentDestination().getId());
        // btnCancel appears only with the import progress, so its absence shows the import never
        // began.
        assertNull(album.findViewById(R.id.btnCancel)); // no import started
        // Two chosen photos need two uses. cameraList gave trialcam trialTimes 1, so one use
        // remains.
        assertEquals(album.getString(R.string.save_need_times_plural, "2"), ((TextView) album.findViewById(R.id.tv_need_times)).getText().toString());
        assertEquals(album.getString(R.string.remaining_trial_times, "1"), ((TextView) album.findViewById(R.id.tv_tip)).getText().toString());
        press(album, "cl_unrestricted_use");
        assertEquals(R.id.purchaseDialog, nav.getCurrentDestination().getId());
        // try_notime is the cause the purchase dialog receives when trial uses run short.
        assertEquals("try_notime", nav.getCurrentBackStackEntry().getArguments().getString("cause_category"));
        // Opening the purchase page buys nothing, so the user is still not pro.
        assertFalse(PurchaseManager3.INSTANCE.isProUser());
    }
}
