/*
 * One gallery image row: its file path plus added and modified timestamps.
 */
package com.gartadex.lr.ui.puzzle

data class PuzzlePicture(
    val path: String,
    val dateAdded: Long,
    val dateModified: Long
)
