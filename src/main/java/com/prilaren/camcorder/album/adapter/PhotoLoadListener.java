package com.prilaren.camcorder.album.adapter;

import android.view.View;

import com.prilaren.album.bean.AlbumMedia;

import imageload.ImageLoadListener;
import imagesource.ImageDataSource;
import imagetarget.ImageTarget;

/**
 * Writes the load result onto the media: 1 when loaded, 2 when failed. bindMedia reads 2 to skip
 * the request and show the fail marker.
 */
public final class PhotoLoadListener implements ImageLoadListener {
    public final MediaViewHolder holder;
    public final AlbumMedia media;

    public PhotoLoadListener(MediaViewHolder holder, AlbumMedia media) {
        this.holder = holder;
        this.media = media;
    }

    @Override
    public final void onLoadFailed(ImageTarget target) {
        media.loadState = 2;
        MediaViewHolder that = holder;
        // The holder is also updated right away, because its bind has already run.
        that.binding.btnZoom.setVisibility(View.INVISIBLE);
        that.binding.fail.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
        media.loadState = 1;
    }
}
