/*
 * Builds DefaultFileStorage instances. The storage location is chosen once, when the provider is
 * constructed. Each create call then wires a fresh set of IO use cases around one StoragePaths and
 * one FilePathResolver. All use cases made in one call share the same BackgroundExecutor,
 * SafeIOUseCase and logger.
 */
package com.dalveren.core.filestorage

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.core.context.BaseContext
import com.dalveren.core.filestorage.data.InstanceConfig
import com.dalveren.core.filestorage.data.StorageLocation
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
import com.dalveren.core.usecase.SafeIOUseCase
import com.dalveren.core.utils.BackgroundExecutor
import com.dalveren.core.utils.StoragePaths
import com.dalveren.logger.manager.LoggerManager

class DefaultFileStorageProvider(context: ShopeeApplication) : FileStorageFactory {
    /**
     * A fixed directory name given to StoragePaths. DefaultFileStorage appends it to the cache
     * directory path.
     */
    val rootPath = "appVN"

    // Legacy external storage is used only below Android 11 with write permission granted
    val storageLocation: StorageLocation =
        try {
            // Branch order matters here. Unmounted external storage takes priority over everything
            // else, and API 30 and above always gets scoped storage whatever the permission.
            when {
                Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED -> {
                    StorageLocation.INTERNAL
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    StorageLocation.EXTERNAL_SCOPED
                }
                else -> {
                    // The permission is checked once, against the application passed to the
                    // constructor. A permission granted later does not change this provider's
                    // location.
                    val hasPermission =
                        ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED

                    if (hasPermission) {
                        StorageLocation.EXTERNAL_LEGACY
                    } else {
                        StorageLocation.EXTERNAL_SCOPED
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while reading the storage state or the permission falls back to
            // internal storage.
            StorageLocation.INTERNAL
        }

    override fun create(
        context: Context,
        baseContext: BaseContext,
        instanceConfig: InstanceConfig
    ): DefaultFileStorage {
        // Paths are built from the application context taken from the given context, not from the
        // caller's context itself.
        val appContext = context.applicationContext
        // Each create call makes its own executor and SafeIOUseCase, so separate storages do not
        // share them.
        val executor = BackgroundExecutor()
        val logger = LoggerManager.logger
        val safeIO = SafeIOUseCase(logger)
        // storageLocation was fixed when the provider was constructed, so every storage this
        // provider creates uses the same location.
        val paths = StoragePaths(appContext, baseContext, storageLocation, this.rootPath)

        val resolver = FilePathResolver(paths)
        val writeUseCase = FileWriteUseCaseImpl(baseContext, executor, safeIO)
        val createUseCase = FileCreatorImpl(baseContext, executor, safeIO, resolver)
        val deleteUseCase = FileDeleterImpl(baseContext, executor, safeIO, resolver)
        val copyUseCase = FileCopyUseCaseImpl(baseContext, executor, safeIO, resolver, logger)
        val renameUseCase = FileRenameUseCaseImpl(baseContext, executor, safeIO, resolver, logger)

        val directoryUseCase = DirectoryCreatorImpl(baseContext, executor, safeIO, resolver)
        val deleteFolderUseCase = FileUseCases(baseContext, executor, safeIO, resolver)

        // Unlike the other use cases, the stream openers get no executor.
        val inputUseCase = InputStreamOpenerImpl(baseContext, safeIO, resolver)
        val outputUseCase = OutputStreamOpenerImpl(baseContext, safeIO, resolver)

        return DefaultFileStorage(
            writeFileUseCase = writeUseCase,
            createEmptyFileUseCase = createUseCase,
            getFileUseCase = resolver,
            deleteFileUseCase = deleteUseCase,
            copyFileUseCase = copyUseCase,
            renameFileUseCase = renameUseCase,
            createDirectoryUseCase = directoryUseCase,
            deleteDirectoryUseCase = deleteFolderUseCase,
            openInputStreamUseCase = inputUseCase,
            openOutputStreamUseCase = outputUseCase,
            pathManager = paths
        )
    }
}
