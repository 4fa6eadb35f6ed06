/*
 * Album list screen whose permission check reports the required permission as always granted.
 */
package com.gartadex.lr.tutu.fragments

import org.lasque.tusdkpulse.impl.components.album.TuAlbumListFragment

/**
 *  相册列表
 */
class AlbumFragment : TuAlbumListFragment() {

    override fun hasRequiredPermission(): Boolean {
        return true
    }
}
