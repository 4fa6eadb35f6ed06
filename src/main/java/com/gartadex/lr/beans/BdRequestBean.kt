package com.gartadex.lr.beans

/** The segmentation service's token answer. */
data class BdRequestBean(val access_token: String? = null)
