/*
 * Shows media folders as rows in a RecyclerView, optionally preceded by one camera row with no
 * folder behind it, and marks one row as selected. Rows come from a private copy of the list given
 * to setData. A tap marks its row first and then tells the callback. callSelectItem and
 * callSelectPosition ask the callback first and mark the row only if it returns true or no
 * callback is set. Both paths end in changeSelectPosition, which redraws the old and new rows.
 */
package com.prilaren.album.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prilaren.album.R;
import com.prilaren.album.bean.MediaFolder;
import com.prilaren.album.manager.AlbumTypefaceManager;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    private List<MediaFolder> data;

    /**
     * -1 means no row is selected; bindData compares it with the adapter position.
     */
    private int selectedPosition = -1;

    private FolderAdapterCallback callback;

    /**
     * When true, adapter position 0 is the camera row and folder i sits at position i + 1; setting
     * it does not notify, so the rows change only on a later refresh.
     */
    private boolean showCamera;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_item_folder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows even with the camera on; otherwise, e.g. 5 folders plus the
        // camera give 6 rows.
        return data == null ? 0 : data.size() + (showCamera ? 1 : 0);
    }


    public void setCallback(FolderAdapterCallback callback) {
        this.callback = callback;
    }

    public void setData(List<MediaFolder> data) {
        // A null list is ignored and keeps the current rows; otherwise the copy keeps later
        // changes to the caller's list out of the adapter.
        if (data == null) {
            return;
        }
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /**
     * When no folder matches, position stays 0, so the first folder is chosen and true is still
     * returned; false comes only from an empty list or an empty name.
     */
    public boolean callSelectItem(String folderName) {
        if (data == null || data.size() == 0 || TextUtils.isEmpty(folderName)) {
            return false;
        }
        int position = 0;
        for (int i = 0; i < data.size(); i++) {
            MediaFolder folder = data.get(i);
            if (folder != null && folderName.equals(folder.getName())) {
                position = i;
                break;
            }
        }
        callSelectPosition(position);
        return true;
    }

    public void callSelectPosition(int position) {
        if (position < 0 || data == null || data.size() <= position) {
            return;
        }
        // Without a callback the selection always moves; with one, it moves only when onSelected
        // returns true for a call with invokeFromClick false.
        if (callback == null || callback.onSelected(position, data.get(position), false)) {
            changeSelectPosition(position);
        }
    }

    /**
     * Both rows are redrawn so the old one loses its mark and the new one gains it; e.g. moving
     * from 2 to 5 rebinds rows 2 and 5.
     */
    private void changeSelectPosition(int position) {
        int lastSelect = selectedPosition;
        selectedPosition = position;
        if (lastSelect != -1) {
            notifyItemChanged(lastSelect);
        }

        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCover;
        TextView tvFolderName;
        TextView tvCount;
        ImageView ivSelected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvFolderName = itemView.findViewById(R.id.tvFolderName);
            tvCount = itemView.findViewById(R.id.tvCount);
            ivSelected = itemView.findViewById(R.id.ivSelected);
        }

        public void bindData(int position) {
            // 因为加入了相机所以角标位置改变
            final int index = showCamera ? position - 1 : position;
            // The camera row has no folder, so only its click listener is removed.
            if (index < 0) {
                itemView.setOnClickListener(null);
                return;
            }

            MediaFolder mediaFolder = data.get(index);
            if (mediaFolder == null) {
                return;
            }
            AlbumTypefaceManager.ins().setTypeface(tvCount);
            if (mediaFolder.getName().equals("oldreel")) {
                Log.e("!==", "bindData: " + mediaFolder.getFirstImagePath());
            }

            Glide.with(itemView.getContext())
                    .load(mediaFolder.getFirstImagePath())
                    .into(ivCover);
            String name = mediaFolder.getName();
            //string name represents folder name
            if(name.length()>8){
                // Names over 8 characters keep 8 plus an ellipsis, e.g. "Screenshots" becomes
                // "Screensh...".
                name =  name.substring(0,8)+"...";
                tvFolderName.setText(name);
            }
            else{
                tvFolderName.setText(mediaFolder.getName());
            }

            int size = mediaFolder.getImages().size();
            tvCount.setText(String.valueOf(size));
            if (position == selectedPosition) {
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                ivSelected.setVisibility(View.INVISIBLE);
            }
            // The listener captures this bind's adapter position and folder.
            itemView.setOnClickListener(v -> {
                handleFolderClick(position, mediaFolder, v);
            });
        }

        /**
         * A tap selects before the callback runs, and the callback's return value is ignored here.
         */
        private void handleFolderClick(int index, MediaFolder mediaFolder, View v) {
            changeSelectPosition(index);
            if (callback != null) {
                callback.onSelected(index, mediaFolder, true);
            }
        }
    }


    /**
     * The return value decides only whether a programmatic selection is applied; invokeFromClick
     * tells the two paths apart.
     */
    public interface FolderAdapterCallback {

        boolean onSelected(int index, MediaFolder mediaFolder, boolean invokeFromClick);

    }
}
