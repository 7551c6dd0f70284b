package resource;

/**
 * A decoded resource: its value, and how it is given back when no longer needed.
 */
public interface Resource {
    Object get();

    void recycle();
}
