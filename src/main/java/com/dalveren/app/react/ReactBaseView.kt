/*
 * Hosts a React content view and overlays either a loading indicator or an error view on it,
 * forwarding page lifecycle calls to the content when it implements PageLifecycle. processingState
 * picks the indicator: a dots spinner or a splash-background strip added to the activity's content
 * frame, a full-size progress view added to this layout, or nothing. Construction schedules the
 * first show after 200 ms. setProcessingIndicator swaps the indicator, showError replaces it with
 * the error view, and onDestroy cancels the pending show. The context must be an Activity, since
 * several methods cast it.
 */
package com.dalveren.app.react

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.react.config.ReactConfig
import com.dalveren.app.react.dynamic.AnnotatedNetworkErrorView
import com.dalveren.app.react.dynamic.NetworkErrorView
import com.dalveren.app.react.dynamic.ReactDynamicProgressView
import com.dalveren.app.ui.base.BaseFrameLayout
import com.dalveren.app.ui.base.PageLifecycle
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.util.ScreenHelper
import com.dalveren.rncompat.compat.CompatReactInstanceManager
import com.ixbevo.basesdk.loading.SppDotsLoading
import java.lang.ref.WeakReference

class ReactBaseView(
    context: Context,
    rnInstanceManager: CompatReactInstanceManager,
    private val config: ReactConfig
) : BaseFrameLayout(context) {
    private var contentView: View? = null
    private var loadingView: View? = null
    private var errorView: AnnotatedNetworkErrorView? = null
    /**
     * Held weakly so this view does not keep the page alive; get() is null when the content is not
     * a PageLifecycle or has been collected, and the lifecycle forwards then do nothing.
     */
    var pageRef = WeakReference<PageLifecycle?>(null)
    var callback: RetryCallback? = null
    /**
     * Fixed at construction from the activity owning the context, then passed to the progress and
     * error views.
     */
    val isHomePage: Boolean = ScreenHelper.getActivity(getContext()) is HomeActivity
    internal var processingState = PROCESSING_STATE_LOADING
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Runs once from init and shows nothing if an indicator already exists or the state has become
     * invisible (3).
     */
    private val delayedShowTask = Runnable {
        if (loadingView == null && processingState != PROCESSING_STATE_INVISIBLE) {
            setLoadingVisible(true)
        }
    }
    fun setContentView(contentView: View) {
        this.contentView = contentView
        // cache the lifecycle of contentView for later call
        pageRef =
            if (contentView is PageLifecycle) {
                WeakReference(contentView as PageLifecycle?)
            } else {
                WeakReference(null)
            }
        addView(this.contentView, FrameLayout.LayoutParams(-1, -1))
    }
    fun removeLoadingView() {
        val decorView =
            (context as Activity).findViewById<View>(android.R.id.content) as FrameLayout?
        if (loadingView != null) {
            decorView?.removeView(loadingView)
            // The indicator is a child of either the activity content frame or this layout,
            // depending on its type, so it is removed from both.
            removeView(loadingView)
            loadingView = null
        }
    }
    private fun setLoadingVisible(visible: Boolean) {
        // Cancels the pending delayed show, so an explicit call is not followed by a second
        // attempt.
        handler.removeCallbacks(delayedShowTask)
        if (visible) {
            if (loadingView == null) {
                if (processingState == PROCESSING_STATE_INVISIBLE) {
                    return
                }
                // States 0 and 7 get a centered dots spinner in the activity content frame; 6 gets
                // a full-size progress view inside this layout; any other state, including the
                // default 1, gets a splash-background view pinned to the bottom of the content
                // frame.
                if (processingState == 0 ||
                    processingState == PROCESSING_STATE_NATIVE_OP_LOADING_BAR
                ) {
                    loadingView = SppDotsLoading(context)
                    val layoutParams = FrameLayout.LayoutParams(
                        SampleTimestamps.constantM,
                        SampleTimestamps.constantM
                    )
                    layoutParams.gravity = Gravity.CENTER
                    ((this.context as Activity).findViewById<View>(android.R.id.content) as FrameLayout?)?.addView(
                        loadingView,
                        layoutParams
                    )
                } else {
                    setBackgroundColor(Color.TRANSPARENT)
                    if (processingState == PROCESSING_STATE_NATIVE_OP_LOADING_SCREEN) {
                        loadingView = ReactDynamicProgressView(context, callback, isHomePage)
                        (loadingView as ReactDynamicProgressView).onFinishInflate()
                        (loadingView as ReactDynamicProgressView).applyStatusBarPadding(true)
                        this@ReactBaseView.addView(
                            loadingView,
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                        )
                    } else {
                        val imageView = View(context)
                        loadingView = imageView
                        imageView.background =
                            o0.m(R.drawable.p_splash_background)
                        val layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            o0.o()
                        )
                        layoutParams.gravity = Gravity.BOTTOM
                        ((this.context as Activity).findViewById<View>(android.R.id.content) as FrameLayout?)?.addView(
                            loadingView,
                            layoutParams
                        )
                    }
                }
            }
            // Showing drops any error view, even when an indicator already existed.
            if (errorView != null) {
                removeView(errorView)
                errorView = null
            }
        } else {
            if (loadingView != null) {
                val decorView: FrameLayout? =
                    (context as Activity).findViewById<View>(android.R.id.content) as FrameLayout?
                decorView?.apply {
                    val loadingAnim: Animation =
                        AnimationUtils.loadAnimation(this@ReactBaseView.context, android.R.anim.fade_out)
                    loadingAnim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}
                        override fun onAnimationEnd(animation: Animation) {
                            removeLoadingView()
                        }

                        override fun onAnimationRepeat(animation: Animation) {}
                    })
                    // Both the fade-out end and a 500 ms posted runnable call removeLoadingView;
                    // whichever runs second finds loadingView null and does nothing.
                    loadingView!!.startAnimation(loadingAnim)
                    val removeLoadingViewRunnable: Runnable = object : Runnable {
                        override fun run() {
                            removeLoadingView()
                        }
                    }
                    postDelayed(removeLoadingViewRunnable, 500)
                }
            }
        }
    }

    override fun onResume2() {
        pageRef.get()?.onResume2()
    }

    override fun onPause2() {
        pageRef.get()?.onPause2()
    }

    override fun onDestroy() {
        // Cancelling the delayed show first keeps the task from adding an indicator after the page
        // is destroyed.
        handler.removeCallbacks(delayedShowTask)
        if (loadingView != null) {
            removeLoadingView()
        }
        pageRef.get()?.onDestroy()
    }

    fun setProcessingIndicator(state: Int) {
        // Setting the same state is ignored. A change rebuilds the indicator: for example, going
        // from 1 to 6 removes the splash view from the content frame and adds the progress view to
        // this layout, while 3 leaves none.
        if (processingState != state) {
            processingState = state
            if (loadingView != null) {
                removeLoadingView()
            }
            setLoadingVisible(true)
        }
    }
    fun showError(
        icon: Int,
        title: Int,
        message: Int,
        callback: NetworkErrorView.RetryCallback?
    ) {
        // The error view is created once and reused; later calls only update its icon, texts and
        // retry callback.
        if (errorView == null) {
            errorView = AnnotatedNetworkErrorView(context, isHomePage).apply {
                onFinishInflate()
                applyStatusBarPadding(true)
            }
            setBackgroundColor(Color.TRANSPARENT)
            addView(
                errorView,
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
            )
        }
        errorView?.apply {
            setErrorIcon(icon)
            setErrorTitle(title)
            setErrorMessage(message)
            this.callback = callback
        }
        // Removes the indicator at once, without the fade; a delayed show still pending from init
        // can later add an indicator and remove this error view.
        removeLoadingView()
    }

    interface RetryCallback {
        fun onRetry()
    }
    companion object {
        private const val POST_DURATION = 200L
        /**
         * Default state, which falls into the splash-background branch of setLoadingVisible.
         */
        private const val PROCESSING_STATE_LOADING = 1
        internal const val PROCESSING_STATE_INVISIBLE = 3
        private const val PROCESSING_STATE_NATIVE_OP_LOADING_SCREEN = 6
        private const val PROCESSING_STATE_NATIVE_OP_LOADING_BAR = 7
    }

    init {
        // Placed after the handler and delayedShowTask declarations because Kotlin runs property
        // initializers and init blocks in textual order.
        handler.postDelayed(delayedShowTask, POST_DURATION)
    }
}
