/*
 * Static helpers that run NavController navigation and drop any exception it throws, such as a
 * destination not reachable from the current one, so a failed navigation is silently ignored. The
 * three other methods only forward to the two core helpers.
 */
package com.prilaren.camcorder.util.ktx;

import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;

import kotlin.jvm.internal.Intrinsics;

public abstract class NavControllerUtils {
    public static void navigateToDirections(NavController controller, NavDirections direction) {
        Intrinsics.checkNotNullParameter(controller, "<this>");
        try {
            // Passing null adds no NavOptions beyond those the action itself defines.
            controller.navigate(direction, (NavOptions) null);
        } catch (Exception ignored) {
        }
    }

    public static final void navigateToId(NavController controller, int id) {
        Intrinsics.checkNotNullParameter(controller, "<this>");
        try {
            controller.navigate(id);
        } catch (Exception ignored) {
        }
    }

    public static void safeNavigate(NavController controller, NavDirections direction) {
        navigateToDirections(controller, direction);
    }

    public static void navigateSafely(NavController controller, NavDirections direction) {
        navigateToDirections(controller, direction);
    }

    public static void navigateToAction(NavController controller, int actionId) {
        navigateToId(controller, actionId);
    }
}
