/*
 * Share target built on CommonAppShare and bound to the package name com.whatsapp.
 */
package com.dalveren.sharing.whatsapp

import com.dalveren.sharing.FileDownloadConfig
import com.dalveren.sharing.common.CommonAppShare

class WhatsAppShare(fileDownloadConfig: FileDownloadConfig) :
    CommonAppShare("com.whatsapp", fileDownloadConfig)
