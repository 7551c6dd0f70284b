/*
 * Wraps the banner ad layout, whose root is a RelativeLayout, in a ViewBinding. The inflate
 * methods create the view and pass it to bind, or a caller can pass an existing view to bind
 * directly. bind uses the root itself as layoutAdmobBannerAd, so that field and the root are
 * always the same object.
 */
package com.prilaren.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaren.album.R;

public final class AdmobBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutAdmobBannerAd;

  private AdmobBannerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutAdmobBannerAd) {
    this.rootView = rootView;
    this.layoutAdmobBannerAd = layoutAdmobBannerAd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmobBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmobBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching happens below. A true flag with a
    // null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.admob_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmobBannerLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is reused, not looked up. A root of any other type throws ClassCastException here.
    RelativeLayout layoutAdmobBannerAd = (RelativeLayout) rootView;

    return new AdmobBannerLayoutBinding((RelativeLayout) rootView, layoutAdmobBannerAd);
  }
}
