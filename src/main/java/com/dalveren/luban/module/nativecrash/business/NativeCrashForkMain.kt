/*
 * Runs as a standalone JVM entry point, whose class name NativeCrashCommon passes to the native
 * monitor as forkMainName. main loads the fork_unwind library and then calls the native dump. If
 * the load fails, it appends the error to the file named by the LD_ERR_OUTFILE environment
 * variable and exits with status 111.
 */
package com.dalveren.luban.module.nativecrash.business

import com.dalveren.luban.base.basic.SoLoader2
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import kotlin.system.exitProcess

open class NativeCrashForkMain {
    companion object {
        private const val TAG = "NativeCrashForkMain"

        /**
         * This exit status is used only when fork_unwind fails to load.
         */
        private const val ERR_EXIT_STATUS_FOR_LIBRARY = 111

        // load fork native lib and report err
        @JvmStatic
        fun main(ss: Array<String>) {
            try {
                // The library is loaded with a null context.
                SoLoader2.loadLibrary(null, "fork_unwind")
            } catch (e: Throwable) {
                // The inner try keeps a failed error write from skipping exitProcess.
                try {
                    writeException(e)
                } catch (ex: Throwable) {
                    // ignore all throwable
                }
                exitProcess(ERR_EXIT_STATUS_FOR_LIBRARY)
            }
            // Reached only after a successful load; the Boolean that dump returns is not used.
            dump()
        }

        private fun writeException(e: Throwable) {
            val env = System.getenv()
            val ldLibraryPath = env["LD_LIBRARY_PATH"]
            val ldErrOutFile = env["LD_ERR_OUTFILE"]

            // With LD_ERR_OUTFILE unset or empty, nothing is written.
            if (ldErrOutFile.isNullOrEmpty()) {
                e.message
                return
            }

            try {
                // FileWriter opens in append mode, so earlier content in the error file is kept.
                PrintWriter(BufferedWriter(FileWriter(ldErrOutFile, true))).use { writer ->
                    writer.println("Load Library libfork_unwind.so Exception! LD_LIBRARY_PATH: $ldLibraryPath")
                    e.printStackTrace(writer)
                    writer.flush()
                }
            } catch (ex: IOException) {
                e.message
            }
        }

        @JvmStatic
        external fun dump(): Boolean
    }
}
