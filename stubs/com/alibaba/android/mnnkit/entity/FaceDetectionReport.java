// Stand-in for Alibaba MNNKit (com.alibaba.android.mnnkit), which no registry serves: one detected face.
package com.alibaba.android.mnnkit.entity;

import android.graphics.Rect;

public final class FaceDetectionReport {
    public Rect rect;
    public float[] keyPoints;
}
