/*
 * Holds the picked media as an ordered strip of square items, each wrapped with a running select
 * id, and supports adding, removing and swapping them with item-level notifications. Videos with a
 * real id get their frame from a per-position thumbnail task that is started once, reused on
 * rebind and cancelled on recycle; other media load through Glide, from a content uri when
 * useAndroidQ is set. Tapping the delete icon only reports the wrapped item to the listener;
 * removal happens when deleteSelectMedias is called.
 */
package com.prilaren.album.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.prilaren.album.R;
import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.album.bean.SelectAlbumMedia;
import com.prilaren.album.util.AlbumVideoThumbnailTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import com.prilaren.album.util.TopCropTransformation;

public class MultiMediasSelectAdapter extends RecyclerView.Adapter<MultiMediasSelectAdapter.ItemHolder> {

    private static final int KEY_THUMB_TASK_TAG = -1;
    private static final int KEY_THUMB_POSITION_TAG = -2;
    /**
     * List order is selection order, which getSelectMedias returns unwrapped.
     */
    private final List<SelectAlbumMedia> selectMedias;
    /**
     * Side length applied to both width and height of every item at bind time.
     */
    private final int itemLength;
    /**
     * Incremented before use, so the first item gets id 2 and each later one the next integer.
     */
    private int currentSelectId = 1;
    private final Map<Integer, AlbumVideoThumbnailTask> tasks = new HashMap<>(32);
    private MultiSelectListener selectListener;
    private boolean useAndroidQ;
    private boolean highSize;
    private final RequestOptions highOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(600, 600);
    private final RequestOptions normalOptions = new RequestOptions();

    public MultiMediasSelectAdapter(int maxItem, int itemLength) {
        // maxItem only sizes the list initially; the add methods do not check it.
        selectMedias = new ArrayList<>(maxItem);
        this.itemLength = itemLength;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addSelectMedias(@NonNull List<AlbumMedia> medias) {
        for (AlbumMedia media : medias) {
            // Ids are handed out in list order, and the strip is redrawn once after all are added.
            SelectAlbumMedia selectAlbumMedia = new SelectAlbumMedia(++currentSelectId, media);
            selectMedias.add(selectAlbumMedia);
        }
        notifyDataSetChanged();
    }

    public void addSelectMedias(@NonNull AlbumMedia media) {
        SelectAlbumMedia selectAlbumMedia = new SelectAlbumMedia(++currentSelectId, media);
        selectMedias.add(selectAlbumMedia);
        // Appended at the end, so only the last position is announced as inserted.
        notifyItemInserted(selectMedias.size() - 1);
    }

    public void deleteSelectMedias(SelectAlbumMedia deleteMedia) {
        if (deleteMedia == null) {
            return;
        }
        // A null or unknown entry changes nothing; indexOf finds the first equal entry.
        final int position = selectMedias.indexOf(deleteMedia);
        if (position < 0) {
            return;
        }
        selectMedias.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * @param fromPosition 初始位置
     * @param toPosition   停留位置
     */
    public void swapSelectMedias(int fromPosition, int toPosition) {
        // Collections.swap throws for out-of-range positions; for adjacent positions, e.g. 2 and
        // 3, swapping and moving give the same order.
        Collections.swap(selectMedias, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void setSelectListener(MultiSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.album_item_multi_select, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        final SelectAlbumMedia selectMedia = selectMedias.get(position);
        holder.bindData(position, selectMedia);
    }

    @Override
    public void onViewRecycled(@NonNull ItemHolder holder) {
        super.onViewRecycled(holder);
        holder.removeTask();
    }

    @Override
    public int getItemCount() {
        return selectMedias.size();
    }

    @NonNull
    public ArrayList<AlbumMedia> getSelectMedias() {
        // A new list on each call, so callers can change it without affecting the adapter.
        final ArrayList<AlbumMedia> medias = new ArrayList<>();
        for (SelectAlbumMedia selectMedia : selectMedias) {
            medias.add(selectMedia.media);
        }
        return medias;
    }

    public int getSelectMediasNum() {
        return selectMedias.size();
    }

    public interface MultiSelectListener {

        void onDelete(SelectAlbumMedia media);

        void onLongClick();
    }

    public void releaseVideoThumbnailTasks() {
        // Cancels every stored task, then empties the map.
        for (AlbumVideoThumbnailTask value : tasks.values()) {
            value.cancel(true);
        }
        tasks.clear();
    }

    public void setHighSize(boolean b) {
        this.highSize = b;
    }

    public void setUseAndroidQ(boolean useAndroidQ) {
        this.useAndroidQ = useAndroidQ;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final ImageView ivPhoto;
        private final ImageView ivDelete;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }

        public void bindData(int position, SelectAlbumMedia selectAlbumMedia) {
            final AlbumMedia media = selectAlbumMedia.media;
            // Forces each item to an itemLength square whatever size the layout gave it.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.width = itemLength;
            lp.height = itemLength;
            itemView.setLayoutParams(lp);
            if (media.isVideo() && media.id != -1) {
                // Each position starts at most one thumbnail task. A rebind of the same view reuses
                // that task, and recycling drops it so it starts again on the next bind.
                if (!tasks.containsKey(position)
                        || tasks.get(position) != ivPhoto.getTag(KEY_THUMB_TASK_TAG)) {
                    // A new task is made when this position has none or its stored task is not the
                    // one tagged on this view, e.g. after recycling removed the entry.
                    final AlbumVideoThumbnailTask task = new AlbumVideoThumbnailTask(ivPhoto, media.id);
                    task.setTopCrop(media.topCrop);
                    ivPhoto.setTag(KEY_THUMB_TASK_TAG, task);
                    ivPhoto.setTag(KEY_THUMB_POSITION_TAG, position);
                    tasks.put(position, task);
                    task.execute();
                } else {
                    // The stored task is not run again; only its crop flag and the view's tags are
                    // refreshed.
                    AlbumVideoThumbnailTask task = tasks.get(position);
                    task.setTopCrop(media.topCrop);
                    ivPhoto.setTag(KEY_THUMB_TASK_TAG, task);
                    ivPhoto.setTag(KEY_THUMB_POSITION_TAG, position);
                }
            } else {
                //单独处理androidq
                if (media.topCrop) {
                    // Top-cropped media skip the highSize options.
                    TopCropTransformation topCrop = new TopCropTransformation();
                    Glide.with(itemView.getContext())
                            .asBitmap()
                            .load(useAndroidQ ? media.buildUri() : media.getPath())
                            .transform(topCrop)
                            .into(ivPhoto);
                } else {
                    Glide.with(itemView.getContext())
                            .asBitmap()
                            .load(useAndroidQ ? media.buildUri() : media.getPath())
                            .apply(highSize ? highOptions : normalOptions)
                            .into(ivPhoto);
                }
            }
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (selectListener != null) {
                        selectListener.onLongClick();
                    }
                    // Returning true consumes the long press, so no tap follows it.
                    return true;
                }
            });
            // Passing the wrapper rather than the position lets deleteSelectMedias find the right
            // entry even after items have shifted.
            ivDelete.setOnClickListener(v -> handleDeleteClick(selectAlbumMedia, v));
        }

        private void handleDeleteClick(SelectAlbumMedia selectAlbumMedia, View view) {
            if (selectListener != null) {
                selectListener.onDelete(selectAlbumMedia);
            }
        }

        public void removeTask() {
            // Clearing the image, cancelling the tagged task and dropping its map entry make the
            // next bind at that position start a fresh task.
            ivPhoto.setImageDrawable(null);
            Object taskObj = ivPhoto.getTag(KEY_THUMB_TASK_TAG);
            Object positionObj = ivPhoto.getTag(KEY_THUMB_POSITION_TAG);
            if (taskObj instanceof AlbumVideoThumbnailTask) {
                ((AlbumVideoThumbnailTask) taskObj).cancel(true);
            }
            if (positionObj instanceof Integer) {
                tasks.remove(positionObj);
            }
        }
    }
}
