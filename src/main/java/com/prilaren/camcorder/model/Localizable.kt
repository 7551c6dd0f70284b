package com.prilaren.camcorder.model

import java.util.Locale

/**
 * A text (or file name) given per language: simplified Chinese, traditional Chinese (Hong Kong)
 * and English. localize picks the one for the current locale and falls back to English, then to
 * simplified Chinese, when that one is empty.
 */
class Localizable {
    var en: String = ""
    var cn: String = ""
    var hk: String = ""

    fun localize(): String {
        val locale = Locale.getDefault()
        val text = if (locale.language == "zh") {
            if (locale.country == "CN" || locale.script == "Hans") cn else hk
        } else {
            en
        }
        return text.ifEmpty { en.ifEmpty { cn } }
    }

    override fun equals(other: Any?): Boolean =
        other is Localizable && other.en == en && other.cn == cn && other.hk == hk

    override fun hashCode(): Int = (en.hashCode() * 31 + cn.hashCode()) * 31 + hk.hashCode()
}
