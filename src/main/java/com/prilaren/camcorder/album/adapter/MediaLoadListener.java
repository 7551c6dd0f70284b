package com.prilaren.camcorder.album.adapter;

import android.view.View;

import com.prilaren.album.bean.AlbumMedia;

import imageload.LoadListener;

import imagetarget.ImageTarget;

import loadsource.LoadSource;

/**
 * Records the load result on the media item: 1 after a successful load, 2 after a failure. A
 * failure also hides the thumbnail and shows the error view.
 */
public final class MediaLoadListener implements LoadListener {
    public final AlbumMedia media;
    public final NewMediaAdapter.VH holder;

    public MediaLoadListener(AlbumMedia media, NewMediaAdapter.VH holder) {
        this.media = media;
        this.holder = holder;
    }

    @Override
    public final void onLoadFailed(ImageTarget target) {
        // 2: load failed
        media.loadState = 2;

        // INVISIBLE keeps the thumbnail's layout space, so the cell does not change size when the
        // error view appears.
        holder.binding.thumbnail.setVisibility(View.INVISIBLE);
        holder.binding.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResourceReady(Object resource, Object model, ImageTarget target, LoadSource dataSource, boolean isFirstResource) {
        // 1: loaded
        media.loadState = 1;
    }
}
