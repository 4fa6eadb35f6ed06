package com.gartadex.lr.widget

/**
 * Only Processing takes a caller-given percent; Success is fixed at 100.
 */
sealed class ProcessStatus(val message: String, val percent: Int) {
    object Normal : ProcessStatus("",0)
    object Success : ProcessStatus("处理成功...",100)
    class Processing(percent: Int) : ProcessStatus("处理中...",percent)
    object Fail : ProcessStatus("处理失败...",0)
    object Cancel : ProcessStatus("任务取消...",0)
}
