/*
 * Holds the views of one album grid cell as public final fields, so a holder can reach each child
 * without looking it up again. The constructor only stores what it is given, and getRoot hands
 * back the square layout passed first, which is the cell itself.
 */
package com.prilaren.camcorder.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prilaren.camcorder.view.SquareConstraintLayout;
import com.prilaren.camcorder.view.textview.FontTextView;

/**
 * Views of one cell of the old album grid (res/layout/album_item_media.xml). MediaViewHolder looks
 * the children up itself and hands them to the constructor.
 */
public final class AlbumItemPhotoBinding implements ViewBinding {
  @NonNull
  public final SquareConstraintLayout rootView;

  @NonNull
  public final ImageView btnZoom;

  @NonNull
  public final ImageView fail;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final View mask;

  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final FontTextView tvDuration;

  @NonNull
  public final TextView tvSelected;

  public AlbumItemPhotoBinding(@NonNull SquareConstraintLayout rootView, @NonNull ImageView btnZoom,
      @NonNull ImageView fail, @NonNull ImageView ivPhoto, @NonNull ImageView ivSelected,
      @NonNull View mask, @NonNull TextView tvDebug, @NonNull FontTextView tvDuration,
      @NonNull TextView tvSelected) {
    this.rootView = rootView;
    this.btnZoom = btnZoom;
    this.fail = fail;
    this.ivPhoto = ivPhoto;
    this.ivSelected = ivSelected;
    this.mask = mask;
    this.tvDebug = tvDebug;
    this.tvDuration = tvDuration;
    this.tvSelected = tvSelected;
  }

  /**
   * The return type is narrowed to SquareConstraintLayout, so callers get the cell layout without
   * a cast.
   */
  @Override
  @NonNull
  public SquareConstraintLayout getRoot() {
    return rootView;
  }
}
