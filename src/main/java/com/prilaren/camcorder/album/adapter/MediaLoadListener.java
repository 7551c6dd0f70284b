/*
 * Records on each album item how its Glide load ended and, on failure, hides the photo and shows
 * the failure view of the holder it was made for. Both callbacks return false, so Glide still does
 * its own handling afterwards: it sets the drawable, or the error placeholder on failure.
 */
package com.prilaren.camcorder.album.adapter;

import android.view.View;

import com.prilaren.album.bean.AlbumMedia;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class MediaLoadListener implements RequestListener<Drawable> {
    public final AlbumMedia media;
    public final NewMediaAdapter.VH holder;

    public MediaLoadListener(AlbumMedia media, NewMediaAdapter.VH holder) {
        this.media = media;
        this.holder = holder;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // 2: load failed
        media.loadState = 2;

        // INVISIBLE keeps the photo's layout space, so the cell keeps its size.
        holder.binding.ivPhoto.setVisibility(View.INVISIBLE);
        holder.binding.fail.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // 1: loaded
        media.loadState = 1;
        return false;
    }
}
