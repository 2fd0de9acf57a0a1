/*
 * Holds one task's run data: timestamps for states 1 to 3 start at -1, and the ids of dependents
 * whose isBlocking is true are gathered once at construction.
 */
package com.dalveren.alpha.alphastart.task

import android.util.SparseArray

class TaskRecord(var task: AlphaTask) {
    var enabled = false
    val taskName = ""
    var description = ""
    var timestamp = 0L
    var threadId = 0L
    val timestamps: SparseArray<Long> = SparseArray()
    val blockingTaskIds: HashSet<String>

    init {
        // initial timestamps for states 1 to 3
        timestamps.put(1, -1L)
        timestamps.put(2, -1L)
        timestamps.put(3, -1L)
        val blockingIds = HashSet<String>()
        for (depTask in task.dependents) {
            if (depTask.isBlocking()) {
                blockingIds.add(depTask.id)
            }
        }
        // Not recomputed if task or its dependents change later.
        blockingTaskIds = blockingIds
    }
}
