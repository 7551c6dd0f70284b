/*
 * Holds the album cell of the project list. It binds the view to HolderPrjlistAlbumBinding and
 * routes taps on the whole cell to a ProjectListActionClickListener for the adapter through
 * setThrottledClickListener. It also adjusts the import label with the value 15. All of this runs
 * once per holder at construction, not each time the holder is bound to data.
 */
package com.prilaren.camcorder.project.view;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.velnoza.oldreel.dv.cn.R;
import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.databinding.HolderPrjlistAlbumBinding;
import com.prilaren.camcorder.view.SquareConstraintLayout;

import viewext.AdjustTextKt;

public final class ProjectAlbumViewHolder extends RecyclerView.ViewHolder {
    public final HolderPrjlistAlbumBinding binding;

    public ProjectAlbumViewHolder(ProjectListAdapter projectListAdapter, View view) {
        super(view);
        // Every child view of the binding is required by the layout. The root itself must be a
        // SquareConstraintLayout.
        this.binding = HolderPrjlistAlbumBinding.bind(view);
        AppHelpers.setThrottledClickListener(this.binding.getRoot(), new ProjectListActionClickListener(projectListAdapter));
        AdjustTextKt.adjustText(this.binding.tvImport, 15);
    }
}
