/*
 * Fixed set of processing states, each a singleton carrying its own message text.
 */
package com.gartadex.lr.ui.puzzle

sealed class PuzzleProcessState(val message: String) {
    object Normal : PuzzleProcessState("Normal")
    object Processing : PuzzleProcessState("保存中...")
    object Success : PuzzleProcessState("保存成功")
    object Fail : PuzzleProcessState("保存失败")
}
