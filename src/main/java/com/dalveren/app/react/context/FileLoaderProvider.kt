/*
 * Returns the FileLoaderResponder it was built with, as a FileLoaderBridge, on every call.
 */
package com.dalveren.app.react.context

import com.dalveren.addon.fileloader.FileLoaderBridge
import com.dalveren.app.react.modules.app.fileloader.FileLoaderResponder

class FileLoaderProvider(private val fileLoader: FileLoaderResponder) : () -> FileLoaderBridge {
    override fun invoke(): FileLoaderBridge = fileLoader
}
