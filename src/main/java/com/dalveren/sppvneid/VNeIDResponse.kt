/*
 * Result of a VNeID run as a JSON model: a mutable result code plus optional error text, face
 * image paths and signature.
 */
package com.dalveren.sppvneid

import androidx.annotation.Keep
import com.dalveren.navigator.JsonModel

@Keep
class VNeIDResponse(
    @Keep var code: Int,
    @Keep val errorMessage: String? = null,
    @Keep val firstFacePath: String? = null,
    @Keep val lastFacePath: String? = null,
    @Keep val signature: String? = null,
    @Keep val encryptedFaceImagesPath: String? = null
) : JsonModel()
