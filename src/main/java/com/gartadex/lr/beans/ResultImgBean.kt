package com.gartadex.lr.beans

/** The segmentation service's answer: the cut-out foreground and label map, Base64 images. */
data class ResultImgBean(val foreground: String? = null, val labelmap: String? = null)
