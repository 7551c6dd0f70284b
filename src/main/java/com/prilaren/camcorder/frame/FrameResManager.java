/*
 * Builds the render resources for a frame and works out where each one sits on screen.
 * computeVertexCoordinates turns a pixel-space center, size and angle into a rotated four-corner
 * quad. RenderResFactory is created here with this manager as its target, and it calls that method
 * while turning layer descriptions into FrameLayer objects. Finished resources live in resCache,
 * and clearCache releases each of them before emptying the map. The two Lazy fields supply the
 * shared framebuffer pool and bitmap cache that the factory hands to video and image-sequence
 * layers.
 */
package com.prilaren.camcorder.frame;

import kotlin.Lazy;

import android.graphics.PointF;
import android.util.Log;

import com.google.common.collect.AppHelpers;

import java.util.Iterator;
import java.util.LinkedHashMap;

import app.frame2.BitmapCache;

public final class FrameResManager {
    public String rootPath = "";
    public String currentId = "";

    /**
     * Values are FrameLayer instances, because clearCache casts each value to FrameLayer and any
     * other value makes it throw ClassCastException. Insertion order is kept, so layers are
     * released in the order they were added.
     */
    public final LinkedHashMap resCache = new LinkedHashMap<>();
    /**
     * Built from LargeCacheFactory on the first getValue and reused after that; createRes casts it
     * to Texture2DFramebufferPool and hands the same pool to every video layer.
     */
    public final Lazy defaultAnchor = kotlin.LazyKt.lazy(LargeCacheFactory.INSTANCE);
    /**
     * Built on the first getValue and shared from then on; createRes casts it to BitmapCache for
     * every image-sequence layer.
     */
    public final Lazy viewModelRef = kotlin.LazyKt.lazy(new RendererCreator(this));

    /**
     * Kind 0 with this manager as target, which is the pairing createRes relies on when it casts
     * its target to FrameResManager.
     */
    public final RenderResFactory renderFactory = new RenderResFactory(this, 0);
    public BitmapCache sessionInfo;

    public static final float[] computeVertexCoordinates(float[] center, float[] exSize, float angle, float[] actualCanvasSize) {
        // Converts degrees to radians, so 90 becomes about 1.5708.
        float angleInRadian = (float) ((angle / 180) * Math.PI);
        PointF centerPoint = new PointF(center[0], center[1]);
        PointF sizePoint = new PointF(exSize[0], exSize[1]);
        // Corner A sits minus half the size on both axes from the center; B, C and D use the other
        // sign pairs, and each is rotated about the center by the same angle. For example, center
        // (50,50), size (20,10) and angle 0 give A (40,45), B (60,45), C (40,55) and D (60,55).
        PointF pointA = new PointF(sizePoint.x * -0.5f, sizePoint.y * -0.5f);
        PointF realPointA = new PointF(centerPoint.x, centerPoint.y);
        realPointA.offset(pointA.x, pointA.y);
        realPointA = com.prilaren.utils.AppUtils.INSTANCE.rotatePoint(realPointA, centerPoint, angleInRadian);

        PointF pointB = new PointF(exSize[0] * 0.5f, exSize[1] * -0.5f);
        PointF realPointB = new PointF(centerPoint.x, centerPoint.y);
        realPointB.offset(pointB.x, pointB.y);
        realPointB = com.prilaren.utils.AppUtils.INSTANCE.rotatePoint(realPointB, centerPoint, angleInRadian);

        PointF pointC = new PointF(exSize[0] * -0.5f, exSize[1] * 0.5f);
        PointF realPointC = new PointF(centerPoint.x, centerPoint.y);
        realPointC.offset(pointC.x, pointC.y);
        realPointC = com.prilaren.utils.AppUtils.INSTANCE.rotatePoint(realPointC, centerPoint, angleInRadian);

        // D halves the full size before offsetting, which lands on the same plus-half, plus-half
        // corner that the pattern of the other three steps would give.
        PointF pointD = new PointF(exSize[0], exSize[1]);
        PointF realPointD = new PointF(pointD.x * 0.5f, pointD.y * 0.5f);
        PointF realD = new PointF(centerPoint.x, centerPoint.y);
        realD.offset(realPointD.x, realPointD.y);
        realD = com.prilaren.utils.AppUtils.INSTANCE.rotatePoint(realD, centerPoint, angleInRadian);

        Log.e("TAG", "getVertexCoordinate: " + centerPoint + ", " + new PointF(exSize[0], exSize[1]) + ", " + realPointA + ", " + realPointB + ", " + realPointC + ", " + realD);

        // The result is four x,y pairs in the order A, B, C, D, each axis mapped from pixels by
        // pixelToClip against that axis's extent in actualCanvasSize.
        float[] vertexData = new float[8];
        vertexData[0] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(realPointA.x, actualCanvasSize[0], 2f, 1f);
        vertexData[1] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(realPointA.y, actualCanvasSize[1], 2f, 1f);
        vertexData[2] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(realPointB.x, actualCanvasSize[0], 2f, 1f);
        vertexData[3] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(realPointB.y, actualCanvasSize[1], 2f, 1f);
        vertexData[4] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(realPointC.x, actualCanvasSize[0], 2f, 1f);
        vertexData[5] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(realPointC.y, actualCanvasSize[1], 2f, 1f);
        vertexData[6] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(realD.x, actualCanvasSize[0], 2f, 1f);
        vertexData[7] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(realD.y, actualCanvasSize[1], 2f, 1f);
        return vertexData;
    }

    public final void clearCache() {
        LinkedHashMap cache = this.resCache;
        Iterator iterator = cache.values().iterator();
        // Each layer frees its own resources before the map drops it; clearing the map first would
        // lose the references without release ever being called.
        while (iterator.hasNext()) {
            ((FrameLayer) iterator.next()).release();
        }
        cache.clear();
    }
}
