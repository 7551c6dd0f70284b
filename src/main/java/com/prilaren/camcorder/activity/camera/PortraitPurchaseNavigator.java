/*
 * Opens the purchase screen for portrait shooting through the activity's NavController, passing
 * the page cause and setting a portrait cause category and a portrait flag in the navigation
 * arguments.
 */
package com.prilaren.camcorder.activity.camera;

import androidx.navigation.NavController;

import com.prilaren.camcorder.NavMainDirections;
import com.prilaren.camcorder.util.ktx.NavControllerUtils;

/**
 * 人像拍摄付费弹框导航
 */
public final class PortraitPurchaseNavigator {

    public final CameraActivity activity;

    public PortraitPurchaseNavigator(CameraActivity activity) {
        this.activity = activity;
    }

    public final void openPurchase(String pageCause) {
        NavController navController = activity.getNavController();
        // Without a NavController the call does nothing.
        if (navController != null) {
            NavMainDirections.ActionGlobalPurchase action = new NavMainDirections.ActionGlobalPurchase(pageCause, true);
            action.setCauseCategory("portrait_pay");
            action.arguments.put("portrait_purchase", true);

            NavControllerUtils.navigateToDirections(navController, action);
        }
    }
}
