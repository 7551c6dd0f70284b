/*
 * Runs one end-of-animation action, picked by the int kind stored with the target object, which is
 * cast to the type that kind expects. Kinds 1 to 4 close the UI that was animating: a purchase
 * success view is hidden and detached, a purchase dialog is dismissed, and the share and revert
 * dialogs pop themselves off the navigation stack. Kind 0 ends the splash animation: if the policy
 * has not been confirmed it routes to an agreement dialog, otherwise it runs or parks a
 * SplashRunnable. Any other kind dismisses a RepeatToastView.
 */
package com.prilaren.camcorder.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.FragmentKt;
import androidx.navigation.fragment.NavHostFragment;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.channel.ChannelRegistry;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.purchase.PurchaseDialog;
import com.prilaren.camcorder.purchase.PurchaseSuccessView;
import com.prilaren.camcorder.setting.RevertDialog;
import com.prilaren.camcorder.setting.ShareDialog;
import com.prilaren.camcorder.util.ktx.NavControllerUtils;
import com.prilaren.camcorder.view.toast.RepeatToastView;

import kotlin.jvm.internal.Intrinsics;

import startup.AppLaunchHolder;

/**
 * One class serves many animations; the kind chosen at construction fixes both the action and the
 * class the target must be, or the cast in onAnimationEnd throws ClassCastException.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    /**
     * Arguments come target first, then kind.
     */
    public AnimationEndListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        final int kind = this.kind;
        final Object target = this.target;
        // Both stay null unless an instanceof test below succeeds, so a parent or fragment of the
        // wrong type skips the step that needs it.
        ViewGroup viewGroup = null;
        NavHostFragment badNavHostFragment = null;
        switch (kind) {
            // Reached for every kind other than 0 to 4; unlike the numbered cases it does not
            // check the animator for null before use.
            default: {
                super.onAnimationEnd(animator);
                RepeatToastView.dismiss((RepeatToastView) target);
                return;
            }

            case 4: {
                Intrinsics.checkNotNullParameter(animator, "animation");
                super.onAnimationEnd(animator);
                // Pops unconditionally, whatever destination is current when the animation ends.
                FragmentKt.findNavController((ShareDialog) target).navigateUp();
                return;
            }

            case 3: {
                Intrinsics.checkNotNullParameter(animator, "animation");
                super.onAnimationEnd(animator);
                final NavController navController = FragmentKt.findNavController((RevertDialog) target);
                final NavDestination currentDestination = navController.getCurrentDestination();
                // Pops only while the revert dialog is still the current destination; if there is
                // no current destination or it is another one, nothing is popped.
                if (currentDestination != null && currentDestination.getId() == R.id.revertDialog) {
                    navController.navigateUp();
                }
                return;
            }

            case 2: {
                Intrinsics.checkNotNullParameter(animator, "animation");
                super.onAnimationEnd(animator);
                final PurchaseDialog purchaseDialog = (PurchaseDialog) target;
                // A dialog that is not attached to a fragment manager is left alone rather than
                // dismissed.
                if (purchaseDialog.isAdded()) {
                    purchaseDialog.dismissNow();
                }
                return;
            }

            case 1: {
                Intrinsics.checkNotNullParameter(animator, "animation");
                super.onAnimationEnd(animator);
                final PurchaseSuccessView purchaseSuccessView = (PurchaseSuccessView) target;
                // The view is hidden first; it is detached only when its parent is
                // a ViewGroup, so a view with no parent is just hidden.
                purchaseSuccessView.setVisibility(View.GONE);
                final ViewParent parent = purchaseSuccessView.getParent();
                if (parent instanceof ViewGroup) {
                    viewGroup = (ViewGroup) parent;
                }
                if (viewGroup != null) {
                    viewGroup.removeView((View) purchaseSuccessView);
                }
                return;
            }

            case 0: {
                Intrinsics.checkNotNullParameter(animator, "animation");
                // Unlike the other numbered kinds, this branch does not call the superclass
                // method.
                final SplashActivity splashActivity = (SplashActivity) target;
                // A finishing or destroyed activity does nothing, so no transaction or navigation
                // is attempted on it.
                if (!splashActivity.isFinishingOrDestroyed()) {
                    // Touching the bridge fails fast if it was never set.
                    ChannelRegistry.INSTANCE.bridge.getClass();
                    // True when "confirm_policy" is missing or stored as false; the default false
                    // makes a first launch take this branch.
                    final boolean b = !AppDataPrefs.INSTANCE.getBoolean("confirm_policy", false);
                    if (b) {
                        final Fragment frag = splashActivity.getSupportFragmentManager().findFragmentById(R.id.upper_container);
                        final FragmentManager supportFragmentManager = splashActivity.getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
                        final FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                        Intrinsics.checkNotNullExpressionValue(beginTransaction, "beginTransaction()");
                        // Making the upper container's fragment the primary navigation fragment
                        // routes back handling to its nav controller; commit() is asynchronous, so
                        // the transaction may not have run yet when the lookup below happens.
                        beginTransaction.setPrimaryNavigationFragment(frag);
                        beginTransaction.commit();
                        final Fragment findFragmentById = splashActivity.getSupportFragmentManager().findFragmentById(R.id.upper_container);
                        // Navigation happens only when the container holds a NavHostFragment; any
                        // other fragment, or none, ends the branch silently.
                        if (findFragmentById instanceof NavHostFragment) {
                            badNavHostFragment = (NavHostFragment) findFragmentById;
                        }
                        if (badNavHostFragment != null) {
                            NavControllerUtils.navigateToId(FragmentKt.findNavController(badNavHostFragment), R.id.action_privacyPolicyFragment_to_privacyPolicyAgreeDialog);
                        }
                    }
                    else {
                        // Kind 1 selects which action the SplashRunnable performs.
                        final SplashRunnable splashRunnable = new SplashRunnable(splashActivity, 1);
                        // Run now if the app is ready, otherwise leave it to be run later.
                        if (CamApp.debugEnabled) {
                            splashRunnable.run();
                        }
                        else {
                            // Assigning replaces any task already parked there, so only the latest
                            // one is kept.
                            AppLaunchHolder.pendingTask = splashRunnable;
                        }
                    }
                }
                return;
            }
        }
    }
}
