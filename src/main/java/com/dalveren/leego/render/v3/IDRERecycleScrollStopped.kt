package com.dalveren.leego.render.v3

/**
 * Told when a scroll of the list has stopped, and whether a touch interrupted it.
 */
fun interface IDRERecycleScrollStopped {
    fun onScrollStopped(isInterrupted: Boolean)
}
