package app.callback2;

/**
 * Value of the thumb key pool: the time of the frame that fills a slot.
 */
public final class CacheInitializer {
    public long value;
}
