/*
 * Opens a write stream on a file resolved for a storage scope, returning it in Result2 Success
 * from inside safeIOCall.
 */
package com.dalveren.core.usecase

import com.dalveren.core.context.BaseContext
import com.dalveren.core.filestorage.data.StorageScope
import java.io.FileOutputStream
import java.io.OutputStream

internal class OutputStreamOpenerImpl(
    private val baseContext: BaseContext,
    private val safeIOUseCase: SafeIOUseCase,
    private val getFileUseCase: FilePathResolver,
) : FileWriteUseCase {

    override fun openOutputStream(
        path: String,
        writeType: StorageScope,
        forceAppend: Boolean,
    ): com.dalveren.core.filestorage.data.Result2<OutputStream> {
        return safeIOUseCase.safeIOCall(
            baseContext = baseContext,
            operationLogName = "[Open Output Stream - $path]",
        ) {
            val file = getFileUseCase.resolve(path, writeType)
            // With forceAppend true, writes go to the end of the file; with false, an existing
            // file is truncated to zero length. A missing file is created, but missing parents
            // make the constructor throw FileNotFoundException. The caller must close the stream.
            val outputStream = FileOutputStream(file, forceAppend)
            com.dalveren.core.filestorage.data.Result2.Success(outputStream)
        }
    }
}
