/*
 * Declares callbacks for touch dispatch and for the start, success and failure of an image
 * download into an ImageView.
 */
package com.dalveren.luban.api.cls

import android.widget.ImageView

/**
 * Api 定义
 */
interface ClsModuleApi {

    fun dispatchTouchEvent()

    fun onDownloadStarted(any: Any, imageView: ImageView)

    fun onDownloadSuccess(any: Any, imageView: ImageView)

    fun onDownloadFailed(any: Any, imageView: ImageView)
}
