package com.example.vncenterid

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

// adminUpdateProgress — fun: salin nilai progress ke state progress bar.
fun adminUpdateProgress(p: Ref.FloatRef, fetchProgress: MutableState<Float>) {
    // Called from adminRunProgress on Dispatchers.Main; copies the ref's current value.
    fetchProgress.value = p.element
}
