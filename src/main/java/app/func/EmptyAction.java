package app.func;

import kotlin.Function;

/**
 * Marker interface adding no methods beyond Function.
 */
public interface EmptyAction extends Function {
}
