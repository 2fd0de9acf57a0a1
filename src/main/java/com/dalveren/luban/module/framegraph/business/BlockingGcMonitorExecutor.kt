package com.dalveren.luban.module.framegraph.business

import com.dalveren.luban.threads.RunnableExecutor

/** Runs an executor task (such as the blocking-GC monitor) on this executor, the infix form FrameGraphTask uses. */
internal infix fun RunnableExecutor.execute(task: (RunnableExecutor) -> Unit) {
    execute(Runnable { task(this) })
}
