/*
 * Share target built on CommonAppShare and bound to the package name org.telegram.messenger.
 */
package com.dalveren.sharing.telegram

import com.dalveren.sharing.FileDownloadConfig
import com.dalveren.sharing.common.CommonAppShare

class TelegramShare(fileDownloadConfig: FileDownloadConfig) :
    CommonAppShare("org.telegram.messenger", fileDownloadConfig)
