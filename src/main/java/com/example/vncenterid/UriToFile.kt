/*
 * Copies whatever a content Uri points to into a new cache file named by the current millisecond,
 * and returns null when the stream can't be opened or copying throws.
 */
package com.example.vncenterid

import android.content.Context
import android.net.Uri
import java.io.File

/** Copies the picked content into the app's cache, so it can be uploaded; null if it can't be read. */
fun uriToFile(context: Context, uri: Uri): File? = try {
    // A null stream from openInputStream makes the whole result null. Both streams are closed by
    // use, and the name always ends in .jpg whatever the content is.
    context.contentResolver.openInputStream(uri)?.use { input ->
        File(context.cacheDir, "upload_${System.currentTimeMillis()}.jpg").also { file ->
            file.outputStream().use { input.copyTo(it) }
        }
    }
} catch (e: Exception) { null }
