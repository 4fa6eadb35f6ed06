/*
 * Bundles the image path, both flip flags and the current dialog into one immutable snapshot.
 */
package com.gartadex.lr.ui.mirror

data class MirrorUiState(
    val image: String = "",
    val horizontal: Boolean = false,
    val vertical: Boolean = false,
    val dialog: MirrorDialog = MirrorDialog.Dismiss
) {
    /**
     * Saving needs an image and at least one flip; with an image set but both flags false, this
     * gives false.
     */
    val enableSave: Boolean
        get() = image.isNotEmpty() && (vertical || horizontal)
}
