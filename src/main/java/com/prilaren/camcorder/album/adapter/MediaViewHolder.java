/*
 * Holds one media grid cell and the MediaAdapter it belongs to. The constructor builds
 * AlbumItemPhotoBinding by hand, requiring eight child views and failing with the id of the first
 * one it cannot find. refreshSelectionState sets the selection mark, the 1-based selection number
 * and the limit mask from the adapter's selectedMedias, and is called from both full and payload
 * binds.
 */
package com.prilaren.camcorder.album.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.camcorder.databinding.AlbumItemPhotoBinding;
import com.prilaren.camcorder.view.SquareConstraintLayout;
import com.prilaren.camcorder.view.textview.FontTextView;

import java.util.Objects;

public final class MediaViewHolder extends RecyclerView.ViewHolder {
    public final MediaAdapter adapter;
    public final AlbumItemPhotoBinding binding;

    /**
     * The payload MediaAdapter passes to notifyItemChanged and matches in onBindViewHolder.
     */
    public static final int PAYLOAD_SELECTION = 0;

    public MediaViewHolder(MediaAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        // viewId always holds the id currently being looked up, so when a lookup returns null the
        // exception names that view; if ivPhoto is missing, viewId is R.id.ivPhoto when the throw
        // is reached.
        int viewId = R.id.btn_zoom;
        ImageView zoomBtn = ViewBindings.findChildViewById(view, R.id.btn_zoom);
        if (zoomBtn != null) {
            viewId = R.id.fail;
            ImageView fail = ViewBindings.findChildViewById(view, R.id.fail);
            if (fail != null) {
                viewId = R.id.ivPhoto;
                ImageView ivPhoto = ViewBindings.findChildViewById(view, R.id.ivPhoto);
                if (ivPhoto != null) {
                    viewId = R.id.ivSelected;
                    ImageView ivSelected = ViewBindings.findChildViewById(view, R.id.ivSelected);
                    if (ivSelected != null) {
                        viewId = R.id.mask;
                        View mask = ViewBindings.findChildViewById(view, R.id.mask);
                        if (mask != null) {
                            viewId = R.id.tvDebug;
                            TextView tvDebug = ViewBindings.findChildViewById(view, R.id.tvDebug);
                            if (tvDebug != null) {
                                viewId = R.id.tvDuration;
                                FontTextView tvDuration = ViewBindings.findChildViewById(view, R.id.tvDuration);
                                if (tvDuration != null) {
                                    viewId = R.id.tvSelected;
                                    TextView tvSelected = ViewBindings.findChildViewById(view, R.id.tvSelected);
                                    if (tvSelected != null) {
                                        // The root view must be a SquareConstraintLayout, or this
                                        // cast throws.
                                        this.binding = new AlbumItemPhotoBinding((SquareConstraintLayout) view, zoomBtn, fail, ivPhoto, ivSelected, mask, tvDebug, tvDuration, tvSelected);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(viewId);
        // Any missing required view ends construction with an exception naming its resource.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * position must be valid in the adapter's items.
     */
    public final void refreshSelectionState(int position) {
        MediaAdapter adapter = this.adapter;
        AlbumMedia item = adapter.items.get(position);
        AlbumItemPhotoBinding binding = this.binding;

        //  单选图
        binding.ivSelected.setVisibility(MediaAdapter.isSelected(adapter, item) ? View.VISIBLE : View.INVISIBLE);
        //  多选图
        binding.tvSelected.setVisibility(MediaAdapter.isSelected(adapter, item) ? View.VISIBLE : View.INVISIBLE);
        // The number is the 1-based index in selectedMedias: with [x, y] selected, cell y shows
        // "2". Unselected cells keep their old text but it is hidden.
        for (int i = 0; i < adapter.selectedMedias.size(); i++) {
            if (Objects.equals(adapter.selectedMedias.get(i).path, item.path)) {
                binding.tvSelected.setText(String.valueOf(i + 1));
            }
        }
        //  多选到限制的照片选项
        if (adapter.selectedMedias.size() == (item.isVideo() ? 3 : 12)
                && !MediaAdapter.isSelected(adapter, item)) {

            // An unselected cell is masked only when the selection count equals exactly this
            // cell's limit: 3 for a video cell, 12 for any other cell.
            binding.mask.setVisibility(View.VISIBLE);
        } else {
            binding.mask.setVisibility(View.INVISIBLE);
        }
    }
}
