/*
 * Binds a second dialog layout in the same way. bind looks up each required child of a
 * ConstraintLayout root in fixed order and throws with the resource name of the first one absent.
 * Otherwise it hands the found views to the constructor, whose final fields callers then use. Nine
 * of the checked children must exist for binding to succeed but get no field: ivCamBg, lockedText,
 * originalPerYear, popFrame, both benefit spaces, tagBenefitBg, tapeNew and tryNowText. getRoot
 * returns the root that bind was given.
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
import com.prilaren.camcorder.view.textview.FontTextView;

public final class DialogFrameUpdateBinding implements ViewBinding {
  /**
   * The layout root. bind casts its argument to this type after the lookups, so another root class
   * ends in ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView cameraCurIndex;

  @NonNull
  public final RecyclerView dotRec;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivFrameThumb;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivOriginalLoading;

  @NonNull
  public final ImageView ivPriceLoading;

  @NonNull
  public final ImageView locked;

  /**
   * A ConstraintLayout Group, so setting its visibility shows or hides each view it references at
   * once.
   */
  @NonNull
  public final Group lockedGroup;

  @NonNull
  public final FontTextView originPrice;

  @NonNull
  public final FontTextView popFrameNum;

  @NonNull
  public final ViewPager2 previewPager;

  /**
   * Group as well; its visibility spreads to the views it references.
   */
  @NonNull
  public final Group purchaseGroup;

  @NonNull
  public final ConstraintLayout tagBenefit;

  @NonNull
  public final AppCompatTextView tagBenefitText;

  @NonNull
  public final ImageView tryNow;

  /**
   * Another Group that toggles the views it references together.
   */
  @NonNull
  public final Group tryNowGroup;

  @NonNull
  public final ImageView unlockNow;

  @NonNull
  public final FontTextView unlockNowPrice;

  /**
   * Assigns the references without checks, which bind has already made. Neighbouring parameters
   * often share a type, such as the run of ImageViews from ivCamera to locked. A swapped argument
   * compiles and silently binds a field to the wrong view, so bind must keep this order.
   */
  public DialogFrameUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView cameraCurIndex, @NonNull RecyclerView dotRec, @NonNull ImageView ivCamera,
      @NonNull ImageView ivFrameThumb, @NonNull ImageView ivLoading,
      @NonNull ImageView ivOriginalLoading, @NonNull ImageView ivPriceLoading,
      @NonNull ImageView locked, @NonNull Group lockedGroup, @NonNull FontTextView originPrice,
      @NonNull FontTextView popFrameNum, @NonNull ViewPager2 previewPager,
      @NonNull Group purchaseGroup, @NonNull ConstraintLayout tagBenefit,
      @NonNull AppCompatTextView tagBenefitText, @NonNull ImageView tryNow,
      @NonNull Group tryNowGroup, @NonNull ImageView unlockNow,
      @NonNull FontTextView unlockNowPrice) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cameraCurIndex = cameraCurIndex;
    this.dotRec = dotRec;
    this.ivCamera = ivCamera;
    this.ivFrameThumb = ivFrameThumb;
    this.ivLoading = ivLoading;
    this.ivOriginalLoading = ivOriginalLoading;
    this.ivPriceLoading = ivPriceLoading;
    this.locked = locked;
    this.lockedGroup = lockedGroup;
    this.originPrice = originPrice;
    this.popFrameNum = popFrameNum;
    this.previewPager = previewPager;
    this.purchaseGroup = purchaseGroup;
    this.tagBenefit = tagBenefit;
    this.tagBenefitText = tagBenefitText;
    this.tryNow = tryNow;
    this.tryNowGroup = tryNowGroup;
    this.unlockNow = unlockNow;
    this.unlockNowPrice = unlockNowPrice;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the same object passed to bind, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static DialogFrameUpdateBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, leaving id set to
    // the identifier that was not found. Example: with btn_close, camera_cur_index and dot_rec
    // present but iv_cam_bg absent, id equals R.id.iv_cam_bg when control reaches the throw.
    missingId: {
      id = R.id.btn_close;
      // findChildViewById searches beneath rootView, not rootView itself, and returns null on no
      // match.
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

      // Required to exist, but kept only in this local, not passed to the constructor.
      id = R.id.iv_cam_bg;
      ImageView ivCamBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCamBg == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_frame_thumb;
      ImageView ivFrameThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivFrameThumb == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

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

      // Checked for presence here but, unlike in DialogCameraUpdateBinding, not stored in a field.
      id = R.id.original_per_year;
      FontTextView originalPerYear = ViewBindings.findChildViewById(rootView, id);
      if (originalPerYear == null) {
        break missingId;
      }

      // The ImageView popFrame is only required to exist; the field that is kept is popFrameNum,
      // looked up next.
      id = R.id.pop_frame;
      ImageView popFrame = ViewBindings.findChildViewById(rootView, id);
      if (popFrame == null) {
        break missingId;
      }

      id = R.id.pop_frame_num;
      FontTextView popFrameNum = ViewBindings.findChildViewById(rootView, id);
      if (popFrameNum == null) {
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

      id = R.id.tape_new;
      ImageView tapeNew = ViewBindings.findChildViewById(rootView, id);
      if (tapeNew == null) {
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

      id = R.id.unlock_now;
      ImageView unlockNow = ViewBindings.findChildViewById(rootView, id);
      if (unlockNow == null) {
        break missingId;
      }

      // This is the final lookup. When it succeeds, every required child exists and control
      // reaches the return.
      id = R.id.unlock_now_price;
      FontTextView unlockNowPrice = ViewBindings.findChildViewById(rootView, id);
      if (unlockNowPrice == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a missing child is reported first. The arguments
      // follow the constructor's parameter order.
      return new DialogFrameUpdateBinding((ConstraintLayout) rootView, btnClose, cameraCurIndex,
          dotRec, ivCamera, ivFrameThumb, ivLoading, ivOriginalLoading, ivPriceLoading, locked,
          lockedGroup, originPrice, popFrameNum, previewPager, purchaseGroup, tagBenefit,
          tagBenefitText, tryNow, tryNowGroup, unlockNow, unlockNowPrice);
    }
    // Only a break gets here. getResourceName gives a package-qualified name such as
    // "<package>:id/iv_cam_bg", which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used although nothing was dereferenced, so this is the type a caller
    // has to catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
