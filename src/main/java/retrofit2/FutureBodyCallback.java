/*
 * Completes a CompletableFuture with the outcome of a Retrofit call. The future is held as Object
 * and cast in each callback.
 */
package retrofit2;

import java.util.concurrent.CompletableFuture;

/**
 * A call's answer handed to a future (kind 1): the body on success, else the failure.
 */
public final class FutureBodyCallback implements Callback<Object> {
    public final int kind;
    public final Object owner;
    public final Object future;

    public FutureBodyCallback(int kind, Object owner, Object future) {
        this.kind = kind;
        this.owner = owner;
        this.future = future;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call<Object> call, Response<Object> response) {
        CompletableFuture<Object> future = (CompletableFuture<Object>) this.future;
        // A response outside 200-299, for example 404, fails the future with an HttpException that
        // carries the response instead of completing it with a null body.
        if (response.isSuccessful()) {
            future.complete(response.body());
        } else {
            future.completeExceptionally(new HttpException(response));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onFailure(Call<Object> call, Throwable t) {
        ((CompletableFuture<Object>) this.future).completeExceptionally(t);
    }
}
