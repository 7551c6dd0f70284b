package app.provider;

import e7.a_2;

/**
 * Marker type accepted by SingleCheckProvider.of; it adds no methods.
 */
public interface ScopedProvider extends a_2 {}
