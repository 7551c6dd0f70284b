package com.prilaren.camcorder.manager

import android.graphics.Typeface
import com.prilaren.camcorder.CamApp

/**
 * Typefaces read from font files (an absolute path, or a path in the assets), kept after the
 * first read.
 */
object FontManager {
    private val cache = HashMap<String, Typeface>()

    /**
     * The typeface of the font at path in the given style; null for a null path or a font that
     * can't be read.
     */
    @JvmStatic
    fun getTypeface(style: Int, path: String?): Typeface? {
        if (path == null) return null
        val base = synchronized(cache) {
            cache[path] ?: try {
                (if (path.startsWith("/")) Typeface.createFromFile(path)
                else Typeface.createFromAsset(CamApp.appContext.assets, path)).also { cache[path] = it }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: return null
        return if (style == Typeface.NORMAL) base else Typeface.create(base, style)
    }

    /**
     * Reads the font ahead of its first use.
     */
    @JvmStatic
    fun load(style: Int, path: String) {
        getTypeface(style, path)
    }
}
