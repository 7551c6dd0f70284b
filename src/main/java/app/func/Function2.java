package app.func;

import core.BaseFunction;

/**
 * Two-argument function; arguments and result are untyped Objects.
 */
public interface Function2 extends BaseFunction {

    public abstract Object invoke(Object p1, Object p2);
}
