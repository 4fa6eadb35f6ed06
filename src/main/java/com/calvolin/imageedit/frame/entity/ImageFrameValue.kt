/*
 * Holds one frame entry read through kotlinx.serialization, where SerialName maps snake_case JSON
 * keys onto the fields; id and name have no SerialName, so their keys must match the property
 * names.
 */
package com.calvolin.imageedit.frame.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ImageFrameValue(
    val id:Int,
    val name:String,
    @SerialName("image_url")
    val imagePath: String,
    @SerialName("image_thumbnail_url")
    val thumbnailPath: String,
    @SerialName("number_frame")
    val numberFrame:Int,
    @SerialName("number_index")
    val numberIndex:Int,
    @SerialName("data_coordinates")
    val coordinateList:List<Coordinate>
)
