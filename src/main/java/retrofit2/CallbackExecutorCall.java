/*
 * Wraps a Retrofit call so that the results of enqueue reach the caller's callback on
 * callbackExecutor. Every other method, including the synchronous execute, forwards to the
 * delegate unchanged. Each result is posted as its own task, and the callback is handed this
 * wrapper rather than the delegate as its call.
 */
package retrofit2;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Request;
import okio.Timeout;

/**
 * A call whose callbacks run on the given executor; a call cancelled meanwhile reports
 * "Canceled" instead of its response.
 */
public final class CallbackExecutorCall<T> implements Call<T> {
    public final Executor callbackExecutor;
    public final Call<T> delegate;

    public CallbackExecutorCall(Executor executor, Call<T> delegate) {
        this.callbackExecutor = executor;
        this.delegate = delegate;
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        delegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                callbackExecutor.execute(() -> {
                    // Cancellation is checked when the task runs on the executor, not when the
                    // response arrived. A cancel issued in between still turns a received response
                    // into a failure.
                    if (delegate.isCanceled()) {
                        callback.onFailure(CallbackExecutorCall.this, new IOException("Canceled"));
                    } else {
                        callback.onResponse(CallbackExecutorCall.this, response);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                callbackExecutor.execute(() -> callback.onFailure(CallbackExecutorCall.this, t));
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public Response<T> execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public Call<T> clone() {
        // Clones the delegate so the copy can be run again, keeping the same executor.
        return new CallbackExecutorCall<>(callbackExecutor, delegate.clone());
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }
}
