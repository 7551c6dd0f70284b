package com.prilaren.camcorder.camerakit.view;

/**
 * What the preview renderer draws recorded frames for (see CaptureRecordAdapter).
 */
public interface RecordCallback {
}
