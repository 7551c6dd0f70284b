/*
 * Runs one of several small jobs chosen by kind, mostly pushing callback results into feedback,
 * refund and debug screens: badge counts, chat messages, error dialogs, adapter lists, a subtitle,
 * and playback state. Other kinds delete a file, quit a HandlerThread or queue debug event
 * updates. Kind 15 copies a picked image into app storage. It then posts a kind 14 task to the UI
 * thread, passing itself as target so that task can reach the RefundFormActivity through
 * outer.target. All three fields are final and set once by either constructor, so an instance
 * always repeats the same job.
 */
package android.support.v4.media;

import android.content.Intent;
import android.net.Uri;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.edit.controller.RendererRef;
import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.RefundProcessActivity;
import com.prilaren.feedback.http.response.ListRefundProgressResponse;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.feedback.message.adapter.MessageAdapter;
import com.prilaren.feedback.refund.RefundProgressAdapter;
import com.prilaren.gautil.debug.DebugRecorder;
import com.prilaren.gautil.debug.EventUpdateTask;
import com.prilaren.gautil.debug.activity.EventBrowseActivity;
import com.prilaren.gautil.debug.activity.EventSelectActivity;
import com.prilaren.gautil.debug.adapter.EventRecordAdapter;
import com.prilaren.gautil.debug.adapter.VersionFilterAdapter;
import com.prilaren.gautil.debug.adapter.VersionOptionAdapter;
import com.prilaren.gautil.debug.bean.VersionEvent;
import com.prilaren.utils.http.ErrorType;

import com.prilaren.feedback.view.UploadingView;
import feedback.ui.FeedbackCallback;
import feedback.ui.RefundUploadCallback;
import app.refund.FileUtils;
import zaldevel.FloatWindow;
import zaldevel.ListResultCallback;
import zaldevel.SelectActivityClickListener;
import zaldevel.VersionFilterDialog;
import selection.SelectionListener;
import app.preview.PreviewController;
import app.media.TaggedHandler;
import app.ui.MultiHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


/**
 * Runnable whose work is chosen by kind. The types of target and argument depend on that kind, and
 * each case casts them, so a kind paired with the wrong objects fails at run time with
 * ClassCastException.
 */
public final class FeedbackDebugTask implements Runnable {
    /**
     * Selects the case in run. Any value without a case does nothing.
     */
    public final int kind;
    /**
     * target is the object acted on and argument is its data. Only cases 14, 17 and 21 allow a
     * null argument, and cases 10 and 11 accept null as an ordinary error type.
     */
    public final Object target;
    public final Object argument;

    public FeedbackDebugTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Builds the same task as the other constructor, with the parameters in reverse order.
     */
    public FeedbackDebugTask(Object argument, Object target, int kind) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    @Override
    public final void run() {
        // There is no default branch, so an unlisted kind returns without effect.
        switch (kind) {
            case 8: {
                FeedbackCallback callback = (FeedbackCallback) target;
                // argument must be a non-null Integer. A count of zero or less hides the badge.
                callback.activity.unreadCountView.setVisibility(((Integer) argument).intValue() <= 0 ? View.GONE : View.VISIBLE);
                // Concatenating with "" gives the Integer's decimal text, so 5 shows "5". The text
                // is set even while the badge is hidden.
                callback.activity.unreadCountView.setText("" + argument);
                return;
            }
            case 9: {
                FeedbackCallback callback = (FeedbackCallback) target;
                MessageAdapter adapter = callback.activity.messageAdapter;
                Message message = (Message) argument;
                // The list is created on first use, so a message arriving at an empty adapter is
                // still added.
                if (adapter.messages == null) {
                    adapter.messages = new ArrayList();
                }
                adapter.messages.add(message);
                adapter.notifyDataSetChanged();
                FeedbackActivity activity = callback.activity;
                // Scrolling comes after notifyDataSetChanged so the new last position already
                // exists in the list.
                activity.messageList.scrollToPosition(activity.messageAdapter.lastPosition());
                MessageManager.instance.refresh();
                return;
            }
            case 10: {
                RefundUploadCallback callback = (RefundUploadCallback) target;
                UploadingView uploader = callback.activity.uploader;
                // The uploading indicator is hidden before the dialog appears. It may be absent,
                // hence the null check.
                if (uploader != null) {
                    uploader.setShowing(false);
                }
                // Each branch binds a message chosen by the error type, together with the same
                // second string and a null third argument.
                MultiHolder multiHolder = new MultiHolder(callback.activity, callback.activity.rootView);
                ErrorType type = (ErrorType) argument;
                // NetwordError gets the network text and ParameterConstructError the try-again
                // text. Any other type, null included, falls through to the generic submit-failed
                // text.
                if (type == ErrorType.NetwordError) {
                    multiHolder.bind(callback.activity.getString(R.string.network_error), callback.activity.getString(R.string.adlib_ask_2_sure), null);
                    return;
                } else if (type == ErrorType.ParameterConstructError) {
                    multiHolder.bind(callback.activity.getString(R.string.adlib_text_submit_failed_try_again), callback.activity.getString(R.string.adlib_ask_2_sure), null);
                    return;
                } else {
                    multiHolder.bind(callback.activity.getString(R.string.adlib_submit_failed), callback.activity.getString(R.string.adlib_ask_2_sure), null);
                    return;
                }
            }
            case 11: {
                RefundFormActivity activity = (RefundFormActivity) target;
                UploadingView uploader = activity.uploader;
                if (uploader != null) {
                    uploader.setShowing(false);
                }
                // ResponseParseError maps to the big-image text. Every other type, null included,
                // maps to the network text.
                new MultiHolder(activity, activity.rootView)
                        .bind(activity.getString((ErrorType) argument == ErrorType.ResponseParseError
                                ? R.string.adlib_text_upload_image_failed_for_big_image
                                : R.string.adlib_text_submit_failed_for_network), activity.getString(R.string.adlib_ask_2_sure),
                                null);
                return;
            }
            case 12: {
                // Cases 12 and 13 both delete the file at the path given as argument.
                FileUtils.deleteFile((String) argument);
                return;
            }
            case 13: {
                FileUtils.deleteFile((String) argument);
                return;
            }
            case 14: {
                // target here is the case 15 runnable that posted this one, so outer.target is the
                // RefundFormActivity.
                FeedbackDebugTask outer = (FeedbackDebugTask) target;
                // The indicator is cleared before the null check, so a failed copy still ends the
                // uploading state.
                UploadingView uploader = ((RefundFormActivity) outer.target).uploader;
                if (uploader != null) {
                    uploader.setShowing(false);
                }
                RefundFormActivity activity = (RefundFormActivity) outer.target;
                View view = activity.pendingPickView;
                ImageView firstImageView = activity.evidenceAddButton;
                Object path = argument;
                // A null path means case 15 produced no file, so nothing is added.
                if (path == null) {
                    return;
                }
                // pendingPickView records which add button started the pick, and this identity
                // test routes the image to it. A view matching neither button drops the image.
                if (view == firstImageView) {
                    RefundFormActivity.addEvidenceImage(activity, (String) path);
                } else if (view == activity.detailsAddButton) {
                    RefundFormActivity.addDetailsImage(activity, (String) path);
                }
                return;
            }
            case 15: {
                RefundFormActivity activity = (RefundFormActivity) target;
                // The name comes from the current time in milliseconds: at 1234 the path is
                // <filesDir>/feedback/media/1234.png.
                String mediaDir = activity.getFilesDir().getAbsolutePath() + "/feedback/media";
                String targetPath = mediaDir + "/" + System.currentTimeMillis() + ".png";
                // The Intent must carry data, or getData() yields null and toString throws.
                String source = ((Intent) argument).getData().toString();
                // When ExpressionHelpers.fileExists(targetPath) is true, the copy is skipped, but the
                // path is still posted to the UI thread.
                if (source != null && !ExpressionHelpers.fileExists(targetPath)) {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        // Parent directories are created so the later rename has a place to land.
                        // An IOException is only logged.
                        FileUtils.createFileWithParents(targetPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The copy goes to a temp path derived from targetPath first and is renamed
                    // into place afterwards.
                    String tempPath = ExpressionHelpers.concat(targetPath, "temp");
                    if (!TextUtils.isEmpty(source) && source.startsWith("content://")) {
                        if (!ExpressionHelpers.fileExists(tempPath)) {
                            Uri uri = Uri.parse(source);
                            File tempFile = new File(tempPath);
                            // A URI without an authority is skipped. No temp file appears, so the
                            // target ends up missing and the posted path is null.
                            if (uri.getAuthority() != null) {
                                InputStream stream = null;
                                try {
                                    stream = activity.getContentResolver().openInputStream(uri);
                                    com.bumptech.glide.MediaHelpers.copyToFile(tempFile, stream);
                                    tempFile.getPath();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A partly written temp file is removed on failure, so the
                                    // rename below cannot move an incomplete copy.
                                    tempFile.delete();
                                } finally {
                                    // The stream is closed whether the copy succeeded or not. A
                                    // close error is only logged.
                                    if (stream != null) {
                                        try {
                                            stream.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } else if (!ExpressionHelpers.fileExists(tempPath)) {
                        FileUtils.copyFile(source, tempPath);
                    }
                    // replace the target with the freshly copied temp file
                    File targetFile = new File(targetPath);
                    File tempFile = new File(tempPath);
                    // Any existing target is removed first so the rename does not land on an
                    // existing file.
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                    if (tempFile.exists()) {
                        tempFile.renameTo(targetFile);
                    }
                    // A null path tells case 14 there is nothing to add.
                    if (!targetFile.exists()) {
                        targetPath = null;
                    }
                }
                // this is passed as target so case 14 can read the activity from outer.target. The
                // image views are then changed on the UI thread.
                activity.runOnUiThread(new FeedbackDebugTask(14, this, targetPath));
                return;
            }
            case 16: {
                // The activity is carried as the TaggedHandler's payload.
                RefundProcessActivity activity = (RefundProcessActivity) ((TaggedHandler) target).payload;
                activity.loaded = true;
                RefundProgressAdapter adapter = activity.progressAdapter;
                // The adapter's list is replaced, not merged, with the response's progress
                // entries.
                adapter.items = ((ListRefundProgressResponse) argument).refundProgress;
                adapter.notifyDataSetChanged();
                return;
            }
            case 17: {
                HandlerThread handlerThread = (HandlerThread) argument;
                // A null thread is tolerated. quit stops its looper.
                if (handlerThread != null) {
                    handlerThread.quit();
                }
                return;
            }
            case 18: {
                // Each event is checked under the recorder's lock, so recordingEnabled is read
                // consistently. Null events are skipped, and each remaining one gets its own
                // EventUpdateTask with 0 on the recorder's executor.
                for (VersionEvent event : (List<VersionEvent>) argument) {
                    DebugRecorder recorder = (DebugRecorder) target;
                    synchronized (recorder) {
                        if (event != null && recorder.recordingEnabled) {
                            recorder.executor.execute(new EventUpdateTask(recorder, event, 0));
                        }
                    }
                }
                return;
            }
            case 19: {
                // The iterator's remove drops every pending event whose version equals argument without
                // a ConcurrentModificationException. Events with a null version never match.
                Iterator iterator = ((DebugRecorder) target).activeEvents.iterator();
                while (iterator.hasNext()) {
                    VersionEvent event = (VersionEvent) iterator.next();
                    // equals is called on argument, so argument must be a non-null String.
                    if (((String) argument).equals(event.version)) {
                        iterator.remove();
                    }
                }
                return;
            }
            case 20: {
                // Cases 20, 22, 23, 24 and 25 share one pattern: reach the owner through the
                // ListResultCallback, replace the adapter's list wholesale and refresh. They are
                // skipped if the adapter is null.
                EventRecordAdapter adapter = ((EventBrowseActivity) ((ListResultCallback) target).target).recordAdapter;
                if (adapter != null) {
                    adapter.records = (List) argument;
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 21: {
                FloatWindow floatWindow = (FloatWindow) target;
                TextView textView = floatWindow.subtitleView;
                String text = (String) argument;
                // A null subtitle is shown as empty text.
                textView.setText(text != null ? text : "");
                // The padding is 2dp for non-empty text and 0 for empty text, so an empty subtitle
                // takes no extra space.
                int padding = FloatWindow.dpToPx(TextUtils.isEmpty(text) ? 0.0F : 2.0F);
                TextView paddedView = floatWindow.subtitleView;
                int horizontalPadding = padding * 2;
                // Horizontal padding is twice the vertical: if dpToPx returns 6, the padding is
                // 12, 6, 12, 6.
                paddedView.setPadding(horizontalPadding, padding, horizontalPadding, padding);
                return;
            }
            case 22: {
                // Here the callback's target is the EventSelectActivity itself.
                VersionOptionAdapter adapter = ((EventSelectActivity) ((ListResultCallback) target).target).versionAdapter;
                if (adapter != null) {
                    adapter.versions = (List) argument;
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 23: {
                // Here the target is a SelectionListener whose owner is the EventSelectActivity.
                Object selectActivity = ((SelectionListener) ((ListResultCallback) target).target).owner;
                if (((EventSelectActivity) selectActivity).versionAdapter != null) {
                    VersionOptionAdapter adapter = ((EventSelectActivity) selectActivity).versionAdapter;
                    adapter.versions = (List) argument;
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 24: {
                // The click listener exposes its activity directly.
                VersionOptionAdapter adapter = ((SelectActivityClickListener) ((ListResultCallback) target).target).activity.versionAdapter;
                if (adapter != null) {
                    adapter.versions = (List) argument;
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 25: {
                // The dialog's own adapter receives the list.
                VersionFilterAdapter adapter = ((VersionFilterDialog) ((ListResultCallback) target).target).adapter;
                if (adapter != null) {
                    adapter.versions = (List) argument;
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 26: {
                // Logs the controller's current playing flag, then calls the RendererRef owner's
                // playingToggleHandler with false.
                Log.d("PreviewController", "run: " + ((PreviewController) target).playing);
                ((RendererRef) argument).owner.playingToggleHandler.invoke(Boolean.FALSE);
                return;
            }
        }
    }
}
