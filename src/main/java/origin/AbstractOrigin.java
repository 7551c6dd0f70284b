package origin;

/**
 * Base of small holder objects passed around as an opaque origin; callers cast it back to the
 * type they stored.
 */
public abstract class AbstractOrigin {

    public static <T> T checkNotNull(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
