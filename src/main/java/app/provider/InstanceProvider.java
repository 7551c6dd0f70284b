/*
 * Provider whose get returns the object given to its constructor, each time.
 */
package app.provider;

public final class InstanceProvider implements ScopedProvider {

    public final Object value;

    public InstanceProvider(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
