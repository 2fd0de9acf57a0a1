package com.dalveren.app.offline.util

object UrlFileExtension {

    fun getFileExtension(str: String): String {
        // 1. get the file path
        val filePathQuery = str
            .substringBefore('?')
            .substringBefore('#')

        // 2. get the last segment of the file path
        val fileName = filePathQuery.run {
            val lastSeparatorIndex = this.lastIndexOf('/')
            if (lastSeparatorIndex < 0) {
                this
            } else {
                this.substring(lastSeparatorIndex + 1)
            }
        }

        // 3.check the dot index
        val dotIndex = fileName.lastIndexOf('.')
        // A name ending in a dot, like "file.", or having no dot yields "". Only the last path
        // segment is checked, so "a/b.tar.GZ?x" gives "gz".
        return if (dotIndex < 0 || dotIndex >= fileName.length - 1) {
            ""
        } else {
            return fileName
                .substring(dotIndex + 1)
                .lowercase()
        }
    }
}
