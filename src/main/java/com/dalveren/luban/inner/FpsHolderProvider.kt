/*
 * Each call builds a new FpsModuleHolder, though the function type it implements allows null.
 */
package com.dalveren.luban.inner

import com.dalveren.luban.init.FpsModuleHolder

internal object FpsHolderProvider : () -> FpsModuleHolder? {
    override fun invoke(): FpsModuleHolder {
        return FpsModuleHolder()
    }
}
