/*
 * Gives a RecyclerView a vertical LinearLayoutManager that is not reversed, so the first item sits
 * at the top.
 */
package com.gartadex.lr.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyUtils {
    /** A vertical list. */
    @JvmStatic
    fun setVerticalLayoutManager(recyclerView: RecyclerView, context: Context) {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
}
