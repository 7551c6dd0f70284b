/*
 * A values collection over a map whose behavior is picked by mode a: 0 reads a CompactHashMap, 1
 * an l7_2, and 2, set by the one-argument constructor, any MutableMap. Size, clearing and
 * iteration go to the map in every mode, while containment and emptiness use the map's own checks
 * only in modes 1 and 2. In mode 2, remove, removeAll and retainAll first try the
 * AbstractCollection path and, if it throws UnsupportedOperationException, fall back to removing
 * keys found by scanning the entries.
 */
package com.google.common.collect

import java.util.AbstractCollection
import java.util.AbstractMap
import java.util.HashSet

class d1 : AbstractCollection<Any?> {

    @JvmField
    val a: Int

    @JvmField
    val b: MutableMap<Any?, Any?>

    /**
     * i selects the mode; a value other than 0 or 1 takes the generic entry-based branches, while
     * map-backed containment and emptiness checks apply only to exactly 1 or 2.
     */
    constructor(map: AbstractMap<Any?, Any?>, i: Int) : super() {
        a = i
        b = map
    }

    constructor(b: MutableMap<Any?, Any?>) : super() {
        a = 2
        this.b = b
    }

    override fun iterator(): MutableIterator<Any?> {
        return when (a) {
            0 -> {
                val compactHashMap = b as CompactHashMap<Any?, Any?>
                compactHashMap.valuesIterator()
            }
            1 -> {
                val map = b as l7_2
                a6_2(map, 2)
            }
            else -> {
                val iterator = b.entries.iterator()
                // Mode 2 iterates the map's entries, wrapping that iterator in n7_2 rather than
                // using the map's values view.
                n7_2(iterator)
            }
        }
    }

    override val size: Int
        get() = when (a) {
            0 -> {
                val compactHashMap = b as CompactHashMap<Any?, Any?>
                compactHashMap.size
            }
            1 -> {
                val map = b as l7_2
                map.size
            }
            else -> b.size
        }

    override fun clear() {
        when(a) {
            0 -> {
                val compactHashMap = b as CompactHashMap<Any?, Any?>
                compactHashMap.clear()
            }
            1 -> {
                val map = b as l7_2
                map.clear()
            }
            else -> b.clear()
        }
    }

    override fun contains(element: Any?): Boolean {
        return when (a) {
            1 -> {
                val map = b as l7_2
                map.containsValue(element)
            }
            2 -> {
                b.containsValue(element)
            }
            else -> super.contains(element)
        }
    }

    override fun isEmpty(): Boolean {
        return when (a) {
            1 -> {
                val map = b as l7_2
                map.isEmpty()
            }
            2 -> {
                b.isEmpty()
            }
            else -> super.isEmpty()
        }
    }

    override fun remove(element: Any?): Boolean {
        return when (a) {
            2 -> try {
                // super.remove works through this collection's iterator; the fallback deletes only
                // the first entry whose value equals the element, so one mapping goes even when
                // several keys share that value.
                super.remove(element)
            } catch (e: UnsupportedOperationException) {
                for (entry in b.entries) {
                    if (element == entry.value) {
                        b.remove(entry.key)
                        return true
                    }
                }
                return false
            }
            else -> super.remove(element)
        }
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        return when (a) {
            2 -> try {
                super.removeAll(elements)
            } catch (e: UnsupportedOperationException) {
                // Keys are gathered first and removed afterwards so the map is not changed while
                // its entries are being iterated; e.g. {a=1, b=2, c=1} with elements [1] removes
                // keys a and c.
                val toRemove = HashSet<Any?>()
                for (entry in b.entries) {
                    if (elements.contains(entry.value)) {
                        toRemove.add(entry.key)
                    }
                }
                b.keys.removeAll(toRemove)
            }
            else -> super.removeAll(elements)
        }
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        return when (a) {
            2 -> try {
                super.retainAll(elements)
            } catch (e: UnsupportedOperationException) {
                // Keys whose values appear in elements are kept and every other key is dropped
                // through the key set, whose result tells whether any mapping was removed.
                val toRetain = HashSet<Any?>()
                for (entry in b.entries) {
                    if (elements.contains(entry.value)) {
                        toRetain.add(entry.key)
                    }
                }
                b.keys.retainAll(toRetain)
            }
            else -> super.retainAll(elements)
        }
    }

    override fun toArray(): Array<Any?> {
        return when (a) {
            // Mode 1 copies through the collection returned by l7_2._access$1800 for this view;
            // other modes use AbstractCollection's iterator-based copy.
            1 -> l7_2.`_access$1800`(this).toArray()
            else -> super.toArray()
        }
    }

    override fun <T> toArray(os: Array<T>): Array<T> {
        return when (a) {
            1 -> l7_2.`_access$1800`(this).toArray(os)
            else -> super.toArray(os)
        }
    }
}
