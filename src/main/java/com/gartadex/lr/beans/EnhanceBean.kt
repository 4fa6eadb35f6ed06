package com.gartadex.lr.beans

/** One preset in the enhance list: its name and preview image. */
data class EnhanceBean(val name: String, val img: Int)
