package com.dalveren.chat.sdk.data.utils

/**
 * The look a chat cell draws in: LIGHT over the normal chat background, DARK where its content sits
 * on a dark surface such as an image.
 */
enum class ThemeMode {
    LIGHT,
    DARK
}
