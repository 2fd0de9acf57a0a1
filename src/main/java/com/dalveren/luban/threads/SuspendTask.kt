package com.dalveren.luban.threads

class SuspendTask(
  private val action: suspend () -> Unit,
  private val enabled: Boolean,
  private val delay: Long
) : ThreadState, ResultTask {

  /**
   * When enabled, runOrRepeat waits one delay before the first compute.
   */
  override val immediate: Boolean
    get() = false

  override val interval: Long
    get() = delay

  override val active: Boolean
    get() = enabled

  override suspend fun compute() : Unit = action.invoke()
}
