/*
 * A set view over a CompactHashMap that acts as the entry set when a is 0 and as the key set
 * otherwise. Each operation first checks whether the map has a delegate map and, if so, forwards
 * to that map's matching view. Otherwise it works on the compact arrays directly, so every change
 * made here lands in the backing map.
 */
package com.google.common.collect

import com.prilaren.utils.AppUtils
import java.util.AbstractSet

class b1(@JvmField val b_3: CompactHashMap<Any?, Any?>, @JvmField val a: Int) : AbstractSet<Any?>() {

    override fun iterator(): MutableIterator<Any?> {
        return if (a == 0) {
            b_3.entrySetIterator()
        } else {
            b_3.keySetIterator()
        }
    }

    override val size: Int
        get() = b_3.size

    override fun clear() {
        b_3.clear()
    }

    override fun contains(element: Any?): Boolean {
        return if (a == 0) {
            val map = b_3.delegateOrNull()
            if (map != null) {
                (map.entries as Set<Any?>).contains(element)
            } else {
                // An entry is contained only if its key is found and the value stored at that
                // index equals the entry's value; a present key with a different value gives
                // false.
                if (element is Map.Entry<*, *>) {
                    val index = b_3.b(element.key)
                    index != -1 && CompactHashMap.`_access$600`(b_3, index) == element.value
                } else false
            }
        } else {
            b_3.containsKey(element)
        }
    }

    override fun remove(element: Any?): Boolean {
        if (a == 0) {
            val map = b_3.delegateOrNull()
            return if (map != null) {
                (map.entries as MutableSet<Any?>).remove(element)
            } else if (element is Map.Entry<*, *>) {
                // When needsAllocArrays reports true there is nothing to search, so the removal
                // gives false without touching the arrays.
                if (b_3.needsAllocArrays()) {
                    return false
                }
                val mask = b_3.a()
                val index = AppUtils.removeFromHashTable(
                    element.key,
                    element.value,
                    mask,
                    CompactHashMap.`_access$800`(b_3),
                    b_3.d(),
                    b_3.e(),
                    b_3.f()
                )
                if (index == -1) {
                    return false
                }
                // Only after a matching slot was found is the last entry moved into the gap, the
                // count c lowered and the mod count raised.
                b_3.moveLastEntry(index, mask)
                b_3.c--
                b_3.incrementModCount()
                true
            } else {
                false
            }
        } else {
            val map = b_3.delegateOrNull()
            return if (map != null) {
                map.keys.remove(element)
            } else {
                val oldValue = b_3.c(element)
                // A result identical to the sentinel CompactHashMap.g means nothing was removed;
                // any other result, including null, counts as a removal.
                if (oldValue === CompactHashMap.g) {
                    return false
                }
                true
            }
        }
    }
}
