package app.frame2;

/** A request to decode the bitmap at path into the cache group. */
public final class CacheInitializer {
    public final String group;
    public final String path;

    public CacheInitializer(String group, String path) {
        this.group = group;
        this.path = path;
    }
}
