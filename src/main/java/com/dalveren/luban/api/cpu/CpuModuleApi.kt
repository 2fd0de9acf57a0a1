package com.dalveren.luban.api.cpu

/**
 * What the Cpu module serves to its callers; a no-op implementation stands in while the module
 * is not installed.
 */
interface CpuModuleApi {

  /** Reports the process's CPU usage now. */
  fun reportCpuInfo()

  /** The CPU usage gathered around an ANR, as text for the ANR report. */
  fun collectAnrCpuInfo(): String
}
