/*
 * A callable that, when invoked, starts UploadPartCoroutine for its task, data and the task's info
 * on the IO dispatcher and returns without waiting.
 */
package com.dalveren.luban.upload

import com.dalveren.luban.threads.LubanScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadPartLauncher(task: UploadTask, data: ByteArray) : () -> Unit {
    private val task = task
    private val data = data
    override operator fun invoke() {
        val uploadTask = task
        LubanScope.launch(Dispatchers.IO) {
            UploadPartCoroutine(task, data, uploadTask.taskInfo)
        }
    }
}
