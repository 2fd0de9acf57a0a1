/*
 * Share target built on CommonAppShare and bound to the package name com.viber.voip.
 */
package com.dalveren.sharing.viber

import com.dalveren.sharing.FileDownloadConfig
import com.dalveren.sharing.common.CommonAppShare

class ViberShare(fileDownloadConfig: FileDownloadConfig) :
    CommonAppShare("com.viber.voip", fileDownloadConfig)
