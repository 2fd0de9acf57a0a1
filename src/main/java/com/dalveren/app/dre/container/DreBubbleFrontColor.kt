package com.dalveren.app.dre.container

/**
 * The payload of the bubble front-colour event: _key names the theme colour of the chat button's
 * children and _bgKey the one of its background child. Both are needed for a change.
 */
data class DreBubbleFrontColor(
    val _key: String?,
    val _bgKey: String?
)
