/*
 * Virtual view for a template progress bar that wraps a seek-bar native view. bindTemplateInfo
 * prepares the node's progress config. createNativeView reuses a view from the view manager by
 * node path or builds a new one. onParseValueFinished then pushes that config to the native view.
 * reset and onFinalize unregister the native view's event manager once it has left its window.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.progress

import android.content.Context
import android.view.View

import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXProgressViewData
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode

class DREProgressBar(vafContext: VafContext, cache: DREViewCache?) : DREViewBase(vafContext) {

    private var nativeView: DREProgressSeekBarImpl? = null
    private var progressBarData: GXProgressViewData? = null

    override fun bindTemplateInfo(node: GXTemplateNode?) {
        super.bindTemplateInfo(node)
        node?.bindTemplateProgressBarInfo()
        progressBarData = this.templateNode?.progressBarConfig
    }

    override fun createNativeView(context: Context?) {
        this.templateNode?.let {
            // Reuse is tried only when a template node is bound; a null result from the manager
            // falls through to creation below.
            nativeView = mContext.viewManager.getNativeView(nodePath) as DREProgressSeekBarImpl?
        }
        if (nativeView == null) {
            // Only freshly created views count toward the page's total; with a null context,
            // nativeView stays null.
            mContext.pageContext.totalViewCount.getAndIncrement()
            nativeView = context?.let { DREProgressSeekBarImpl(it) }
        }
        nativeView?.setVirtualView(this)
    }

    override fun onParseValueFinished() {
        super.onParseValueFinished()
        templateNode?.progressBarConfig?.let {
            nativeView?.setProgressViewData(it)
        }
    }

    override fun getNativeView(): View? = nativeView

    override fun reset(isPreLayout: Boolean) {
        super.reset(isPreLayout)
        // 视图已脱离窗口时注销事件管理
        mContext.threadManager.enqueueTaskForUiThread {
            val nativeView = this.nativeView
            if (nativeView != null && !nativeView.isAttachedToWindow) {
                this.nativeView?.unRegisterEventManager()
            }
        }
    }

    companion object {
        /** The reset's UI task: a native view already off its window leaves the event manager. */
        @JvmStatic
        fun onFinalize(bar: DREProgressBar) {
            val nativeView = bar.nativeView
            if (nativeView != null && !nativeView.isAttachedToWindow) {
                bar.nativeView?.unRegisterEventManager()
            }
        }
    }

    override fun setNativeView(view: View?) {
        if (view == null) {
            nativeView = null
        } else if (view is DREProgressSeekBarImpl) {
            nativeView = view
            nativeView?.setVirtualView(this)
        }
    }

    override fun updateNodeValue(updates: PropertyMap?) {
        super.updateNodeValue(updates)
        // Updates reach the progress config only in optRender mode; nothing here pushes them on to
        // the native view.
        if (mContext.optRender() && updates != null) {
            templateNode.progressBarConfig?.update(updates)
        }
    }
}
