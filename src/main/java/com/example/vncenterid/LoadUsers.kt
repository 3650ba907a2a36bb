/*
 * Loads the buyer list for the admin pages, setting isLoading before the coroutine starts so the
 * loading text appears at once.
 */
package com.example.vncenterid

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Fills listUsers with the buyers from the server; a failed call keeps the list. */
fun loadUsers(coroutineScope: CoroutineScope, isLoading: MutableState<Boolean>, listUsers: MutableState<List<UserData>>) {
    isLoading.value = true
    coroutineScope.launch {
        try {
            // The request runs on the IO dispatcher; the list is then updated back in the caller's
            // context.
            val res = withContext(Dispatchers.IO) { ApiClient.instance.getPembeliList() }
            // A successful answer without data empties the list.
            if (res.isSuccessful) listUsers.value = res.body()?.data ?: emptyList()
        } catch (e: Exception) {
        } finally {
            // isLoading is cleared on success, on failure and on cancellation alike.
            isLoading.value = false
        }
    }
}
