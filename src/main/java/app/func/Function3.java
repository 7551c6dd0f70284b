package app.func;

import core.BaseFunction;

/**
 * Three-argument function; arguments and result are untyped Objects.
 */
public interface Function3 extends BaseFunction {

    public abstract Object invoke(Object p1, Object p2, Object p3);
}
