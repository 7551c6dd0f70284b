package com.prilaren.camcorder.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.prilaren.camcorder.album.frag.AlbumFragmentListener;

/**
 * Holds a request code, a host activity and a payload. Note that the constructor takes the payload
 * before the request code.
 */
public final class ActivityFragmentHolder implements AlbumFragmentListener {
    public final int requestCode;
    public final AppCompatActivity host;
    public final Object payload;

    public ActivityFragmentHolder(AppCompatActivity activity, Object obj, int i) {
        this.requestCode = i;
        this.host = activity;
        this.payload = obj;
    }
}
