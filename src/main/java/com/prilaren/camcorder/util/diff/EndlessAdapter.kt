/*
 * Base adapter that makes a finite list repeat without end. It reports Int.MAX_VALUE items and
 * maps each adapter position back to a real index by modulo before passing binding to subclasses.
 * Lists of zero or one item keep their real count, and so do lists where isEndless returns false.
 */
package com.prilaren.camcorder.util.diff

import androidx.recyclerview.widget.RecyclerView

abstract class EndlessAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {
    @JvmField
    val endless = true

    open fun isEndless() = endless
    /**
     * With 3 real items, position 7 maps to 1, and an empty list maps to 0 so there is no division
     * by zero.
     */
    fun getRealPosition(pos: Int) = if (getRealItemCount() == 0) 0 else pos % getRealItemCount()
    abstract fun getRealItemCount(): Int
    abstract fun bindRealViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    open fun bindRealViewHolderWithPayloads(
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
        realPosition: Int,
        position: Int
    ) {
        // The base payload bind falls through to the two-argument onBindViewHolder, which converts
        // position to its real index again and calls bindRealViewHolder.
        super.onBindViewHolder(holder as T, position, payloads)
    }

    // With more than one item the list repeats without end
    final override fun getItemCount() =
        if (getRealItemCount() == 0 || getRealItemCount() == 1 || !isEndless()) getRealItemCount() else Int.MAX_VALUE

    final override fun onBindViewHolder(holder: T, position: Int) {
        bindRealViewHolder(holder, getRealPosition(position))
    }

    final override fun onBindViewHolder(holder: T, position: Int, payloads: MutableList<Any>) {
        bindRealViewHolderWithPayloads(holder, payloads, getRealPosition(position), position)
    }
}
