/*
 * Shows one view at a time and schedules its follow-up animation, using a generation counter so
 * only the latest request acts. showView raises generation, ends a running animator, sets the
 * previously anchored view to alpha 0, makes the new view the anchor and fades it in. It then
 * posts a DelayedFadeTask that runs 300 + 1000 = 1300 ms later with the defaults and, if
 * generation is unchanged, calls fadeInThen with holdDuration (300 ms). fadeInThen acts only on
 * the anchor view and stores the one animator it starts in currentAnimator, which
 * AnimationEndCallback clears when that animator ends.
 */
package app.animation;

import android.view.View;

import java.util.Objects;

public final class ViewFadeController {

    public final long fadeDuration = 300;
    public final long holdDuration = 300;
    public final long extraDelay = 1000;

    /** 当前正在运行的动画（保证只有一个） */
    public android.animation.ValueAnimator currentAnimator =
             android.animation.ValueAnimator.ofFloat(0f, 1f);

    /** 最后一次触发显示的 View（只有它会出现） */
    public View anchorView;
    /**
     * 当前代次（generation）。用于标记“最新一次请求”。
     * 任何旧的延迟淡出任务，如果发现 generation 不一致，直接取消。
     */
    public int generation = 0;

    public ViewFadeController() {
    }

    public final android.animation.ValueAnimator getAnimator() {
        return currentAnimator;
    }

    public final void setAnimator(android.animation.ValueAnimator animator) {
        currentAnimator = animator;
    }

    /** The request generation under the name the exposure bar uses. */
    public final int getFadeVersion() {
        return generation;
    }

    public final void setFadeVersion(int version) {
        generation = version;
    }

    public final long getHideDelay() {
        return holdDuration;
    }

    /** Fades v out over duration, as the delayed fade task does. */
    public final void hideDelayed(View v, java.lang.Runnable runnable, long duration) {
        fadeInThen(v, runnable, duration);
    }

    public static void show(ViewFadeController fadeController, View view) {
        showView(fadeController, view);
    }

    public static void showView(ViewFadeController fadeController, View view) {
        long fadeDuration = fadeController.fadeDuration;
        long holdDuration = fadeController.holdDuration;
        long extraDelay = fadeController.extraDelay;

        // 记录本次请求
        final int myGeneration = ++fadeController.generation;
        // 停掉旧动画，防并动
        android.animation.ValueAnimator prev = fadeController.currentAnimator;
        if (prev != null && prev.isRunning()) {
            prev.end();
        }

        // 临时隐藏其他View
        View otherView = fadeController.anchorView;
        if (otherView != null && !Objects.equals(view, otherView)) {
            otherView.setAlpha(0f);
        }

        // 显示目标 View，并把它记为 anchor
        fadeController.anchorView = view;
        float alpha = view.getAlpha();
        // A view already at full alpha skips the fade-in. Otherwise the duration is scaled by the
        // alpha still missing: for example, alpha 0.4 gives 300 × 0.6 = 180 ms, so a partly
        // visible view finishes at the normal rate.
        boolean immediate = alpha == 1f;
        if (!immediate) {
            android.animation.ValueAnimator anim =
                     android.animation.ValueAnimator.ofFloat(0f, 1f);
            fadeController.currentAnimator = anim;
            anim.addUpdateListener(new FadeAlphaListener(view, alpha));
            anim.setDuration((long) (fadeDuration * (1f - alpha)));
            anim.start();
        }

        // 延迟后，如果仍是最后一次请求，再淡出
        view.postDelayed(new DelayedFadeTask(fadeController, myGeneration,
                 view, holdDuration, null), fadeDuration + extraDelay);
    }

    /**
     * 供定时任务使用：执行淡出，但需要检查是否过期
     */
    public final void fadeInThen(final View v, java.lang.Runnable runnable, long duration) {
        // Requests for any view other than the latest anchor are ignored, so a task scheduled for
        // a view that was since replaced does nothing.
        if (!Objects.equals(v, anchorView)) {
            return;
        }

        android.animation.ValueAnimator prev = currentAnimator;
        // Ending the previous animator fires its end listeners, which may clear currentAnimator
        // before the new animator is stored below.
        if (prev != null) {
            prev.end();
        }

        android.animation.ValueAnimator anim =
                 android.animation.ValueAnimator.ofFloat(0f, 1f);
        currentAnimator = anim;

        anim.addUpdateListener(new com.prilaren.album.util.ViewAlphaAnimListener(v, 2));
        anim.setDuration(duration);

        java.lang.Runnable end = runnable;
        // Without an end action no listener is attached, so currentAnimator keeps pointing at this
        // animator after it finishes.
        if (end != null) {
            anim.addListener(new AnimationEndCallback(anim, this, end, 1));
        }
        anim.start();
    }
}
