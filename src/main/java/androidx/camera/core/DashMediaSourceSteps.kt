package androidx.camera.core

import com.google.android.exoplayer2.source.dash.DashMediaSource

/**
 * The app's shrunk name (x) for DashMediaSource.processManifest(scheduleRefresh), which the posted
 * task n2 kind 3 calls (the source's simulated manifest refresh). The served ExoPlayer keeps that
 * member private, so it is reached by reflection.
 */
internal fun DashMediaSource.x(scheduleRefresh: Boolean) {
    val method = DashMediaSource::class.java.getDeclaredMethod("processManifest", Boolean::class.javaPrimitiveType)
    method.isAccessible = true
    method.invoke(this, scheduleRefresh)
}
