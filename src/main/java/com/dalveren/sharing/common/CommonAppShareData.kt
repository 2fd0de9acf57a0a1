/*
 * Optional image, video, text and file payloads; CommonAppShare shares one of them by priority,
 * with text also serving as a caption.
 */
package com.dalveren.sharing.common

import androidx.annotation.Keep
import com.dalveren.sharing.model.ShareFile
import com.dalveren.sharing.model.ShareImage
import com.dalveren.sharing.model.ShareVideo

@Keep
data class CommonAppShareData(
        val image: ShareImage? = null,
        val video: ShareVideo? = null,
        val text: String? = null,
        val file: ShareFile? = null
)
