/*
 * Share target built on CommonAppShare with an empty package name that reports itself available
 * for every activity.
 */
package com.dalveren.sharing.system

import android.app.Activity
import com.dalveren.sharing.FileDownloadConfig
import com.dalveren.sharing.common.CommonAppShare

class SystemChooserShare(fileDownloadConfig: FileDownloadConfig) :
    CommonAppShare("", fileDownloadConfig) {
        override fun isAvailable(activity: Activity): Boolean = true
    }
