/*
 * A settings row that inflates its layout into this FrameLayout and sets the label, icons and
 * divider from styled XML attributes. A click on the right icon calls the optional
 * iconRightListener. addIcon swaps the arrow for a caller-supplied icon.
 */
package com.prilaren.camcorder.setting

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.ItemSettingBinding

class SettingItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    val binding: ItemSettingBinding
    var iconRightListener: (() -> Unit)? = null

    init {
        // Inflating with attachToRoot false returns the layout's own root, which is added here and
        // then passed to bind.
        val root = LayoutInflater.from(context).inflate(R.layout.item_setting, this, false)
        addView(root)
        binding = ItemSettingBinding.bind(root)

        attrs?.let {
            // Attributes are read by their index in the styleable array
            val a = context.obtainStyledAttributes(it, com.prilaren.camcorder.R.styleable.SettingItemView)
            // Attributes are fetched by raw index, so these numbers must match the order of the
            // styleable array.
            a.getText(3)?.let {
                binding.settingItemText.text = it
            }
            // The text colour defaults to white when the attribute is absent.
            val color = a.getColor(4, Color.WHITE)
            binding.settingItemText.setTextColor(color)
            // Each icon is made visible only when its drawable is given. Otherwise the layout's
            // default visibility stays.
            a.getDrawable(1)?.let {
                binding.iconVip.visibility = View.VISIBLE
                binding.iconVip.setImageDrawable(it)
            }
            a.getDrawable(2)?.let {
                binding.iconRight.visibility = View.VISIBLE
                binding.iconRight.setImageDrawable(it)
            }
            a.getDrawable(0)?.let {
                binding.iconArrow.setImageDrawable(it)
            }
            // The divider shows unless the attribute is explicitly false.
            binding.splitLine.visibility = if (a.getBoolean(5, true)) View.VISIBLE else View.GONE
            a.recycle()
        }
        // The listener is read at click time, so assigning iconRightListener later still works.
        // While it is null, a tap does nothing.
        binding.iconRight.setOnClickListener { iconRightListener?.invoke() }
    }

    fun addIcon(icon: ImageView, layoutParams: ConstraintLayout.LayoutParams) {

        // INVISIBLE keeps the arrow's space in the layout, unlike GONE.
        binding.iconArrow.visibility = INVISIBLE
        binding.iconLayout.addView(icon, layoutParams)
    }

    fun setIconRightVisible(visible: Boolean) {
        binding.iconRight.visibility = if (visible) VISIBLE else GONE
    }


    fun setText(resId: Int) {
        binding.settingItemText.setText(resId)
    }
}
