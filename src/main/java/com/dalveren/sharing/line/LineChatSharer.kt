package com.dalveren.sharing.line

import com.dalveren.sharing.FileDownloadConfig
import com.dalveren.sharing.common.CommonAppShare

/**
 * Generic app share, aimed only at the LINE app's chats.
 */
class LineChatSharer(fileDownloadConfig: FileDownloadConfig) :
    CommonAppShare("jp.naver.line.android", fileDownloadConfig)
