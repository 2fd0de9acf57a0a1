/*
 * Keeps the open file handles for one directory in a given storage scope and passes each file
 * operation, with a single-thread executor, to ExecutorProxy.execute. Open tasks add readers or
 * writers keyed by a random UUID, together with the handle's path. Read and write tasks later look
 * a handle up by that id. The maps are plain collections that those tasks mutate directly.
 */
package com.dalveren.addon.file.impl

import com.dalveren.addon.asyncstorage.impl.DispatchRunnable
import com.dalveren.addon.file.FileBridge
import com.dalveren.addon.file.proto.ResultCallback
import com.dalveren.addon.file.proto.OpenResultCallback
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.core.filestorage.FileStorage
import com.dalveren.core.filestorage.data.StorageScope
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FileManager(fileStorage: FileStorage, val relativeDirPath: String, val writeType: StorageScope) : FileBridge {

    val fileStorage: FileStorage = fileStorage
    val readers: HashMap<String, BufferedReader>
    val writers: HashMap<String, BufferedWriter>

    val readerPaths: HashMap<String, String>
    val writerPaths: HashMap<String, String>
    /**
     * Reader handles per path. A non-empty set blocks opening that path for writing, while
     * openPaths lists the paths with a writer, which blocks every new open.
     */
    val idsByPath: HashMap<String, MutableSet<String>>
    val openPaths: LinkedHashSet<String>

    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Checks the canonical target against the canonical directory, so .. and symlinks are resolved
     * first. The trailing separator stops a sibling such as log2 from passing as inside log.
     * Example: ../x or an empty name throws IllegalArgumentException, and a.txt returns log/a.txt,
     * the joined form rather than the canonical one.
     */
    fun resolvePath(fileName: String): String {
        val base = File(relativeDirPath).canonicalFile
        val target = File(base, fileName).canonicalFile
        val basePrefix = if (base.path.endsWith(File.separatorChar)) base.path else base.path + File.separatorChar
        require(target.path.startsWith(basePrefix)) { "File name must stay inside $relativeDirPath" }
        return "$relativeDirPath${File.separatorChar}$fileName"
    }

    init {
        readers = HashMap()
        writers = HashMap()
        readerPaths = HashMap()
        writerPaths = HashMap()
        idsByPath = HashMap()
        openPaths = LinkedHashSet()
    }

    override fun openFile(id: String, fileCallBack: ResultCallback) {
        ExecutorProxy.execute(DispatchRunnable(3, this, id, fileCallBack), executor);
    }

    override fun writeFile(id: String, data: String, fileCallBack: ResultCallback) {
        ExecutorProxy.execute(FileWriteTask(data, this, id, fileCallBack), executor)
    }

    override fun readFile(id: String, fileCallBack: ResultCallback) {
        ExecutorProxy.execute(androidx.emoji2.text.g(2, this, id, fileCallBack), executor)
    }

    override fun seekFile(id: String, maxSize: Int, fileCallBack: ResultCallback) {
        ExecutorProxy.execute(FileReadTask(this, id, maxSize, fileCallBack), executor);
    }

    /**
     * Opens fileName in the mode given by appendFlag. The new handle and the absolute path arrive
     * through OpenResultCallback.onSuccess.
     */
    override fun truncateFile(fileName: String, appendFlag: Int, fileCallBack: OpenResultCallback) {
        ExecutorProxy.execute(BridgeTask(appendFlag, this, fileName, fileCallBack), executor) // 0 reads, 1 appends, 2 overwrites
    }
}
