package com.ixtefen.reactpush.util

/**
 * Runs the wrapped runnable on whatever thread calls run, adding no thread switch or error
 * handling.
 */
class RunnableWrapper(val runnable: Runnable, val variant: Int) : Runnable {
    override fun run() {
        // every variant runs the wrapped runnable
        when (variant) {
            0 -> runnable.run()
            else -> runnable.run()
        }

    }

}
