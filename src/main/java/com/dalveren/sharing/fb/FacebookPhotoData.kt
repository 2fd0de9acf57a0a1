/*
 * Carries the optional image that the photo share reads.
 */
package com.dalveren.sharing.fb

import androidx.annotation.Keep
import com.dalveren.sharing.model.ShareImage

@Keep
data class FacebookPhotoData(val image: ShareImage?)
