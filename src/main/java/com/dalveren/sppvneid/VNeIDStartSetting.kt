/*
 * Start parameters for a VNeID run: a required nonce, language defaulting to "vi", and optional UI
 * and translation configs as strings.
 */
package com.dalveren.sppvneid

import androidx.annotation.Keep
import com.dalveren.navigator.JsonModel

@Keep
data class VNeIDStartSetting(
    @Keep val nonce: String,
    @Keep val language: String? = "vi",
    @Keep val uiConfig: String? = null,
    @Keep val translationConfig: String? = null
) : JsonModel()
