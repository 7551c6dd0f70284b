/*
 * Holds the special effect sources in use, keyed in an ordered map, together with lazily built
 * caches, a frame listener and a bitmap decoder slot. releaseEffects releases every held source
 * and empties the map. The static computeVertexCoordinates turns a center, size and rotation in
 * scene pixels into eight corner coordinates passed through GlDrawSteps.pixelToClip. It logs the
 * inputs and corners on each call.
 */
package com.prilaren.camcorder.specialeffect;

import android.graphics.PointF;
import android.util.Log;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.frame.RenderResFactory;

import app.frame2.BitmapCache;
import kotlin.Lazy;

import java.util.LinkedHashMap;

public final class SpecialEffectManager {
    
    public String name = "";
    public String path = "";

    /**
     * Effect sources by key; each value is cast to SpecialEffectSource when released.
     */
    public final LinkedHashMap effectsByKey = new LinkedHashMap<>();
    public final Lazy vertexCache = kotlin.LazyKt.lazy(com.prilaren.camcorder.frame.LargeCacheFactory.INSTANCE);

    public final Lazy frameCache = kotlin.LazyKt.lazy(new FrameCacheFactory(this));
    public final RenderResFactory frameListener = new RenderResFactory(this, 3);
    /**
     * No assignment appears in this class, so it starts null.
     */
    public BitmapCache frameDecoder;

    public final void releaseEffects() {
        LinkedHashMap linkedHashMap = this.effectsByKey;
        for (Object effect : linkedHashMap.values()) {
            ((SpecialEffectSource) effect).release();
        }
        // Clearing after releasing keeps released sources out of the map, so a second call
        // releases nothing.
        linkedHashMap.clear();
    }

    // Rotates the four corners of a rectangle around its center and converts them against the scene resolution.
    public static float[] computeVertexCoordinates(float[] centerCoords, float[] sizeCoords, float rotationAngle, float[] sceneResolution) {

        // Degrees to radians, e.g. 90 gives π/2.
        double radians = (rotationAngle / 180) * Math.PI;
        PointF center = new PointF(centerCoords[0], centerCoords[1]);
        PointF size = new PointF(sizeCoords[0], sizeCoords[1]);
        // Negative half extents, giving the left-top offset from the center.
        PointF halfSize = new PointF(size.x * -0.5f, size.y * -0.5f);
        PointF leftTopPoint = new PointF(center.x, center.y);
        // Before rotation the corners are center ± half size; e.g. center (100, 50) and size (40,
        // 20) give left-top (80, 40), right-top (120, 40), left-bottom (80, 60) and bottom-right
        // (120, 60).
        leftTopPoint.offset(halfSize.x, halfSize.y);
        // Each corner is rotated about the center by the same angle through AppUtils.rotatePoint.
        PointF rotatedLeftTopPoint = com.prilaren.utils.AppUtils.INSTANCE.rotatePoint(leftTopPoint, center, (float) radians);

        PointF right = new PointF(sizeCoords[0] * 0.5f, sizeCoords[1] * -0.5f);
        PointF rightPoint = new PointF(center.x, center.y);
        rightPoint.offset(right.x, right.y);
        PointF rotatedRightPoint = com.prilaren.utils.AppUtils.INSTANCE.rotatePoint(rightPoint, center, (float) radians);

        PointF left = new PointF(sizeCoords[0] * -0.5f, sizeCoords[1] * 0.5f);
        PointF leftPoint = new PointF(center.x, center.y);
        leftPoint.offset(left.x, left.y);
        PointF rotatedLeftPoint = com.prilaren.utils.AppUtils.INSTANCE.rotatePoint(leftPoint, center, (float) radians);

        PointF rightHalf = new PointF(size.x, size.y);
        PointF rightBottom = new PointF(rightHalf.x * 0.5f, rightHalf.y * 0.5f);
        PointF rightBottomPoint = new PointF(center.x, center.y);
        rightBottomPoint.offset(rightBottom.x, rightBottom.y);
        PointF rotatedBottomRightPoint = com.prilaren.utils.AppUtils.INSTANCE.rotatePoint(rightBottomPoint, center, (float) radians);

        StringBuilder payload = new StringBuilder();

        payload.append("getVertexCoordinate: ").append(center);
        payload.append(", ").append(new PointF(sizeCoords[0], sizeCoords[1]));
        payload.append(", ").append(rotatedLeftTopPoint);
        payload.append(", ").append(rotatedRightPoint);
        payload.append(", ").append(rotatedLeftPoint);
        payload.append(", ").append(rotatedBottomRightPoint);

        // Logged at error level with tag TAG on every call.
        Log.e("TAG", payload.toString());

        // Output order is left-top, right-top, left-bottom, bottom-right, each as x then y. X
        // values use the scene width at index 0 and y values the height at index 1, both with the
        // same extra arguments 2.0 and 1.0.
        float[] coordinates = new float[8];
        coordinates[0] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(rotatedLeftTopPoint.x, sceneResolution[0], 2.0f, 1.0f);
        coordinates[1] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(rotatedLeftTopPoint.y, sceneResolution[1], 2.0f, 1.0f);
        coordinates[2] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(rotatedRightPoint.x, sceneResolution[0], 2.0f, 1.0f);
        coordinates[3] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(rotatedRightPoint.y, sceneResolution[1], 2.0f, 1.0f);
        coordinates[4] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(rotatedLeftPoint.x, sceneResolution[0], 2.0f, 1.0f);
        coordinates[5] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(rotatedLeftPoint.y, sceneResolution[1], 2.0f, 1.0f);
        coordinates[6] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(rotatedBottomRightPoint.x, sceneResolution[0], 2.0f, 1.0f);
        coordinates[7] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(rotatedBottomRightPoint.y, sceneResolution[1], 2.0f, 1.0f);
        return coordinates;
    }
}
