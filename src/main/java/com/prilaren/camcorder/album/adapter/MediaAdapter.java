/*
 * Shows album media in a grid. setData copies the caller's list into items; bindMedia loads each
 * thumbnail with Glide, or shows the failed state, and wires the cell click (ItemClickListener
 * type 1) and the zoom button (ThumbnailClickHandler). Multi-selection lives in selectedMedias and
 * is matched by path; toggleSelection changes it and sends PAYLOAD_SELECTION updates, which the
 * payload overload of onBindViewHolder routes to MediaViewHolder.refreshSelectionState instead of
 * a full rebind that would reload the image. On recycle, the image view is cleared and any
 * AlbumVideoThumbnailTask tagged on it is cancelled.
 */
package com.prilaren.camcorder.album.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnoza.oldreel.dv.cn.R;
import com.google.common.collect.AppHelpers;
import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.album.util.AlbumVideoThumbnailTask;
import com.prilaren.camcorder.databinding.AlbumItemPhotoBinding;
import com.prilaren.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.album.listener.UiHandler;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class MediaAdapter extends RecyclerView.Adapter<MediaViewHolder> {

    // 标记tag
    public final HashMap<Integer, Object> positionTags = new HashMap<>(32);

    // media data
    public ArrayList<AlbumMedia> items;

    /**
     * Caps decoded thumbnails at 600x600 pixels and caches both source and transformed data on
     * disk; used only when useLargeThumbnail is true.
     */
    public final RequestOptions largeThumbnailOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(600, 600);

    public final RequestOptions defaultRequestOptions = new RequestOptions();

    public boolean useLargeThumbnail;
    /**
     * Read by ThumbnailClickHandler: the zoom button opens a preview only while this is true.
     */
    public boolean multiSelectMode;

    public final ArrayList<AlbumMedia> selectedMedias = new ArrayList<>();

    /**
     * A linear scan by path, so the cost of each call grows with the selection size; an empty
     * selection returns false at once.
     */
    public static boolean isSelected(MediaAdapter adapter, AlbumMedia value) {
        boolean selected = false;
        if (adapter.selectedMedias.size() != 0) {
            for (AlbumMedia item : adapter.selectedMedias) {
                if (Objects.equals(item.path, value.path)) {
                    selected = true;
                    break;
                }
            }
        }
        return selected;
    }

    public static void bindMedia(MediaViewHolder holder, int position) {
        MediaAdapter adapter = holder.adapter;
        // items must be set and position in range, which holds for positions RecyclerView passes
        // while getItemCount uses the same list.
        AlbumMedia item = adapter.items.get(position);

        AlbumItemPhotoBinding binding = holder.binding;

        // Visibilities are reset first because holders are reused, and a recycled cell would
        // otherwise keep the previous item's failed state.
        binding.btnZoom.setVisibility(View.VISIBLE);
        binding.fail.setVisibility(View.INVISIBLE);
        // load state 2: loading failed before
        if (item.loadState == 2) {
            Glide.with(holder.itemView.getContext()).clear(binding.ivPhoto);
            binding.fail.setVisibility(View.VISIBLE);
            binding.btnZoom.setVisibility(View.INVISIBLE);
        } else {
            // PhotoLoadListener records the load outcome on this item and switches the cell to the
            // failed state if loading fails.
            RequestBuilder builder = (RequestBuilder) Glide.with(holder.itemView.getContext())
                    .load(item.getPath())
                    .listener(new PhotoLoadListener(holder, item))
                    .centerCrop();
            builder.apply(adapter.useLargeThumbnail ? adapter.largeThumbnailOptions : adapter.defaultRequestOptions)
                    .into(binding.ivPhoto);
        }

        // duration
        if (item.isVideo()) {
            binding.tvDuration.setText(AppUtils.formatMinutesSeconds(item.getDuration()));
            binding.tvDuration.setVisibility(View.VISIBLE);
        } else {
            binding.tvDuration.setVisibility(View.GONE);
        }

        // debug
        if (AppUtils.initialized) {
            binding.tvDebug.setVisibility(View.VISIBLE);
            binding.tvDebug.setText(String.format(Locale.US, "w:%s, h:%s", item.width, item.height));
        }

        holder.itemView.setOnClickListener(new ItemClickListener(holder, position, item, 1));

        // The zoom button gets a ThumbnailClickHandler bound to this position through
        // AppHelpers.setThrottledClickListener.
        AppHelpers.setThrottledClickListener(binding.btnZoom, new ThumbnailClickHandler(holder, position));

        //// 多选
        // 更新多选状态
        holder.refreshSelectionState(position);
    }

    /**
     * Toggles by path, redraws the toggled cell and every still-selected cell so their order
     * numbers are updated, then redraws everything near the limit. With selected [a, b, c],
     * toggling a leaves [b, c]: a loses its mark, b now shows 1 and c shows 2.
     */
    public final void toggleSelection(AlbumMedia value) {
        boolean found = false;
        for(int i = 0; i < selectedMedias.size(); i++) {
            if (Objects.equals(selectedMedias.get(i).getPath(), value.getPath())) {
                selectedMedias.remove(i);
                found = true;
                break;
            }
        }
        if (!found) {
            selectedMedias.add(value);
        }
        // 更新多选状态
        int position = indexOfMedia(value);
        if (position != -1) {
            notifyItemChanged(position, MediaViewHolder.PAYLOAD_SELECTION);
        }

        for(AlbumMedia item : selectedMedias) {
            position = indexOfMedia(item);
            if (position != -1) {
                notifyItemChanged(position, MediaViewHolder.PAYLOAD_SELECTION);
            }
        }

        // 如果新选了某项导致最后一项item的蒙版显示隐藏，需要刷新全部item
        if (!selectedMedias.isEmpty()) {
            // The limit is 3 when the first selected item is a video and 12 otherwise. At limit -
            // 1 or more, for example 11 or 12 photos, a full redraw runs because the masks on
            // unselected cells depend on whether the count equals the limit, and this covers both
            // going from 11 to 12 and from 12 to 11.
            int limit = selectedMedias.get(0).isVideo() ? 3 : 12;
            if (selectedMedias.size() >= limit - 1) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the first index whose uri equals item.uri, or -1 for a null item, null uri, null
     * items or no match.
     */
    public final int indexOfMedia(AlbumMedia item) {
        if (item == null || item.uri == null || items == null) return -1;
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            AlbumMedia exist = items.get(i);
            if (item.uri.equals(exist.uri)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 外部调用添加数据，拷贝一份数据用于使用
     * 刷新UI
     *
     * @param list 外部传入的数据
     */
    public final void setData(List<AlbumMedia> list) {
        // A null list keeps the current items and does not redraw.
        if (list == null) return;
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * The click and zoom handlers cast this to TargetCallback and its target to MediaActivity.
     */
    public UiHandler listener;

    @Override
    public final MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_media, parent, false);
        return new MediaViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(MediaViewHolder holder, int position) {
        bindMedia(holder, position);
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(MediaViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list asks for a full bind; PAYLOAD_SELECTION refreshes only the
        // selection views, and other payloads are ignored.
        if (payloads.isEmpty()) {
            bindMedia(holder, position);
        } else {
            for (Object payload : payloads) {
                if (payload instanceof Integer) {
                    int type = (Integer) payload;
                    if (type == MediaViewHolder.PAYLOAD_SELECTION) {
                        holder.refreshSelectionState(position);
                    }
                }
            }
        }
    }

    @Override
    public final void onViewRecycled(MediaViewHolder holder) {
        super.onViewRecycled(holder);
        // The old drawable is dropped so a reused cell does not show the previous image while the
        // next one loads.
        holder.binding.ivPhoto.setImageDrawable(null);
        Object objTyp = holder.binding.ivPhoto.getTag(-1);
        Object objPos = holder.binding.ivPhoto.getTag(-2);
        // The tag under key -1 may hold a running video thumbnail task, which is cancelled with
        // interruption.
        if (objTyp instanceof AlbumVideoThumbnailTask) {
            ((AlbumVideoThumbnailTask) objTyp).cancel(true);
        }
        // The Integer tag under key -2 is the key of this cell's entry in positionTags, and that
        // entry is removed.
        if (objPos instanceof Integer) {
            positionTags.remove(objPos);
        }
    }
}
