package com.ixbevo.addons.common.loading

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ixbevo.basesdk.loading.SppDotsLoading
import java.lang.ref.WeakReference

/**
 * The one SPP loading indicator that the showSPPLoading and hideSPPLoading web bridges drive: the
 * dots loader over the content of the activity in front, with an optional text under it. Callers
 * pass no context, so the indicator goes on the resumed activity of this process. Both calls run
 * on the UI thread.
 */
class SppActivityIndicator private constructor() {

    private var shownView: WeakReference<View>? = null

    /**
     * Shows the indicator, replacing one already shown. Nothing is shown when no activity is
     * resumed or it is finishing.
     */
    fun show(text: String?) {
        hide()
        val activity = resumedActivity() ?: return
        if (activity.isFinishing) {
            return
        }
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val loading = SppDotsLoading(activity)
        if (!text.isNullOrEmpty()) {
            val label = TextView(activity)
            label.text = text
            label.gravity = Gravity.CENTER
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            // Below the spinner, which sits in the centre of the loader.
            params.topMargin = (activity.resources.displayMetrics.density * 64).toInt()
            loading.addView(label, params)
        }
        content.addView(
            loading,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        shownView = WeakReference(loading)
    }

    /** Removes the indicator if one is shown. */
    fun hide() {
        val view = shownView?.get()
        shownView = null
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    companion object {
        @JvmStatic
        val instance: SppActivityIndicator by lazy { SppActivityIndicator() }

        /**
         * The activity of this process that is not paused, read from the framework's ActivityThread
         * records; null when there is none or the records can't be read.
         */
        private fun resumedActivity(): Activity? {
            return try {
                val threadClass = Class.forName("android.app.ActivityThread")
                val thread = threadClass.getMethod("currentActivityThread").invoke(null) ?: return null
                val activitiesField = threadClass.getDeclaredField("mActivities")
                activitiesField.isAccessible = true
                val records = activitiesField.get(thread) as? Map<*, *> ?: return null
                records.values.firstNotNullOfOrNull { record ->
                    record ?: return@firstNotNullOfOrNull null
                    val pausedField = record.javaClass.getDeclaredField("paused")
                    pausedField.isAccessible = true
                    val activityField = record.javaClass.getDeclaredField("activity")
                    activityField.isAccessible = true
                    if (pausedField.getBoolean(record)) null else activityField.get(record) as? Activity
                }
            } catch (e: ReflectiveOperationException) {
                null
            }
        }
    }
}
