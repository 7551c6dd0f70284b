/*
 * A confirmation dialog on the transparent status-bar style. In onCreate it inflates its binding
 * and hands itself and the binding to viewOptions, so the caller sets up the views. binding is
 * only usable after onCreate has run.
 */
package com.prilaren.camcorder.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.DialogConfirmBinding

open class ConfirmDialog(
    context: Context,
    private val viewOptions: Function2<ConfirmDialog, DialogConfirmBinding, Unit>,
) : BaseDialog(
    context,
    R.style.TransparentStateBarDialog
) {

    lateinit var binding: DialogConfirmBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogConfirmBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        setContentView(binding.root)

        viewOptions.invoke(
            this,
            binding
        )
    }
}
