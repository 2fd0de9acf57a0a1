package com.dalveren.luban.module.task

import com.dalveren.luban.ccms.ICcmsConfig
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.threads.ThreadType

class TaskProperty @JvmOverloads constructor(
  val name: String,
  val dispatchType: Int = 0,
  val config: ICcmsConfig,
  val toggleOn: Boolean = false,
  val autoFinish: Boolean = false,
  var sampleByName: Boolean = true,
  var whiteListEnabled: Boolean = false,
  var whiteList: List<String>? = null,
  var sampleDisabled: Boolean = false,
  var autoStart: Boolean = true
) {
  /**
   * Resolved once under a lock and then cached. An invalid dispatchType throws on first access,
   * not at construction.
   */
  private val dispatchTypeLazy = synchronizedLazy(DispatchTypeResolver(this))

  /**
   * The default-argument form the crash task providers call (mask 384: whiteList and sampleDisabled
   * take their defaults): the values before them as given, then autoStart, the sampled flag the
   * crash tasks read.
   */
  constructor(
    name: String, dispatchType: Int, config: ICcmsConfig, toggleOn: Boolean, autoFinish: Boolean,
    sampleByName: Boolean, whiteListEnabled: Boolean, whiteList: List<String>?, autoStart: Boolean, mask: Int
  ) : this(name, dispatchType, config, toggleOn, autoFinish, sampleByName, whiteListEnabled, null, false, autoStart)

  fun getThreadType(): ThreadType {
    return dispatchTypeLazy.value
  }

  /** The task manager reads the name as taskName and the thread type as threadType(). */
  val taskName: String
    get() = name

  fun threadType(): ThreadType = getThreadType()

  /** For IDLE tasks: how long after the launch pass the task waits before its idle run (0: the first idle). */
  var delayMS: Long = 0L

  override fun toString(): String {
    // This calls getThreadType, so toString itself can throw for an invalid dispatchType.
    return "TaskProperty(name='$name', dispatchType=${getThreadType()}, config=$config, toggleOn=$toggleOn, autoFinish=$autoFinish)"
  }
}
