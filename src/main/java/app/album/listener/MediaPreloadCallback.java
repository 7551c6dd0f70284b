/*
 * Receives the result of AlbumPreLoadHelper's wait and hands it to the media activity: a null
 * bundle calls onMediaEmpty, and anything else calls onMediaLoaded. Type 0 and every other type
 * take the same path, so the type value does not change the outcome.
 */
package app.album.listener;

import com.prilaren.album.bean.MediasBundle;
import com.prilaren.album.helper.AlbumPreLoadHelper;
import com.prilaren.camcorder.album.MediaActivity;

public final class MediaPreloadCallback implements AlbumPreLoadHelper.PreLoadCallback {

    public final int type;

    public final MediaActivity activity;

    public MediaPreloadCallback(MediaActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onLoaded(MediasBundle bundle) {
        MediaActivity activity = this.activity;
        switch (type) {
            case 0: {
                if (bundle == null) {
                    activity.onMediaEmpty();
                } else {
                    activity.onMediaLoaded(bundle);
                }
                break;
            }
            default:
                if (bundle == null) {
                    activity.onMediaEmpty();
                } else {
                    activity.onMediaLoaded(bundle);
                }
                break;
        }
    }
}
