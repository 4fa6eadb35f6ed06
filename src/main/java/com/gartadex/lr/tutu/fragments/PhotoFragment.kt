/*
 * Album photo list screen that swaps in custom header and cell layouts.
 */
package com.gartadex.lr.tutu.fragments

import android.os.Bundle
import com.gartadex.lr.R
import org.lasque.tusdkpulse.impl.components.album.TuPhotoListFragment

/**
 * 相册照片列表
 */
class PhotoFragment : TuPhotoListFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned in onCreate, which precedes onCreateView, so both ids are set before views are
        // created.
        headerLayoutId = R.layout.custom_component_album_photo_list_header
        cellLayoutId = R.layout.custom_component_album_photo_list_cell
    }
}
