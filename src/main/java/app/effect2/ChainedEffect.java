/*
 * Runs two effects in sequence. apply feeds the Frame returned by the first into the second, and
 * find asks the first effect before the second. release frees both, first then second.
 */
package app.effect2;

import app.cache.CacheKey;
import app.frame.Frame;
import kotlin.jvm.internal.Intrinsics;

public final class ChainedEffect implements Effect2 {
    public final Effect2 first;
    public final Effect2 second;

    public ChainedEffect(Effect2 effect2, KeyedEffect keyedEffect) {
        this.first = effect2;
        this.second = keyedEffect;
    }

    @Override // app.effect2.Effect2
    public final Frame apply(Frame env) {
        Intrinsics.checkNotNullParameter(env, "env");
        return this.second.apply(this.first.apply(env));
    }

    /**
     * A non-null match in the first effect shadows any match in the second.
     */
    @Override // app.effect2.Effect2
    public final Effect2 find(CacheKey cacheKey) {
        Effect2 find = this.first.find(cacheKey);
        return find == null ? this.second.find(cacheKey) : find;
    }

    @Override // app.effect2.Effect2
    public final void release() {
        this.first.release();
        this.second.release();
    }
}
