package retrofit2;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Request;
import okio.Timeout;

/**
 * A call whose callbacks run on the given executor; a call cancelled meanwhile reports
 * "Canceled" instead of its response.
 */
public final class n_2<T> implements Call<T> {
    public final Executor a;
    public final Call<T> b;

    public n_2(Executor executor, Call<T> delegate) {
        this.a = executor;
        this.b = delegate;
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        b.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                a.execute(() -> {
                    if (b.isCanceled()) {
                        callback.onFailure(n_2.this, new IOException("Canceled"));
                    } else {
                        callback.onResponse(n_2.this, response);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                a.execute(() -> callback.onFailure(n_2.this, t));
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return b.isExecuted();
    }

    @Override
    public Response<T> execute() throws IOException {
        return b.execute();
    }

    @Override
    public void cancel() {
        b.cancel();
    }

    @Override
    public boolean isCanceled() {
        return b.isCanceled();
    }

    @Override
    public Call<T> clone() {
        return new n_2<>(a, b.clone());
    }

    @Override
    public Request request() {
        return b.request();
    }

    @Override
    public Timeout timeout() {
        return b.timeout();
    }
}
