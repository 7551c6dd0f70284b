/*
 * Binds the folder fragment layout, whose root is a ConstraintLayout, to its empty-state
 * container, folder panel, two SmartRecyclerViews and camera shortcut text. Views come from
 * inflate or from a caller, and reach bind either way. bind finds each of the five children by id,
 * in order. It returns a binding only when all are present, and throws a NullPointerException
 * naming the first absent one otherwise.
 */
package com.prilaren.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilaren.album.R;
import com.prilaren.album.view.SmartRecyclerView;

public final class AlbumFragmentFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llEmptyContainer;

  @NonNull
  public final LinearLayout llFoldersPanel;

  @NonNull
  public final SmartRecyclerView rvFolders;

  @NonNull
  public final SmartRecyclerView rvMedias;

  @NonNull
  public final TextView tvGotoCamera;

  private AlbumFragmentFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llEmptyContainer, @NonNull LinearLayout llFoldersPanel,
      @NonNull SmartRecyclerView rvFolders, @NonNull SmartRecyclerView rvMedias,
      @NonNull TextView tvGotoCamera) {
    this.rootView = rootView;
    this.llEmptyContainer = llEmptyContainer;
    this.llFoldersPanel = llFoldersPanel;
    this.rvFolders = rvFolders;
    this.rvMedias = rvMedias;
    this.tvGotoCamera = tvGotoCamera;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumFragmentFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumFragmentFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by the addView below, which needs
    // a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.album_fragment_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumFragmentFolderBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the view that was not found, and
    // the code after the block reports that view.
    missingId: {
      id = R.id.llEmptyContainer;
      LinearLayout llEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyContainer == null) {
        break missingId;
      }

      id = R.id.ll_folders_panel;
      LinearLayout llFoldersPanel = ViewBindings.findChildViewById(rootView, id);
      if (llFoldersPanel == null) {
        break missingId;
      }

      id = R.id.rv_folders;
      SmartRecyclerView rvFolders = ViewBindings.findChildViewById(rootView, id);
      if (rvFolders == null) {
        break missingId;
      }

      id = R.id.rv_medias;
      SmartRecyclerView rvMedias = ViewBindings.findChildViewById(rootView, id);
      if (rvMedias == null) {
        break missingId;
      }

      id = R.id.tvGotoCamera;
      TextView tvGotoCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvGotoCamera == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass. A root of another type throws
      // ClassCastException instead of the missing-view error.
      return new AlbumFragmentFolderBinding((ConstraintLayout) rootView, llEmptyContainer,
          llFoldersPanel, rvFolders, rvMedias, tvGotoCamera);
    }
    // Example: with llEmptyContainer, ll_folders_panel and rv_folders found but rv_medias absent,
    // id equals R.id.rv_medias here. The message names it as package:id/rv_medias, and
    // tvGotoCamera is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
