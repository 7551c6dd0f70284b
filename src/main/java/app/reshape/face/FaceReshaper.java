/*
 * Turns normalized control values into signed strengths and applies them as geometric warps to
 * face landmark points. loadParams copies raw values for a set of numeric ids into two-slot
 * arrays. syncParams rescales those slots into strengths on shapeParams and landmarkState, and
 * setRegionParam picks one mesh region and its strength. applyWarp then moves landmarkState's
 * points and anchor arrays group by group, with each step working on points already moved by
 * earlier steps, and rebuilds clip coordinates for them. It then updates shapeParams and, when
 * faceMesh has a nonzero strength, builds faceMesh vertices and texture coordinates, shifting a
 * chin group so that vertices move while texture coordinates keep their earlier positions.
 */
package app.reshape.face;

import android.graphics.PointF;
import android.util.Size;

import com.prilaren.camcorder.reshape.FaceReshapeConfig;
import com.prilaren.utils.AppUtils;

import java.util.ArrayList;

/**
 * Every field except intensity is a final reference, so the two-slot arrays and the three state
 * objects are created once and mutated in place on every call rather than replaced.
 */
public final class FaceReshaper {
    /**
     * Each valueNNN array has two slots: slot 0 is written when the first flag is true and slot 1
     * otherwise, both by loadParams and by syncParams.
     */
    public final float[] value100 = new float[2];
    public final float[] value101 = new float[2];
    public final float[] value103 = new float[2];
    public final float[] value104 = new float[2];
    public final float[] value105 = new float[2];
    public final float[] value106 = new float[2];
    public final float[] value107 = new float[2];
    public final float[] value108 = new float[2];
    public final float[] value102 = new float[2];
    public final float[] value111 = new float[2];
    public final float[] value400 = new float[2];
    public final float[] value404 = new float[2];
    public final float[] value401 = new float[2];
    public final float[] value405 = new float[2];
    public final float[] value402 = new float[2];
    public final float[] value410 = new float[2];
    public final float[] value411 = new float[2];
    public final float[] value202 = new float[2];
    public final float[] value208 = new float[2];
    public final float[] value300 = new float[2];
    public final float[] value305 = new float[2];
    public final float[] value303 = new float[2];
    public final float[] value304 = new float[2];
    public final float[] value302 = new float[2];
    public final float[] value301 = new float[2];
    public final float[] value500 = new float[2];
    public final float[] value501 = new float[2];
    public final float[] value503 = new float[2];
    public final float[] value502 = new float[2];
    public final float[] value506 = new float[2];
    public final float[] value504 = new float[2];
    /**
     * Receives the rescaled strengths and the active region; applyWarp calls its update() and
     * reads its landmarks, frameSize and triangleIndices.
     */
    public final MeshData shapeParams = new MeshData();
    /**
     * Output mesh whose strength field gates the whole second half of applyWarp.
     */
    public final FaceMesh faceMesh = new FaceMesh();
    /**
     * Holds the landmark points, the anchor arrays and the per-slot strengths that the first half
     * of applyWarp reads and overwrites.
     */
    public final FaceGeometry landmarkState = new FaceGeometry();
    public float intensity;

    /**
     * Order matters throughout: each block reads landmark positions that earlier blocks may
     * already have moved, and the mouth and eye blocks read anchor points that the brow blocks may
     * have rotated. Angles built from state.rotation plus or minus 1.5707963267948966 (π/2) differ
     * by π, so the outer and inner groups in the jaw blocks are pushed in opposite directions.
     */
    public final void applyWarp() {
        FaceGeometry state = this.landmarkState;
        // The landmark warp runs only when points exist, but the mesh half below still runs either
        // way.
        if (state.points != null && state.points.length > 0) {
            float leftStrength2 = state.jawStrength[0];
            if (leftStrength2 != 0.0f) {
                PointF[] pointArray2 = state.points;
                // Base step is 26% of the 35–65 distance when widening and 22% when narrowing. For
                // example, a distance of 100 gives a spacing of 26 or 22.
                float spacing = AppUtils.pointDistance(pointArray2[35], pointArray2[65]) * (leftStrength2 > 0.0f ? 0.26f : 0.22f);
                float leftGap = Math.max(state.leftExtent(), 0.0f);
                // The floor of 1e-6 keeps baseline/(baseline+gap) defined even when both the
                // baseline and the gap come out as zero.
                float baseline = Math.max(state.leftBaseline(), 1.0E-6f);
                // The pull is also capped at half the clamped gap. When the gap is 0, the cap is
                // 0, so the pull can be no larger than 0.
                float pullLeft = Math.min((0.5f * spacing) * AppUtils.inverseLerp(0.75f, 0.45f, baseline / (baseline + leftGap)), 0.5f * leftGap);
                // Equals 2·spacing − pull. With spacing 26 and pull 0, point 35 moves 52·strength
                // and points 34 and 37 move 0.8 times that.
                float inLeft = spacing - pullLeft + spacing;
                int[] outerIds = new int[]{34, 35, 36, 37};
                float[] outerW = new float[]{0.8f, 1.0f, 1.0f, 0.8f};
                int idx = 0;
                while (idx < 4) {
                    int pi = outerIds[idx];
                    float dist = (outerW[idx] * inLeft) * leftStrength2;
                    // Recomputed on each iteration, but it is the same value for all four points.
                    double angle = -(state.rotation + 1.5707963267948966d);
                    state.points[pi] = AppUtils.polarOffset(state.points[pi], (float) angle, dist);
                    idx++;
                }
                // The inner group uses the pull distance with equal weights and the opposite
                // direction to the outer group.
                int[] innerIds = new int[]{64, 65, 66, 67, 33};
                float[] innerW = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
                for (int idx2 = 0; idx2 < 5; idx2++) {
                    int pi2 = innerIds[idx2];
                    float dist2 = (innerW[idx2] * pullLeft) * leftStrength2;
                    double angle2 = -(state.rotation - 1.5707963267948966d);
                    state.points[pi2] = AppUtils.polarOffset(state.points[pi2], (float) angle2, dist2);
                }
            }
            // Mirror of the block above for slot 1, using the landmark ids 38–42 and 68–71 and the
            // distance 40–70.
            float rightStrength2 = state.jawStrength[1];
            if (rightStrength2 != 0.0f) {
                PointF[] pointArray3 = state.points;
                float spacing2 = AppUtils.pointDistance(pointArray3[40], pointArray3[70]) * (rightStrength2 > 0.0f ? 0.26f : 0.22f);
                float rightGap = Math.max(state.rightExtent(), 0.0f);
                float baseline2 = Math.max(state.rightBaseline(), 1.0E-6f);
                float pullRight = Math.min((0.5f * spacing2) * AppUtils.inverseLerp(0.75f, 0.45f, baseline2 / (baseline2 + rightGap)), 0.5f * rightGap);
                float inRight = spacing2 - pullRight + spacing2;
                int[] outerIds2 = new int[]{41, 40, 39, 38};
                float[] outerW2 = new float[]{0.8f, 1.0f, 1.0f, 0.8f};
                int idx3 = 0;
                while (idx3 < 4) {
                    int pi3 = outerIds2[idx3];
                    float dist3 = (outerW2[idx3] * inRight) * rightStrength2;
                    double angle3 = -(state.rotation + 1.5707963267948966d);
                    state.points[pi3] = AppUtils.polarOffset(state.points[pi3], (float) angle3, dist3);
                    idx3++;
                }
                int[] innerIds2 = new int[]{71, 70, 69, 68, 42};
                float[] innerW2 = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
                for (int idx4 = 0; idx4 < 5; idx4++) {
                    int pi4 = innerIds2[idx4];
                    float dist4 = (innerW2[idx4] * pullRight) * rightStrength2;
                    double angle4 = -(state.rotation - 1.5707963267948966d);
                    state.points[pi4] = AppUtils.polarOffset(state.points[pi4], (float) angle4, dist4);
                }
            }
            float chinLeftStrength = state.chinStrength[0];
            float chinLeftOffset = state.chinOffset[0];
            // Runs if either the strength or the offset is nonzero, so an offset alone can still
            // shift the chin group.
            if (chinLeftStrength != 0.0f || chinLeftOffset != 0.0f) {
                float offsetLeft = state.chinOffset[0];
                PointF[] pointArray4 = state.points;
                // The shift limit is the smaller of a quarter of the 65–72 distance and half of
                // the 65–35 distance.
                float baseCap = AppUtils.pointDistance(pointArray4[65], pointArray4[72]) * 0.25f;
                float limitLeft = Math.min(baseCap, AppUtils.pointDistance(state.points[65], state.points[35]) * 0.5f);
                // Inward movement is capped more tightly, at 40% of the clamped side extent but
                // never above limitLeft.
                float limitClamp = Math.min(Math.max(state.leftExtent(), 0.0f) * 0.4f, limitLeft);
                // Positive strength scales by limitLeft and negative by limitClamp. For example,
                // with limitLeft 10 and limitClamp 4, strength −1 and offset 0 give −4, while
                // strength 0.5 and offset 0.5 give 10.
                float dx = (offsetLeft * limitLeft) + ((chinLeftStrength > 0.0f ? chinLeftStrength * limitLeft : chinLeftStrength * limitClamp));
                float offsetX = AppUtils.clampFloat(dx, -limitClamp, limitLeft);
                int[] chinIds = new int[]{33, 34, 35, 36, 37, 64, 65, 66, 67};
                // One displacement vector is built from the origin and added to all nine points,
                // so the group translates rigidly.
                PointF sum = AppUtils.polarOffset(new PointF(0.0f, 0.0f), (float) -(state.rotation + 1.5707963267948966d), offsetX);
                for (int pi5 : chinIds) {
                    state.points[pi5] = AppUtils.addPoints(state.points[pi5], sum);
                }
            }
            float chinRightStrength = state.chinStrength[1];
            float chinRightOffset = state.chinOffset[1];
            if (chinRightStrength != 0.0f || chinRightOffset != 0.0f) {
                float offsetRight = state.chinOffset[1];
                PointF[] pointArray5 = state.points;
                float baseCap2 = AppUtils.pointDistance(pointArray5[70], pointArray5[75]) * 0.25f;
                float limitRight = Math.min(baseCap2, AppUtils.pointDistance(state.points[70], state.points[40]) * 0.5f);
                float limitClamp2 = Math.min(Math.max(state.rightExtent(), 0.0f) * 0.4f, limitRight);
                // Unlike the left side, the offset term is subtracted here, so the same offset
                // value pushes this side the opposite way.
                float dx2 = (chinRightStrength > 0.0f ? chinRightStrength * limitRight : chinRightStrength * limitClamp2) - (offsetRight * limitRight);
                float offsetX2 = AppUtils.clampFloat(dx2, -limitClamp2, limitRight);
                int[] chinIds2 = new int[]{42, 41, 40, 39, 38, 71, 70, 69, 68};
                PointF sum2 = AppUtils.polarOffset(new PointF(0.0f, 0.0f), (float) -(state.rotation + 1.5707963267948966d), offsetX2);
                for (int pi6 : chinIds2) {
                    state.points[pi6] = AppUtils.addPoints(state.points[pi6], sum2);
                }
            }
            float browLeftStrength = state.browStrength[0];
            // The left-side anchors are captured before the branch because the mouth and eye
            // blocks below read them even when this brow block is skipped.
            PointF[] pointArray6 = state.noseAnchors;
            if (browLeftStrength != 0.0f) {
                float leftGap2 = Math.max(state.leftExtent(), 0.0f);
                float baseline3 = Math.max(state.leftBaseline(), 1.0E-6f);
                float ratioLeft = baseline3 / (baseline3 + leftGap2);
                // The rotation angle scales with the side ratio through inverseLerp and with the
                // signed strength. The right side negates the constant, so equal strengths rotate
                // the two sides in mirror directions.
                float browAngleLeft = 0.22689281f * AppUtils.inverseLerp(1.1f, 0.4f, ratioLeft) * browLeftStrength;
                PointF pivotLeft = AppUtils.lerpPoint(state.points[35], state.points[65], 0.5f);
                // For positive strength, the pivot moves 65% of the way from the 35/65 midpoint
                // toward the 36/66 midpoint.
                if (browLeftStrength > 0.0f) {
                    pivotLeft = AppUtils.lerpPoint(pivotLeft, AppUtils.lerpPoint(state.points[36], state.points[66], 0.5f), 0.65f);
                }
                int[] innerBrowIds = new int[]{33, 34, 35, 36, 37, 64, 65, 66, 67};
                for (int pi7 : innerBrowIds) {
                    state.points[pi7] = AppUtils.rotatePoint(state.points[pi7], pivotLeft, browAngleLeft);
                }
                // Anchors turn around anchor 2 by only a fraction of the brow angle (0.3 for
                // anchor 0 and 0.5 for the others), weighted by a second inverseLerp of the same
                // ratio.
                float noseFactorLeft = AppUtils.inverseLerp(0.4f, 0.7f, ratioLeft);
                pointArray6[0] = AppUtils.rotatePoint(pointArray6[0], pointArray6[2], noseFactorLeft * (browAngleLeft * 0.3f));
                pointArray6[1] = AppUtils.rotatePoint(pointArray6[1], pointArray6[2], noseFactorLeft * (browAngleLeft * 0.5f));
                pointArray6[3] = AppUtils.rotatePoint(pointArray6[3], pointArray6[2], noseFactorLeft * (browAngleLeft * 0.5f));
                pointArray6[4] = AppUtils.rotatePoint(pointArray6[4], pointArray6[2], noseFactorLeft * (browAngleLeft * 0.5f));
            }
            float browRightStrength = state.browStrength[1];
            // The right-side counterpart of the anchor array. Later blocks read it with signs
            // flipped to match the mirrored side.
            PointF[] pointArray7 = state.eyeAnchors;
            if (browRightStrength != 0.0f) {
                float rightGap2 = Math.max(state.rightExtent(), 0.0f);
                float baseline4 = Math.max(state.rightBaseline(), 1.0E-6f);
                float ratioRight = baseline4 / (baseline4 + rightGap2);
                float browAngleRight = -0.2268928f * AppUtils.inverseLerp(1.1f, 0.4f, ratioRight) * browRightStrength;
                PointF pivotRight = AppUtils.lerpPoint(state.points[40], state.points[70], 0.5f);
                if (browRightStrength > 0.0f) {
                    pivotRight = AppUtils.lerpPoint(pivotRight, AppUtils.lerpPoint(state.points[39], state.points[69], 0.5f), 0.65f);
                }
                int[] innerBrowIds2 = new int[]{42, 41, 40, 39, 38, 71, 70, 69, 68};
                for (int pi8 : innerBrowIds2) {
                    state.points[pi8] = AppUtils.rotatePoint(state.points[pi8], pivotRight, browAngleRight);
                }
                float eyeFactorRight = AppUtils.inverseLerp(0.4f, 0.7f, ratioRight);
                pointArray7[0] = AppUtils.rotatePoint(pointArray7[0], pointArray7[2], eyeFactorRight * (browAngleRight * 0.3f));
                pointArray7[1] = AppUtils.rotatePoint(pointArray7[1], pointArray7[2], eyeFactorRight * (browAngleRight * 0.5f));
                pointArray7[3] = AppUtils.rotatePoint(pointArray7[3], pointArray7[2], eyeFactorRight * (browAngleRight * 0.5f));
                pointArray7[4] = AppUtils.rotatePoint(pointArray7[4], pointArray7[2], eyeFactorRight * (browAngleRight * 0.5f));
            }
            float mouthLeft = state.mouthStrength[0];
            if (mouthLeft != 0.0f) {
                PointF[] pointArray8 = state.points;
                float base = AppUtils.pointDistance(pointArray8[65], pointArray8[35]) * 0.8f;
                // The cap is the smaller of 80% of the 65–35 distance and 65% of the 65–72
                // distance.
                float cap = Math.min(base, AppUtils.pointDistance(state.points[65], state.points[72]) * 0.65f);
                // Positive strength uses the full cap. Negative strength uses the signed distance
                // of the landmark from an anchor line, clamped to between 0 and 80% of the cap, so
                // points already on or past the line get no inward push.
                float upperMid = mouthLeft > 0.0f ? cap : AppUtils.clampFloat(AppUtils.signedPointLineDistance(state.points[64], pointArray6[1], pointArray6[2]), 0.0f, 0.8f * cap);
                float midMid = mouthLeft > 0.0f ? cap : AppUtils.clampFloat(AppUtils.signedPointLineDistance(state.points[65], pointArray6[2], pointArray6[3]), 0.0f, 0.8f * cap);
                float lowerMid = mouthLeft > 0.0f ? cap : AppUtils.clampFloat(AppUtils.signedPointLineDistance(state.points[66], pointArray6[2], pointArray6[3]), 0.0f, 0.8f * cap);
                int[] mouthPointIds = new int[]{34, 64, 35, 65, 36, 66};
                // The middle pair (35, 65) moves most at 40%, the upper pair at 30% and the lower
                // pair at 20% of their distance times the strength.
                float[] mouthFactors = new float[]{0.3f, 0.3f, 0.4f, 0.4f, 0.2f, 0.2f};
                float[] mouthDistances = new float[]{upperMid, upperMid, midMid, midMid, lowerMid, lowerMid};
                for (int idx5 = 0; idx5 < mouthPointIds.length; idx5++) {
                    int pi9 = mouthPointIds[idx5];
                    float spread2 = (mouthFactors[idx5] * mouthDistances[idx5]) * mouthLeft;
                    double angleMean = -(state.rotation + 1.5707963267948966d);
                    state.points[pi9] = AppUtils.polarOffset(state.points[pi9], (float) angleMean, spread2);
                }
            }
            float mouthRight = state.mouthStrength[1];
            if (mouthRight != 0.0f) {
                PointF[] pointArray9 = state.points;
                float base2 = AppUtils.pointDistance(pointArray9[70], pointArray9[40]) * 0.8f;
                float cap2 = Math.min(base2, AppUtils.pointDistance(state.points[70], state.points[75]) * 0.65f);
                // The signed distance is negated here because the right-side anchor line runs the
                // mirrored way.
                float upperMid2 = mouthRight > 0.0f ? cap2 : AppUtils.clampFloat(-AppUtils.signedPointLineDistance(state.points[71], pointArray7[1], pointArray7[2]), 0.0f, 0.8f * cap2);
                float midMid2 = mouthRight > 0.0f ? cap2 : AppUtils.clampFloat(-AppUtils.signedPointLineDistance(state.points[70], pointArray7[2], pointArray7[3]), 0.0f, 0.8f * cap2);
                float lowerMid2 = mouthRight > 0.0f ? cap2 : AppUtils.clampFloat(-AppUtils.signedPointLineDistance(state.points[69], pointArray7[2], pointArray7[3]), 0.0f, 0.8f * cap2);
                int[] mouthPointIds2 = new int[]{41, 71, 40, 70, 39, 69};
                float[] mouthFactors2 = new float[]{0.3f, 0.3f, 0.4f, 0.4f, 0.2f, 0.2f};
                float[] mouthDistances2 = new float[]{upperMid2, upperMid2, midMid2, midMid2, lowerMid2, lowerMid2};
                for (int idx6 = 0; idx6 < mouthPointIds2.length; idx6++) {
                    int pi10 = mouthPointIds2[idx6];
                    float spread3 = (mouthFactors2[idx6] * mouthDistances2[idx6]) * mouthRight;
                    double angleMean2 = -(state.rotation + 1.5707963267948966d);
                    state.points[pi10] = AppUtils.polarOffset(state.points[pi10], (float) angleMean2, spread3);
                }
            }
            float eyeLeft = state.eyeStrength[0];
            if (eyeLeft != 0.0f) {
                PointF[] pointArray10 = state.points;
                // Reach starts as 30% of the signed distance of point 33 from the line through
                // points 0 and 1.
                float base3 = 0.3f * AppUtils.signedPointLineDistance(pointArray10[33], pointArray10[0], pointArray10[1]);
                float height = 0.3f * AppUtils.pointDistance(state.points[33], state.points[64]);
                // Clamped between 30% and 100% of height. For example, a 33–64 distance of 50
                // gives a height of 15 and a reach between 4.5 and 15.
                float eyeReach = AppUtils.clampFloat(base3, 0.3f * height, height);
                int[] eyeGroupIds = new int[]{33, 34, 64, 35, 65};
                float[] eyeGroupFactors = new float[]{1.0f, 0.75f, 0.75f, 0.5f, 0.5f};
                for (int idx7 = 0; idx7 < eyeGroupIds.length; idx7++) {
                    int pi11 = eyeGroupIds[idx7];
                    float power = (eyeGroupFactors[idx7] * eyeReach) * eyeLeft;
                    // The left eye direction is −(rotation − π) and the right eye uses −rotation,
                    // so the two sides move in opposite directions for the same sign of strength.
                    double direction = -(state.rotation - 3.141592653589793d);
                    state.points[pi11] = AppUtils.polarOffset(state.points[pi11], (float) direction, power);
                }
                // Anchor 0 follows the group at a quarter of the reach.
                pointArray6[0] = AppUtils.polarOffset(pointArray6[0], (float) (-(state.rotation - 3.141592653589793d)), 0.25f * eyeReach * eyeLeft);
            }
            float eyeRight = state.eyeStrength[1];
            if (eyeRight != 0.0f) {
                PointF[] pointArray11 = state.points;
                // Negated, with the line points in reverse order (32 then 31), to mirror the
                // left-side measurement.
                float base4 = (-0.3f) * AppUtils.signedPointLineDistance(pointArray11[42], pointArray11[32], pointArray11[31]);
                float height2 = 0.3f * AppUtils.pointDistance(state.points[42], state.points[71]);
                float eyeReach2 = AppUtils.clampFloat(base4, 0.3f * height2, height2);
                int[] eyeGroupIds2 = new int[]{42, 41, 71, 40, 70};
                float[] eyeGroupFactors2 = new float[]{1.0f, 0.75f, 0.75f, 0.5f, 0.5f};
                for (int idx8 = 0; idx8 < eyeGroupIds2.length; idx8++) {
                    int pi12 = eyeGroupIds2[idx8];
                    float power2 = (eyeGroupFactors2[idx8] * eyeReach2) * eyeRight;
                    state.points[pi12] = AppUtils.polarOffset(state.points[pi12], -state.rotation, power2);
                }
                pointArray7[0] = AppUtils.polarOffset(pointArray7[0], -state.rotation, 0.25f * eyeReach2 * eyeRight);
            }
            // Called only after every point and anchor has moved, so the collected points reflect
            // the full warp.
            state.refresh();
            ArrayList<PointF> points = state.collectPoints();
            // Reallocated every frame at two floats per collected point.
            state.outputCoords = new float[points.size() * 2];
            int idx9 = 0;
            for (PointF point : points) {
                // y maps through 1 − 2·y/height, so y = 0 becomes 1 and y = height becomes −1 (up
                // is positive).
                state.outputCoords[idx9 * 2] = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.pixelToClip(point.x, state.view.getWidth(), 2.0f, 1.0f);
                state.outputCoords[(idx9 * 2) + 1] = 1.0f - ((point.y / state.view.getHeight()) * 2.0f);
                idx9++;
            }
        }
        MeshData params = shapeParams;
        // Updated before its landmarks are read, whether or not the landmark warp above ran.
        params.update();
        // Treats any strength within 1e-5 of zero as off and skips all mesh work.
        boolean hasStrength = Math.abs(faceMesh.strength - 0.0f) > 1.0E-5f;
        if (hasStrength) {
            PointF[] source = params.landmarks;
            Size frameSize = params.frameSize;
            FaceMesh mesh = faceMesh;
            // Both coordinate buffers are allocated once, sized from the landmark count of the
            // first frame that reaches here, and reused afterwards.
            if (mesh.glVertices == null) {
                mesh.glVertices = new float[source.length * 2];
            }
            if (mesh.uvCoords == null) {
                mesh.uvCoords = new float[source.length * 2];
            }
            mesh.frameSize = frameSize;
            // Each point is copied into a new PointF, so later in-place edits of mesh.landmarks
            // leave params.landmarks untouched.
            mesh.landmarks = new PointF[source.length];
            for (int idx10 = 0; idx10 < source.length; idx10++) {
                PointF point2 = source[idx10];
                mesh.landmarks[idx10] = new PointF(point2.x, point2.y);
            }
            PointF[] modified = mesh.landmarks;
            // The step is half the 49–87 distance, taken along the direction of the vector from
            // point 16 to point 43.
            float size = AppUtils.pointDistance(modified[49], modified[87]) * 0.5f;
            float baseAngle = (float) Math.atan2(modified[43].y - modified[16].y, modified[43].x - modified[16].x);
            modified[84] = AppUtils.polarOffset(modified[84], baseAngle, size);
            modified[85] = AppUtils.polarOffset(modified[85], baseAngle, size);
            modified[86] = AppUtils.polarOffset(modified[86], baseAngle, size);
            modified[87] = AppUtils.polarOffset(modified[87], baseAngle, size);
            modified[88] = AppUtils.polarOffset(modified[88], baseAngle, size);
            modified[89] = AppUtils.polarOffset(modified[89], baseAngle, size);
            modified[90] = AppUtils.polarOffset(modified[90], baseAngle, size);
            // Vertices and texture coordinates are first filled from the same positions. Texture y
            // is flipped: for a 720×1280 frame, point (360, 320) becomes vertex (0, 0.5) and
            // texture coordinate (0.5, 0.75).
            for (int idx11 = 0; idx11 < mesh.landmarks.length; idx11++) {
                PointF normalized = FaceMesh.normalizePoint(mesh.landmarks[idx11], frameSize);
                PointF raw = mesh.landmarks[idx11];
                PointF uv = new PointF(raw.x / frameSize.getWidth(), (frameSize.getHeight() - raw.y) / frameSize.getHeight());
                mesh.glVertices[idx11 * 2] = normalized.x;
                mesh.glVertices[(idx11 * 2) + 1] = normalized.y;
                mesh.uvCoords[idx11 * 2] = uv.x;
                mesh.uvCoords[(idx11 * 2) + 1] = uv.y;
            }
            // Shares the index array from params rather than copying it.
            mesh.triangleIndices = params.triangleIndices;
            PointF[] deformed = mesh.landmarks;
            if (Math.abs(mesh.strength - 0.0f) > 1.0E-5f) {
                float chinStr = mesh.strength;
                // The chin shift is 40% of the vector from point 87 to point 49, times the
                // strength. Point 87 was already moved at the offset step above, so the vector
                // uses its new position.
                float chinDx = (float) ((deformed[49].x - deformed[87].x) * 0.4) * chinStr;
                float chinDy = (float) ((deformed[49].y - deformed[87].y) * 0.4) * chinStr;
                for (int ci : new int[]{84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103}) {
                    // The PointF objects are edited in place, so the write back into the array
                    // stores the same object.
                    PointF c = deformed[ci];
                    c.x = chinDx + c.x;
                    c.y = chinDy + c.y;
                    deformed[ci] = c;
                }
            }
            // Recompute the vertex positions after the shift.
            int idx12 = 0;
            // Only glVertices is rebuilt. uvCoords keep the earlier positions, so the texture is
            // sampled at the old spots while the vertices move, and that difference produces the
            // visible chin warp.
            PointF[] finalPoints = mesh.landmarks;
            for (PointF p : finalPoints) {
                PointF normalized2 = FaceMesh.normalizePoint(p, mesh.frameSize);
                mesh.glVertices[idx12 * 2] = normalized2.x;
                mesh.glVertices[(idx12 * 2) + 1] = normalized2.y;
                idx12++;
            }
        }
    }

    /**
     * Each id is mapped to an array position through FaceReshapeConfig.getIndexById, so params
     * must be long enough for every position that lookup returns.
     */
    public final void loadParams(float[] params, boolean first) {
        int index = first ? 0 : 1;
        this.value100[index] = params[FaceReshapeConfig.getIndexById(100)];
        this.value101[index] = params[FaceReshapeConfig.getIndexById(101)];
        this.value103[index] = params[FaceReshapeConfig.getIndexById(103)];
        this.value104[index] = params[FaceReshapeConfig.getIndexById(104)];
        this.value105[index] = params[FaceReshapeConfig.getIndexById(105)];
        this.value106[index] = params[FaceReshapeConfig.getIndexById(106)];
        this.value107[index] = params[FaceReshapeConfig.getIndexById(107)];
        this.value108[index] = params[FaceReshapeConfig.getIndexById(108)];
        this.value102[index] = params[FaceReshapeConfig.getIndexById(102)];
        this.value111[index] = params[FaceReshapeConfig.getIndexById(111)];
        this.value400[index] = params[FaceReshapeConfig.getIndexById(400)];
        this.value404[index] = params[FaceReshapeConfig.getIndexById(404)];
        this.value401[index] = params[FaceReshapeConfig.getIndexById(401)];
        this.value405[index] = params[FaceReshapeConfig.getIndexById(405)];
        this.value402[index] = params[FaceReshapeConfig.getIndexById(402)];
        this.value410[index] = params[FaceReshapeConfig.getIndexById(410)];
        this.value411[index] = params[FaceReshapeConfig.getIndexById(411)];
        this.value202[index] = params[FaceReshapeConfig.getIndexById(202)];
        this.value208[index] = params[FaceReshapeConfig.getIndexById(208)];
        this.value300[index] = params[FaceReshapeConfig.getIndexById(300)];
        this.value305[index] = params[FaceReshapeConfig.getIndexById(305)];
        this.value303[index] = params[FaceReshapeConfig.getIndexById(303)];
        this.value304[index] = params[FaceReshapeConfig.getIndexById(304)];
        this.value302[index] = params[FaceReshapeConfig.getIndexById(302)];
        this.value301[index] = params[FaceReshapeConfig.getIndexById(301)];
        this.value500[index] = params[FaceReshapeConfig.getIndexById(500)];
        this.value501[index] = params[FaceReshapeConfig.getIndexById(501)];
        this.value503[index] = params[FaceReshapeConfig.getIndexById(503)];
        this.value502[index] = params[FaceReshapeConfig.getIndexById(502)];
        this.value506[index] = params[FaceReshapeConfig.getIndexById(506)];
        this.value504[index] = params[FaceReshapeConfig.getIndexById(504)];
    }

    // Region ids 0..4 select mesh regions 3, 0, 1, 2 and 4; other ids are ignored.
    public final void setRegionParam(int region, float[] params, boolean first) {
        // The lookup runs before the switch, so even an id that the switch ignores is still used
        // to index params.
        int index = first ? 0 : 1;
        float value = params[FaceReshapeConfig.getIndexById(region)];
        // activeRegion is overwritten on each call, so only the most recent region id stays
        // active. Strengths map 0..1 onto −1..1, so 0.75 becomes 0.5.
        switch (region) {
            case 0:
                this.shapeParams.activeRegion = 3;
                this.shapeParams.regionStrength[index] = (value - 0.5f) * 2.0f;
                break;
            case 1:
                this.shapeParams.activeRegion = 0;
                this.shapeParams.regionStrength[index] = (value - 0.5f) * 2.0f;
                break;
            case 2:
                this.shapeParams.activeRegion = 1;
                this.shapeParams.regionStrength[index] = (value - 0.5f) * 2.0f;
                break;
            case 3:
                this.shapeParams.activeRegion = 2;
                this.shapeParams.regionStrength[index] = (value - 0.5f) * 2.0f;
                break;
            case 4:
                this.shapeParams.activeRegion = 4;
                this.shapeParams.regionStrength[index] = (value - 0.5f) * 2.0f;
                break;
        }
    }

    /**
     * Reads only the slot selected by first, so loadParams must already have filled that same
     * slot.
     */
    public final void syncParams(boolean first) {
        int index = first ? 0 : 1;
        // Unlike the others, this one is scaled by 1.0, so it ranges over −0.5..0.5 instead of
        // −1..1. For example, 0.75 becomes 0.25.
        this.shapeParams.strength100[index] = (this.value100[index] - 0.5f) * 1.0f;
        this.shapeParams.strength101[index] = (this.value101[index] - 0.5f) * 2.0f;
        this.shapeParams.strength103[index] = (this.value103[index] - 0.5f) * 2.0f;
        this.shapeParams.strength104[index] = (this.value104[index] - 0.5f) * 2.0f;
        this.shapeParams.strength105[index] = (this.value105[index] - 0.5f) * 2.0f;
        this.shapeParams.strength106[index] = (this.value106[index] - 0.5f) * 2.0f;
        this.shapeParams.strength107[index] = (this.value107[index] - 0.5f) * 2.0f;
        this.shapeParams.strength108[index] = (this.value108[index] - 0.5f) * 2.0f;
        this.shapeParams.strength102[index] = (this.value102[index] - 0.5f) * 2.0f;
        this.shapeParams.strength300[index] = (this.value300[index] - 0.5f) * 2.0f;
        this.shapeParams.strength305[index] = (this.value305[index] - 0.5f) * 2.0f;
        this.shapeParams.strength303[index] = (this.value303[index] - 0.5f) * 2.0f;
        this.shapeParams.strength304[index] = (this.value304[index] - 0.5f) * 2.0f;
        this.shapeParams.strength302[index] = (this.value302[index] - 0.5f) * 2.0f;
        this.shapeParams.strength301[index] = (this.value301[index] - 0.5f) * 2.0f;
        // The landmarkState strengths written here are the values applyWarp reads back as slots 0
        // and 1 of each pair.
        this.landmarkState.shapeA[index] = (this.value400[index] - 0.5f) * 2.0f;
        this.landmarkState.shapeB[index] = (this.value401[index] - 0.5f) * 2.0f;
        this.landmarkState.shapeC[index] = (this.value405[index] - 0.5f) * 2.0f;
        this.landmarkState.shapeD[index] = (this.value402[index] - 0.5f) * 2.0f;
        this.landmarkState.shapeE[index] = (this.value410[index] - 0.5f) * 2.0f;
        this.landmarkState.jawStrength[index] = (this.value500[index] - 0.5f) * 2.0f;
        this.landmarkState.chinStrength[index] = (this.value501[index] - 0.5f) * 2.0f;
        this.landmarkState.mouthStrength[index] = (this.value503[index] - 0.5f) * 2.0f;
        this.landmarkState.browStrength[index] = (this.value502[index] - 0.5f) * 2.0f;
        this.landmarkState.chinOffset[index] = (this.value506[index] - 0.5f) * 2.0f;
        this.landmarkState.eyeStrength[index] = (this.value504[index] - 0.5f) * 2.0f;
    }
}
