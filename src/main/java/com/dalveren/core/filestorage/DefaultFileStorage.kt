/*
 * Implements FileStorage as a thin facade where each operation forwards to an injected use case.
 * Path lookups go through the shared FilePathResolver, and StoragePaths supplies the root and
 * cache locations. Scope arguments pass straight through to the use cases, which decide where each
 * path lands.
 */
package com.dalveren.core.filestorage

import com.dalveren.core.filestorage.data.Result2
import com.dalveren.core.filestorage.data.StorageScope
import com.dalveren.core.usecase.DirectoryCreatorImpl
import com.dalveren.core.usecase.FileCopyUseCaseImpl
import com.dalveren.core.usecase.FileCreatorImpl
import com.dalveren.core.usecase.FileDeleterImpl
import com.dalveren.core.usecase.FilePathResolver
import com.dalveren.core.usecase.FileRenameUseCaseImpl
import com.dalveren.core.usecase.FileUseCases
import com.dalveren.core.usecase.FileWriteUseCaseImpl
import com.dalveren.core.usecase.InputStreamOpenerImpl
import com.dalveren.core.usecase.OutputStreamOpenerImpl
import com.dalveren.core.utils.StoragePaths
import java.io.File

/**
 * The constructor is internal, so instances are built inside the module, as
 * DefaultFileStorageProvider.create does.
 */
class DefaultFileStorage internal constructor(
    private val writeFileUseCase: FileWriteUseCaseImpl,
    private val createEmptyFileUseCase: FileCreatorImpl,
    private val getFileUseCase: FilePathResolver,
    private val deleteFileUseCase: FileDeleterImpl,
    copyFileUseCase: FileCopyUseCaseImpl,
    private val renameFileUseCase: FileRenameUseCaseImpl,
    private val createDirectoryUseCase: DirectoryCreatorImpl,
    deleteDirectoryUseCase: FileUseCases,
    private val openInputStreamUseCase: InputStreamOpenerImpl,
    private val openOutputStreamUseCase: OutputStreamOpenerImpl,
    private val pathManager: StoragePaths
) : FileStorage {
    /**
     * Builds the path from the context's cache directory, a separator and rootPath, such as
     * .../cache/appVN when rootPath is appVN. It then calls ensureDirectory on that string before
     * returning it.
     */
    fun getCacheDirectoryPath(): String {
        return pathManager.run {
            context.cacheDir.absolutePath + File.separatorChar + rootPath
        }.also { pathManager.ensureDirectory(it) }
    }

    override fun openOutputStream(
        path: String,
        writeType: StorageScope,
        append: Boolean
    ) = openOutputStreamUseCase.openOutputStream(path, writeType, append)

    override fun openInputStream(
        path: String,
        writeType: StorageScope
    ) = openInputStreamUseCase.openInputStream(path, writeType)

    override fun createDirectory(
        path: String,
        writeType: StorageScope
    ) = createDirectoryUseCase.create(path, writeType)

    /**
     * Only External scope is accepted here. The resolve-and-write block runs inside
     * writeFileUseCase.execute, which also gets the scope, and yields Result2.Success holding the
     * written file.
     */
    override fun writeBytes(
        path: String,
        content: ByteArray,
        writeType: StorageScope.External
    ) = writeFileUseCase.execute(writeType) {
        val file = getFileUseCase.resolve(path, writeType)
        // File.writeBytes replaces any existing content instead of appending to it.
        file.writeBytes(content)
        Result2.Success(file)
    }

    /**
     * Resolves the path and checks existence directly, without going through any use-case wrapper.
     */
    override fun fileExists(
        path: String,
        writeType: StorageScope
    ) = getFileUseCase.resolve(path, writeType).exists()

    /**
     * Passes a null path and false to pathManager.resolvePath, and returns whatever root path that
     * call gives.
     */
    override fun getRootPath() = pathManager.resolvePath(null, false)

    override fun createEmptyFile(
        path: String,
        writeType: StorageScope
    ) = createEmptyFileUseCase.fetch(path, writeType)

    override fun deleteFile(
        path: String,
        writeType: StorageScope.External
    ) = deleteFileUseCase.query(path, writeType)

    override fun getFile(
        path: String,
        writeType: StorageScope
    ) = getFileUseCase.resolve(path, writeType)

    /**
     * A move goes to renameFileUseCase.copy, which receives both paths and both scopes.
     */
    override fun moveFile(
        srcPath: String,
        srcWriteType: StorageScope,
        dstPath: String,
        dstWriteType: StorageScope
    ) = renameFileUseCase.copy(srcPath, srcWriteType, dstPath, dstWriteType)
}
