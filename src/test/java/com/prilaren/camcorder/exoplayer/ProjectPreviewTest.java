/*
 * Tests of the project preview screen. The first writes a real image project and saves it, then
 * plays back the album's result to the camera home with the project's id. It waits for navigation
 * to reach the preview and compares the pager's page count with the table's row count. The second
 * attaches a preview view on its own, gives it a video project and checks that detaching the view
 * releases its player.
 */
package com.prilaren.camcorder.exoplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;


import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.activity.AlbumSource;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.preview.CameraScreensTest;
import com.prilaren.camcorder.project.ProjectRepository;
import com.prilaren.camcorder.project.view.ProjectPreView;
import com.prilaren.camcorder.project.db.ProjectDatabase;
import com.prilaren.camcorder.setting.Home;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 5.5: a project opens full screen in the project preview, as the album import returns to the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class ProjectPreviewTest {

    @Test
    public void importedProjectOpensInPreview() throws Exception {
        CameraActivity home = CameraScreensTest.home();
        // The project only names its files, so they are written below before the preview needs
        // them.
        Project project = Project.Companion.getImageProject("kodaf", "none", "none");
        // A 300 x 400 bitmap compressed to JPEG at quality 90 is written to both the image path
        // and the thumbnail path.
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        for (String path : new String[]{Project.Companion.getImagePath(project.getId()), project.getThumbPath()}) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // saveProject returns before the row exists; the line after waits on the same executor.
        ProjectRepository.saveProject(project);
        ProjectDatabase.Companion.getDbExecutor().submit(() -> { }).get(); // the insert saveProject queued has run

        // openAlbum starts the album for a result; the test takes that intent back from the shadow
        // instead of running the album.
        home.openAlbum(CameraActivity.REQUEST_CODE, AlbumSource.FROM_CAMERA);
        Intent album = shadowOf(home).getNextStartedActivityForResult().intent;
        // RESULT_OK with the project id under "show_project" is what the camera home reads to open
        // the preview.
        shadowOf(home).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("show_project", project.getId()));
        // the project list loads on a background thread before the preview opens
        Home.until(() -> home.getNavController().getCurrentDestination().getId() == R.id.projectPreviewFragment);
        // Home.until can return without the condition holding, so the destination is asserted
        // again.
        assertEquals(R.id.projectPreviewFragment, home.getNavController().getCurrentDestination().getId());
        // the full-screen pager holds a page for each saved project, the new one among them
        com.prilaren.camcorder.exoplayer.preview.PreviewViewPager pager = home.findViewById(R.id.player_view);
        // This test does not empty the table first, so the expected page count is read from the
        // table instead of fixed at one.
        try (android.database.Cursor c = ProjectRepository.INSTANCE.getDatabase().getOpenHelper()
                .getReadableDatabase().query("SELECT COUNT(*) FROM projectentity")) {
            // The cursor starts before its first row; moveToFirst is needed before getInt.
            c.moveToFirst();
            assertEquals(c.getInt(0), pager.getViewPager().getAdapter().getItemCount());
        }
    }

    /** A video project's preview view, once taken off the screen, lets its player go. */
    @Test
    public void removedVideoPreviewReleasesItsPlayer() throws Exception {
        CameraActivity home = CameraScreensTest.home();
        // Built in code with no attribute set and added to the home's content view, so it is
        // attached as on screen.
        ProjectPreView view = new ProjectPreView(home, null);
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(view);
        // The image path does not exist and the video is 3000 long at 720 x 1280; the view sets up
        // a player from the project anyway.
        view.setProject(new Project(1, 1, "/nonexistent/1.jpg", Project.TYPE_VIDEO, "kodaf", 3000, 720, 1280, "none", "none"));
        // The player is read before the view is removed, while it can still be found through the
        // view.
        ExoPlayer player = (ExoPlayer) ((PlayerView) view.findViewById(R.id.player)).getPlayer();
        ((ViewGroup) view.getParent()).removeView(view);
        // Removing the view from its parent is all it takes to release the player.
        assertTrue(player.isReleased());
    }
}
