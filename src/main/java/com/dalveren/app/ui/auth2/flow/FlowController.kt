/*
 * Keeps one multi-screen auth flow alive across the activities it spans. It holds only a weak
 * reference to the current screen, so the flow never keeps a destroyed activity in memory.
 * attach() makes a controller the single current flow in FlowStateManager: it resets and marks
 * superseded the flow it replaces, and carries over that flow's saved state. startFlow() runs once
 * per controller, guarded by started. showProgress and hideProgress share the handler and
 * timeoutRunnable, so a loading overlay that is left up is removed after 15 s.
 */
package com.dalveren.app.ui.auth2.flow

import android.app.Activity
import android.content.Context
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.ixtefen.reactpush.v1.load.ActionDispatcher
import com.dalveren.app.ui.auth2.BaseLoginSignUpActivity
import com.dalveren.app.ui.auth2.FromSourceProvider
import com.dalveren.app.ui.base.BaseActivity2
import com.ixbevo.basesdk.loading.LoadingHelper
import java.lang.ref.WeakReference

abstract class FlowController(context: Context) : FromSourceProvider {

    var activityRef: WeakReference<Activity>? = null
        private set

    var started = false

    var superseded = false

    @JvmField
    var fromSource: String? = null

    final override fun getFromSource(): String? = fromSource

    protected var savedState : HashMap<String, Any>? = null

    /**
     * Handler() binds to the Looper of the thread that builds the controller, so a controller must
     * be created on a thread that has one, normally the main thread.
     */
    val handler: Handler = Handler()

    /**
     * Posted 15000 ms after showProgress: a loading still shown then is taken down.
     */
    var timeoutRunnable = Runnable { hideProgress() }

    val clearTask = ActionDispatcher(this, 4)


    init {
        // A non-Activity context leaves activityRef null, so attach() will not start the flow; the
        // lifecycle callbacks start it when a listed activity starts.
        if (context is Activity) {
            setActivity(context)
        }
    }

    open fun hideProgress() {
        val activity = getActivity()
        if (activity is BaseActivity2) {
            LoadingHelper.removeLoading(activity)
        }
        handler.removeCallbacks(timeoutRunnable)
    }

    open fun showProgress() {
        val activity = getActivity()
        if (activity is BaseActivity2) {
            LoadingHelper.showLoading(0, activity)
            // Removing before posting restarts the 15 s window on each call, so only one timeout
            // is ever pending.
            handler.removeCallbacks(timeoutRunnable)
            handler.postDelayed(timeoutRunnable, 15000L)
            (activity as? AppCompatActivity)?.lifecycle?.addObserver(ShowProgressObserver(this))
        }
    }

    /** showProgress under the name the Java callers use. */
    fun showLoading() = showProgress()

    open fun reset() {
        savedState?.clear()
        hideProgress()
    }

    open fun attach() {
        // Copied before the previous flow is reset, because reset() clears that map; for example,
        // a previous state of {k=1} arrives here as {k=1}.
        val savedFlowState = FlowStateManager.current?.savedState?.let { HashMap(it) }
        FlowStateManager.setupLifeCycleListener()
        // Supersede the flow that is currently active
        FlowStateManager.current?.let { previous ->
            FlowStateManager.current?.reset()
            previous.activityRef?.clear()
            FlowStateManager.current = null
            previous.superseded = true
        }
        getActivity()?.let {
            if (!started) {
                started = true
                startFlow()
            }
            setActivity(it)
            if(it is BaseLoginSignUpActivity) {
            }
            setActivity(it)
        }
        FlowStateManager.current = this
        if (savedFlowState != null && savedFlowState.isNotEmpty()) {
            if (savedState == null) savedState = HashMap()
            savedState?.putAll(savedFlowState)
        }
    }

    fun setActivity(activity: Activity) {
        if (activityRef == null) {
            activityRef = WeakReference(activity)
        } else {
            // The same activity keeps the existing reference; a different one replaces it.
            if (activityRef?.get() != activity) {
                activityRef?.clear()
                activityRef = WeakReference(activity)
            }
        }
    }

    fun getActivity(): Activity? {
        return activityRef?.get()
    }

    abstract fun startFlow()

    /** Starts this flow: attach() makes it current and starts it once. */
    fun start() = attach()

    abstract fun getFlowActivities(): Array<Class<out Activity>>

}
