/*
 * Listens for a task to finish and, when the manager says reporting is on, turns its result into
 * one MethodInvocation record posted to the manager's handler as message 18. The constructor
 * captures the client id, API key and two start times. onComplete reads the task's completion
 * state and exception under the task's lock, maps them to a status code and a connection result
 * code, and adds timing only when a wall-clock start was recorded.
 */
package app.connection;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.MethodInvocation;

import app.client.BaseClient;
import app.client.TelemetryConfig;
import app.task.Task;
import app.task.TaskImpl;
import app.task.TaskListener;

public final class ReportInvocationCallback implements TaskListener {

    public final ApiManager manager;
    public final int clientId;
    public final ApiKey apiKey;
    /**
     * Wall-clock start; a value of 0 or below marks the call as untimed.
     */
    public final long sessionStartMs;
    public final long elapsedStartMs;

    public ReportInvocationCallback(ApiManager manager, int clientId, ApiKey apiKey, long sessionStartMs,
            long elapsedStartMs) {
        this.manager = manager;
        this.clientId = clientId;
        this.apiKey = apiKey;
        this.sessionStartMs = sessionStartMs;
        this.elapsedStartMs = elapsedStartMs;
    }

    // Reports the outcome and timing of the finished call to the manager's handler
    @Override
    public final void onComplete(Task task) {
        int statusCode;
        int connectionResultCode;
        boolean timed;
        long startMs;
        long endMs;
        int latencyMs;
        ApiManager manager = this.manager;
        if (manager.shouldReport()) {
            TelemetryConfig.getInstance().getClass();
            ClientConnection connection = (ClientConnection) manager.connections.get(apiKey);
            // Nothing is reported if the connection for this key is gone or its client is null,
            // since instanceof is false for null.
            if (connection == null) {
                return;
            }
            BaseClient client = connection.client;
            if (!(client instanceof BaseClient)) {
                return;
            }
            startMs = sessionStartMs;
            timed = startMs > 0L;
            int serviceId = client.serviceId;
            boolean successful = true;
            TaskImpl taskImpl = (TaskImpl) task;
            synchronized (taskImpl.lock) {
                // A task that is not yet complete counts as a failure here, the same as one that
                // ended with an exception.
                if (!taskImpl.complete || taskImpl.exception != null) {
                    successful = false;
                }
            }
            if (successful) {
                statusCode = 0;
                connectionResultCode = 0;
            } else {
                Exception exception;
                synchronized (taskImpl.lock) {
                    exception = taskImpl.exception;
                }
                // An ApiException supplies the status code and, when its status carries a
                // ConnectionResult, that result's code; any other exception becomes status 101
                // with connection code -1.
                if (exception instanceof ApiException) {
                    Status status = ((ApiException) exception).getStatus();
                    statusCode = status.a;
                    ConnectionResult connectionResult = status.d;
                    if (connectionResult != null) {
                        connectionResultCode = connectionResult.b;
                    } else {
                        connectionResultCode = -1;
                    }
                } else {
                    statusCode = 101;
                    connectionResultCode = -1;
                }
            }
            if (timed) {
                endMs = System.currentTimeMillis();
                // Latency is the elapsed-clock difference cast to int, for example a start of 1000
                // and a current reading of 1250 give 250 ms.
                latencyMs = (int) (SystemClock.elapsedRealtime() - elapsedStartMs);
            } else {
                // Untimed calls send zero start and end times and a latency of -1.
                startMs = 0L;
                endMs = 0L;
                latencyMs = -1;
            }
            MethodInvocation methodInvocation = new MethodInvocation(clientId, statusCode, connectionResultCode,
                    startMs, endMs, null, null, serviceId, latencyMs);
            InvocationRecord record = new InvocationRecord(methodInvocation, 0, 5000, 100);
            Handler handler = manager.handler;
            handler.sendMessage(handler.obtainMessage(18, record));
        }
    }
}
