/*
 * Opens the album picker for a result from the camera home screen and checks the intent and its
 * config. It then builds the picker from that intent over PhoneAlbumProvider's two photos, picks
 * one, switches to a single folder, and checks the grid each time. A second test checks that
 * bottom padding set on a folder page before it is attached reaches its grid. AppStart.settle is
 * used after each step so loading threads and the main looper can run.
 */
package com.prilaren.album;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.prilaren.album.activity.FolderFragment;
import com.prilaren.album.activity.MediaActivity;
import com.prilaren.album.bean.AlbumConfig;
import com.prilaren.album.bean.MediaType;
import com.prilaren.camcorder.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The album-picker library opened for a result, its folder page, a pick and the folder switcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class AlbumTest {

    @Test
    public void openForResultShowsFolderAndPicksPhoto() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Grants the read permission the picker checks, so it loads media instead of asking.
        shadowOf(app).grantPermissions(MediaActivity.PERMISSION_READ);
        // Registers the fake provider under the MediaStore authority, so the picker's media
        // queries return its two image rows.
        Robolectric.setupContentProvider(PhoneAlbumProvider.class, MediaStore.AUTHORITY);
        Activity caller = AppStart.home(); // from the app's start, whose init gives the library its context

        // Asks for a single image with request code 7.
        Album.create().mediaType(MediaType.IMAGE).single(true).openForResult(caller, 7);

        // Robolectric records the started intent instead of running it, so its request code and
        // extras can be read.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(MediaActivity.class.getName(), started.intent.getComponent().getClassName());
        // The config travels as the parcelable extra "albumConfig" and must carry forResult and
        // the same request code.
        AlbumConfig config = started.intent.getParcelableExtra("albumConfig");
        assertTrue(config.forResult);
        assertEquals(7, config.requestCode);

        // Builds the picker from the recorded intent, as the system would.
        MediaActivity picker = Robolectric.buildActivity(MediaActivity.class, started.intent).setup().get();
        AppStart.settle(500);
        TextView folderName = picker.findViewById(R.id.tvFolderName);
        assertEquals(picker.getString(R.string.album_all), folderName.getText().toString());
        RecyclerView grid = picker.findViewById(R.id.rv_medias);
        // The "all" folder shows both of the provider's photos.
        assertEquals(2, grid.getAdapter().getItemCount());
        View tvImport = picker.findViewById(R.id.tvImport);
        // The import button stays invisible until an item is picked; clicking the first cell makes
        // it visible.
        assertEquals(View.INVISIBLE, tvImport.getVisibility());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, tvImport.getVisibility());

        // The folder switcher: the list of folders, then one folder's photos only.
        folderName.performClick();
        AppStart.settle(500);
        assertTrue(picker.findViewById(R.id.ll_folders_panel).isShown());
        RecyclerView folders = picker.findViewById(R.id.rv_folders);
        // Three rows are expected for two photos in two different folders, with row 1 expected to
        // be Camera.
        assertEquals(3, folders.getAdapter().getItemCount());
        folders.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppStart.settle(500);
        assertEquals("Camera", folderName.getText().toString());
        // Inside Camera the grid holds only IMG_1.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /** Bottom padding given to the folder page before it has its view reaches its grid. */
    @Test
    public void folderPagePaddingSetBeforeItsViewReachesTheGrid() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The page is built and given its padding before it has a view.
        FolderFragment page = FolderFragment.newInstance(1, null, null);
        page.setPaddingBottom(120);
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(120, page.requireView().findViewById(R.id.rv_medias).getPaddingBottom());
    }
}
