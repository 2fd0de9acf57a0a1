package androidx.appcompat.widget

import java.io.File

/**
 * Posted task of the app's code that the shrinker put here; type says whose body runs.
 * Type 2 is BundleUnpacker.cleanDrawableDirs' clean-up: the drawable folder it moved aside is
 * deleted, off the caller's thread. Type 18 is the body of HpThreadFactory's "hp-exec" threads:
 * the runnable the pool gave the factory.
 */
class a1(
    val target: Any?,
    val type: Int,
) : Runnable {

    override fun run() {
        when (type) {
            2 -> (target as File).deleteRecursively()
            18 -> (target as Runnable).run()
            else -> throw IllegalArgumentException("unknown task type $type")
        }
    }
}
