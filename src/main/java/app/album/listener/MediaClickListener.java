/*
 * Routes clicks from the media activity's views to activity actions, using a type fixed at
 * construction. 0 goes back, 1 and 2 both toggle the folder panel, 3 confirms the current
 * selection after a 1000 ms debounce, and any other value requests storage permissions through the
 * activity's launcher.
 */
package app.album.listener;

import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.prilaren.camcorder.album.MediaActivity;

import permission.PermissionType;

public final class MediaClickListener implements View.OnClickListener {

    public final int type;

    public final MediaActivity activity;

    public MediaClickListener(MediaActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int type = this.type;
        MediaActivity activity = this.activity;
        switch (type) {
            case 0: {
                activity.onBackPressed();
                break;
            }
            case 1: {
                activity.toggleFolderPanel();
                break;
            }
            case 2: {
                activity.toggleFolderPanel();
                break;
            }
            case 3: {
                // ignores clicks repeated within 1000 ms
                if (retrofit2.ClickGuard.INSTANCE.isFastClick(1000L)) {
                    return;
                }
                // Passes the activity's own selectedMedia, so what gets confirmed is the selection
                // as it stands at click time.
                activity.confirmSelection(activity.selectedMedia);
                break;
            }
            default:
                final ActivityResultLauncher launcher = activity.permissionLauncher;
                // When the activity holds no launcher, the click is dropped.
                if (launcher != null) {
                    launcher.launch(PermissionType.STORAGE_PERMISSIONS);
                }
                break;
        }
    }
}
