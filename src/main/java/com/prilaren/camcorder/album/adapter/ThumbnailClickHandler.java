/*
 * Handles the zoom button on a media cell. Only in multi-select mode, and only when the media at
 * the captured position is available and selectable (checkSelectable gets true), it asks
 * MediaActivity to preview the whole item list starting at that position; otherwise it does
 * nothing.
 */
package com.prilaren.camcorder.album.adapter;

import kotlin.Unit;
import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.camcorder.album.MediaActivity;

import app.album.listener.UiHandler;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/**
 * Implemented as a raw Function1; the argument passed to invoke is ignored.
 */
public final class ThumbnailClickHandler implements Function1 {
    public final MediaViewHolder holder;
    public final int itemPosition;

    public ThumbnailClickHandler(MediaViewHolder holder, int position) {
        this.holder = holder;
        this.itemPosition = position;
    }

    @Override
    public final Object invoke(Object o) {
        MediaAdapter adapter = holder.adapter;
        if (adapter.multiSelectMode) {
            UiHandler listener = adapter.listener;
            if (listener != null) {
                ArrayList<AlbumMedia> items = adapter.items;
                // As in ItemClickListener, the listener must be a TargetCallback wrapping the
                // MediaActivity, or this cast throws.
                MediaActivity activity = (MediaActivity) ((com.bumptech.glide.TargetCallback) listener).target;
                // The position was captured at bind time and indexes adapter.items directly.
                int position = itemPosition;
                if (activity.isMediaAvailable(items.get(position))
                        && activity.checkSelectable(items.get(position), true)) {
                    activity.previewMedia(items, position);
                }
            }
        }
        // Always returns Unit.INSTANCE, as Function1 requires a result.
        return Unit.INSTANCE;
    }
}
