/*
 * Raises progress by 0.05 every 250 ms until it reaches 0.90, publishing each step on the main
 * thread.
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// adminRunProgress — suspend fun: animasi progress bar sampai 90%.
suspend fun adminRunProgress(fetchProgress: MutableState<Float>) {
    var p = 0f
    while (p < 0.90f) {
        delay(250L)
        p += 0.05f
        // Each write switches to Main, whatever dispatcher runs the loop.
        withContext(Dispatchers.Main) {
            adminUpdateProgress(p, fetchProgress)
        }
    }
}
