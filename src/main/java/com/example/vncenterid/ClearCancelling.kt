package com.example.vncenterid

import androidx.compose.runtime.MutableState

/**
 * Used on the exception path, where no response exists.
 */
fun clearCancelling(isCancelling: MutableState<Boolean>) { isCancelling.value = false }
