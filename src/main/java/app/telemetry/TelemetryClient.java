/*
 * Sends telemetry data through the client's connection manager without blocking. sendTelemetryData
 * wraps the data in a call description, creates a task to carry the outcome, may attach a
 * reporting listener to that task, then posts the call as a message on the connection manager's
 * handler and returns the task at once. The static API holder is built once at class load, shared
 * by every instance and passed to the superclass constructor.
 */
package app.telemetry;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.manager.t_2;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.internal.TelemetryData;

import app.apicall.ApiCallSpec;
import app.client.TelemetryConfigHolder;
import app.connection.ApiIdentifier;
import app.connection.ApiRequestHolder;
import app.connection.ConnectionManager;
import app.connection.HandlerExecutor;
import app.connection.ReportInvocationCallback;
import app.connection.WriteApiCall;
import app.env.AppEnvironment;
import app.handler.LooperHandler;

import app.media.TaggedHandler;
import app.task.ListenerRegistration;
import app.task.TaskCompletionSource;
import app.task.TaskImpl;
import app.ui.MultiHolder;

import com.prilaren.utils.AppUtils;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

public final class TelemetryClient extends e_2 {

    public static final MultiHolder API;

    static {
        AppEnvironment factory = new AppEnvironment();
        ClientBuilder mapper = new ClientBuilder(0);
        API = new MultiHolder("ClientTelemetry.API", mapper, factory);
    }

    public TelemetryClient(Context context) {
        super(context, API, com.google.android.gms.common.api.d.b);
    }

    /**
     * builder carries the data through a TaggedHandler, the placeholder feature list and no
     * auto-resolve; run is a second spec built from those values and builder's methodKey, and it
     * is the one executed.
     */
    public final TaskImpl sendTelemetryData(TelemetryData telemetryData) {
        ApiCallSpec builder = new ApiCallSpec(0);

        Feature[] placeholderFeatures = {AppUtils.placeholderFeature};
        builder.features = placeholderFeatures;
        builder.autoResolve = false;
        builder.callback = new TaggedHandler(telemetryData, 8);

        Feature[] features = (Feature[]) builder.features;
        ApiCallSpec run = new ApiCallSpec(builder, features, false, builder.methodKey);

        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();

        ConnectionManager connectionManager = h;
        final int methodKey = run.methodKey;
        LooperHandler looperHandler = connectionManager.handler;

        TaskImpl task = taskCompletionSource.task;

        // A methodKey of 0 skips invocation reporting; otherwise the callback is built only when
        // reporting is enabled, recording both wall-clock and elapsed-realtime start times.
        if (methodKey != 0) {
            ApiIdentifier apiIdentifier = e;
            ReportInvocationCallback reportInvocationCallback = null;
            if (connectionManager.isReportingEnabled()) {
                TelemetryConfigHolder.getInstance().getClass();
                reportInvocationCallback = new ReportInvocationCallback(connectionManager, methodKey, apiIdentifier, System.currentTimeMillis(), SystemClock.elapsedRealtime());
            }

            if (reportInvocationCallback != null) {
                looperHandler.getClass();
                HandlerExecutor executor = new HandlerExecutor(looperHandler);
                task.getClass();

                ListenerRegistration listenerRegistration = new ListenerRegistration(executor, reportInvocationCallback);
                t_2 listenerQueue = task.listeners;
                // The queue is created lazily under the holder's lock, so concurrent registrations
                // cannot each create one.
                synchronized (listenerQueue.d) {
                    if ((Queue) listenerQueue.b == null) {
                        listenerQueue.b = new ArrayDeque();
                    }
                    Queue queue = (Queue) listenerQueue.b;
                    queue.add(listenerRegistration);
                }

                // isComplete is read under task.lock; a task that already finished before
                // registration gets an immediate call on its listener holder.
                Object object = task.lock;
                boolean complete;
                synchronized (object) {
                    complete = task.isComplete;
                }
                if (complete) {
                    task.listeners.g(task);
                }
            }
        }

        WriteApiCall taskApiCall = new WriteApiCall(run, taskCompletionSource, g);

        AtomicInteger atomicInteger = connectionManager.requestCounter;
        // The request counter's current value is captured now and travels with the call; the
        // method never waits for the handler, so results arrive only through the returned task.
        Message message = looperHandler.obtainMessage(4, new ApiRequestHolder(taskApiCall, atomicInteger.get(), this));
        looperHandler.sendMessage(message);

        return task;
    }
}
