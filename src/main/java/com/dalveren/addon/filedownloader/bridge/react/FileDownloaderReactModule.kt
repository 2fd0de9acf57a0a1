/*
 * Keeps a FileDownloaderBridge as a public provider, extending ModuleHelper with an empty body.
 */
package com.dalveren.addon.filedownloader.bridge.react

import com.dalveren.addon.filedownloader.FileDownloaderBridge
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class FileDownloaderReactModule(val provider: FileDownloaderBridge) : ModuleHelper()
