/*
 * Receives the result of asynchronous face detector creation for a FaceDetectPass: success stores
 * the detector on the owner, and failure only logs the error.
 */
package app.render2;

import com.alibaba.android.mnnkit.actor.FaceDetector;
import com.alibaba.android.mnnkit.actor.MNNKitBaseActor;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;

import com.prilaren.utils.AppUtils;

public final class FaceDetectorListener implements InstanceCreatedListener {
    public final FaceDetectPass owner;

    public FaceDetectorListener(FaceDetectPass owner) {
        this.owner = owner;
    }

    public void onFailed(int code, Error error) {
        String tag = "createMNNFaceDetector";
        String message = "create face detetector failed: " + error;
        AppUtils.writeTextStream(tag, message);
    }

    public void onSucceeded(MNNKitBaseActor close) {
        // The created actor is cast to FaceDetector before it is stored.
        FaceDetector faceDetector = (FaceDetector) (close);

        FaceDetectPass pass = this.owner;
        pass.faceDetector=faceDetector;
    }
}
