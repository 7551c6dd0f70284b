// Stand-in for Alibaba MNNKit's face detector (com.alibaba.android.mnnkit), which no registry serves: it finds no face.
package com.alibaba.android.mnnkit.actor;

import android.content.Context;

import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNCVImageFormat;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;

public final class FaceDetector extends MNNKitBaseActor {

    public enum FaceDetectMode {
        MOBILE_DETECT_MODE_VIDEO,
        MOBILE_DETECT_MODE_IMAGE
    }

    public static final class FaceDetectorCreateConfig {
        public FaceDetectMode mode = FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
    }

    private final FaceDetectorCreateConfig config;

    private FaceDetector(FaceDetectorCreateConfig config) {
        this.config = config;
    }

    /** Creates the detector and hands it to the listener on the calling thread. */
    public static void createInstanceAsync(Context context, FaceDetectorCreateConfig config, InstanceCreatedListener listener) {
        listener.onSucceeded(new FaceDetector(config));
    }

    /** No detection model is available here, so no face is ever reported. */
    public FaceDetectionReport[] inference(byte[] data, int width, int height, MNNCVImageFormat format,
                                           long detectConfig, int inAngle, int outAngle, MNNFlipType flipType) {
        return new FaceDetectionReport[0];
    }

    @Override
    public void release() {
    }
}
