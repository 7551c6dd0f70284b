package android.support.v4.media;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoza.oldreel.dv.cn.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;
import com.google.common.util.concurrent.FutureCallback;
import com.prilaren.camcorder.edit.controller.RendererRef;
import com.prilaren.camcorder.helper.AppUtils;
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

import apimanager.ApiClientEntry;
import apimanager.ClientConnection;
import app.connection.ConnectionCallbacks;
import apimanager.ManagerTask;
import dialog.ShaderUniforms;
import feedback.ui.FeedbackCallback;
import feedback.ui.RefundUploadCallback;
import app.refund.FileUtils;
import zaldevel.FloatWindow;
import zaldevel.ListResultCallback;
import zaldevel.SelectActivityClickListener;
import zaldevel.VersionFilterDialog;
import futures.FailureAccess;
import internal.AccountAccessor;
import internal.AccountAccessorProxy;
import internal.AccountAccessorStub;
import internal.ActivityHolder;
import app.preview.PreviewController;
import refund.ProgressCallback;
import app.render.CurveUtils;
import signin.Clock;
import app.task.ListenerRegistration;
import tasks.Task;
import app.task.TaskListener;
import threading.ExecutorThreadFactory;
import app.ui.MultiHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlinx.coroutines.b0_2;

/**
 * Runnable whose work is chosen by the kind in a. The types of c and b_3 depend on that kind, and
 * each case casts them, so a kind paired with the wrong objects fails at run time with
 * ClassCastException.
 */
public final class j_2 implements Runnable {
    public final int a;
    public final Object c;
    public final Object b_3;

    /**
     * Constructor taking the kind first, then target, then argument.
     */
    public j_2(int kind, Object target, Object argument) {
        this.a = kind;
        this.c = target;
        this.b_3 = argument;
    }

    /**
     * Same fields as the other constructor, but with argument first and kind last; callers must
     * match this order.
     */
    public j_2(Object argument, Object target, int kind) {
        this.a = kind;
        this.b_3 = argument;
        this.c = target;
    }

    @Override
    public final void run() {
        // Any kind without its own case (negative, or 28 and above) falls to default, which reads
        // c and b_3 the other way round from case 27.
        switch (a) {
            case 0: {
                boolean debug = n_2.b;
                Object target = this.c;
                if (!debug) {
                    ((k_2) target).getClass();
                    throw null;
                }
                Objects.toString((ComponentName) b_3);
                toString();
                ((k_2) target).getClass();
                throw null;
            }
            case 1: {
                // The priority is set on the calling thread and is not restored after the task
                // returns, so later work on a pooled thread keeps priority 10.
                android.os.Process.setThreadPriority(10);
                ((Runnable) b_3).run();
                return;
            }
            case 2: {
                ExecutorThreadFactory executor = (ExecutorThreadFactory) c;
                // The StrictMode policy is installed on this thread before the task runs, so any
                // network call inside the task kills the process.
                if (executor.preventNetworkOperations) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) b_3).run();
                    return;
                } catch (Throwable t) {
                    // Mode 8 swallows the throwable. Mode 9 only logs it, and only when the tag is
                    // loggable at level 6. Any other mode rethrows it wrapped, so the thread sees
                    // the failure.
                    switch (((CurveUtils) executor.uncaughtThrowableStrategy).mode) {
                        case 8: {
                            return;
                        }
                        case 9: {
                            if (Log.isLoggable("GlideExecutor", 6)) {
                                Log.e("GlideExecutor", "Request threw uncaught throwable", t);
                                return;
                            }
                            return;
                        }
                        default:
                            throw new RuntimeException("Request threw uncaught throwable", t);
                    }
                }
            }
            case 3: {
                ClientConnection connection = (ClientConnection) c;
                // If no entry is registered for this api key any more, the connection result is
                // dropped.
                ApiClientEntry clientEntry = (ApiClientEntry) connection.manager.clients.get(connection.apiKey);
                if (clientEntry != null) {
                    ConnectionResult connectionResult = (ConnectionResult) b_3;
                    // A nonzero status code is a failure and is reported to the entry without an
                    // exception.
                    if (!(connectionResult.b == 0)) {
                        clientEntry.onConnectionFailed(connectionResult, null);
                        return;
                    }
                    connection.connected = true;
                    // This client waits for an account accessor. If case 4 has not stored one yet,
                    // nothing happens here; case 4 makes the call itself once it finds connected
                    // set. Whichever of the two arrives second issues client.b.
                    if (connection.client.d()) {
                        if (!connection.connected) {
                            return;
                        }
                        AccountAccessor iAccountAccessor = connection.accountAccessor;
                        if (iAccountAccessor != null) {
                            connection.client.b(iAccountAccessor, connection.scopes);
                            return;
                        }
                        return;
                    }
                    // Other clients request the service at once, with no accessor and the scopes
                    // from f().
                    try {
                        com.google.android.gms.common.api.b client = ((ClientConnection) c).client;
                        client.b(null, client.f());
                        return;
                    } catch (SecurityException e) {
                        Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                        connection.client.a("Failed to get service from broker.");
                        clientEntry.onConnectionFailed(new ConnectionResult(10), null);
                        return;
                    }
                }
                return;
            }
            case 4: {
                ConnectionCallbacks callbacks = (ConnectionCallbacks) c;
                zak signInResponse = (zak) b_3;
                Clock clock = ConnectionCallbacks.defaultClock;
                ConnectionResult connectionResult2 = signInResponse.b;
                // Status 0 means success, as in case 3. Both the sign-in result and the
                // resolve-account result must succeed.
                if ((connectionResult2.b == 0)) {
                    zav resolveAccountResponse = signInResponse.c;
                    AppUtils.checkNotNull(resolveAccountResponse);
                    ConnectionResult connectionResult3 = resolveAccountResponse.c;
                    if ((connectionResult3.b == 0)) {
                        ClientConnection callback3 = callbacks.resultHandler;
                        IBinder iBinder = resolveAccountResponse.b;
                        AccountAccessor accountAccessor = null;
                        // A null binder leaves the accessor null, which takes the failure path
                        // below.
                        if (iBinder != null) {
                            int initMarker = AccountAccessorStub.initMarker;
                            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            // queryLocalInterface returns the local object when the binder lives
                            // in this process. Otherwise the binder is wrapped in a proxy.
                            if (queryLocalInterface instanceof AccountAccessor) {
                                accountAccessor = (AccountAccessor) queryLocalInterface;
                            } else {
                                accountAccessor = new AccountAccessorProxy(iBinder);
                            }
                        }
                        callback3.getClass();
                        Set set;
                        // Both accessor and scopes are stored so that case 3 can finish the
                        // request if the connection arrives later. If it is already connected, the
                        // request goes out now.
                        if (accountAccessor != null && (set = callbacks.scopes) != null) {
                            callback3.accountAccessor = accountAccessor;
                            callback3.scopes = set;
                            if (callback3.connected) {
                                callback3.client.b(accountAccessor, set);
                            }
                        } else {
                            // A missing accessor or missing scopes is reported as
                            // ConnectionResult(4).
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            callback3.handleSignInFailure(new ConnectionResult(4));
                        }
                    } else {
                        // This path disconnects and returns early. Every other path reaches the
                        // disconnect at the end, so apiClient is disconnected whatever the
                        // outcome.
                        String valueOf = String.valueOf(connectionResult3);
                        Exception exc = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), exc);
                        callbacks.resultHandler.handleSignInFailure(connectionResult3);
                        callbacks.apiClient.disconnect();
                        return;
                    }
                } else {
                    callbacks.resultHandler.handleSignInFailure(connectionResult2);
                }
                callbacks.apiClient.disconnect();
                return;
            }
            case 5: {
                ((ManagerTask) c).getClass();
                return;
            }
            case 6: {
                ListenerRegistration listenerRegistration = (ListenerRegistration) c;
                // The listener is read and called under the lock, so a listener already set to
                // null drops the completion. onComplete runs while the lock is held.
                synchronized (listenerRegistration.lock) {
                    TaskListener taskListener = listenerRegistration.listener;
                    if (taskListener != null) {
                        taskListener.onComplete((Task) b_3);
                    }
                }
                return;
            }
            case 7: {
                FutureCallback futureCallback = (FutureCallback) c;
                Future future = (Future) b_3;
                // Fast path: a failure stored in an h_2 future as a c_2 holder is passed on
                // directly, without retrieving the value.
                if (future instanceof FailureAccess) {
                    com.google.common.util.concurrent.n_2 trustedFuture = (com.google.common.util.concurrent.n_2) ((FailureAccess) future);
                    trustedFuture.getClass();
                    Throwable exception = null;
                    if (trustedFuture instanceof com.google.common.util.concurrent.h_2) {
                        Object obj = trustedFuture.a;
                        if (obj instanceof com.google.common.util.concurrent.c_2) {
                            exception = ((com.google.common.util.concurrent.c_2) obj).a;
                        }
                    }
                    if (exception != null) {
                        futureCallback.onFailure(exception);
                        return;
                    }
                }
                Object result;
                try {
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    // ExecutionException is unwrapped to its cause so the callback sees the task's
                    // own failure. Any other Throwable, errors included, is passed through
                    // unchanged.
                    result = com.bumptech.glide.e_2.Q(future);
                } catch (ExecutionException e2) {
                    futureCallback.onFailure(e2.getCause());
                    return;
                } catch (Throwable t2) {
                    futureCallback.onFailure(t2);
                    return;
                }
                // onSuccess runs outside the try, so an exception thrown by the callback itself is
                // not routed to onFailure.
                futureCallback.onSuccess(result);
                return;
            }
            case 8: {
                FeedbackCallback changedPendingCallback = (FeedbackCallback) c;
                // b_3 must be a non-null Integer. A count of zero or less hides the badge.
                changedPendingCallback.activity.unreadCountView.setVisibility(((Integer) b_3).intValue() <= 0 ? 8 : 0);
                // The text is updated even while the badge is hidden.
                changedPendingCallback.activity.unreadCountView.setText("" + b_3);
                return;
            }
            case 9: {
                FeedbackCallback changedPendingCallback2 = (FeedbackCallback) c;
                MessageAdapter adapter = changedPendingCallback2.activity.messageAdapter;
                Message message = (Message) b_3;
                // The message list is created on first use.
                if (adapter.messages == null) {
                    adapter.messages = new ArrayList();
                }
                adapter.messages.add(message);
                adapter.notifyDataSetChanged();
                FeedbackActivity activity = changedPendingCallback2.activity;
                // After the append, the list scrolls to the adapter's last position so the new
                // message is visible.
                activity.messageList.scrollToPosition(activity.messageAdapter.lastPosition());
                MessageManager.instance.refresh();
                return;
            }
            case 10: {
                RefundUploadCallback showSubmitActionForFailed = (RefundUploadCallback) c;
                ShaderUniforms shaderUniforms = showSubmitActionForFailed.activity.uploader;
                // The upload dialog, if any, is dismissed before the error dialog appears.
                if (shaderUniforms != null) {
                    shaderUniforms.setShowing(false);
                }
                MultiHolder multiHolder = new MultiHolder(showSubmitActionForFailed.activity, showSubmitActionForFailed.activity.context);
                ErrorType type = (ErrorType) b_3;
                // Network and parameter-construction errors get their own messages; every other
                // type gets the generic submit failure.
                if (type == ErrorType.NetwordError) {
                    multiHolder.bind(showSubmitActionForFailed.activity.getString(R.string.network_error), showSubmitActionForFailed.activity.getString(R.string.adlib_ask_2_sure), null);
                    return;
                } else if (type == ErrorType.ParameterConstructError) {
                    multiHolder.bind(showSubmitActionForFailed.activity.getString(R.string.adlib_text_submit_failed_try_again), showSubmitActionForFailed.activity.getString(R.string.adlib_ask_2_sure), null);
                    return;
                } else {
                    multiHolder.bind(showSubmitActionForFailed.activity.getString(R.string.adlib_submit_failed), showSubmitActionForFailed.activity.getString(R.string.adlib_ask_2_sure), null);
                    return;
                }
            }
            case 11: {
                RefundFormActivity activity = (RefundFormActivity) c;
                ShaderUniforms shaderUniforms = activity.uploader;
                if (shaderUniforms != null) {
                    shaderUniforms.setShowing(false);
                }
                // Only ResponseParseError is shown as an oversized-image failure; every other type
                // is shown as a network failure.
                new MultiHolder(activity, activity.context)
                        .bind(activity.getString((ErrorType) b_3 == ErrorType.ResponseParseError
                                ? R.string.adlib_text_upload_image_failed_for_big_image
                                : R.string.adlib_text_submit_failed_for_network), activity.getString(R.string.adlib_ask_2_sure),
                                null);
                return;
            }
            case 12: {
                FileUtils.processPath((String) b_3);
                return;
            }
            case 13: {
                FileUtils.processPath((String) b_3);
                return;
            }
            case 14: {
                // c here is the case 15 runnable that posted this one, so outer.c is the
                // RefundFormActivity.
                j_2 outer = (j_2) c;
                ShaderUniforms shaderUniforms = ((RefundFormActivity) outer.c).uploader;
                if (shaderUniforms != null) {
                    shaderUniforms.setShowing(false);
                }
                RefundFormActivity activity = (RefundFormActivity) outer.c;
                View view = activity.pickingView;
                ImageView firstImageView = activity.firstImageView;
                Object path = b_3;
                // The path goes to whichever image view is being picked. If pickingView matches
                // neither view, the path is dropped.
                if (view == firstImageView) {
                    RefundFormActivity.setFirstImage(activity, (String) path);
                } else if (view == activity.secondImageView) {
                    RefundFormActivity.setSecondImage(activity, (String) path);
                }
                return;
            }
            case 15: {
                RefundFormActivity activity = (RefundFormActivity) c;
                // The target gets a millisecond timestamp as its name, so two picks in the same
                // millisecond share one file.
                String mediaDir = activity.getFilesDir().getAbsolutePath() + "/feedback/media";
                String targetPath = mediaDir + "/" + System.currentTimeMillis() + ".png";
                String source = ((Intent) b_3).getData().toString();
                // When e_2.B(targetPath) is true, the copy is skipped, but the path is still
                // posted to the UI thread.
                if (source != null && !e_2.B(targetPath)) {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        // A failure to create the file is only printed, and the copy continues.
                        FileUtils.createFile(targetPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String tempPath = e_2.j(targetPath, "temp");
                    if (!TextUtils.isEmpty(source) && source.startsWith("content://")) {
                        if (!e_2.B(tempPath)) {
                            Uri uri = Uri.parse(source);
                            File tempFile = new File(tempPath);
                            // A URI without an authority is not read, so no temp file is written.
                            if (uri.getAuthority() != null) {
                                InputStream stream = null;
                                try {
                                    stream = activity.getContentResolver().openInputStream(uri);
                                    com.bumptech.glide.e_2.C(tempFile, stream);
                                    tempFile.getPath();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // The stream is closed in finally whether or not the copy
                                    // succeeded.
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
                    } else if (!e_2.B(tempPath)) {
                        FileUtils.copyFile(source, tempPath);
                    }
                    // replace the target with the freshly copied temp file
                    File targetFile = new File(targetPath);
                    File tempFile = new File(tempPath);
                    // The target is deleted first so the temp copy takes its place. If no temp
                    // file exists, the target is left deleted.
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                    if (tempFile.exists()) {
                        tempFile.renameTo(targetFile);
                    }
                }
                // The handler in case 14 needs this runnable to reach the activity. It runs on the
                // UI thread even when the copy failed.
                activity.runOnUiThread(new j_2(14, this, targetPath));
                return;
            }
            case 16: {
                RefundProcessActivity activity = (RefundProcessActivity) ((ProgressCallback) c).owner;
                // loaded is set before the list is replaced, and the adapter is given the
                // response's list in place of its own.
                activity.loaded = true;
                RefundProgressAdapter adapter = activity.progressAdapter;
                adapter.items = ((ListRefundProgressResponse) b_3).refundProgress;
                adapter.notifyDataSetChanged();
                return;
            }
            case 17: {
                HandlerThread handlerThread = (HandlerThread) b_3;
                // A null thread is allowed and ignored.
                if (handlerThread != null) {
                    handlerThread.quit();
                }
                return;
            }
            case 18: {
                // The recorder lock and the recording flag are checked per event, so stopping the
                // recording mid-list stops scheduling the rest. Null events are skipped; a null
                // list throws.
                for (VersionEvent event : (List<VersionEvent>) b_3) {
                    DebugRecorder recorder = (DebugRecorder) c;
                    synchronized (recorder) {
                        if (event != null && recorder.recording) {
                            recorder.executor.execute(new EventUpdateTask(recorder, event, 0));
                        }
                    }
                }
                return;
            }
            case 19: {
                // The iterator's remove drops every pending event whose version equals b_3 without
                // a ConcurrentModificationException. Events with a null version never match.
                Iterator iterator = ((DebugRecorder) c).pendingEvents.iterator();
                while (iterator.hasNext()) {
                    VersionEvent event = (VersionEvent) iterator.next();
                    if (((String) b_3).equals(event.version)) {
                        iterator.remove();
                    }
                }
                return;
            }
            case 20: {
                EventRecordAdapter adapter = ((EventBrowseActivity) ((ListResultCallback) c).owner).recordAdapter;
                // A null adapter means the screen has not built it yet, and the result is dropped.
                // Cases 22 to 25 follow the same rule.
                if (adapter != null) {
                    adapter.records = (List) b_3;
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 21: {
                FloatWindow floatWindow = (FloatWindow) c;
                TextView textView = floatWindow.textView;
                String text = (String) b_3;
                // Null text is shown as empty.
                textView.setText(text != null ? text : "");
                // Empty text gets no padding. Otherwise vertical padding is dpToPx(2) and
                // horizontal padding is twice that; if dpToPx(2) is 6, the padding is 12, 6, 12,
                // 6.
                int padding = FloatWindow.dpToPx(TextUtils.isEmpty(text) ? 0.0F : 2.0F);
                TextView paddedView = floatWindow.textView;
                int horizontalPadding = padding * 2;
                paddedView.setPadding(horizontalPadding, padding, horizontalPadding, padding);
                return;
            }
            case 22: {
                VersionOptionAdapter adapter = ((EventSelectActivity) ((ListResultCallback) c).owner).optionAdapter;
                if (adapter != null) {
                    adapter.options = (List) b_3;
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 23: {
                // Here the owner is an ActivityHolder whose activity is the EventSelectActivity.
                Object selectActivity = ((ActivityHolder) ((ListResultCallback) c).owner).activity;
                if (((EventSelectActivity) selectActivity).optionAdapter != null) {
                    VersionOptionAdapter adapter = ((EventSelectActivity) selectActivity).optionAdapter;
                    adapter.options = (List) b_3;
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 24: {
                VersionOptionAdapter adapter = ((SelectActivityClickListener) ((ListResultCallback) c).owner).activity.optionAdapter;
                if (adapter != null) {
                    adapter.options = (List) b_3;
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 25: {
                VersionFilterAdapter adapter = ((VersionFilterDialog) ((ListResultCallback) c).owner).adapter;
                if (adapter != null) {
                    adapter.versions = (List) b_3;
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 26: {
                Log.d("PreviewController", "run: " + ((PreviewController) c).state);
                ((RendererRef) b_3).host.listener.invoke(Boolean.FALSE);
                return;
            }
            case 27: {
                // Same call as the default case, with the continuation in c and the dispatcher in
                // b_3.
                kotlinx.coroutines.i_2 continuation = (kotlinx.coroutines.i_2) c;
                b0_2 dispatcher = (b0_2) b_3;
                ((kotlinx.coroutines.j_2) continuation).z(dispatcher);
                return;
            }
            default: {
                kotlinx.coroutines.i_2 continuation = (kotlinx.coroutines.i_2) b_3;
                kotlinx.coroutines.android.e_2 handlerContext = (kotlinx.coroutines.android.e_2) c;
                ((kotlinx.coroutines.j_2) continuation).z(handlerContext);
                return;
            }
        }
    }

    @Override
    public final String toString() {
        // Only kind 7 gets a custom description: the simple class name plus the callback. Every
        // other kind uses Object.toString.
        switch (this.a) {
            case 7: {
                com.bytedance.u.nr.x.d helper = new com.bytedance.u.nr.x.d(j_2.class.getSimpleName(), 0);
                FutureCallback callback = (FutureCallback) c;
                MultiHolder multiHolder = new MultiHolder(10, 0);
                ((MultiHolder) helper.f).next = multiHolder;
                helper.f = multiHolder;
                multiHolder.value = callback;
                return helper.toString();
            }
            default: {
                return super.toString();
            }
        }
    }
}
