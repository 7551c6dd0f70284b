/*
 * Binds one grid photo item whose root is a SquareConstraintLayout holding the photo, a selection
 * mark, a mask, a debug label and a duration label. inflate creates the item and passes it to
 * bind. bind resolves the five children in a fixed order. It returns the binding only when all are
 * present, and throws a NullPointerException naming the first absent id otherwise.
 */
package com.prilaren.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilaren.album.R;
import com.prilaren.album.view.SquareConstraintLayout;

public final class AlbumItemPhotoBinding implements ViewBinding {
  @NonNull
  private final SquareConstraintLayout rootView;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivSelected;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final TextView tvDuration;

  private AlbumItemPhotoBinding(@NonNull SquareConstraintLayout rootView,
      @NonNull ImageView ivPhoto, @NonNull ImageView ivSelected, @NonNull View maskView,
      @NonNull TextView tvDebug, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.ivSelected = ivSelected;
    this.maskView = maskView;
    this.tvDebug = tvDebug;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public SquareConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. The addView below attaches the view when asked, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.album_item_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumItemPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Each id is recorded before its lookup, so the break that follows a null result leaves the
    // failing id for the message after the block.
    missingId: {
      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.tvDebug;
      TextView tvDebug = ViewBindings.findChildViewById(rootView, id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The root must be a SquareConstraintLayout. Any other type throws ClassCastException here,
      // after all lookups have passed.
      return new AlbumItemPhotoBinding((SquareConstraintLayout) rootView, ivPhoto, ivSelected,
          maskView, tvDebug, tvDuration);
    }
    // Example: if ivPhoto, ivSelected and maskView exist but tvDebug does not, id is R.id.tvDebug.
    // The message reports it as package:id/tvDebug, and tvDuration is left unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
