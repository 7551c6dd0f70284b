/*
 * Runs at the end of a folder-panel animation: it clears the list's leftover animation, hides the
 * panel while it keeps its layout space, and then has the fragment resync its panel state.
 */
package app.album.listener;

import android.view.View;

import com.prilaren.album.util.AlbumAnimUtil;
import com.prilaren.camcorder.album.FolderFragment;

public final class FolderAnimEndListener implements AlbumAnimUtil.AnimationListener{

    public final FolderFragment fragment;

    public FolderAnimEndListener(FolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEnd() {
        FolderFragment fragment = this.fragment;
        fragment.folderList.clearAnimation();
        fragment.folderPanel.setVisibility(View.INVISIBLE);
        fragment.syncFolderPanelState();
    }
}
