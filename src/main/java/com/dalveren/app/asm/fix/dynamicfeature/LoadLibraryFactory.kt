package com.dalveren.app.asm.fix.dynamicfeature

import com.dalveren.app.asm.fix.loadlibrary.WrapperLibraryLoader

/**
 * Each call returns the single WrapperLibraryLoader (the BCA wrapper library's loader) object,
 * never a new instance.
 */
object LoadLibraryFactory: () -> Any {
    override fun invoke(): Any = WrapperLibraryLoader.INSTANCE;
}
