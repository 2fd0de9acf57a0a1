package com.dalveren.sharing.pintrest

import com.dalveren.sharing.FileDownloadConfig
import com.dalveren.sharing.common.CommonAppShare

/**
 * Generic app share, aimed only at the Pinterest app.
 */
class PinterestSharer(fileDownloadConfig: FileDownloadConfig) :
    CommonAppShare("com.pinterest", fileDownloadConfig)
