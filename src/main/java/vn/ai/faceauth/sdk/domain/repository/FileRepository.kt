/*
 * Contract for a photo file, the paths of all stored photos, and deleting stored files.
 */
package vn.ai.faceauth.sdk.domain.repository

import java.io.File

interface FileRepository {
    val photoFile: File
    val pathOfAllPhotos: List<String>
    fun deleteStorageFiles(): Boolean
}
