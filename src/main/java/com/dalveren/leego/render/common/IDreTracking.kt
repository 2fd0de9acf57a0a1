package com.dalveren.leego.render.common

/**
 * The page's tracker: a tapped view's tracking data (JSON text) is reported as a click.
 */
interface IDreTracking {
    fun trackOnClick(data: String)
}
