package com.prilaren.camcorder.activity;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.camcorder.album.frag.AlbumPreviewFragment;
import com.prilaren.camcorder.album.vm.AlbumPreviewViewModel;
import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.project.ProjectJobsTest;
import com.prilaren.camcorder.project.SandboxRunner;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import permission.StoragePermissions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(SandboxRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class AlbumJobsTest {

    /** The phone's MediaStore as the album reads it: two photos in DCIM/Camera, one video in Movies. */
    public static class PhoneMedia extends ContentProvider {
        static final int IMAGE = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        static final int VIDEO = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        static Object[][] rows;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String> types = Arrays.asList(args);
            for (Object[] row : rows) {
                if (types.contains(String.valueOf(row[3]))) cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    public static String file(String dir, String name) throws Exception {
        File f = new File(ApplicationProvider.getApplicationContext().getExternalFilesDir(null), dir + "/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[]{1, 2, 3, 4});
        return f.getPath();
    }

    /** Home → projects → import: the album picker started with the Intent CameraActivity.openAlbum builds. */
    static NewAlbumActivity openAlbum() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        CameraActivity home = ProjectJobsTest.openProjects();
        PhoneMedia.rows = new Object[][]{
                {1L, file("DCIM/Camera", "a.jpg"), "image/jpeg", PhoneMedia.IMAGE, 1080, 1440, 4L, null, 0},
                {2L, file("DCIM/Camera", "b.jpg"), "image/jpeg", PhoneMedia.IMAGE, 1080, 1440, 4L, null, 0},
                {3L, file("Movies", "c.mp4"), "video/mp4", PhoneMedia.VIDEO, 720, 1280, 4L, 3000L, 0},
        };
        Robolectric.buildContentProvider(PhoneMedia.class).create(MediaStore.AUTHORITY);
        AppStart.settle(600);
        ProjectJobsTest.tap(ProjectJobsTest.list(home), 0);
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        NewAlbumActivity album = Robolectric.buildActivity(NewAlbumActivity.class, intent).setup().get();
        AppStart.settle(1500);
        return album;
    }

    public static RecyclerView medias(NewAlbumActivity album) {
        return album.findViewById(R.id.rv_medias);
    }

    public static void tapMedia(NewAlbumActivity album, int position) throws InterruptedException {
        ProjectJobsTest.pause();
        medias(album).findViewHolderForAdapterPosition(position).itemView.performClick();
        AppStart.settle(200);
    }

    public static void press(NewAlbumActivity album, String id) throws InterruptedException {
        ProjectJobsTest.pause();
        AppStart.click(album, id);
        AppStart.settle(300);
    }

    @Test
    public void pickFromThePhoneAlbum() throws Exception {
        NewAlbumActivity album = openAlbum();
        assertEquals(3, medias(album).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) album.findViewById(R.id.rv_folders)).getAdapter().getItemCount()); // all, Camera, Movies
        press(album, "video_btn");
        assertEquals(1, medias(album).getAdapter().getItemCount());
        press(album, "photo_btn");
        assertEquals(2, medias(album).getAdapter().getItemCount());
        tapMedia(album, 0);
        tapMedia(album, 1);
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
        Intent edit = null;
        for (int i = 0; i < 20 && edit == null; i++) {
            AppStart.settle(250);
            edit = shadowOf(album).getNextStartedActivity();
        }
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getStringArrayListExtra("edit_path").size());
    }

    @Test
    public void previewAnItemBeforeChoosing() throws Exception {
        NewAlbumActivity album = openAlbum();
        ProjectJobsTest.pause();
        medias(album).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_zoom).performClick();
        AppStart.settle(1000);
        Fragment preview = album.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(preview instanceof AlbumPreviewFragment);
        AlbumPreviewViewModel vm = new ViewModelProvider(album).get(AlbumPreviewViewModel.class);
        assertEquals(2, (int) vm.getSelectedIndex().getValue());
        assertEquals(3, vm.getAlbumItems().getValue().size());
    }
}
