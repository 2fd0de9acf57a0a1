/*
 * Virtual view node that drives a native live player view (DRENativeLivePlayerImpl).
 * createNativeView reuses a cached native view for the node path or builds a new one. The player
 * config is re-read from the template node's finalLivePlayerConfig whenever the template node is
 * set, bound or bind-finished. It is pushed to the native view in onParseValueFinished. reset
 * posts an unbind to the UI thread.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.live

import android.content.Context
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode
import com.dalveren.leego.renderv3.vaf.virtualview.view.live.tpl.GXLivePlayerConfig

/**
 * View base backing the native live player view.
 */
class DRENativeLivePlayer(context: VafContext) : DREViewBase(context) {

    var livePlayerConfg: GXLivePlayerConfig? = null
    var impl: DRENativeLivePlayerImpl? = null

    val vafContext: VafContext
        get() = mContext

    override fun getNativeView() = impl

    override fun setNativeView(view: View?) {
        // A null view passes the nullable cast. A non-null view of any other type throws
        // ClassCastException.
        impl = view as DRENativeLivePlayerImpl?
        impl?.setVirtualView(this)
    }

    override fun createNativeView(context: Context?) {
        if (context == null) return
        // Reuse a cached native view for this node path when available
        templateNode?.let {
            // The cache is consulted only when a template node exists. The lookup is keyed by
            // nodePath.
            impl = vafContext.viewManager.getNativeView(nodePath) as DRENativeLivePlayerImpl?
        }
        if (impl == null) {
            // Only freshly created views are counted; views reused from the cache are not.
            mContext.pageContext.totalViewCount.getAndIncrement()
            impl = DRENativeLivePlayerImpl(context, this)
        }
        // Runs on both paths, so a reused cached view is re-pointed at this node.
        impl?.setVirtualView(this)
    }

    override fun onParseValueFinished() {
        super.onParseValueFinished()
        val config = livePlayerConfg
        // When the config is null, the native view keeps whatever view model it had before.
        if (config != null) {
            impl?.setViewModel(config)
        }
       if (isOnDidUpdateEventNode) {
            mContext.eventManager.emitEvent(51, EventData.obtainData(mContext, this))
        }
    }

    override fun onVirtualNodeBindFinished(changed: Boolean) {
        super.onVirtualNodeBindFinished(changed)
        livePlayerConfg = templateNode?.finalLivePlayerConfig
    }

    override fun reset(clearPrivateData: Boolean) {
        super.reset(clearPrivateData)
        // The lambda reads impl when it runs, not when it is queued.
        vafContext.threadManager.enqueueTaskForUiThread { impl?.onUnbind() }
    }

    override fun setTemplateNode(templateNode: GXTemplateNode?) {
        super.setTemplateNode(templateNode)
        livePlayerConfg = templateNode?.finalLivePlayerConfig
    }



    override fun bindTemplateInfo(templateNodeInfo: GXTemplateNode) {
        super.bindTemplateInfo(templateNodeInfo)
        // The config is read afterwards, from the templateNode property rather than the argument,
        // so it reflects the bound player info.
        templateNodeInfo.bindTemplateLivePlayerInfo()
        livePlayerConfg = (templateNode)?.finalLivePlayerConfig
    }

    override fun updateNodeEvent(newEventNode: JSONObject?) {
        super.updateNodeEvent(newEventNode)
    }

    override fun updateNodeValue(gaiaData: PropertyMap) {
        super.updateNodeValue(gaiaData)
        if (!mContext.optRender()) return
        // Updates the existing config object in place instead of replacing livePlayerConfg. This
        // only happens in optRender mode.
        templateNode.finalLivePlayerConfig?.update(gaiaData)
    }
}
