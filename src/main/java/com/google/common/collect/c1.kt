/*
 * A mutable entry for a CompactHashMap that keeps its key in a and a cached index in b. Reads and
 * writes go to the delegate map when one exists. Otherwise a() revalidates the index before each
 * access, because the index can go stale as the map changes.
 */
package com.google.common.collect

class c1(@JvmField val c: CompactHashMap<Any?, Any?>, b: Int) : a0_2<Any?, Any?>() {

    @JvmField
    val a: Any? = CompactHashMap.`_access$100`(c, b)

    @JvmField
    var b: Int = b

    /**
     * Looks the key up again when the cached index is no longer valid.
     */
    fun a() {
        // The index is stale if it is -1, lies past the current size or no longer holds this key;
        // e.g. b = 4 after the map shrinks to size 3 forces a lookup by key.
        if (
            b == -1 ||
            b >= c.size ||
            a != CompactHashMap.`_access$100`(c, b)
        ) {
            b = c.b(a)
        }
    }

    override val key: Any?
        get() = a

    override val value: Any?
        get() {
            val map = c.delegateOrNull()
            if (map != null) {
                return map[a]
            }
            a()
            return if (b == -1) null else CompactHashMap.`_access$600`(c, b)
        }

    override fun setValue(newValue: Any?): Any? {
        val map = c.delegateOrNull()
        if (map != null) {
            return map.put(a, newValue)
        }
        a()
        // If the key is gone, setting the value puts it back and returns null as the previous
        // value.
        if (b == -1) {
            c.put(a, newValue)
            return null
        }
        val oldValue = CompactHashMap.`_access$600`(c, b)
        CompactHashMap.`_access$1300`(c, b, newValue)
        return oldValue
    }
}
