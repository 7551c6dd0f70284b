package com.prilaren.camcorder.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.camcorder.album.frag.AlbumFragmentListener;

/**
 * Holds a kind, a host activity and a payload. Note that the constructor takes the payload before
 * the kind. Kind 0 serves an AlbumActivity, any other kind a NewAlbumActivity.
 */
public final class ActivityFragmentHolder implements AlbumFragmentListener {
    public final int kind;
    public final AppCompatActivity activity;
    public final Object payload;

    public ActivityFragmentHolder(AppCompatActivity activity, Object obj, int i) {
        this.kind = i;
        this.activity = activity;
        this.payload = obj;
    }

    /**
     * Toggles the selection of the previewed item, as a tap on it in the grid would.
     */
    @Override
    public final void onPictureSelectChanged(String path) {
        switch (kind) {
            case 0:
                ((AlbumActivity) activity).onPreviewSelectChanged(path);
                return;
            default:
                NewAlbumActivity albumActivity = (NewAlbumActivity) activity;
                for (AlbumMedia media : albumActivity.getAlbumViewModel().getCurrentMedia().getValue().getImages()) {
                    if (media.path.equals(path)) {
                        new MediaSelectLimitToastHandler(albumActivity).invoke(media);
                        return;
                    }
                }
        }
    }
}
