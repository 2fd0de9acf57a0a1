/*
 * Each call builds a new LcpFullLoadModuleHolder; the function type allows null, but none is
 * returned.
 */
package com.dalveren.luban.inner

import com.dalveren.luban.init.LcpFullLoadModuleHolder

internal object ModuleHolderProvider : () -> LcpFullLoadModuleHolder? {
    override fun invoke(): LcpFullLoadModuleHolder {
        return LcpFullLoadModuleHolder()
    }
}
