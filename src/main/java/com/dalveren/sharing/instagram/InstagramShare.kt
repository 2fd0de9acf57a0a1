/*
 * Reuses the CommonAppShare behaviour for the Instagram package, using the given download
 * settings.
 */
package com.dalveren.sharing.instagram

import com.dalveren.sharing.FileDownloadConfig
import com.dalveren.sharing.common.CommonAppShare

class InstagramShare(
    fileDownloadConfig: FileDownloadConfig
) : CommonAppShare("com.instagram.android", fileDownloadConfig)
