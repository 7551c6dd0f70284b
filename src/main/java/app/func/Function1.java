package app.func;

import core.BaseFunction;

/**
 * One-argument function; argument and result are untyped Objects.
 */
public interface Function1 extends BaseFunction {

    /**
     * 返回一个带参数的函数结果
     */
    public abstract Object invoke(Object p1);
}
