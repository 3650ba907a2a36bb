/*
 * Sends a profile update as a multipart request and reports the outcome with a toast on the main
 * dispatcher. The ID, name and username become plain-text parts, and a chosen image is converted
 * to a file and attached as "foto". On success, onSaved receives the name, the photo path and the
 * username. Every outcome, including a thrown exception, sets isSaving back to false.
 */
package com.example.vncenterid

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

suspend fun profilSaveRequest(
    userId: String,
    context: Context,
    name: MutableState<String>,
    user: MutableState<String>,
    pass: MutableState<String>,
    imageUri: MutableState<Uri?>,
    lang: String,
    userPhoto: String,
    onSaved: (String, String, String) -> Unit,
    isSaving: MutableState<Boolean>
) {
    try {
        val idPart = userId.toRequestBody("text/plain".toMediaTypeOrNull())
        val namePart = name.value.toRequestBody("text/plain".toMediaTypeOrNull())
        val userPart = user.value.toRequestBody("text/plain".toMediaTypeOrNull())
        // An empty password gives a null part instead of an empty string.
        val passPart = if (pass.value.isNotEmpty()) pass.value.toRequestBody("text/plain".toMediaTypeOrNull()) else null

        var filePart: MultipartBody.Part? = null
        imageUri.value?.let { uri ->
            val file = uriToFile(context, uri)
            // If uriToFile returns null, the request is still sent, just without a photo part.
            if (file != null) {
                val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
                filePart = MultipartBody.Part.createFormData("foto", file.name, requestFile)
            }
        }

        val res: Response<ProfilUpdateResponse> = ApiClient.instance.updateProfilUniversal(idPart, namePart, userPart, passPart, filePart)

        withContext(Dispatchers.Main) {
            // The flag is reset before the branch, so it clears on both a successful save and a
            // rejected one.
            isSaving.value = false
            if (res.isSuccessful && res.body()?.status == "success") {
                Toast.makeText(
                    context,
                    tr(lang, "Profil Berhasil Disimpan!", "Profile Saved Successfully!"),
                    Toast.LENGTH_SHORT
                ).show()
                // If the reply has no foto value, the previous userPhoto is passed on, so onSaved
                // always gets a path.
                val newPhotoPath = res.body()?.foto ?: userPhoto
                onSaved(name.value, newPhotoPath, user.value)
            } else {
                // A non-2xx reply has no body, so its HTTP reason stands in for the server's message.
                Toast.makeText(context, "Gagal: " + (res.body()?.message ?: res.message()), Toast.LENGTH_SHORT).show()
            }
        }
    } catch (e: Exception) {
        // Failures from file conversion or the network call land here, and UI state is still
        // changed only on the main dispatcher.
        withContext(Dispatchers.Main) {
            isSaving.value = false
            Toast.makeText(
                context,
                tr(lang, "Error koneksi", "Connection error"),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
