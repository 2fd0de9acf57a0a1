/*
 * Extends the flexbox virtual view with a view-ability config that is built from the template node
 * and handed to the native view. setTemplateNode and onVirtualNodeBindFinished both rebuild it by
 * copying fields from the node's final config, or from the layer's config when that is null, into
 * one reused result object. updateNodeValue can refresh the node's final config under optRender
 * and writes an incoming enable flag straight into the result. onParseValueFinished passes the
 * result to mNative and collects view ability, but only once a result has been built.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view

import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDreViewAbilityConfig
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexbox

class DRENativeDreViewAbility(context: VafContext, cache: DREViewCache?) :
    DREFlexbox(context, cache) {
    private var viewAbilityMode: GXDreViewAbilityConfig? = null
    /**
     * Created on the first rebuild and then reused, so each later rebuild overwrites its fields
     * instead of replacing the object.
     */
    private var viewAbilityModeResult: GXDreViewAbilityConfig? = null

    override fun bindTemplateInfo(node: GXTemplateNode?) {
        super.bindTemplateInfo(node)
        node?.bindTemplateViewAbilityInfo()
    }

    override fun onParseValueFinished() {
        super.onParseValueFinished()
        if (mNative != null) {
            viewAbilityModeResult?.let { result ->
                mNative?.setViewModel(result)
                viewAbilityModeResult?.let { DRESearchResultPlayingControllerConfig.collectViewAbility(mNative, mContext) }
            }
        }
    }

    override fun onVirtualNodeBindFinished(finished: Boolean) {
        super.onVirtualNodeBindFinished(finished)
        setViewAbilityMode()
    }

    override fun setTemplateNode(node: GXTemplateNode?) {
        super.setTemplateNode(node)
        setViewAbilityMode()
    }

    /**
     * The layer config is used only when the node has no final config; when neither exists, the
     * previous result is left as it was.
     */
    private fun setViewAbilityMode() {
        viewAbilityMode = templateNode?.finalViewAbilityConfig
        if (null == viewAbilityMode) {
            viewAbilityMode = templateNode?.layer?.viewAbilityConfig
        }

        if (null != viewAbilityMode) {
            if (null == viewAbilityModeResult) {
                viewAbilityModeResult = GXDreViewAbilityConfig()
            }
            viewAbilityModeResult!!.minimumViewTime = viewAbilityMode!!.minimumViewTime
            viewAbilityModeResult!!.visiblePercentThreshold =
                viewAbilityMode!!.visiblePercentThreshold
            viewAbilityModeResult?.startVisiblePercentThreshold =
                viewAbilityMode!!.startVisiblePercentThreshold
            viewAbilityModeResult?.endVisiblePercentThreshold =
                viewAbilityMode!!.endVisiblePercentThreshold
            // enable is nullable, so a missing value keeps whatever enable the result already
            // holds.
            val enable: Boolean? = viewAbilityMode?.enable
            if (null != enable) {
                viewAbilityModeResult?.enable = enable
            }
        }
    }

    override fun updateNodeValue(map: PropertyMap?) {
        super.updateNodeValue(map)
        // key of the enable property
        val enable = map?.getBoolean(-1298848381)
        // Under optRender the node's final config is also updated from the map, so the next
        // setViewAbilityMode copies the new values.
        if (mContext.optRender() && map != null) {
            templateNode.finalViewAbilityConfig?.update(map)
        }
        // Applied directly to the result so it takes effect without a rebuild; before any result
        // exists, this does nothing.
        if (enable != null) {
            viewAbilityModeResult?.let {
                it.run {
                    this.enable = enable
                }
            }
        }
    }
}
