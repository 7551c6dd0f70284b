/*
 * Kotlin Function type whose invoke takes six Object arguments and returns an Object.
 */
package app.func;

import kotlin.Function;

public interface Function6 extends Function {

    public abstract Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6);
}
