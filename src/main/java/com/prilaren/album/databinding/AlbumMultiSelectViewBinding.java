/*
 * Binds the multi-select panel, a ConstraintLayout root with a SmartRecyclerView and three text
 * views for the count, start action and tip. inflate creates the panel and hands it to bind. bind
 * reuses the root as clMultiSelect, then finds the four children by id in order. It builds the
 * binding when every child is found, and otherwise throws a NullPointerException naming the first
 * missing id.
 */
package com.prilaren.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilaren.album.R;
import com.prilaren.album.view.SmartRecyclerView;

public final class AlbumMultiSelectViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMultiSelect;

  @NonNull
  public final SmartRecyclerView rvMultiSelect;

  @NonNull
  public final TextView tvMultiSelectNum;

  @NonNull
  public final TextView tvMultiSelectStart;

  @NonNull
  public final TextView tvMultiSelectTip;

  private AlbumMultiSelectViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMultiSelect, @NonNull SmartRecyclerView rvMultiSelect,
      @NonNull TextView tvMultiSelectNum, @NonNull TextView tvMultiSelectStart,
      @NonNull TextView tvMultiSelectTip) {
    this.rootView = rootView;
    this.clMultiSelect = clMultiSelect;
    this.rvMultiSelect = rvMultiSelect;
    this.tvMultiSelectNum = tvMultiSelectNum;
    this.tvMultiSelectStart = tvMultiSelectStart;
    this.tvMultiSelectTip = tvMultiSelectTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumMultiSelectViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumMultiSelectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_multi_select_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumMultiSelectViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // clMultiSelect is the root itself, cast before any lookup. A root of another type throws
      // ClassCastException before any child is checked.
      ConstraintLayout clMultiSelect = (ConstraintLayout) rootView;

      // From here, id is set before each lookup so a break carries the unfound id out of the
      // block.
      id = R.id.rv_multi_select;
      SmartRecyclerView rvMultiSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvMultiSelect == null) {
        break missingId;
      }

      id = R.id.tv_multi_select_num;
      TextView tvMultiSelectNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiSelectNum == null) {
        break missingId;
      }

      id = R.id.tv_multi_select_start;
      TextView tvMultiSelectStart = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiSelectStart == null) {
        break missingId;
      }

      id = R.id.tv_multi_select_tip;
      TextView tvMultiSelectTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiSelectTip == null) {
        break missingId;
      }

      // The root appears twice, as the private root and as clMultiSelect, so both fields refer to
      // the same view.
      return new AlbumMultiSelectViewBinding((ConstraintLayout) rootView, clMultiSelect,
          rvMultiSelect, tvMultiSelectNum, tvMultiSelectStart, tvMultiSelectTip);
    }
    // Example: with rv_multi_select and tv_multi_select_num present but tv_multi_select_start
    // missing, id holds R.id.tv_multi_select_start. The message names it as
    // package:id/tv_multi_select_start, and the tip view is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
