/*
 * Base for read-only map entries: subclasses supply key and value, while equality, hashing and
 * text follow the Map.Entry contract, so an instance equals any Map.Entry with an equal key and
 * value, whatever its class.
 */
package com.google.common.collect

abstract class a0_2<K, V> : MutableMap.MutableEntry<K, V> {

    abstract override val key: K

    abstract override val value: V

    /**
     * This implementation always throws an [UnsupportedOperationException].
     */
    override fun setValue(newValue: @UnsafeVariance V): V {
        throw UnsupportedOperationException()
    }

    override fun equals(`object`: Any?): Boolean {
        if (`object` !is Map.Entry<*, *>) {
            return false
        }
        val that = `object`
        return key == that.key && value == that.value
    }

    override fun hashCode(): Int {
        val k = key
        val v = value
        // A null key or value counts as 0; e.g. a key hash of 5 with a null value gives 5 xor 0 =
        // 5.
        return ((if (k == null) 0 else k.hashCode()) xor if (v == null) 0 else v.hashCode())
    }

    /**
     * Returns a string representation of the form `key=value`.
     */
    override fun toString(): String {
        return "$key=$value"
    }
}
