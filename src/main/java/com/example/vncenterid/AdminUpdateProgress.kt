package com.example.vncenterid

import androidx.compose.runtime.MutableState

// adminUpdateProgress — fun: salin nilai progress ke state progress bar.
fun adminUpdateProgress(p: Float, fetchProgress: MutableState<Float>) {
    // Called from adminRunProgress on Dispatchers.Main; copies the current value.
    fetchProgress.value = p
}
