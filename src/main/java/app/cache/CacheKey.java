package app.cache;

/** Identifies an effect in a chain; keys are equal only to themselves. */
public final class CacheKey {
}
