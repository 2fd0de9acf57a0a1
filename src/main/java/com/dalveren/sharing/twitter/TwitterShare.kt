/*
 * Share target built on CommonAppShare and bound to the package name com.twitter.android.
 */
package com.dalveren.sharing.twitter

import com.dalveren.sharing.FileDownloadConfig
import com.dalveren.sharing.common.CommonAppShare

class TwitterShare(fileDownloadConfig: FileDownloadConfig) :
    CommonAppShare("com.twitter.android", fileDownloadConfig)
