package com.prilaren.camcorder.edit.vm;

import android.graphics.RectF;

/**
 * One edited item (a clip or a photo): its camera, frame, portrait flag, output ratio, crop rect
 * in 0..1 coordinates and the kept range in microseconds. The preview controllers keep one as
 * the state they render.
 */
public final class CameraAttributeItem {
    public String cameraId;
    public String frameId;
    public boolean enabled;
    public CropRatio ratio;
    public RectF cropRect;
    public long startTime;
    public long endTime;

    public CameraAttributeItem() {
        this("", "", false, CropRatio.RATIO_4_5, new RectF(0f, 0f, 1f, 1f), 0L, 0L);
    }

    public CameraAttributeItem(String cameraId, String frameId, boolean enabled, CropRatio ratio, RectF cropRect, long startTime, long endTime) {
        this.cameraId = cameraId;
        this.frameId = frameId;
        this.enabled = enabled;
        this.ratio = ratio;
        this.cropRect = cropRect;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public final void setFrameId(String frameId) {
        this.frameId = frameId;
    }
}
