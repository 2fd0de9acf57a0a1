package com.dalveren.leego.adapter.font

/**
 * The languages whose text the engine draws with their own font families.
 */
enum class DRELanguage {
    MYANMAR,
    KHMER
}
