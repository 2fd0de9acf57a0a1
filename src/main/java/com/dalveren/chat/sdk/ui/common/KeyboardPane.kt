/*
 * Hosts the chat content together with a container for a custom keyboard, and slides them up by
 * the height of whichever keyboard is showing. Child 0 is the internal FrameLayout, added first at
 * construction and placed just below the pane's bottom edge. Later children are the content, and
 * each one moves up only as far as the offset overlaps it. Insets listeners installed by
 * attachInsetListeners detect the system keyboard and call animateOffset, which drives the private
 * childOffset setter through an ObjectAnimator. attachInsetListeners must run before
 * showSystemKeyboard or any insets pass, because both read lateinit views that it stores.
 */
package com.dalveren.chat.sdk.ui.common

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.android.appkit.tools.helper.SampleTimestamps
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomView
import com.dalveren.chat.sdk.ui.util.shouldUseCustomStatusBar

class KeyboardPane(
    context: Context,
    attrs: AttributeSet?,
) : ViewGroup(context, attrs, 0) {
    /**
     * Holds the custom keyboard view. It starts GONE and becomes VISIBLE through
     * setCustomKeyboardShowing. After an offset animation ends while the custom keyboard is not
     * showing, it is set back to GONE.
     */
    private val container: FrameLayout = FrameLayout(context).also {
        it.visibility = View.GONE
        addView(it)
    }

    /**
     * Holds INVALID_OFFSET until the edge-to-edge insets callback stores the keyboard offset it
     * chose not to animate.
     */
    var pendingOffset = INVALID_OFFSET

    /**
     * The getter may return null before the first assignment, but assigning null throws. Assigning
     * the view that is already set does nothing.
     */
    var customKeyboardView: View? = null
        set(value) {
            val oldKeyboardView = field
            val keyboardView = value ?: throw NullPointerException("keyboardView")

            if (oldKeyboardView !== keyboardView) {
                field = keyboardView
                with(container) {
                    // The container only ever holds the latest keyboard view. Its width is -1,
                    // which is MATCH_PARENT, and its height is a fixed multiple of a shared
                    // constant.
                    removeAllViews()

                    addView(keyboardView, -1, SampleTimestamps.constantF * 30)

                    // The crossfade runs only when the container is on screen. A hidden container
                    // just gets the view made visible, with no animation.
                    if (visibility == View.VISIBLE) {
                        val t = TransitionSet()
                        t.addTransition(Fade(Fade.OUT))
                        t.addTransition(Fade(Fade.IN))
                        t.setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
                        t.setDuration(240)
                        // When the transition ends, this reads customKeyboardView again. If the
                        // setter ran during the fade, the newest view is kept and every other
                        // child is dropped.
                        t.addListener(object : Transition.TransitionListener {
                            override fun onTransitionEnd(transition: Transition) {
                                val views: Sequence<View> = container
                                    .children
                                    .filter { it != customKeyboardView }
                                for (view in views) {
                                    container.removeView(view)
                                }
                            }

                            override fun onTransitionResume(transition: Transition) = Unit
                            override fun onTransitionPause(transition: Transition) = Unit
                            override fun onTransitionCancel(transition: Transition) = Unit
                            override fun onTransitionStart(transition: Transition) = Unit
                        })

                        // Any running transition on the container is ended first, so a fast second
                        // swap does not stack a new fade on top of an old one.
                        TransitionManager.endTransitions(container)
                        TransitionManager.beginDelayedTransition(container, t)
                        if ((container.indexOfChild(keyboardView)) != -1) {
                            container.bringChildToFront(keyboardView)
                        } else {
                            container.addView(keyboardView)
                        }
                        keyboardView.visibility = View.VISIBLE

                        // Other children are marked GONE inside the delayed transition so that the
                        // fade animates them out.
                        val views = container
                            .children
                            .filter { it != customKeyboardView }
                        for (view in views) {
                            view.visibility = View.GONE
                        }
                    } else {
                        keyboardView.visibility = View.VISIBLE
                    }
                }

                return
            }
        }

    private var offset = 0
    private var targetOffset = 0
    private var offsetAnimator: ObjectAnimator? = null
    private var keyboardCallback: KeyboardCallback? = null
    private var customKeyboardBackground: Drawable? = null
    private var keyboardVisible = false
    private var systemKeyboardShowing = false
    private var customKeyboardShowing = false
    internal var ignoreShowKeyboard = false
    private lateinit var focusView: View

    private lateinit var parentView: View
    var pendingAction = 0

    internal var wasCustomKeyboardShowing = false

    private var topInsetView: View? = null

    // Invoked reflectively by the "childOffset" ObjectAnimator.
    @Suppress("UNUSED")
    @Keep
    private fun setChildOffset(value: Int) {
        // With fewer than two children there is no content to move. In that case the offset resets
        // to 0 and any running animation stops.
        if (childCount < 2) {
            offset = 0
            offsetAnimator?.cancel()
            return
        }

        offset = value
        val top = 0
        val bottom = height

        // Each child moves by the difference between its current top and its target top. For child
        // 0 the target is height + value. For the other children it is the clamped translation.
        for ((index, childAt) in children.withIndex()) {
            if (index == 0) {
                childAt.offsetTopAndBottom(value - (childAt.top - bottom))
            } else {
                val translation = computeChildTranslation(value, childAt)
                childAt.offsetTopAndBottom(translation - (childAt.top - top))
            }
        }
        // Redraws so that onDraw can paint the background strip for the new offset.
        invalidate()
    }

    /**
     * Drawing is turned on only when a drawable is set, because onDraw is the only place this
     * background gets painted.
     */
    private fun setCustomKeyboardBackgroundDrawable(drawable: Drawable?) {
        customKeyboardBackground = drawable
        setWillNotDraw(drawable == null)
    }

    /**
     * Computes how far a content child must move up. The result is 0 until the offset reaches past
     * the free space under the child. Example: with height 1000, no padding or margin and a child
     * 600 tall, top is 400. An offset of -300 gives +100, which clamps to 0. An offset of -500
     * gives -100.
     */
    private fun computeChildTranslation(childOffset: Int, view: View): Int {
        val bottom = height - paddingBottom
        val params = view.layoutParams as? MarginLayoutParams
        val top = bottom - (params?.bottomMargin ?: 0) - view.measuredHeight
        return (top + childOffset).let { if (it <= 0) it else 0 }
    }

    /**
     * When instant is true and the custom status bar is in use, the offset changes at once with no
     * animation.
     */
    fun hideCustomKeyboard(instant: Boolean) {
        if (!customKeyboardShowing) {
            return
        } else {
            // Setting this to true makes the next insets pass see a change in the custom keyboard
            // state, which that pass treats as the keyboard having just been hidden.
            wasCustomKeyboardShowing = true
            customKeyboardShowing = false
            // This class writes pendingAction here but never reads it.
            if (offset != 0) {
                pendingAction = 1
                if (keyboardVisible) {
                    animateOffset(targetOffset, instant)
                } else {
                    animateOffset(NO_OFFSET, instant)
                }
            }
            // If a keyboard is still meant to be up, the system keyboard takes over. Otherwise
            // listeners hear that no keyboard is showing.
            if (keyboardVisible) {
                showSystemKeyboard()
            } else {
                keyboardCallback?.onKeyboardHidden()
            }
        }
    }

    /**
     * The target is a positive height. The children animate to -target, so a larger target lifts
     * the content higher, and NO_OFFSET returns it to rest.
     */
    internal fun animateOffset(target: Int, instant: Boolean) {
        // The ignore flag is used up by one upward request while a keyboard is visible. That
        // request is then dropped.
        if (ignoreShowKeyboard && keyboardVisible && target > 0) {
            ignoreShowKeyboard = false
            return
        }

        if (childCount < 2) {
            return
        }

        // Repeated requests for the same target are skipped, so layout and insets passes do not
        // restart an animation that is already running.
        if (targetOffset == target) {
            return
        }

        this.targetOffset = target
        // A running animation is cancelled first. The new one starts from the current offset, so
        // the content never jumps back.
        offsetAnimator?.cancel()
        // The property name "childOffset" resolves to the private setChildOffset setter, which is
        // kept by @Keep.
        val offsetAnimator = ObjectAnimator.ofInt(this, "childOffset", this.offset, -target)
        offsetAnimator.duration = if (shouldUseCustomStatusBar() && instant) 0L else 300L
        offsetAnimator.interpolator = if (shouldUseCustomStatusBar() && instant) {
            LinearInterpolator()
        } else {
            FastOutSlowInInterpolator()
        }
        offsetAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit

            // The container is hidden only after the slide finishes, so the custom keyboard stays
            // visible while the content moves down.
            override fun onAnimationEnd(animation: Animator) {
                if (!customKeyboardShowing) {
                    container.visibility = View.GONE
                }
            }

            // The listener removes itself on cancel, so a cancelled run does not reach the end
            // callback and hide the container halfway through a new animation.
            override fun onAnimationCancel(animation: Animator) {
                animation.removeListener(this)
            }

            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        offsetAnimator.start()
        this.offsetAnimator = offsetAnimator
    }

    /**
     * All three overrides give the children MarginLayoutParams, which onMeasure, onLayout and
     * computeChildTranslation read as MarginLayoutParams.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        return MarginLayoutParams(p)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(super.generateDefaultLayoutParams())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val background = customKeyboardBackground
        // Paints the background only in the strip the lifted content has uncovered, from height +
        // offset down to height. Example: with height 1000 and offset -300, the strip covers 700
        // to 1000.
        if (offset < 0 && background != null) {
            background.setBounds(0, height + offset, width, height)
            background.draw(canvas)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        val baseLeft = paddingLeft
        val baseTop = paddingTop

        // Exceptions thrown while laying out a child are logged and swallowed. The offset check
        // below runs either way.
        try {
            for ((index, childView) in children.withIndex()) {
                val childWidth = childView.measuredWidth
                val childHeight = childView.measuredHeight
                // Children that are gone or have zero size keep their old position.
                if (childView.visibility == View.GONE || childWidth == 0 || childHeight == 0) {
                    continue
                }

                // Child 0 sits offset pixels above the bottom edge. At offset 0 it is fully below
                // the pane.
                if (index == 0) {
                    val childTop = height + offset
                    childView.layout(baseLeft, childTop, baseLeft + childWidth, childTop + childHeight)
                } else {
                    // Content children sit at padding plus top margin, raised by the clamped
                    // translation.
                    val translation = computeChildTranslation(offset, childView)

                    val generatedLayoutParams = childView.layoutParams as? MarginLayoutParams
                    val x = baseLeft + (generatedLayoutParams?.leftMargin ?: 0)
                    val y = baseTop + (generatedLayoutParams?.topMargin ?: 0) + translation

                    childView.layout(x, y, x + childWidth, y + childHeight)
                }
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }
        // While the custom keyboard is showing, the offset follows the container's measured
        // height. The same-target check makes this a no-op on later layouts.
        if (customKeyboardShowing) {
            animateOffset(getChildAt(0).measuredHeight, false)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxHeight = suggestedMinimumHeight

        for ((index, childView) in children.withIndex()) {
            if (childView.visibility != View.GONE) {
                if (index == 0) {
                    // The container is measured with an UNSPECIFIED height, so it takes its
                    // natural height even when that is taller than the pane.
                    measureChild(childView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                } else {
                    measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0)
                }

                val childHeight = childView.measuredHeight

                if (maxHeight < childHeight) {
                    maxHeight = childHeight
                }
            }
        }

        // The pane's height is at least the tallest visible child, unless the parent's spec is
        // EXACTLY.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), getDefaultSize(maxHeight, heightMeasureSpec))
    }

    /**
     * The first path goes edge to edge, and the InsetsAnimationCallback constructor turns off
     * decor fitting. The second path keeps the decor fitting the window and filters insets on the
     * decor view. Both paths call animateOffset.
     */
    fun attachInsetListeners(parentView: ChatRoomView, focusView: EditText, activity: Activity, topInsetView: ViewGroup?) {
        this.topInsetView = topInsetView
        this.focusView = focusView
        this.parentView = parentView
        if (shouldUseCustomStatusBar()) {
            val window = activity.window
            val insetsAnimationCallback = InsetsAnimationCallback(window, parentView)
            ViewCompat.setOnApplyWindowInsetsListener(parentView, insetsAnimationCallback)
            if (shouldUseCustomStatusBar()) {
                val insetsListener = KeyboardInsetsListener(this)
                // Below API 30 this installs a proxy window-insets listener only when none is
                // already stored under the view's apply-window-listener tag.
                ViewCompat.setWindowInsetsAnimationCallback(parentView, insetsListener)
            }
        } else {
            val window = activity.window
            // adjustResize | stateAlwaysHidden
            window.setSoftInputMode(19)
            window.decorView.setOnApplyWindowInsetsListener(
                InsetsListener(),
            )
        }
        // The background is loaded from a color resource and fills the strip below the lifted
        // content.
        setCustomKeyboardBackgroundDrawable(ContextCompat.getDrawable(context, com.beeasy.toppay.R.color.background))
    }

    /**
     * The call is skipped while the ignore flag is set or when the system keyboard is already up.
     */
    fun showSystemKeyboard() {
        if (ignoreShowKeyboard) {
            return
        }

        if (systemKeyboardShowing) {
            return
        }

        // Focus is requested first, so the input method has a focused view to show the keyboard
        // for.
        if (!focusView.hasFocus()) {
            focusView.requestFocus()
        }
        val systemService = ContextCompat.getSystemService(context, InputMethodManager::class.java)
        // A different flag value is passed to showSoftInput on API 30 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            systemService?.showSoftInput(focusView, 2)
        } else {
            systemService?.showSoftInput(focusView, 1)
        }
    }

    /**
     * Showing the container here lets it be measured and laid out. The next onLayout then animates
     * the offset to its height.
     */
    fun setCustomKeyboardShowing(customKeyboardShowing: Boolean) {
        this.customKeyboardShowing = customKeyboardShowing
        if (customKeyboardShowing) {
            container.visibility = View.VISIBLE
        }
    }

    /**
     * While this is set, showSystemKeyboard does nothing, and animateOffset drops one upward
     * request.
     */
    fun setIgnoreShowKeyboard(ignoreShowKeyboard: Boolean) {
        this.ignoreShowKeyboard = ignoreShowKeyboard
    }

    /**
     * Only one callback is held. A new one replaces the old.
     */
    fun setKeyboardCallback(listener: KeyboardCallback) {
        keyboardCallback = listener
    }

    /**
     * Lets callers update the system keyboard flag that the insets listeners otherwise set.
     */
    fun setSystemKeyboardShowing(systemKeyboardShowing: Boolean) {
        this.systemKeyboardShowing = systemKeyboardShowing
    }

    /** Whether the system soft keyboard is showing. */
    val isSoftKeyboardShown: Boolean
        get() = systemKeyboardShowing

    /**
     * Reacts to each inset change in edge-to-edge mode. It works out how far to lift the content
     * from the smallest bottom inset seen so far, and applies the system bar sizes as margins.
     */
    inner class InsetsAnimationCallback(window: Window, container: ChatRoomView) :
        WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE), androidx.core.view.OnApplyWindowInsetsListener {
        /**
         * The smallest bottom inset seen, which serves as the baseline with no keyboard. Example:
         * with a baseline of 48 and a bottom inset of 848, the offset is 800.
         */
        private var minBottomInset = Int.MAX_VALUE
        private var systemBarsTop = 0
        private var systemBarsBottom = 0
        private val hostView: View = container

        init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowCompat.setDecorFitsSystemWindows(window, false)
            } else {
                WindowCompat.setDecorFitsSystemWindows(window, false)
            }
        }

        override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bottomInset = insets.systemWindowInsetBottom
            if (minBottomInset > bottomInset) {
                minBottomInset = bottomInset
            }
            val tempShowing = systemKeyboardShowing
            // 8 is the IME inset type
            systemKeyboardShowing = parentView.rootWindowInsets.isVisible(8)
            if (systemKeyboardShowing) {
                keyboardVisible = true
                keyboardCallback?.onKeyboardShown()
                hideCustomKeyboard(false)
            } else if (!customKeyboardShowing) {
                keyboardVisible = false
                keyboardCallback?.onKeyboardHidden()
            }
            // The system bar sizes are read while the stored bottom is 0. If that bottom stays 0,
            // they are read again on every pass.
            if (systemBarsBottom == 0) {
                // 7 is the system bars type mask
                systemBarsTop = insets.getInsets(7).top
                systemBarsBottom = insets.getInsets(7).bottom
            }

            // With no decor fitting, the host view's bottom margin and topInsetView's top margin
            // stand in for the system bars.
            hostView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(leftMargin, topMargin, rightMargin, systemBarsBottom)
            }
            topInsetView?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(leftMargin, systemBarsTop, rightMargin, bottomMargin)
            }

            // This is true when the custom keyboard state changed since the last pass, for example
            // when hideCustomKeyboard set wasCustomKeyboardShowing.
            val justHid = wasCustomKeyboardShowing != customKeyboardShowing
            // If keyboard visibility changed, the content animates only when the custom keyboard
            // just closed, or when it is showing alongside the system one. Otherwise the offset is
            // stored without animating.
            if (tempShowing != keyboardVisible) {
                if (justHid) {
                    if (!customKeyboardShowing) {
                        animateOffset(bottomInset - minBottomInset, false)
                    }
                } else if (customKeyboardShowing) {
                    if (systemKeyboardShowing) {
                        animateOffset(bottomInset - minBottomInset, false)
                    }
                } else {
                    pendingAction = 2
                    pendingOffset = bottomInset - minBottomInset
                }
            } else {
                // An inset change without a visibility change, such as the keyboard resizing,
                // moves the content instantly.
                if (!justHid && !customKeyboardShowing) {
                    animateOffset(bottomInset - minBottomInset, true)
                }
            }

            // Recorded after the decision above, so the next pass compares against this pass.
            wasCustomKeyboardShowing = customKeyboardShowing
            return insets
        }

        /**
         * Returns the insets unchanged. All offset work happens in onApplyWindowInsets.
         */
        override fun onProgress(insets: WindowInsets, runningAnimations: MutableList<WindowInsetsAnimation>): WindowInsets {
            return insets
        }
    }

    inner class InsetsListener : View.OnApplyWindowInsetsListener {
        /**
         * Starts at Int.MAX_VALUE, so the first bottom inset becomes the baseline.
         */
        private var minBottomInset = 0x7fffffff

        override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
            val systemWindowInsetBottom = insets.systemWindowInsetBottom
            if (minBottomInset > systemWindowInsetBottom) {
                minBottomInset = systemWindowInsetBottom
            }
            // The system keyboard counts as shown whenever the bottom inset is above the baseline.
            systemKeyboardShowing = systemWindowInsetBottom > minBottomInset
            if (systemKeyboardShowing) {
                keyboardVisible = true
                keyboardCallback?.onKeyboardShown()
                hideCustomKeyboard(false)
            } else if (!customKeyboardShowing) {
                keyboardVisible = false
                keyboardCallback?.onKeyboardHidden()
            }
            // While the custom keyboard is showing, its height decides the offset, not the inset.
            if (!customKeyboardShowing) {
                animateOffset(systemWindowInsetBottom - minBottomInset, false)
            }
            // Passes the view the baseline bottom inset instead of the keyboard's. This pane lifts
            // the content itself, so the window does not pad for the keyboard as well. Example:
            // with a baseline of 48 and an inset of 848, the view gets 48.
            return if (systemWindowInsetBottom != minBottomInset) {
                v.onApplyWindowInsets(insets.replaceSystemWindowInsets(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, minBottomInset))
            } else {
                v.onApplyWindowInsets(insets)
            }
        }
    }

    companion object {
        /**
         * The resting target, which leaves the content unshifted and the container below the edge.
         */
        const val NO_OFFSET = 0

        /**
         * Marks pendingOffset as holding no stored offset.
         */
        private const val INVALID_OFFSET = -1
    }

    /**
     * Both methods may be called again on every insets pass while the state stays the same, not
     * only when it changes.
     */
    interface KeyboardCallback {
        fun onKeyboardShown()

        fun onKeyboardHidden()
    }
}
