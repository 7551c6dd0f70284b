/*
 * Acts as one animator listener for seven branches, where the mode picks the type that target is
 * cast to and the work done. Every callback checks its animator argument for null, and only start
 * and end do more. Mode 0 reveals the album mask at zero alpha on start. Mode 1 stamps the
 * fragment's end time, mode 2 launches navigation on the fragment's view lifecycle, and mode 3
 * replays the star animation up to three rounds. Mode 4 restarts a purchase card's auto scroll and
 * mode 5 resumes the dialog's player. Any other mode wraps a ViewPager2 fake drag around the
 * animation.
 */
package com.prilaren.camcorder.activity;

import android.animation.Animator;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.Player;
import androidx.viewpager2.widget.ViewPager2;

import com.prilaren.camcorder.camerakit.frag.CommonCameraFragment;
import com.prilaren.camcorder.camerakit.frag.IntroFragment;
import com.prilaren.camcorder.camerakit.frag.NavigateWhenResumed;
import com.prilaren.camcorder.databinding.ActivityNewAlbumBinding;
import com.prilaren.camcorder.dialog.RateStarDialog;
import com.prilaren.camcorder.dialog.RepeatStarAnimation;
import com.prilaren.camcorder.gpflash.flash.GpFlashAdapter;
import com.prilaren.camcorder.update.photo_mode.PhotoModeUpdateDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * 多处共用的动画监听, mode 决定 target 的类型和处理方式
 */
public final class SwitchingAnimatorListener implements Animator.AnimatorListener {
    /**
     * Values 0 to 5 have their own cases, and any other value treats target as a ViewPager2.
     */
    public final int mode;
    /**
     * The cast differs per mode, so a mode paired with the wrong target type throws
     * ClassCastException when that branch runs.
     */
    public final Object target;

    public SwitchingAnimatorListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Cancel does nothing beyond the null check in any mode; Android's Animator still calls
     * onAnimationEnd after a cancel, so the end logic runs either way.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            case 2:
                Intrinsics.checkNotNullParameter(animator, "animation");
                return;
            case 3:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            case 4:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            case 5:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            default:
                Intrinsics.checkNotNullParameter(animator, "animation");
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            case 1:
                // Stores wall-clock milliseconds when the animation ends or is cancelled.
                Intrinsics.checkNotNullParameter(animator, "animator");
                ((CommonCameraFragment) target).lastAnimationEndTime = System.currentTimeMillis();
                return;
            case 2: {
                Intrinsics.checkNotNullParameter(animator, "animation");
                IntroFragment fragment = (IntroFragment) target;
                LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
                // Launched in the view lifecycle scope, so the navigation coroutine is cancelled
                // if the fragment's view is destroyed first.
                kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                        new NavigateWhenResumed(fragment, null));
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(animator, "animator");
                RateStarDialog dialog = (RateStarDialog) target;
                // 星星动画播放三轮后停止
                if (++dialog.animationRound < 3) {
                    // The round counter is bumped before the test, so counting from 0, ends 1 and
                    // 2 launch another round and the third end falls to the else branch.
                    kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(dialog), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                            new RepeatStarAnimation(dialog, null));
                } else {
                    // Stars are cleared only if the user never touched them, so a rating the user
                    // picked stays shown.
                    if (!dialog.touched) {
                        for (View view : dialog.getStarViews()) {
                            view.setSelected(false);
                        }
                    }
                    // Clearing currentAnimation records that no star animation is running any
                    // more.
                    dialog.currentAnimation = null;
                }
                return;
            }
            case 4:
                // Once the card's animation ends, its automatic scrolling starts again.
                Intrinsics.checkNotNullParameter(animator, "animator");
                ((GpFlashAdapter.PurchaseVH) target).restartAutoScroll();
                return;
            case 5: {
                Intrinsics.checkNotNullParameter(animator, "animator");
                Player player = ((PhotoModeUpdateDialog) target).player;
                // When no player exists, the end of the animation has no effect.
                if (player != null) {
                    player.play();
                }
                return;
            }
            default: {
                // Ends the fake drag that the default branch of onAnimationStart began.
                Intrinsics.checkNotNullParameter(animator, "animation");
                ((ViewPager2) target).endFakeDrag();
                return;
            }
        }
    }

    /**
     * Repeats change nothing in any mode; only the null check runs.
     */
    @Override
    public final void onAnimationRepeat(Animator animator) {
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            case 2:
                Intrinsics.checkNotNullParameter(animator, "animation");
                return;
            case 3:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            case 4:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            case 5:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            default:
                Intrinsics.checkNotNullParameter(animator, "animation");
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(animator, "animator");
                NewAlbumActivity activity = (NewAlbumActivity) target;
                ActivityNewAlbumBinding binding = activity.binding;
                // If binding was never set, the helper throws before any view is touched.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                // The mask is made fully transparent before it is set to VISIBLE, so it never
                // appears at full opacity.
                binding.albumMaskView.setAlpha(0.0F);
                ActivityNewAlbumBinding binding1 = activity.binding;
                if (binding1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                View albumMaskView = binding1.albumMaskView;
                Intrinsics.checkNotNullExpressionValue(albumMaskView, "albumMaskView");
                albumMaskView.setVisibility(View.VISIBLE);
                return;
            }
            case 1:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            case 2:
                Intrinsics.checkNotNullParameter(animator, "animation");
                return;
            case 3:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            case 4:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            case 5:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            default: {
                // Starts the fake drag that the default branch of onAnimationEnd later ends.
                Intrinsics.checkNotNullParameter(animator, "animation");
                ((ViewPager2) target).beginFakeDrag();
                return;
            }
        }
    }
}
