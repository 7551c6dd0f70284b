/*
 * Small stateless helpers wrap common Android and JDK calls: building strings with StringBuilder,
 * creating a RelativeLayout and its layout params, filling SparseArray and HashMap entries,
 * styling a TextView, logging warnings and creating Kotlin property references. Each function acts
 * only on its arguments or receiver.
 */
@file:JvmName("SharedHelpers")

package androidx.compose.ui.node

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.SparseArray
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.media3.common.util.Log
import java.util.Arrays
import java.util.Locale
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1

/**
 * The receiver changes in place, and a null argument is appended as the text "null".
 */
fun StringBuilder.appendAll(left: String?, middle: String?, tail: String?) {
    append(left).append(middle).append(tail)
}

// Any non-null value fails the cast.
fun Any?.castToRemovedType() {
    if (this != null) throw ClassCastException()
}

/**
 * Int arithmetic wraps on overflow; e.g. "a" hashes to 97, so step 1 and prime 31 give (97 + 1) *
 * 31 = 3038.
 */
fun String.hashStep(step: Int, prime: Int): Int {
    return (this.hashCode() + step) * prime
}

/**
 * anchorRule is passed to addRule as the rule verb and parentRule as its subject, such as an
 * anchor view id or RelativeLayout.TRUE.
 */
fun relativeLayoutParams(width: Int, height: Int, anchorRule: Int, parentRule: Int): RelativeLayout.LayoutParams {
    return RelativeLayout.LayoutParams(width, height).also {
        it.addRule(anchorRule, parentRule)
    }
}

fun relativeLayoutWithId(ctx: Context, id: Int): RelativeLayout {
    return RelativeLayout(ctx).also {
        it.id = id
    }
}

fun Class<*>.appendName(sb: StringBuilder, suffix: String): String {
    return sb.append(this.name).append(suffix).toString()
}

fun concat(prefix: String, frag: Fragment, suffix: String): String {
    return StringBuilder(prefix).append(frag).append(suffix).toString()
}

fun StringBuilder.appendAndBuild(a: String?, b: String?, c: String?): String {
    return this.append(a).append(b).append(c).toString()
}

@Suppress("UNUSED_PARAMETER")
fun Array<Any?>.formatArgs(count: Int, locale: Locale, pattern: String, expression: String): String {
    // Arrays.copyOf keeps the first count arguments, padding with nulls when count exceeds the
    // array size; a negative count throws.
    return String.format(locale, pattern, *Arrays.copyOf(this, count))
}

fun newStringBuilder(capacity: Int, initial: String): StringBuilder {
    return StringBuilder(capacity).append(initial)
}

fun newStringBuilder(initial: String): StringBuilder {
    return StringBuilder().append(initial)
}

fun newStringBuilder(initial: String, c: Char): StringBuilder {
    return StringBuilder().append(initial).append(c)
}

fun singletonHashMap(k: String, v: String): HashMap<String, String> {
    val map = HashMap<String, String>(); map[k] = v; return map
}

/**
 * Builds the property reference for name on target, as described by sig and flags, through
 * Kotlin's Reflection factory.
 */
fun r(target: Class<*>, name: String, sig: String, flags: Int): KMutableProperty1<*, *> {
    return Reflection.mutableProperty1(MutablePropertyReference1Impl(target, name, sig, flags))
}

/**
 * If intKey equals classKey, the class value overwrites the int.
 */
fun putIntAndClass(valInt: Int, array: SparseArray<Any>, intKey: Int, classKey: Int, valClass: Class<*>) {
    array.put(intKey, valInt); array.put(classKey, valClass)
}

fun putIntAndString(valInt: Int, array: SparseArray<Any>, intKey: Int, strKey: Int, valStr: String) {
    array.put(intKey, valInt); array.put(strKey, valStr)
}

/**
 * Entries are put in order, so a repeated key keeps the last value.
 */
fun putImageIds(idVal: Int, map: HashMap<String, Int>, idKey: String, blurVal: Int, blurKey: String, typeVal: Int, typeKey: String, imgVal: Int, imgKey: String) {
    map[idKey] = idVal; map[blurKey] = blurVal; map[typeKey] = typeVal; map[imgKey] = imgVal
}

fun TextView.styleText(ellipsize: TextUtils.TruncateAt, maxLines: Int, hex: String, units: Int, size: Float) {
    // Color.parseColor throws IllegalArgumentException on an unparsable hex string after ellipsize
    // and maxLines are already set.
    this.ellipsize = ellipsize; this.maxLines = maxLines; this.setTextColor(Color.parseColor(hex)); this.setTextSize(units, size)
}

fun logWarning(msg: String, value: Int, tag: String) {
    Log.w(tag, StringBuilder(msg).append(value).toString())
}

fun logWarning(msg: String, value: String?, tag: String) {
    Log.w(tag, StringBuilder(msg).append(value).toString())
}
