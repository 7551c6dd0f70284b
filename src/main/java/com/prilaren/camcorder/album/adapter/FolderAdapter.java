/*
 * Shows a list of media folders, each row with a cover image, a shortened name, an image count and
 * a selection mark. The selected row is tracked only by selectedPosition: selectPosition and
 * selectFolderByName change it in code, and a row click goes through ItemClickListener type 0,
 * which updates the same field itself. Each change redraws the old and new rows, and through
 * listener.fragment reports the folder with a flag that is false for selection from code and true
 * for a click. Callers assign folders and listener directly, and listener may stay null.
 */
package com.prilaren.camcorder.album.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.album.listener.FolderAnimEndListener;

import com.bumptech.glide.Glide;
import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.album.bean.MediaFolder;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {

    // folder list data
    public ArrayList<MediaFolder> folders;
    /**
     * -1 means no row is selected, and it is skipped when rows are redrawn.
     */
    public int selectedPosition = -1;
    /**
     * Returns false only for a null or empty list or an empty name; otherwise it selects the first
     * folder with that exact name, or falls back to row 0 when none matches. For folders [A, B]
     * and the name "C", row 0 is selected and true is returned.
     */
    public final boolean selectFolderByName(String curFolderName) {
        if (folders == null || folders.size() == 0 || TextUtils.isEmpty(curFolderName)) return false;
        int curPosition = 0;
        for (int i = 0; i < folders.size(); i++) {
            MediaFolder folder = folders.get(i);
            if (folder != null && curFolderName.equals(folder.getName())) {
                curPosition = i;
                break;
            }
        }
        selectPosition(curPosition);
        return true;
    }

    public final void selectPosition(int position) {
        // An out-of-range position is ignored without notifying the listener or changing
        // selectedPosition.
        if (position < 0 || folders == null || folders.size() <= position) return;

        // The fragment is told about the folder before the selection state changes, with false
        // meaning the selection did not come from a click.
        if (listener != null) {
            MediaFolder folder = folders.get(position);
            listener.fragment.onFolderSelected(folder, false);
        }
        // Both the old and new rows are redrawn so the old one loses its mark and the new one
        // gains it.
        int lastSelect = selectedPosition;
        selectedPosition = position;
        if (lastSelect != -1) notifyItemChanged(lastSelect);
        if (selectedPosition != -1) notifyItemChanged(selectedPosition);
    }

    @Override
    public final FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_folder, parent, false);
        return new FolderViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(FolderViewHolder holder, int position) {
        // folders is non-null here because getItemCount reports 0 rows when it is null.
        MediaFolder folder = folders.get(position);
        if (folder == null) return;

        if (folder.getName().equals("oldreel")) {
            Log.e("!==", "bindData: " + folder.getFirstImagePath());
        }
        Glide.with(holder.itemView.getContext()).load(folder.getFirstImagePath()).into(holder.coverView);

        // names longer than 8 characters are shortened
        String name = folder.getName();
        // For "Screenshots" (11 characters) the text becomes "Screensh...".
        if (name.length() > 8) {
            holder.nameView.setText(name.substring(0, 8) + "...");
        } else {
            holder.nameView.setText(name);
        }
        // The count is the size of the folder's image list, so getImages must not return null.
        holder.countView.setText(String.valueOf(folder.getImages().size()));
        if (position == selectedPosition) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        // A new listener is made on each bind and captures this bind's position, which it later
        // writes into selectedPosition.
        holder.itemView.setOnClickListener(new ItemClickListener(holder, position, folder, 0));
    }

    @Override
    public final int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    /**
     * Only its fragment field is used; while it is null, selection changes reach no fragment.
     */
    public FolderAnimEndListener listener;
}
