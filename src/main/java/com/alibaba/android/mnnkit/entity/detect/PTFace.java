package com.alibaba.android.mnnkit.entity.detect;

/**
 * One detected face in normalized 0..1 coordinates: key points as x,y pairs, the box as left,
 * top, right, bottom, and a confidence per key point.
 */
public final class PTFace {
    public final int type;
    public final float[] points;
    public final float[] box;
    public final float[] confidences;

    public PTFace(int type, float[] points, float[] box, float[] confidences) {
        this.type = type;
        this.points = points;
        this.box = box;
        this.confidences = confidences;
    }
}
