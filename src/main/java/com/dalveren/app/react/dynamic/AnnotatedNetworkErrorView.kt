/*
 * Turns NetworkErrorView into a working view by inflating the error layout into itself and binding
 * the parent's lateinit child fields. Construction registers the view as a listener on its own
 * notifier. The first onFinishInflate inflates the layout and fires that notifier, which calls
 * onViewChanged. onViewChanged then looks up each child by id, stores it in the parent's fields,
 * sends retry taps to the current callback and makes back and cancel finish the Activity. Parent
 * methods such as showError and applyStatusBarPadding use those fields, so they only work after
 * this binding.
 */
package com.dalveren.app.react.dynamic

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.beeasy.toppay.R
import com.dalveren.app.plugin.df.DynamicFeatureLoadingActivity
import org.androidannotations.api.view.HasViews
import org.androidannotations.api.view.OnViewChangedListener
import org.androidannotations.api.view.OnViewChangedNotifier

class AnnotatedNetworkErrorView :NetworkErrorView, HasViews, OnViewChangedListener {
    /**
     * Makes inflation and binding happen once, even if onFinishInflate runs again.
     */
    private var initialized = false
    private val viewChangeNotifier = OnViewChangedNotifier()

    /**
     * Construction from the dynamic-feature loading activity always builds the full, non-compact
     * view.
     */
    constructor(activity: DynamicFeatureLoadingActivity) : super(activity, false) {
        init()
    }

    constructor(context: Context, isCompact: Boolean) : super(context, isCompact) {
        init()
    }

    // Registers this view with its own notifier while keeping the global one intact
    fun init() {
        val previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier)
        OnViewChangedNotifier.registerOnViewChangedListener(this)
        OnViewChangedNotifier.replaceNotifier(previousNotifier)
    }

    override fun <T : View?> internalFindViewById(id: Int): T {
        return findViewById(id)
    }

    public override fun onFinishInflate() {
        if (!initialized) {
            initialized = true
            View.inflate(context, R.layout.rn_dynamic_network_error_layout, this)
            viewChangeNotifier.notifyViewChanged(this)
        }

        super.onFinishInflate()
    }

    override fun onViewChanged(hasViews: HasViews) {
        // A missing id leaves that field unset instead of failing here. backButton and
        // cancelButton are used just below, so the layout must contain them.
        hasViews.internalFindViewById<ViewGroup>(R.id.actionBarContainer)?.let { actionBarContainer = it }
        hasViews.internalFindViewById<ImageButton>(R.id.backButton)?.let { backButton = it }
        hasViews.internalFindViewById<TextView>(R.id.tvErrorTitle)?.let { tvErrorTitle = it }
        hasViews.internalFindViewById<TextView>(R.id.tvErrorMessage)?.let { tvErrorMessage = it }
        hasViews.internalFindViewById<ImageView>(R.id.errorIcon)?.let { errorIcon = it }
        hasViews.internalFindViewById<Button>(R.id.cancelButton)?.let { cancelButton = it }

        // The callback is read when the button is tapped, so a callback set later by showError
        // still receives the retry. While it is null, the tap does nothing.
        hasViews.internalFindViewById<View>(R.id.retryButton)?.setOnClickListener {
            callback?.onRetry()
        }

        // With a context that is not an Activity, the safe cast turns these taps into no-ops.
        backButton.setOnClickListener {
            (context as? Activity)?.finish()
        }
        cancelButton.setOnClickListener {
            (context as? Activity)?.finish()
        }

        // Compact mode hides both exits, so this view offers no way to close the screen itself.
        backButton.visibility = if (isCompact) View.GONE else View.VISIBLE
        cancelButton.visibility = if (isCompact) View.GONE else View.VISIBLE
    }
}
