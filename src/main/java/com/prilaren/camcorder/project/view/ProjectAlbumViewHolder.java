package com.prilaren.camcorder.project.view;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.velnoza.oldreel.dv.cn.R;
import com.google.common.collect.y9;
import com.prilaren.camcorder.databinding.HolderPrjlistAlbumBinding;
import com.prilaren.camcorder.view.SquareConstraintLayout;

import app.refund.FileUtils;

public final class ProjectAlbumViewHolder extends RecyclerView.ViewHolder {
    public final HolderPrjlistAlbumBinding binding;

    public ProjectAlbumViewHolder(ProjectListAdapter projectListAdapter, View view) {
        super(view);
        // i8 starts as bg, so a missing bg is the one named in the exception.
        int i8 = R.id.bg;
        // Required children are checked in this order. The first one missing ends the chain, and
        // its resource name goes into the NullPointerException message.
        if (((ImageView) ViewBindings.findChildViewById(view, R.id.bg)) != null) {
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R.id.guide_lineh);
            if (guideline != null) {
                if (((Guideline) ViewBindings.findChildViewById(view, R.id.guide_lineh_s)) != null) {
                    Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(view, R.id.guide_linev);
                    if (guideline2 != null) {
                        if (((ImageView) ViewBindings.findChildViewById(view, R.id.icon_arrow)) != null) {
                            AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_import);
                            if (textView != null) {
                                // The root itself must be a SquareConstraintLayout, otherwise the
                                // cast throws. The binding keeps only the root and tv_import.
                                SquareConstraintLayout squareConstraintLayout = (SquareConstraintLayout) view;
                                this.binding = new HolderPrjlistAlbumBinding(squareConstraintLayout, textView);
                                y9.Y(squareConstraintLayout, new ProjectListActionClickListener(projectListAdapter));
                                FileUtils.adjustTextView(textView, 15);
                                return;
                            }
                            i8 = R.id.tv_import;
                        } else {
                            i8 = R.id.icon_arrow;
                        }
                    } else {
                        i8 = R.id.guide_linev;
                    }
                } else {
                    i8 = R.id.guide_lineh_s;
                }
            } else {
                i8 = R.id.guide_lineh;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i8)));
    }
}
