/*
 * Carries what a url interceptor gets for one load: the url, the target size, optional MMS info
 * and an optional view.
 */
package com.dalveren.core.imageloader

import android.content.Context
import android.widget.ImageView
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.mms.MMSInfo

data class InterceptorRequest(
        val context: Context,
        val baseContext: BaseContext,
        val imageUrl: String,
        val mmsInfo: MMSInfo?,
        val targetWidth: Int,
        val targetHeight: Int,
        val imageView: ImageView?
)
