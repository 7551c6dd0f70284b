/*
 * Kotlin Function type whose invoke takes no arguments and returns an Object.
 */
package app.func;

import kotlin.Function;

public interface Function0 extends Function {

    /**
     * 返回一个不带参数的函数结果
     */
    public abstract Object invoke();
}
