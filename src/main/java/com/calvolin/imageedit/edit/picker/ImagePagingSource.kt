/*
 * Pages images from the device media store for the Paging library. Each page number becomes a row
 * offset of page number times load size, and fetchPage supplies that page's rows.
 */
package com.calvolin.imageedit.edit.picker

import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingState

class ImagePagingSource(
    private val context: Context
) : PagingSource<Int, ImageMediaItem>() {

    /**
     * Reloads around the anchor's page; for example, a neighbour with prevKey 2 gives key 3.
     */
    override fun getRefreshKey(state: PagingState<Int, ImageMediaItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ImageMediaItem> {
        // 页码
        val pageNumber = params.key ?: 0
        val pageSize = params.loadSize
        // For example, page 2 with a load size of 30 starts at row 60.
        val offset = pageNumber * pageSize


        val mediaItems = context.fetchPage(pageSize, offset)



        // 向前翻页时为页码-1，当页码为0时，无法继续向前翻页，向前翻页结束标志为null
        val prevKey = if (pageNumber > 0) pageNumber - 1 else null
        // 向后翻页为页码+1，当前页查询结果为空时，说明已经走到结尾找不到多余数据了，标志为null
        val nextKey = if (mediaItems.isNotEmpty()) pageNumber + 1 else null
        return LoadResult.Page(
            data = mediaItems,
            prevKey = prevKey,
            nextKey = nextKey
        )
    }
}
