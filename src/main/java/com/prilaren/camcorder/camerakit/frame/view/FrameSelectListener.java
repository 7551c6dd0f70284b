/*
 * Handles a chosen frame. When a user without pro status picks a pro frame, the frame is held back
 * and the user is sent to the purchase screen. Any other frame goes straight to
 * FramePanel.onFrameClicked.
 */
package com.prilaren.camcorder.camerakit.frame.view;

import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import app.frame.FrameListener;

import com.prilaren.camcorder.camerakit.view.CameraPanelDirections.ActionCameraPanelToNavPurchase;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.camcorder.purchase.PurchaseManager3;
import com.prilaren.camcorder.util.ktx.NavControllerUtils;

public final class FrameSelectListener implements FrameListener {

    public final FramePanel panel;

    public FrameSelectListener(FramePanel framePanel) {
        this.panel = framePanel;
    }

    @Override
    public void onFrame(CameraFrame cameraFrame) {
        boolean pro = cameraFrame.getPro();
        FramePanel framePanel = this.panel;
        if (pro && !PurchaseManager3.INSTANCE.isProUser()) {
            // frameDownloading and lastFrame record the pending frame on the panel before
            // navigation. The purchase route gets a label built from fixed text and the frame id.
            framePanel.frameDownloading = true;
            framePanel.lastFrame = cameraFrame;
            NavController controller = FragmentKt.findNavController(framePanel);
            StringBuilder sb = new StringBuilder("会员边框");
            sb.append(cameraFrame.getId());
            sb.append("_内购");
            NavControllerUtils.navigateToDirections(controller, new ActionCameraPanelToNavPurchase(sb.toString()));
            return;
        }
        FramePanel.onFrameClicked(framePanel, cameraFrame);
    }
}
