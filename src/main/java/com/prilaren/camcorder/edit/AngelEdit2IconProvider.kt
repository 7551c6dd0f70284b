/*
 * Supplies the second angel edit icon as a drawable, loaded through AppCompatResources so vector
 * drawables resolve on older platforms.
 */
package com.prilaren.camcorder.edit

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import com.velnoza.oldreel.dv.cn.R

class AngelEdit2IconProvider(private val context: Context) : () -> Drawable? {
    override fun invoke(): Drawable? {
        return AppCompatResources.getDrawable(context, R.drawable.icon_angel_edit_2)
    }
}
