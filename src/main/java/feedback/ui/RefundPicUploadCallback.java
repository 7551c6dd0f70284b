/*
 * Carries one picture upload's context for the upload code behind UploadTaskBase: the activity,
 * the shared one-element index array, the compressed file path and a mode.
 */
package feedback.ui;

import com.prilaren.feedback.RefundFormActivity;

import app.feedback2.UploadTaskBase;

public final class RefundPicUploadCallback implements UploadTaskBase {

    public final RefundFormActivity activity;
    public final int[] indices;
    public final String path;
    public final int mode;

    public RefundPicUploadCallback(RefundFormActivity activity, int[] indices, String path, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.indices = indices;
        this.path = path;
    }
}
