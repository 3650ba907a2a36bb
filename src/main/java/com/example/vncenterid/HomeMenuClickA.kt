package com.example.vncenterid

// Click handler that forwards the menu id to the menu callback
fun HomeMenuClickA(
    onMenuClick: (String) -> Unit,
    menuId: String
): () -> Unit = {
    onMenuClick(menuId)
}
