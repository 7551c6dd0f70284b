/*
 * HTTP callback for a refund-form request, where both outcomes hand a task to runIfAlive. On
 * success it first deletes the compress and media folders under the app's files/feedback
 * directory.
 */
package feedback.ui;

import android.support.v4.media.FeedbackDebugTask;

import com.bumptech.glide.TargetTask;
import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.utils.http.ErrorType;
import com.prilaren.utils.http.Http;

import app.refund.FileUtils;

import java.io.File;

public final class RefundUploadCallback implements Http.HttpCallback {

    public final RefundFormActivity activity;

    public RefundUploadCallback(RefundFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(ErrorType errorType, String message) {

        activity.runIfAlive(new FeedbackDebugTask(10, this, errorType));

    }

    @Override
    public final void onSuccess(String string) {
        RefundFormActivity act = activity;
        File compressFile = new File(act.getFilesDir().getAbsolutePath() + "/feedback/compress");
        // Each folder is deleted only if it exists, so a success with nothing left over still
        // reaches the task below.
        if (compressFile.exists()) {
            FileUtils.deleteFile(compressFile.getPath());
        }
        File mediaFile = new File(act.getFilesDir().getAbsolutePath() + "/feedback/media");
        if (mediaFile.exists()) {
            FileUtils.deleteFile(mediaFile.getPath());
        }

        act.runIfAlive(new TargetTask(this, 9));
    }
}
