/*
 * Records the outcome of a Glide thumbnail load on the AlbumMedia itself: 2 on failure and 1 on
 * success. On failure it also hides the zoom button and shows the fail icon at once. Both
 * callbacks return false, so Glide still updates the target as usual.
 */
package com.prilaren.camcorder.album.adapter;

import android.view.View;

import com.prilaren.album.bean.AlbumMedia;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class PhotoLoadListener implements RequestListener<Drawable> {
    public final MediaViewHolder holder;
    public final AlbumMedia media;

    public PhotoLoadListener(MediaViewHolder holder, AlbumMedia media) {
        this.holder = holder;
        this.media = media;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The state lives on the media object, so later binds of the same item see 2 and show the
        // failed state without reloading.
        media.loadState = 2;
        MediaViewHolder that = holder;
        that.binding.btnZoom.setVisibility(View.INVISIBLE);
        that.binding.fail.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        media.loadState = 1;
        return false;
    }
}
