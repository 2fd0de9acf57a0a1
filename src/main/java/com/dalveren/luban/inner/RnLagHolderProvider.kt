/*
 * Each call builds a new RnLagModuleHolder, never null despite the nullable function type.
 */
package com.dalveren.luban.inner

import com.dalveren.luban.init.RnLagModuleHolder

internal object RnLagHolderProvider : () -> RnLagModuleHolder? {
    override fun invoke(): RnLagModuleHolder {
        return RnLagModuleHolder()
    }
}
