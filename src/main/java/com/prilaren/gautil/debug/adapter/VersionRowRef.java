package com.prilaren.gautil.debug.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The version row (a VersionOptionViewHolder) and the VersionRecord whose nested event list an
 * EventOptionAdapter shows.
 */
public final class VersionRowRef {

    public final RecyclerView.ViewHolder viewHolder;
    public final Object record;

    public VersionRowRef(RecyclerView.ViewHolder viewHolder, Object record) {
        this.viewHolder = viewHolder;
        this.record = record;
    }
}
