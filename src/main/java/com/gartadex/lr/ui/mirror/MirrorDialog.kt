/*
 * Lists the dialogs the screen can show: none, hint text, loading, or a saved path.
 */
package com.gartadex.lr.ui.mirror

sealed class MirrorDialog {
    object Dismiss : MirrorDialog()
    class Hint(val message: String) : MirrorDialog()
    object Loading : MirrorDialog()
    class Complete(val path: String) : MirrorDialog()
}
