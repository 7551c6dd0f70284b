/*
 * Callback interface that receives each CameraFrame through onFrame.
 */
package app.frame;

import com.prilaren.camcorder.model.frame.CameraFrame;

public interface FrameListener {
    void onFrame(CameraFrame frame);
}
