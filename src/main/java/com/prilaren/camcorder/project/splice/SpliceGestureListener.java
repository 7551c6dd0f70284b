/*
 * Handles a long press on the splice view. It picks the picture under the finger, stores it as the
 * owner's selected picture, lifts it visually and records where in the picture the press landed.
 * When the owner is in BIG scale mode, the press also zooms the root layout to MIDDLE around the
 * pressed point. All of this state lives on the SpliceLayoutManager, which this listener changes
 * directly.
 */
package com.prilaren.camcorder.project.splice;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class SpliceGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final SpliceLayoutManager owner;

    public SpliceGestureListener(SpliceLayoutManager spliceLayoutManager) {
        this.owner = spliceLayoutManager;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        Object obj;
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        PointF pointF = new PointF(motionEvent.getX(), motionEvent.getY());
        SpliceLayoutManager manager = this.owner;
        Iterator it = manager.pictures.iterator();
        // Find the picture under the pressed point
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            SplicePicture splicePicture = (SplicePicture) obj;
            // The hit test uses only the vertical span, inclusive at both ends, and stops at the
            // first match in list order. A y of 100 hits a picture at yOffset 40 with height 60,
            // but not one at yOffset 101.
            if (splicePicture.getYOffset() <= pointF.y && pointF.y <= splicePicture.getYOffset() + splicePicture.getViewHeight()) {
                break;
            }
        }
        // Assigned even when nothing was hit, so a press on empty space clears any previous
        // selection.
        manager.selectedPicture = (SplicePicture) obj;
        if (manager.selectedPicture != null) {
            // Scrolling is locked once a picture is selected, except in SMALL mode.
            if (manager.scaleMode != ScaleMode.SMALL) {
                manager.scrollView.setCanScroll(false);
            }
            SplicePicture selected = manager.selectedPicture;
            if (selected != null) {
                selected.bringToFront();
            }
            SplicePicture selected2 = manager.selectedPicture;
            if (selected2 != null) {
                selected2.setAlpha(0.5f);
            }
            float y7 = motionEvent.getY();
            SplicePicture selected3 = manager.selectedPicture;
            Intrinsics.checkNotNull(selected3);
            // Stores the finger's distance from the picture's top edge. For example, a press at y
            // 250 on a picture at yOffset 200 stores 50.
            manager.initialScale = y7 - selected3.getYOffset();
            if (manager.scaleMode == ScaleMode.BIG) {
                float y8 = motionEvent.getY();
                ScaleMode scaleMode = ScaleMode.MIDDLE;
                // The MIDDLE scale is computed before scaleMode is switched. The root is then
                // scaled around the screen's horizontal centre and the touch y over 500 ms.
                float scale = manager.computeScale(scaleMode);
                manager.scaleMode = scaleMode;
                View view = manager.rootLayout;
                view.setPivotX(((float) manager.context.getResources().getDisplayMetrics().widthPixels) / 2.0f);
                view.setPivotY(y8);
                view.animate().scaleX(scale).scaleY(scale).setDuration(500).start();
                manager.scrollView.setCanScroll(false);
            }
        }
    }
}
