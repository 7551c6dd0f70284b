/*
 * Inflates multi-select rows whose holder keeps the photo image view. On recycle, the photo's
 * drawable is cleared and any AlbumVideoThumbnailTask stored under tag key -1 is cancelled with
 * interruption. ItemLongClickListener type 0 takes an ItemHolder as its target.
 */
package com.prilaren.camcorder.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.album.util.AlbumVideoThumbnailTask;

public class MultiMediasSelectAdapter extends RecyclerView.Adapter<MultiMediasSelectAdapter.ItemHolder> {

    @Override
    public final int getItemCount() {
        throw null;
    }

    @Override
    public final ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_item_multi_select, parent, false));
    }

    @Override
    public final void onBindViewHolder(ItemHolder holder, int position) {
        throw null;
    }

    @Override
    public final void onViewRecycled(ItemHolder holder) {
        super.onViewRecycled(holder);

        holder.photoView.setImageDrawable(null);
        Object objTyp = holder.photoView.getTag(-1);
        Object objPos = holder.photoView.getTag(-2);
        if (objTyp instanceof AlbumVideoThumbnailTask) {
            ((AlbumVideoThumbnailTask) objTyp).cancel(true);
        }
        if (objPos instanceof Integer) {
            throw null;
        }

    }

    /**
     * As an inner class, each holder is created from and holds a reference to an adapter instance.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView photoView;

        public ItemHolder(View itemView) {
            super(itemView);
            // The cast requires iv_photo to be an ImageView in the row layout; a missing id leaves
            // photoView null.
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            ImageView removeView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
