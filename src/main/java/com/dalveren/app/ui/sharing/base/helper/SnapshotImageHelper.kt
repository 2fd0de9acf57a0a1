package com.dalveren.app.ui.sharing.base.helper

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.manager.FileManager
import com.dalveren.core.filestorage.data.Result2
import java.io.File

object SnapshotImageHelper {

    /**
     * Method to receive received image into a file
     * @param imageName Image name with extension
     * @return NULL or valid image file
     */
    @JvmStatic
    fun getSnapshotFile(imageName: String): File? {
        // Any failure returns null instead of throwing, including a non-success response that
        // fails the cast below.
        try {
            val path = "ReactNative-snapshot-image.$imageName"
            val fileStorage = ShopeeApplication.getInstance().userComponent.fileStorage()
            val filePath = FileManager.getSnapshotPath(path)

            val result = fileStorage.fileExists(
                filePath,
                FileManager.storageScope,
            )
            if (result) {
                fileStorage.deleteFile(
                    filePath,
                    FileManager.storageScope,
                )
            }

            // The cast throws unless the empty file was created, and the catch turns that into null.
            return (fileStorage.createEmptyFile(filePath, FileManager.storageScope) as Result2.Success<File>).value
        } catch (e: Exception) {
            return null
        }
    }
}
