/*
 * Builds a media-picker launch with chained setters, then starts a MediaActivity, or a
 * caller-given subclass, with the resulting AlbumConfig attached to the Intent. Each setter writes
 * one field of the config and returns the same Album, so calls can be chained after create(). The
 * one- and two-argument open calls go through the three-argument open, and the openForResult calls
 * go through the four-argument one. Those two launchers set forResult, and the request code, just
 * before starting, so the flag always matches how the activity was started.
 */
package com.prilaren.album;

import android.app.Activity;
import android.content.Intent;

import com.prilaren.album.activity.MediaActivity;
import com.prilaren.album.bean.AlbumConfig;
import com.prilaren.album.bean.MediaType;

public class Album {

    public static final String KEY_ALBUM_MEDIAS = "medias";
    public static final String TRANS_ANIM_NAME = "transition";
    private final AlbumConfig albumConfig;

    /**
     * The config starts from AlbumConfig.getDefaultInstance(); outside code gets an Album only
     * through create().
     */
    private Album() {
        albumConfig = AlbumConfig.getDefaultInstance();
    }

    public static Album create() {
        return new Album();
    }

    /**
     * Private, because only the launchers set this flag: open passes false and openForResult
     * passes true.
     */
    private Album forResult(boolean forResult) {
        albumConfig.forResult = forResult;
        return this;
    }

    /**
     * Stores the code in the config as well, so the started activity can read the same value that
     * startActivityForResult receives.
     */
    private Album requestCode(int requestCode) {
        albumConfig.requestCode = requestCode;
        return this;
    }

    public Album canPreview(boolean canPreview) {
        albumConfig.canPreview = canPreview;
        return this;
    }
    public Album maxPhoto(int maxSelectPhoto) {
        albumConfig.maxSelectPhoto = maxSelectPhoto;
        return this;
    }

    public Album mediaPage(MediaType mediaPage) {
        albumConfig.mediaPage = mediaPage;
        return this;
    }
    public Album mediaType(MediaType mediaType) {
        albumConfig.mediaType = mediaType;
        return this;
    }

    public Album minPhoto(int minSelectPhoto) {
        albumConfig.minSelectPhoto = minSelectPhoto;
        return this;
    }

    public void open(Activity activity) {
        open(activity, null);
    }

    public void openForResult(Activity activity, int requestCode) {
        openForResult(activity, null, requestCode);
    }

    public Album requestPermission(boolean requestPermission) {
        albumConfig.requestPermission = requestPermission;
        return this;
    }

    public Album single(boolean singleSelect) {
        albumConfig.singleSelect = singleSelect;
        return this;
    }

    public Album stateId(int stateId) {
        albumConfig.stateId = stateId;
        return this;
    }

    public Album useAndroidQ(boolean useAndroidQ) {
        albumConfig.useAndroidQ = useAndroidQ;
        return this;
    }

    public Album useCamera(boolean useCamera) {
        albumConfig.useCamera = useCamera;
        return this;
    }

    public void open(Activity activity, Class<? extends MediaActivity> activityClz) {
        open(activity, activityClz, null);
    }

    public void openForResult(Activity activity, Class<? extends MediaActivity> activityClz, int requestCode) {
        openForResult(activity, activityClz, null, requestCode);
    }

    /**
     * A null activity makes this return silently. setClass overrides any component already set on
     * a caller-supplied intent, while that intent's other extras are kept. The config travels
     * under the extra key "albumConfig", which the started activity has to read with the same key.
     */
    public void open(Activity activity, Class<? extends MediaActivity> activityClz, Intent intent) {
        if (activity == null) return;
        forResult(false);
        if (activityClz == null) activityClz = MediaActivity.class;
        if (intent == null) intent = new Intent(activity, activityClz);
        intent.setClass(activity, activityClz);
        intent.putExtra("albumConfig", albumConfig);
        activity.startActivity(intent);
    }

    /**
     * Same steps as open, plus storing requestCode in the config before the intent is built, so
     * the config sent matches the result request.
     */
    public void openForResult(Activity activity, Class<? extends MediaActivity> activityClz, Intent intent, int requestCode) {
        if (activity == null) return;
        forResult(true);
        requestCode(requestCode);
        if (activityClz == null) activityClz = MediaActivity.class;
        if (intent == null) intent = new Intent(activity, activityClz);
        intent.setClass(activity, activityClz);
        intent.putExtra("albumConfig", albumConfig);
        activity.startActivityForResult(intent, requestCode);
    }
}
