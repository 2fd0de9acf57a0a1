package com.dalveren.luban.threads

/**
 * The thread a monitoring task or job runs on; toDispatcher and toScheduler map each to its
 * dispatcher and executor.
 */
enum class ThreadType {
  MAIN,
  IDLE,
  COMPUTE,
  SINGLE,
  IO,
  IMMEDIATE
}
