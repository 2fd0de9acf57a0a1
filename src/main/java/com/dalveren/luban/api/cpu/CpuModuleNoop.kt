package com.dalveren.luban.api.cpu

/**
 * Stands in while the Cpu module is not installed: nothing is reported and no CPU info is
 * gathered.
 */
class CpuModuleNoop : CpuModuleApi {

  override fun reportCpuInfo() = Unit

  override fun collectAnrCpuInfo(): String = ""
}
