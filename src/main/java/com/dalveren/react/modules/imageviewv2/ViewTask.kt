package com.dalveren.react.modules.imageviewv2

/**
 * Keeps a reference to the view; flag is not stored.
 */
class ViewTask(val view: ShopeeImageView, flag: Int) : Runnable {
    override fun run() {
        // No work is done when this task runs.
    }
}
