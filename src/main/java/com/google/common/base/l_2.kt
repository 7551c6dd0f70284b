/*
 * A serializable predicate that is true for an input when the stored equivalence judges it
 * equivalent to the stored target. Two instances are equal only when both their equivalence and
 * target are equal, and hashCode combines the same two fields so it stays consistent with equals.
 */
package com.google.common.base

import java.io.Serializable
import java.util.Arrays

class l_2(
    private val equivalence: Equivalence<in Any?>, private val target: Any?
) : Predicate<Any?>, Serializable {

    override fun apply(input: Any?): Boolean {
        return equivalence.equivalent(input, target)
    }

    override fun equals(`object`: Any?): Boolean {
        if (`object` === this) {
            return true
        }
        return if (`object` is l_2) {
            equivalence == `object`.equivalence && target == `object`.target
        } else false
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(equivalence, target))
    }

    override fun toString(): String {
        return "$equivalence.equivalentTo($target)"
    }

    companion object {
        private const val serialVersionUID = 0L
    }
}
