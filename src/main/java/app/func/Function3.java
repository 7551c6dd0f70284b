/*
 * Kotlin Function type whose invoke takes three Object arguments and returns an Object.
 */
package app.func;

import kotlin.Function;

public interface Function3 extends Function {

    public abstract Object invoke(Object p1, Object p2, Object p3);
}
