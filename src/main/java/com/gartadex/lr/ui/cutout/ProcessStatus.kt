/*
 * Two states telling whether an image is idle or being processed.
 */
package com.gartadex.lr.ui.cutout

enum class ProcessStatus {
    NORMAL, PROCESSING
}
