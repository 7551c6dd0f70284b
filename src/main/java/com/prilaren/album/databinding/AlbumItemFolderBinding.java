/*
 * Binds one folder list item, a ConstraintLayout root holding a thumbnail container, cover image,
 * selection mark, count text and folder name. The inflate methods create the item view and pass it
 * to bind. bind resolves the five children by id in order, then builds the binding. If any child
 * is absent, bind throws a NullPointerException naming that id.
 */
package com.prilaren.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilaren.album.R;

public final class AlbumItemFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clThumb;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvFolderName;

  private AlbumItemFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clThumb, @NonNull ImageView ivCover, @NonNull ImageView ivSelected,
      @NonNull TextView tvCount, @NonNull TextView tvFolderName) {
    this.rootView = rootView;
    this.clThumb = clThumb;
    this.ivCover = ivCover;
    this.ivSelected = ivSelected;
    this.tvCount = tvCount;
    this.tvFolderName = tvFolderName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumItemFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attachment is the separate addView step
    // below, so a true flag requires a real parent.
    View root = inflater.inflate(R.layout.album_item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumItemFolderBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id first, so breaking out of this block carries the failing id to
    // the error message below. Later ids are not checked once one fails.
    missingId: {
      id = R.id.clThumb;
      ConstraintLayout clThumb = ViewBindings.findChildViewById(rootView, id);
      if (clThumb == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvFolderName;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      // Casting happens after the lookups, so a wrongly typed root throws ClassCastException only
      // when all five children exist.
      return new AlbumItemFolderBinding((ConstraintLayout) rootView, clThumb, ivCover, ivSelected,
          tvCount, tvFolderName);
    }
    // Example: if ivCover is missing, the lookup for clThumb has already passed and id is
    // R.id.ivCover. The exception text ends with that resource's full name, such as
    // package:id/ivCover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
