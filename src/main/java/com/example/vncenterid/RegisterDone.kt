/*
 * Marks registration finished by setting step 2 and turning checking off.
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState

fun registerDone(
    step: MutableState<Int>,
    isChecking: MutableState<Boolean>
) {
    step.value = 2
    isChecking.value = false
}
