/*
 * Loads a bitmap from a URL on the IO dispatcher inside produceState, so the composable returns
 * null at first and recomposes once the picture arrives.
 */
package com.example.vncenterid

import android.graphics.BitmapFactory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The picture at [url], or null while it loads, when there is none or when it can't be read. */
@Composable
fun rememberUrlImage(url: String?): ImageBitmap? {
    // Keyed on url, so a new url restarts the load. The state itself isn't keyed, so an earlier
    // picture stays shown until the new value is set.
    val image by produceState<ImageBitmap?>(null, url) {
        value = if (url.isNullOrEmpty()) null else withContext(Dispatchers.IO) {
            try {
                // decodeStream gives null for data it can't decode, and any exception also gives
                // null.
                URL(url).openStream().use { BitmapFactory.decodeStream(it)?.asImageBitmap() }
            } catch (e: Exception) { null }
        }
    }
    return image
}
