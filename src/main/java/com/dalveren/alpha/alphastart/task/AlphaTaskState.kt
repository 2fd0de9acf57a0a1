package com.dalveren.alpha.alphastart.task

/**
 * Launch facts that the start tasks share: whether the home screen has already jumped to another
 * page during this launch.
 */
object AlphaTaskState {
    @JvmField
    @Volatile
    var hasJumped = false
}
