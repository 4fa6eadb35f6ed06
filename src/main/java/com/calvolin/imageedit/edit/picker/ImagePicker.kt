/*
 * Shows a four-column scrolling grid of image thumbnails, loaded page by page from
 * ImagePagingSource, and passes the tapped image's Uri to onPick. The Pager is remembered so that
 * recomposition reuses one paging stream. collectAsLazyPagingItems turns that stream into items
 * the grid reads by index.
 */
package com.calvolin.imageedit.edit.picker

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * onPick runs each time a loaded cell is clicked; empty placeholder cells have no click handler.
 */
@Composable
fun ImagePicker(
    modifier: Modifier = Modifier,
    backgroundColor: Color = MaterialTheme.colorScheme.background,
    onPick: (Uri) -> Unit
) {
    val context = LocalContext.current
    // remember has no keys, so one Pager lives as long as this composable stays composed. It keeps
    // the context captured on first composition. Without remember, every recomposition would start
    // loading again from the first page.
    val imageItems = remember {
        // The first load and each later page hold 20 items, which is five rows of the four-column
        // grid.
        Pager(
            PagingConfig(pageSize = 20, enablePlaceholders = true, initialLoadSize = 20)
        ) { ImagePagingSource(context) }
    }.flow.collectAsLazyPagingItems()

    Box(modifier.background(backgroundColor)) {
          LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(4.dp)
            ) {
                // Reading imageItems[idx] also tells Paging which position is on screen, so nearby
                // pages load. With placeholders enabled, itemCount counts rows not loaded yet;
                // those return null and draw an empty cell.
                items(imageItems.itemCount) { idx ->
                    imageItems[idx]?.let { item ->
                        key(item.uri) {
                            // size(120) has Coil decode each thumbnail at about 120 pixels instead
                            // of full resolution. Crop with aspectRatio(1f) fills a square cell
                            // and trims the longer side. The surrounding key(item.uri) ties this
                            // cell's state to the image rather than to its grid position.
                            AsyncImage(
                                model = ImageRequest.Builder(context)
                                    .data(item.uri)
                                    .size(120)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(2.dp)
                                    .fillMaxWidth()
                                    .aspectRatio(1f)
                                    .clickable { onPick(item.uri) },
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                }
            }

    }
}
