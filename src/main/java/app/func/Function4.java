package app.func;

import core.BaseFunction;

/**
 * Four-argument function; arguments and result are untyped Objects.
 */
public interface Function4 extends BaseFunction {

    public abstract Object invoke(Object p1, Object p2, Object p3, Object p4);
}
