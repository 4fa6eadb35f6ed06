package com.gartadex.lr.widget

/**
 * Only Processing takes a caller-given percent; Success is fixed at 100.
 */
sealed class PrecessStatus(val message: String, val percent: Int) {
    object Normal : PrecessStatus("",0)
    object Success : PrecessStatus("处理成功...",100)
    class Processing(percent: Int) : PrecessStatus("处理中...",percent)
    object Fail : PrecessStatus("处理失败...",0)
    object Cancel : PrecessStatus("任务取消...",0)
}
