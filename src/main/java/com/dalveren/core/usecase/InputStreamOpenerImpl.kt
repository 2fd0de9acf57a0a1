/*
 * Opens a read stream on a file resolved for a storage scope and returns it wrapped in Result2
 * Success from inside safeIOCall.
 */
package com.dalveren.core.usecase

import com.dalveren.core.context.BaseContext
import com.dalveren.core.filestorage.data.StorageScope
import java.io.FileInputStream
import java.io.InputStream

internal class InputStreamOpenerImpl(
    private val baseContext: BaseContext,
    private val safeIOUseCase: SafeIOUseCase,
    private val getFileUseCase: FilePathResolver,
) : FileReadUseCase {
    override fun openInputStream(
        path: String,
        writeType: StorageScope,
    ): com.dalveren.core.filestorage.data.Result2<InputStream> {
        return safeIOUseCase.safeIOCall(
            baseContext = baseContext,
            operationLogName = "[Open Input Stream - $path]",
        ) {
            val file = getFileUseCase.resolve(path, writeType)
            // FileInputStream throws FileNotFoundException when the file is missing or is a
            // directory. On success, the caller owns the stream and must close it.
            val inputStream = FileInputStream(file)
            com.dalveren.core.filestorage.data.Result2.Success(inputStream)
        }
    }
}
