/*
 * Adapts a suspend lambda for runOrRepeat: enabled becomes isActive and delay becomes the
 * interval. isEnabled is always true, so repeating tasks wait before their first run.
 */
package com.dalveren.luban.threads

class SuspendTask(
  private val action: suspend () -> Unit,
  private val enabled: Boolean,
  private val delay: Long
) : ThreadState, ResultTask {

  override fun isEnabled(): Boolean = true

  override fun getInterval(): Long = delay

  override fun isActive(): Boolean = enabled

  override suspend fun compute() : Unit = action.invoke()
}
