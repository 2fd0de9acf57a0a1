/*
 * A popup window that inflates layoutId, keeps the BaseBubbleView found by bubbleViewId, and shows
 * it horizontally centred below a parent view. Each show posts a delayed dismiss on the parent
 * after dismissTimeMillis. A counter token lets later shows and manual dismisses cancel earlier
 * timers. Subclasses attach a TimedBubbleListener whose hooks run around showing and dismissing,
 * and onPreDismiss can veto the automatic dismiss.
 */
package com.dalveren.friends.status.ui.window

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalveren.friendcommon.status.ui.FriendStatusPopupWindow
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.status.ui.view.BaseBubbleView
import kotlin.math.roundToInt

/**
 * a pop up window with an bubbleView with auto dismiss function
 * @param context
 * @param layoutId of the view
 * @param bubbleViewId of the view
 * @param dismissTimeMillis (default = 5000) how long will the window auto dismiss
 */
abstract class BubbleWindow(
    private val context: Activity,
    private val layoutId: Int,
    private val bubbleViewId: Int,
    private val dismissTimeMillis: Long = 5000
) : FriendStatusPopupWindow(context) {
    companion object {
        const val TAG = "BaseTimedBubbleWindow"
    }

    private var mBubbleView: BaseBubbleView? = null
    private var timedBubbleListener: TimedBubbleListener? = null
    /**
     * Each show takes a new token and its timer keeps a copy of it. Any later show or dismiss
     * bumps the counter, so stale timers find a mismatch and do nothing.
     */
    private var dismissTimerToken = 0

    interface TimedBubbleListener {
        fun onPreShow()
        fun onPostShow()
        fun onPreDismiss(): Boolean
        fun onDismiss()
    }

    init {
        initPopupWindow()
    }

    /**
     * Runs from the init block during construction, before any subclass init has set a listener.
     */
    private fun initPopupWindow() {
        setBackgroundDrawable(null)
        isFocusable = false
        isOutsideTouchable = false
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        val inflater: LayoutInflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val view = inflater.inflate(layoutId, null)
        mBubbleView = view?.findViewById(bubbleViewId)

        contentView = view
    }

    /**
     * The onPreDismiss result is ignored here, so only the timer path can be vetoed. On that path
     * the hook runs twice, once in the timer and once here.
     */
    override fun dismiss() {
        try {
            dismissTimerToken++
            timedBubbleListener?.onPreDismiss()
            // While the activity is finishing, the window is not dismissed and neither onDismiss
            // callback fires, though the token has already been bumped.
            if (context.isFinishing) {
                return
            }
            super.dismiss()
            Logger.log(TAG, "dismiss call $this")
            timedBubbleListener?.onDismiss()
            disMissListener?.onDismiss()
        } catch (t: Throwable) {
            Logger.e(t, "${TAG} dismiss")
        }
    }

    override fun show(parent: View?) {
        show(parent, 0)
    }

    override fun show(parent: View?, yOffset: Float) {
        show(parent, yOffset.roundToInt())
    }

    /**
     * With a parent 300 px wide and a bubble 200 px wide, the x offset is 150 - 100 = 50, which
     * lines up the two centres.
     */
    override fun show(parent: View?, yOffset: Int) {
        try {
            Logger.log(TAG, "show# show popUpWindow $this, yOffset: $yOffset")
            val parentCenterX = (parent?.measuredWidth ?: 0) / 2
            val selfCenterX = (mBubbleView?.calculateWidth ?: 0) / 2
            timedBubbleListener?.onPreShow()
            showAsDropDown(
                parent,
                parentCenterX - selfCenterX,
                yOffset
            )
            timedBubbleListener?.onPostShow()
            val token = ++dismissTimerToken
            // With a null parent, nothing is posted and the window stays up until dismiss is
            // called.
            parent?.postDelayed({
                try {
                    if (token != dismissTimerToken) {
                        return@postDelayed
                    }
                    // A true from the listener leaves the window showing, and no new timer is
                    // scheduled.
                    if (timedBubbleListener?.onPreDismiss() == true) {
                        return@postDelayed
                    }
                    if (!context.isFinishing) {
                        dismiss()
                    }
                } catch (t: Throwable) {
                    Logger.e(t, TAG)
                }
            }, dismissTimeMillis)
        } catch (t: Throwable) {
            Logger.e(t, TAG)
        }
    }

    fun setTimedBubbleListener(listener: TimedBubbleListener) {
        timedBubbleListener = listener
    }

    /**
     * Passes straight to the bubble view; the defaults are an empty text and no drawable.
     */
    fun updateView(text: String = "", drawable: Drawable? = null) {
        mBubbleView?.updateView(text, drawable)
    }
}
