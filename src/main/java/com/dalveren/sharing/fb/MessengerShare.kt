/*
 * Configures CommonAppShare with a fixed package name and the caller's file download config, and
 * adds nothing else.
 */
package com.dalveren.sharing.fb

import com.dalveren.sharing.FileDownloadConfig
import com.dalveren.sharing.common.CommonAppShare

class MessengerShare(fileDownloadConfig: FileDownloadConfig) : CommonAppShare(packageName = "com.facebook.orca", fileDownloadConfig = fileDownloadConfig)
