/*
 * Shows a grid of photos and videos, with a duration label on videos, and tracks at most one
 * selected item, matched by uri. Items come from a copy of the list given to setData. A tap passes
 * a repeat-tap filter and then the callback; only when the callback returns true does the
 * selection toggle through changeSelectItem, which rebinds the old and new rows with the SELECT
 * payload so only the check mark is redrawn. With preview on, a long press reports the item to
 * onPreview. Recycled rows clear their image and cancel any thumbnail task tagged on it.
 */
package com.prilaren.album.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.prilaren.album.R;
import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.album.databinding.AlbumItemPhotoBinding;
import com.prilaren.album.manager.AlbumTypefaceManager;
import com.prilaren.album.util.AlbumVideoThumbnailTask;
import com.prilaren.utils.DebugConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;


import com.prilaren.album.util.TopCropTransformation;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

    /**
     * Tag keys on the image view that removeTask reads to find a thumbnail task and the position
     * it is stored under in tasks.
     */
    private static final int KEY_THUMB_TASK_TAG = -1;
    private static final int KEY_THUMB_POSITION_TAG = -2;
    private MediaAdapterCallback selectListener;
    private List<AlbumMedia> data;
    /**
     * Thumbnail tasks keyed by adapter position; releaseVideoThumbnailTasks empties it and
     * removeTask drops one entry when its row is recycled.
     */
    private final Map<Integer, AlbumVideoThumbnailTask> tasks = new HashMap<>(32);
    /**
     * Caches both source and resized data on disk and requests a 600 by 600 image; applied only
     * while highSize is set.
     */
    private final RequestOptions highOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(600, 600);
    private final RequestOptions normalOptions = new RequestOptions();
    private boolean highSize, canPreview;
    /**
     * isSelected and findPosition both match this by uri.
     */
    private AlbumMedia selectMedia; //选中的媒体

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_item_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing the image and cancelling the task keep a reused view from showing the old
        // item's picture.
        holder.removeTask();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind; a SELECT payload only updates the check mark,
        // so the image is not reloaded, and other payloads are ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (Object payload : payloads) {
                if (payload instanceof Integer) {
                    switch (((Integer) payload)) {
                        case Payload.SELECT:
                            holder.updateSelectState(position);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public void releaseVideoThumbnailTasks() {
        // Cancels every stored task, then empties the map.
        for (AlbumVideoThumbnailTask value : tasks.values()) {
            value.cancel(true);
        }
        tasks.clear();
    }

    public void setCanPreview(boolean v) {
        this.canPreview = v;
    }

    public interface MediaAdapterCallback {

        /**
         * @return true 时切换选中状态
         */
        boolean onSelected(int position, AlbumMedia media, View v);

        /**
         * 长按预览
         * @param position media在adapter中的位置
         */
        void onPreview(int position, AlbumMedia media, View v);

    }

    public void setData(List<AlbumMedia> data) {
        if (data == null) {
            return;
        }
        // A null list keeps the current rows; otherwise the copy keeps later changes to the
        // caller's list out of the adapter.
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void setHighSize(boolean highSize) {
        this.highSize = highSize;
    }

    public void setSelectListener(MediaAdapterCallback selectListener) {
        this.selectListener = selectListener;
    }

    public void changeSelectItem(AlbumMedia media) {
        // The same object, including null for null, changes nothing.
        if (selectMedia == media) {
            return;
        }

        // The old position must be found before selectMedia is replaced; passing null clears the
        // selection and redraws only the old row.
        final int oldPosition = findPosition(selectMedia);
        selectMedia = media;
        final int newPosition = findPosition(selectMedia);
        if (oldPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(oldPosition, Payload.SELECT);
        }
        if (newPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(newPosition, Payload.SELECT);
        }
    }

    /**
     * Linear scan that returns the first item whose uri equals the given one; a null item, null
     * uri or null data gives NO_POSITION.
     */
    private int findPosition(AlbumMedia selectMedia) {

        if (selectMedia == null ||
                selectMedia.uri == null ||
                data == null) {
            return RecyclerView.NO_POSITION;
        }
        for (int i = 0; i < data.size(); i++) {
            AlbumMedia media = data.get(i);
            if (selectMedia.uri.equals(media.uri)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private boolean isSelected(AlbumMedia media) {
        // Identity is checked first, then uri equality, so a different object with the same uri
        // counts as selected.
        if (selectMedia == media) {
            return true;
        }
        return selectMedia != null && media != null
                && selectMedia.uri != null && selectMedia.uri.equals(media.uri);
    }

    /**
     * SELECT is the only payload the partial bind acts on.
     */
    @IntDef(value = {
            Payload.SELECT
    })
    public @interface Payload {
        int SELECT = 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AlbumItemPhotoBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = AlbumItemPhotoBinding.bind(itemView);
        }

        public void bindData(int position) {
            final AlbumMedia media = data.get(position);

            // Videos with a real id load center-cropped through Glide; any other media, including
            // a video whose id is -1, loads as a bitmap below.
            if (media.isVideo() && media.id != -1) {
                Glide.with(itemView.getContext())
                        .load(media.getPath())
                        .centerCrop()
                        .apply(highSize ? highOptions : normalOptions)
                        .into(binding.ivPhoto);
            }else{
                // The model flag turns off Glide's animation and disk caching for the load.
                final boolean crop = media.model;
                final DiskCacheStrategy styleOptions = DiskCacheStrategy.NONE;
                // When topCrop is set, the top-crop transform is used and the highSize options are not
                // applied. crop adds the extra steps after it.
                if(media.topCrop){
                    TopCropTransformation topCrop = new TopCropTransformation();
                    if(crop){
                        Glide.with(itemView.getContext())
                                .asBitmap()
                                .load(media.getPath())
                                .transform(topCrop)
                                .dontAnimate()
                                .diskCacheStrategy(styleOptions)
                                .into(binding.ivPhoto);
                    }else{
                        Glide.with(itemView.getContext())
                                .asBitmap()
                                .load(media.getPath())
                                .transform(topCrop)
                                .into(binding.ivPhoto);
                    }
                } else {
                    if(crop){
                        Glide.with(itemView.getContext())
                                .asBitmap()
                                .load(media.getPath())
                                .apply(highSize ? highOptions : normalOptions)
                                .dontAnimate()
                                .diskCacheStrategy(styleOptions)
                                .into(binding.ivPhoto);
                    }else {
                        Glide.with(itemView.getContext())
                                .asBitmap()
                                .load(media.getPath())
                                .apply(highSize ? highOptions : normalOptions)
                                .into(binding.ivPhoto);
                    }
                }

            }
            AlbumTypefaceManager.ins().setTypeface(binding.tvDuration);
            if (media.isVideo()) {
                // Milliseconds become mm:ss; e.g. 125500 gives min 2 and se 5.5, cut to sec 5,
                // shown as "02:05". Minutes are not capped, so 100 minutes shows "100:00".
                long duration = media.getDuration();
                long min = duration / (1000 * 60);
                float se = duration % (1000 * 60) / 1000.0F;
                long sec = (long) se;
                String sMins = (min < 10 ? "0" + min : "" + min) + ':';
                String sSec = sec < 10 ? "0" + sec : "" + sec;
                binding.tvDuration.setText(sMins + sSec);
                binding.tvDuration.setVisibility(View.VISIBLE);
            } else {
                binding.tvDuration.setVisibility(View.GONE);
            }

            // The debug label shows the item's width and height; it is only ever made visible
            // here, never hidden.
            if (DebugConfig.debug) {
                binding.tvDebug.setVisibility(View.VISIBLE);
                String content = String.format(Locale.US, "w:%s, h:%s", media.width, media.height);
                binding.tvDebug.setText(content);
            }

            // Listeners are set on every bind because they capture this position and media.
            onClickItem(position, media);
            updateSelectState(position);
        }

        public void updateSelectState(int position) {
            final AlbumMedia media = data.get(position);
            binding.ivSelected.setVisibility(isSelected(media) ? View.VISIBLE : View.INVISIBLE);
        }

        private void onClickItem(int position, AlbumMedia media) {
            itemView.setOnClickListener(v -> {
                handleMediaClick(position, media,v);
            });
            // The long-press listener is attached only while preview is on, but one set earlier
            // stays on a reused view, so canPreview is checked again when it fires.
            if (canPreview) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(canPreview && selectListener != null){
                            selectListener.onPreview(position, media,itemView);
                        }
                        // Returning true consumes the long press, so no tap follows it.
                        return true;
                    }
                });
            }
        }

        private void handleMediaClick(int position, AlbumMedia media, View v) {
            // When ClickUtil.isFastClick(300L) reports a fast click, the tap is dropped.
            if (util.click.ClickUtil.isFastClick(300L)) {
                return;
            }

            // Without a listener, or when it returns false, nothing changes; otherwise a selected
            // item is cleared and any other item becomes the only selection.
            if (selectListener != null && selectListener.onSelected(position,media, v)) {
                if (isSelected(media)) {
                    changeSelectItem(null);
                } else {
                    changeSelectItem(media);
                }
            }
        }

        public void removeTask() {
            // Clearing the drawable first keeps a reused view from showing the previous item.
            binding.ivPhoto.setImageDrawable(null);
            Object taskObj = binding.ivPhoto.getTag(KEY_THUMB_TASK_TAG);
            Object positionObj = binding.ivPhoto.getTag(KEY_THUMB_POSITION_TAG);
            if (taskObj instanceof AlbumVideoThumbnailTask) {
                ((AlbumVideoThumbnailTask) taskObj).cancel(true);
            }
            // The position tag is the key the task was stored under in tasks.
            if (positionObj instanceof Integer) {
                tasks.remove(positionObj);
            }
        }
    }
}
