/*
 * Wraps an inflated dialog layout whose root is a ConstraintLayout and gives callers typed
 * references to its child views, so they need no id lookups of their own. The static bind method
 * searches the root for each child id in a fixed sequence. It stops at the first id that is absent
 * and throws with that id's resource name; otherwise it passes the views it found to the
 * constructor. Twelve of the children it checks must be present but are not kept as fields, so a
 * layout lacking any of them still fails to bind. Every field is final and set once in the
 * constructor.
 */
package com.prilaren.camcorder.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.view.FullLoadingView;
import com.prilaren.camcorder.view.textview.FontTextView;

/**
 * Implements ViewBinding, so getRoot hands back the same root object that bind received.
 */
public final class DialogCameraUpdateBinding implements ViewBinding {
  /**
   * The layout root. bind casts the view it is given to this type, so a root of any other class
   * fails with ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView blurBg;

  @NonNull
  public final View botMargin;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView cameraCurIndex;

  @NonNull
  public final RecyclerView dotRec;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView locked;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so this
   * one field shows or hides a whole set of views together.
   */
  @NonNull
  public final Group lockedGroup;

  @NonNull
  public final FontTextView originPrice;

  @NonNull
  public final FontTextView originalPerYear;

  @NonNull
  public final FontTextView popCameraNum;

  @NonNull
  public final ViewPager2 previewPager;

  /**
   * Also a Group, so a visibility change here spreads to each view it references, as with
   * lockedGroup.
   */
  @NonNull
  public final Group purchaseGroup;

  @NonNull
  public final ConstraintLayout tagBenefit;

  @NonNull
  public final AppCompatTextView tagBenefitText;

  @NonNull
  public final ViewPager2 thumbPager;

  @NonNull
  public final View topMargin;

  @NonNull
  public final View trail;

  /**
   * Group again; its visibility governs the views it references rather than a view of its own.
   */
  @NonNull
  public final Group trailGroup;

  @NonNull
  public final ImageView trailLoading;

  @NonNull
  public final FontTextView trailText;

  @NonNull
  public final ImageView trailVipIcon;

  @NonNull
  public final ImageView tryNow;

  @NonNull
  public final Group tryNowGroup;

  @NonNull
  public final TextView tvVipUnrestrictedUse;

  @NonNull
  public final ImageView unlockNow;

  /**
   * Stores the references without checking them, because the null checks happen in bind. Many
   * adjacent parameters share a type, such as several ImageViews, FontTextViews and Groups.
   * Passing them out of order still compiles but wires fields to the wrong views, so the argument
   * list in bind must follow this exact order.
   */
  public DialogCameraUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView blurBg,
      @NonNull View botMargin, @NonNull ImageView btnClose, @NonNull TextView cameraCurIndex,
      @NonNull RecyclerView dotRec, @NonNull ImageView ivLoading, @NonNull ImageView locked,
      @NonNull Group lockedGroup, @NonNull FontTextView originPrice,
      @NonNull FontTextView originalPerYear, @NonNull FontTextView popCameraNum,
      @NonNull ViewPager2 previewPager, @NonNull Group purchaseGroup,
      @NonNull ConstraintLayout tagBenefit, @NonNull AppCompatTextView tagBenefitText,
      @NonNull ViewPager2 thumbPager, @NonNull View topMargin, @NonNull View trail,
      @NonNull Group trailGroup, @NonNull ImageView trailLoading, @NonNull FontTextView trailText,
      @NonNull ImageView trailVipIcon, @NonNull ImageView tryNow, @NonNull Group tryNowGroup,
      @NonNull TextView tvVipUnrestrictedUse, @NonNull ImageView unlockNow) {
    this.rootView = rootView;
    this.blurBg = blurBg;
    this.botMargin = botMargin;
    this.btnClose = btnClose;
    this.cameraCurIndex = cameraCurIndex;
    this.dotRec = dotRec;
    this.ivLoading = ivLoading;
    this.locked = locked;
    this.lockedGroup = lockedGroup;
    this.originPrice = originPrice;
    this.originalPerYear = originalPerYear;
    this.popCameraNum = popCameraNum;
    this.previewPager = previewPager;
    this.purchaseGroup = purchaseGroup;
    this.tagBenefit = tagBenefit;
    this.tagBenefitText = tagBenefitText;
    this.thumbPager = thumbPager;
    this.topMargin = topMargin;
    this.trail = trail;
    this.trailGroup = trailGroup;
    this.trailLoading = trailLoading;
    this.trailText = trailText;
    this.trailVipIcon = trailVipIcon;
    this.tryNow = tryNow;
    this.tryNowGroup = tryNowGroup;
    this.tvVipUnrestrictedUse = tvVipUnrestrictedUse;
    this.unlockNow = unlockNow;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the object bind received, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static DialogCameraUpdateBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, while id still
    // holds the identifier just tried. Example: if blur_bg and bot_margin are found but btn_close
    // is not, id equals R.id.btn_close when control leaves the block, and that is the name
    // reported.
    missingId: {
      id = R.id.blur_bg;
      // ViewBindings.findChildViewById searches the children of rootView rather than rootView
      // itself, and yields null when nothing matches.
      ImageView blurBg = ViewBindings.findChildViewById(rootView, id);
      if (blurBg == null) {
        break missingId;
      }

      id = R.id.bot_margin;
      View botMargin = ViewBindings.findChildViewById(rootView, id);
      if (botMargin == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.camera_cur_index;
      TextView cameraCurIndex = ViewBindings.findChildViewById(rootView, id);
      if (cameraCurIndex == null) {
        break missingId;
      }

      id = R.id.dot_rec;
      RecyclerView dotRec = ViewBindings.findChildViewById(rootView, id);
      if (dotRec == null) {
        break missingId;
      }

      // Looked up only to require that the layout contains it; the result is not passed to the
      // constructor.
      id = R.id.full_loading;
      FullLoadingView fullLoading = ViewBindings.findChildViewById(rootView, id);
      if (fullLoading == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      // The same presence-only check applies here and to ivPriceLoading, line, lockedText, both
      // benefit spaces, tagBenefitBg, tapeBg, tapeNew, tryNowText and unlockNowPrice. Each of them
      // can stop binding, but none becomes a field.
      id = R.id.iv_original_loading;
      ImageView ivOriginalLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivOriginalLoading == null) {
        break missingId;
      }

      id = R.id.iv_price_loading;
      ImageView ivPriceLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivPriceLoading == null) {
        break missingId;
      }

      id = R.id.line;
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.locked;
      ImageView locked = ViewBindings.findChildViewById(rootView, id);
      if (locked == null) {
        break missingId;
      }

      id = R.id.locked_group;
      Group lockedGroup = ViewBindings.findChildViewById(rootView, id);
      if (lockedGroup == null) {
        break missingId;
      }

      id = R.id.locked_text;
      FontTextView lockedText = ViewBindings.findChildViewById(rootView, id);
      if (lockedText == null) {
        break missingId;
      }

      id = R.id.origin_price;
      FontTextView originPrice = ViewBindings.findChildViewById(rootView, id);
      if (originPrice == null) {
        break missingId;
      }

      id = R.id.original_per_year;
      FontTextView originalPerYear = ViewBindings.findChildViewById(rootView, id);
      if (originalPerYear == null) {
        break missingId;
      }

      id = R.id.pop_camera_num;
      FontTextView popCameraNum = ViewBindings.findChildViewById(rootView, id);
      if (popCameraNum == null) {
        break missingId;
      }

      id = R.id.preview_pager;
      ViewPager2 previewPager = ViewBindings.findChildViewById(rootView, id);
      if (previewPager == null) {
        break missingId;
      }

      id = R.id.purchase_group;
      Group purchaseGroup = ViewBindings.findChildViewById(rootView, id);
      if (purchaseGroup == null) {
        break missingId;
      }

      // A Space is checked like any other child, so removing it from the layout breaks bind even
      // though nothing reads it.
      id = R.id.space_benefit_1;
      Space spaceBenefit1 = ViewBindings.findChildViewById(rootView, id);
      if (spaceBenefit1 == null) {
        break missingId;
      }

      id = R.id.space_benefit_2;
      Space spaceBenefit2 = ViewBindings.findChildViewById(rootView, id);
      if (spaceBenefit2 == null) {
        break missingId;
      }

      id = R.id.tag_benefit;
      ConstraintLayout tagBenefit = ViewBindings.findChildViewById(rootView, id);
      if (tagBenefit == null) {
        break missingId;
      }

      id = R.id.tag_benefit_bg;
      ImageView tagBenefitBg = ViewBindings.findChildViewById(rootView, id);
      if (tagBenefitBg == null) {
        break missingId;
      }

      id = R.id.tag_benefit_text;
      AppCompatTextView tagBenefitText = ViewBindings.findChildViewById(rootView, id);
      if (tagBenefitText == null) {
        break missingId;
      }

      id = R.id.tape_bg;
      ImageView tapeBg = ViewBindings.findChildViewById(rootView, id);
      if (tapeBg == null) {
        break missingId;
      }

      id = R.id.tape_new;
      ImageView tapeNew = ViewBindings.findChildViewById(rootView, id);
      if (tapeNew == null) {
        break missingId;
      }

      id = R.id.thumb_pager;
      ViewPager2 thumbPager = ViewBindings.findChildViewById(rootView, id);
      if (thumbPager == null) {
        break missingId;
      }

      id = R.id.top_margin;
      View topMargin = ViewBindings.findChildViewById(rootView, id);
      if (topMargin == null) {
        break missingId;
      }

      id = R.id.trail;
      View trail = ViewBindings.findChildViewById(rootView, id);
      if (trail == null) {
        break missingId;
      }

      id = R.id.trail_group;
      Group trailGroup = ViewBindings.findChildViewById(rootView, id);
      if (trailGroup == null) {
        break missingId;
      }

      id = R.id.trail_loading;
      ImageView trailLoading = ViewBindings.findChildViewById(rootView, id);
      if (trailLoading == null) {
        break missingId;
      }

      id = R.id.trail_text;
      FontTextView trailText = ViewBindings.findChildViewById(rootView, id);
      if (trailText == null) {
        break missingId;
      }

      id = R.id.trail_vip_icon;
      ImageView trailVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailVipIcon == null) {
        break missingId;
      }

      id = R.id.try_now;
      ImageView tryNow = ViewBindings.findChildViewById(rootView, id);
      if (tryNow == null) {
        break missingId;
      }

      id = R.id.try_now_group;
      Group tryNowGroup = ViewBindings.findChildViewById(rootView, id);
      if (tryNowGroup == null) {
        break missingId;
      }

      id = R.id.try_now_text;
      FontTextView tryNowText = ViewBindings.findChildViewById(rootView, id);
      if (tryNowText == null) {
        break missingId;
      }

      id = R.id.tv_vip_unrestricted_use;
      TextView tvVipUnrestrictedUse = ViewBindings.findChildViewById(rootView, id);
      if (tvVipUnrestrictedUse == null) {
        break missingId;
      }

      id = R.id.unlock_now;
      ImageView unlockNow = ViewBindings.findChildViewById(rootView, id);
      if (unlockNow == null) {
        break missingId;
      }

      // This is the final lookup. Once it succeeds, every required child exists and control falls
      // through to the return.
      id = R.id.unlock_now_price;
      FontTextView unlockNowPrice = ViewBindings.findChildViewById(rootView, id);
      if (unlockNowPrice == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a missing child is reported before a
      // wrong root type would be. The argument order mirrors the constructor's parameter list.
      return new DialogCameraUpdateBinding((ConstraintLayout) rootView, blurBg, botMargin, btnClose,
          cameraCurIndex, dotRec, ivLoading, locked, lockedGroup, originPrice, originalPerYear,
          popCameraNum, previewPager, purchaseGroup, tagBenefit, tagBenefitText, thumbPager,
          topMargin, trail, trailGroup, trailLoading, trailText, trailVipIcon, tryNow, tryNowGroup,
          tvVipUnrestrictedUse, unlockNow);
    }
    // Reached only through a break. getResourceName returns a package-qualified name of the form
    // "<package>:id/btn_close", so the message ends with that full name. The local may share the
    // label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so callers
    // that catch a specific type must catch this one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
