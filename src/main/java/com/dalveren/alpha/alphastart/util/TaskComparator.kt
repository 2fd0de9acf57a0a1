package com.dalveren.alpha.alphastart.util

import com.dalveren.alpha.alphastart.task.AlphaTask

object TaskComparator {
    @JvmStatic
    fun compareTasks(task: AlphaTask, o: AlphaTask): Int {
        // 首先比较优先级，如果优先级相同，比较sequence
        return if (task.priority < o.priority) {
            1
        } else if (task.priority > o.priority) {
            -1
        } else {
            if (task.sequence < o.sequence) {
                -1
            } else if (task.sequence > o.sequence) {
                1
            } else {
                0
            }
        }
    }
}
