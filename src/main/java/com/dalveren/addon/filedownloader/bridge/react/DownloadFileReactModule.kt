/*
 * Keeps a FileDownloaderBridge as a public provider for a ModuleHelper and adds no members of its
 * own.
 */
package com.dalveren.addon.filedownloader.bridge.react

import com.dalveren.addon.filedownloader.FileDownloaderBridge
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class DownloadFileReactModule(val provider: FileDownloaderBridge) : ModuleHelper()
