/*
 * Wraps a remote call whose result goes to a TaskCompletionSource, for calls that must not
 * auto-resolve missing features. execute invokes the remote call against the connection's client
 * and routes failures to that same completion source: remote exceptions become a Status passed
 * through onFailure, runtime exceptions are set directly, and a dead remote object is rethrown to
 * the caller. register records the completion source in the holder's map and attaches a
 * main-thread completion listener to its task.
 */
package app.connection;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

import app.client.BaseClient;
import app.env.AppEnvironment;
import app.graphics.ShaderUniforms;
import app.request.RemoteCall;
import app.task.CompletionListenerEntry;
import app.task.TaskCompletionSource;
import app.task.TaskExecutor;
import app.task.TaskExecutors;
import app.task.TaskImpl;
import logstore.TypedHolder;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;

public final class WriteApiCall extends ApiCall {

    public final TaskCompletionSource callback;
    public final RemoteCall featureRequest;
    public final AppEnvironment statusConverter;

    public WriteApiCall(RemoteCall featureRequest, TaskCompletionSource taskCompletionSource,
            AppEnvironment appEnvironment) {
        super(2);
        this.callback = taskCompletionSource;
        this.featureRequest = featureRequest;
        this.statusConverter = appEnvironment;
        // Construction fails for requests flagged to auto-resolve missing features, so no instance
        // starts out with that flag set.
        if (featureRequest.autoResolveFeatures) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final boolean shouldAutoResolveFeatures(ClientConnection connection) {
        return this.featureRequest.autoResolveFeatures;
    }

    @Override
    public final Feature[] getRequiredFeatures(ClientConnection connection) {
        return (Feature[]) this.featureRequest.features;
    }

    @Override
    public final void onFailure(Status status) {
        this.statusConverter.getClass();
        ApiException apiException;
        // A status whose c field is set yields a ResolvableApiException, otherwise a plain
        // ApiException; either way the task fails with it.
        if (status.c != null) {
            apiException = new ResolvableApiException(status);
        } else {
            apiException = new ApiException(status);
        }
        this.callback.setException(apiException);
    }

    @Override
    public final void onException(RuntimeException runtimeException) {
        TaskCompletionSource taskCompletionSource = this.callback;
        taskCompletionSource.setException(runtimeException);
    }

    @Override
    public final void execute(ClientConnection connection) {
        TaskCompletionSource taskCompletionSource = this.callback;
        try {
            RemoteCall featureRequest = this.featureRequest;
            BaseClient client = connection.client;
            featureRequest.invoke(client, taskCompletionSource);
        } catch (DeadObjectException e) {
            throw rethrow(e);
        } catch (RemoteException e2) {
            // Other remote exceptions are converted to a Status and reported through onFailure, so
            // they reach the task as an ApiException.
            Status status = ApiCall.statusFromRemoteException(e2);
            onFailure(status);
        } catch (RuntimeException e3) {
            taskCompletionSource.setException(e3);
        }
    }

    @Override
    public final void register(TypedHolder typedHolder, boolean flag) {
        // The holder's secondary value is used as a map from completion source to the given flag;
        // a repeat call for the same source replaces the flag.
        Map map = (Map) typedHolder.secondary;
        Boolean value = Boolean.valueOf(flag);
        TaskCompletionSource taskCompletionSource = this.callback;
        map.put(taskCompletionSource, value);
        TaskImpl task = taskCompletionSource.task;
        ShaderUniforms uniforms = new ShaderUniforms(typedHolder, taskCompletionSource, 15);
        task.getClass();
        TaskExecutor executor = TaskExecutors.MAIN_THREAD;
        CompletionListenerEntry entry = new CompletionListenerEntry(executor, uniforms);
        // Queue the listener, then dispatch right away if the task has already completed
        com.bumptech.glide.manager.t_2 listeners = task.listeners;
        // The queue is created on first use under the holder's lock, so concurrent registrations
        // add to one shared queue.
        synchronized (listeners.d) {
            if ((Queue) listeners.b == null) {
                listeners.b = new ArrayDeque<>();
            }
            ((Queue) listeners.b).add(entry);
        }
        // Completion is checked only after the entry is queued, so a task that finished earlier is
        // still handed to its listener holder here.
        synchronized (task.lock) {
            if (!task.complete) {
                return;
            }
        }
        task.listeners.g(task);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
