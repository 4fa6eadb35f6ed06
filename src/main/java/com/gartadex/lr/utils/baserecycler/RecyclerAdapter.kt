/*
 * Binds a fixed list to rows: onCreateViewHolder inflates the layout that getLayoutIdType names
 * for the view type, and onBindViewHolder hands each item to bindData and wires the row click to
 * the one listener.
 */
package com.gartadex.lr.utils.baserecycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list adapter over items: subclasses name the item layout and fill each row. */
abstract class RecyclerAdapter<T>(private val items: List<T>) : RecyclerView.Adapter<RecyclerViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    abstract fun getLayoutIdType(viewType: Int): Int

    abstract fun bindData(holder: RecyclerViewHolder, item: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder =
        RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutIdType(viewType), parent, false))

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        bindData(holder, items[position], position)
        // The position is read at click time, so it follows moved rows; it can be
        // RecyclerView.NO_POSITION once the row is unbound. The listener is read on click too, so
        // one set after binding still applies.
        holder.itemView.setOnClickListener { listener?.onItemClick(it, holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = items.size
}
