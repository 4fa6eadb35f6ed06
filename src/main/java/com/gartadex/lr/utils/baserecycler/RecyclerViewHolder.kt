/*
 * Row holder for RecyclerAdapter; findViewById throws a NullPointerException when the id is absent
 * from the row, and so does setText.
 */
package com.gartadex.lr.utils.baserecycler

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun <T : View> findViewById(id: Int): T = itemView.findViewById<T>(id)!!

    fun setText(id: Int, text: CharSequence?) {
        findViewById<TextView>(id).text = text
    }
}
