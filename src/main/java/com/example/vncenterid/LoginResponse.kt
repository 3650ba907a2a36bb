package com.example.vncenterid

/**
 * data holds the logged-in user; it is null when the login is refused.
 */
data class LoginResponse(val status: String, val message: String?, val data: UserData?)
