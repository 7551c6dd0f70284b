package app.func;

import core.BaseFunction;

/**
 * Marker interface adding no methods beyond BaseFunction.
 */
public interface EmptyAction extends BaseFunction {
}
