package com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer

import android.content.Context
import android.view.View
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode

/**
 * The node of a "countdown" layer: a DRECountDownWidget drawn with the layer's countDownConfig,
 * counting down the milliseconds bound to its "time" property, one tick a second until zero.
 */
class DRECountDownView(context: VafContext?) : DREViewBase(context) {

    private var nativeView: DRECountDownWidget? = null
    private var countDownTimerModel: DRECountDownTimerModel? = null

    /** Wall-clock end of the countdown; -1 until a time is bound. */
    private var endTime = -1L

    private val tick = object : Runnable {
        override fun run() {
            val view = nativeView ?: return
            val left = endTime - System.currentTimeMillis()
            view.updateShow(left)
            if (left > 0) {
                view.postDelayed(this, TICK_MILLIS)
            }
        }
    }

    override fun bindTemplateInfo(templateNodeInfo: GXTemplateNode) {
        super.bindTemplateInfo(templateNodeInfo)
        countDownTimerModel = templateNodeInfo.layer.countDownConfig
    }

    override fun createNativeView(context: Context?) {
        if (templateNode != null) {
            nativeView = mContext.viewManager.getNativeView(nodePath) as DRECountDownWidget?
        }
        if (nativeView == null) {
            mContext.pageContext.totalViewCount.getAndIncrement()
            nativeView = context?.let { DRECountDownWidget(it) }
        }
        nativeView?.setVirtualView(this)
    }

    override fun setNativeView(view: View?) {
        if (view == null) {
            nativeView = null
        } else if (view is DRECountDownWidget) {
            nativeView = view
            view.setVirtualView(this)
        }
    }

    override fun getNativeView(): View? = nativeView

    override fun updateProperty(key: Any?, value: Any?): Boolean {
        if (key == TIME && value != null) {
            val millis = value.toString().toDoubleOrNull()?.toLong() ?: return true
            endTime = System.currentTimeMillis() + millis
            return true
        }
        return super.updateProperty(key, value)
    }

    override fun onParseValueFinished() {
        super.onParseValueFinished()
        val view = nativeView ?: return
        view.updateCountDownData(countDownTimerModel)
        view.removeCallbacks(tick)
        if (endTime >= 0) {
            view.resetInitFlag()
            view.setTime(endTime - System.currentTimeMillis())
            view.postDelayed(tick, TICK_MILLIS)
        }
    }

    override fun destroy() {
        nativeView?.removeCallbacks(tick)
        super.destroy()
    }

    companion object {
        /** Property id of "time" (its hash, as the template's property ids are). */
        private val TIME = "time".hashCode()
        private const val TICK_MILLIS = 1000L
    }
}
