/*
 * Click handler for the splice image screen, chosen by branch. Branch 0 cycles the picture scale
 * mode and sets the switch button selected only in SMALL. Branch 1 logs, shows the loading overlay
 * and starts the save coroutine. Branch 2 hides the loading and save-failure overlays, and any
 * other branch navigates up.
 */
package com.prilaren.camcorder.project.frag;

import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.prilaren.camcorder.databinding.FragmentSpliceImageBinding;
import com.prilaren.camcorder.project.splice.CustomScrollView;
import com.prilaren.camcorder.project.splice.ScaleMode;
import com.prilaren.camcorder.project.splice.SpliceLayoutManager;

import kotlin.jvm.internal.Intrinsics;

public final class SpliceImageClickListener implements View.OnClickListener {

    public final SpliceImageFragment fragment;
    /**
     * 0 switches scale, 1 saves, 2 clears the overlays, and any other value goes back.
     */
    public final int branch;

    public SpliceImageClickListener(SpliceImageFragment fragment, int branch) {
        this.branch = branch;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int branch = this.branch;
        SpliceImageFragment fragment = this.fragment;
        ScaleMode scaleFinish;
        NavController navController;
        switch (branch) {
            case 0:
                int oldModeDefault = SpliceImageFragment.defaultCode;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                SpliceLayoutManager spliceLayoutManager = fragment.picSwitchDisplayController;
                // Tapped before the pictures are laid out: nothing to switch yet.
                if (spliceLayoutManager == null) {
                    return;
                }

                ScaleMode scaleMode = spliceLayoutManager.scaleMode;
                if (scaleMode == ScaleMode.BIG) {
                    // Shrink around the part that is currently scrolled into view
                    CustomScrollView customScrollView = spliceLayoutManager.scrollView;
                    customScrollView.simulateTap();
                    scaleMode = ScaleMode.SMALL;
                    float scale = spliceLayoutManager.computeScale(scaleMode);
                    spliceLayoutManager.scaleMode = scaleMode;
                    // The scroll offset is mapped onto the full content height so that shrinking
                    // keeps the visible part in place. Example: scrollY 500, content 3000 and
                    // scroll view 1000 give 500 / 2000 * 3000 = 750, so the pivot is at 750 px.
                    float top = customScrollView.getScrollY() * 1.0F;
                    View viewInnerContent = spliceLayoutManager.rootLayout;
                    float scaleTop = top / (viewInnerContent.getHeight() - customScrollView.getHeight()) * viewInnerContent.getHeight();
                    // The horizontal pivot is half the screen width, so the content shrinks toward
                    // the middle.
                    viewInnerContent.setPivotX(spliceLayoutManager.context.getResources().getDisplayMetrics().widthPixels / 2.0F);
                    viewInnerContent.setPivotY(scaleTop);
                    viewInnerContent.animate().scaleX(scale).scaleY(scale).setDuration(500L).start();
                    // Scrolling is blocked while the content is shrunk. The mode read back below
                    // is the SMALL that was just set.
                    customScrollView.setCanScroll(false);
                    scaleFinish = spliceLayoutManager.scaleMode;
                } else {
                    // MIDDLE and SMALL go to switchScaleMode with a zero point, and the mode it
                    // returns drives the button state.
                    scaleFinish = spliceLayoutManager.switchScaleMode(0F, 0F);
                }

                // The button is selected only in SMALL; MIDDLE and BIG both clear it.
                switch (scaleFinish) {
                    case SMALL:
                        FragmentSpliceImageBinding binding = fragment.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("r");
                            throw null;
                        }
                        binding.switchDisplayButton.setSelected(true);
                        break;
                    case MIDDLE:
                        FragmentSpliceImageBinding middleBinding = fragment.binding;
                        if (middleBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("r");
                            throw null;
                        }
                        middleBinding.switchDisplayButton.setSelected(false);
                        break;
                    case BIG:
                        FragmentSpliceImageBinding bigBinding = fragment.binding;
                        if (bigBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("r");
                            throw null;
                        }
                        bigBinding.switchDisplayButton.setSelected(false);
                        break;
                }
                break;

            case 1:
                int modeDefault = SpliceImageFragment.defaultCode;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                com.bumptech.glide.Analytics.logPreview("截取页_拼接长图_保存");
                FragmentSpliceImageBinding binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                Group group = binding.groupLoading;
                Intrinsics.checkNotNullExpressionValue(group, "groupLoading");
                group.setVisibility(View.VISIBLE);
                kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                // The save runs in a new Main-thread scope that starts right away, so this click
                // returns at once while the loading group stays visible.
                kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                        (scope, continuation) -> SpliceImageSaveCoroutineKt.spliceImageSaveCoroutine(fragment, continuation));
                break;


            case 2:
                int defaultCode = SpliceImageFragment.defaultCode;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // binding and group are the variables declared in the branch above, reused here
                // because both branches share one switch scope.
                binding = fragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                group = binding.groupLoading;
                Intrinsics.checkNotNullExpressionValue(group, "groupLoading");
                // Both overlays are hidden, leaving no loading or failure state on
                // screen.
                group.setVisibility(View.GONE);
                FragmentSpliceImageBinding saveFailBinding = fragment.binding;
                if (saveFailBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }

                group = saveFailBinding.groupSaveFail;
                Intrinsics.checkNotNullExpressionValue(group, "groupSaveFail");
                group.setVisibility(View.GONE);
                break;

            default:
                int defaultCode2 = SpliceImageFragment.defaultCode;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                navController = FragmentKt.findNavController(fragment);
                // Pops one destination off the back stack of the fragment's navigation controller.
                navController.navigateUp();
        }
    }
}
