/*
 * Binds the media screen layout, whose root is a ConstraintLayout, to typed fields for its top
 * bar, masks, ad banner, loading container and ViewPager. The inflate methods create the view and
 * hand it to bind. bind looks up each required child by id in a fixed order. It builds the binding
 * only if every child is found; otherwise it throws a NullPointerException naming the first
 * missing id. The root is stored in two fields, rootView_ and rootView, which always hold the same
 * object.
 */
package com.prilaren.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilaren.album.R;
import com.prilaren.album.view.CustomViewPager;

public final class AlbumActivityMediaBinding implements ViewBinding {
  /**
   * getRoot returns this private field. The public rootView field holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final View albumMaskView;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final FrameLayout flLoadingContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFolder;

  @NonNull
  public final ImageView lineAlbumTitleImg;

  @NonNull
  public final View maskView;

  @NonNull
  public final RelativeLayout rlAdBanner;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvFolderName;

  @NonNull
  public final TextView tvImport;

  @NonNull
  public final CustomViewPager vpMedia;

  private AlbumActivityMediaBinding(@NonNull ConstraintLayout rootView_,
      @NonNull View albumMaskView, @NonNull ConstraintLayout clTopBar,
      @NonNull FrameLayout flLoadingContainer, @NonNull ImageView ivBack,
      @NonNull ImageView ivFolder, @NonNull ImageView lineAlbumTitleImg, @NonNull View maskView,
      @NonNull RelativeLayout rlAdBanner, @NonNull ConstraintLayout rootView,
      @NonNull TextView tvFolderName, @NonNull TextView tvImport,
      @NonNull CustomViewPager vpMedia) {
    this.rootView_ = rootView_;
    this.albumMaskView = albumMaskView;
    this.clTopBar = clTopBar;
    this.flLoadingContainer = flLoadingContainer;
    this.ivBack = ivBack;
    this.ivFolder = ivFolder;
    this.lineAlbumTitleImg = lineAlbumTitleImg;
    this.maskView = maskView;
    this.rlAdBanner = rlAdBanner;
    this.rootView = rootView;
    this.tvFolderName = tvFolderName;
    this.tvImport = tvImport;
    this.vpMedia = vpMedia;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static AlbumActivityMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumActivityMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root the parent's layout params
    // without adding it. The optional addView below does the attaching, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.album_activity_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumActivityMediaBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup. When a lookup returns null, the break leaves id
    // naming that view for the code after the block. Lookups stop at the first miss, so only one
    // missing id is ever reported.
    missingId: {
      id = R.id.albumMaskView;
      View albumMaskView = ViewBindings.findChildViewById(rootView, id);
      if (albumMaskView == null) {
        break missingId;
      }

      id = R.id.clTopBar;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.flLoadingContainer;
      FrameLayout flLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLoadingContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivFolder;
      ImageView ivFolder = ViewBindings.findChildViewById(rootView, id);
      if (ivFolder == null) {
        break missingId;
      }

      id = R.id.line_album_title_img;
      ImageView lineAlbumTitleImg = ViewBindings.findChildViewById(rootView, id);
      if (lineAlbumTitleImg == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.rl_ad_banner;
      RelativeLayout rlAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (rlAdBanner == null) {
        break missingId;
      }

      // The root is cast, not searched for. If it is not a ConstraintLayout, this throws
      // ClassCastException, but only after the eight lookups above have succeeded.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.tvFolderName;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      id = R.id.tvImport;
      TextView tvImport = ViewBindings.findChildViewById(rootView, id);
      if (tvImport == null) {
        break missingId;
      }

      id = R.id.vpMedia;
      CustomViewPager vpMedia = ViewBindings.findChildViewById(rootView, id);
      if (vpMedia == null) {
        break missingId;
      }

      // The same root is passed twice, once cast in place and once as the local rootView_, so both
      // root fields share one object.
      return new AlbumActivityMediaBinding((ConstraintLayout) rootView, albumMaskView, clTopBar,
          flLoadingContainer, ivBack, ivFolder, lineAlbumTitleImg, maskView, rlAdBanner, rootView_,
          tvFolderName, tvImport, vpMedia);
    }
    // Example: if every view up to tvFolderName is found but tvImport is not, id is still
    // R.id.tvImport here. The message then ends with its resource name, in the form
    // package:id/tvImport.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
