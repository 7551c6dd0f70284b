/*
 * Kotlin Function type whose invoke takes one Object argument and returns an Object.
 */
package app.func;

import kotlin.Function;

public interface Function1 extends Function {

    /**
     * 返回一个带参数的函数结果
     */
    public abstract Object invoke(Object p1);
}
