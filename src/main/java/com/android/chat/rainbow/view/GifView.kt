/*
 * Shows an image loaded through Coil with GIF decoding, inside a top-aligned row followed by a
 * 2.dp SpacerWidth.
 */
package com.android.chat.rainbow.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.request.ImageRequest

@Composable
fun GifView(modifier : Modifier, path:Any,  contentScale  : ContentScale  = ContentScale.FillBounds) {
    val context = LocalContext.current
    // The path goes to Coil as given, and GifDecoder.Factory lets animated GIFs play instead of
    // stopping at one frame; crossfade fades the result in once loaded.
    val request = ImageRequest.Builder(context)
        .data(path)
        .decoderFactory(GifDecoder.Factory())
        .crossfade(true)
        .build()

    Row(verticalAlignment = Alignment.Top) {
        Image(
            painter = rememberAsyncImagePainter(request),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
        SpacerWidth(2.dp)
    }
}
