/*
 * Wraps a provider so that its first get result is cached and returned by every later call, using
 * double-checked locking on volatile fields.
 */
package app.provider;

import javax.inject.Provider;

public final class SingleCheckProvider implements Provider {

    /**
     * Sentinel distinct from any provided value, so a null result is cached too.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Provider provider;
    public volatile Object instance = UNINITIALIZED;

    public SingleCheckProvider(ScopedProvider provider) {
        this.provider = provider;
    }

    public static Provider of(ScopedProvider provider) {
        if ((Object) provider instanceof SingleCheckProvider) {
            return (Provider) provider;
        } else {
            return new SingleCheckProvider(provider);
        }
    }

    @Override
    public Object get() {
        // Fast path: once a value is cached, this volatile read returns it without taking the
        // lock.
        Object result = instance;

        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;

                if (result == UNINITIALIZED) {
                    result = provider.get();

                    // provider.get may re-enter get on this thread, since the monitor is
                    // reentrant, and store a value first; a different value means one scope
                    // produced two instances.
                    Object currentInstance = instance;

                    if (currentInstance != UNINITIALIZED && currentInstance != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning "
                                + "different results: " + currentInstance + " & " + result + ". This "
                                + "is likely due to a circular dependency.");
                    }

                    instance = result;
                    provider = null;
                }
            }
        }

        return result;
    }
}
