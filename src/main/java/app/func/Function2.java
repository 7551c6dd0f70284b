/*
 * Kotlin Function type whose invoke takes two Object arguments and returns an Object.
 */
package app.func;

import kotlin.Function;

public interface Function2 extends Function {

    public abstract Object invoke(Object p1, Object p2);
}
