package com.example.vncenterid

// Click handler that forwards the menu id to the menu callback
fun HomeMenuClickB(
    onMenuClick: (String) -> Unit,
    menuId: String
): () -> Unit = {
    onMenuClick(menuId)
}
