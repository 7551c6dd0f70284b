/*
 * Caches the cover, name, count and selection-mark views of one folder row, plus the owning
 * FolderAdapter that ItemClickListener reads on a click.
 */
package com.prilaren.camcorder.album.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;

public final class FolderViewHolder extends RecyclerView.ViewHolder {
    public final FolderAdapter adapter;
    public final ImageView coverView;
    public final TextView nameView;
    public final TextView countView;
    public final ImageView selectedIcon;

    /**
     * findViewById results are stored without checks, so a layout lacking one of these ids leaves
     * that field null.
     */
    public FolderViewHolder(FolderAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.coverView = view.findViewById(R.id.ivCover);
        this.nameView = view.findViewById(R.id.tvFolderName);
        this.countView = view.findViewById(R.id.tvCount);
        this.selectedIcon = view.findViewById(R.id.ivSelected);
    }

}
