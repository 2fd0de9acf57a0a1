package com.dalveren.app.react.context

import com.dalveren.app.react.modules.app.fileloader.FileLoaderResponder

class FileLoaderProvider(private val fileLoader: FileLoaderResponder) : () -> Any? {
    /**
     * Always returns the same responder passed at construction.
     */
    override fun invoke(): Any? = fileLoader
}
