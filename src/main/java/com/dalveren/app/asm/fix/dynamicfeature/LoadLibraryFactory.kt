package com.dalveren.app.asm.fix.dynamicfeature

import com.dalveren.app.asm.fix.loadlibrary.BcaLibraryLoader

/**
 * Each call returns the single BcaLibraryLoader object, never a new instance.
 */
object LoadLibraryFactory: () -> Any {
    override fun invoke(): Any = BcaLibraryLoader;
}
