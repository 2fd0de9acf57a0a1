/*
 * Loads a native library by name as a plain function value, trying System.loadLibrary first and
 * then RelinkerLoader when its useRelinker flag is set. It reports success as a Boolean instead of
 * throwing.
 */
package com.dalveren.luban.base.basic

import android.content.Context
import com.dalveren.app.asm.fix.loadlibrary.RelinkerLoader

object LibraryLoadFunction : (Context?, String) -> Boolean {
    override fun invoke(context: Context?, soName: String): Boolean {
        return try {
            try {
                System.loadLibrary(soName)
            } catch (err: Throwable) {
                if (RelinkerLoader.useRelinker) {
                    RelinkerLoader.loadLibrary(soName)
                } else {
                    // With the flag off, the first error goes to the outer catch, which returns
                    // false.
                    throw err
                }
            }
            true
        } catch (err: Throwable) {
            false
        }
    }
}
