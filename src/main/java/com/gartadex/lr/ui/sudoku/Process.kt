package com.gartadex.lr.ui.sudoku

/**
 * Save progress of the nine-grid tiles; desc is the text the screen toasts (none for Ready).
 */
sealed class Process(val desc: String) {
    object Ready : Process("")
    class Processing(desc: String) : Process(desc)
    class Fail(desc: String) : Process(desc)
    class Success(desc: String) : Process(desc)
}
