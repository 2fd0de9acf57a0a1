/*
 * Holds a drawer layout virtual node in a real Android view. It returns itself as the holder view
 * and keeps whatever node setVirtualView receives. It also exposes that node's layout info,
 * not-flattened reason and path as debug properties. Its destroy and attachViews hooks do nothing.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout

import android.content.Context
import android.view.View
import android.view.ViewDebug
import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer

class DREHVDrawerImpl(context: Context) : HVDrawerLayout(context), IContainer<DREViewBase> {
    /**
     * Null until setVirtualView is called, and the debug getters return null while it is unset.
     */
    var mNode: DREViewBase? = null
    override fun destroy() {

    }

    override fun getHolderView(): View {
        return this
    }

    override fun getVirtualView(): DREViewBase? {
        return mNode
    }

    override fun setVirtualView(node: DREViewBase?) {
        mNode = node
    }

    /**
     * Always reports that no impression was rebound.
     */
    override fun checkAndRebindImpression(impressionManager: ImpressionManager): Boolean {
        return false
    }

    override fun attachViews() {

    }

    override fun requestLayout() {
        super.requestLayout()
    }

    /**
     * ExportedProperty under category "DRE" makes these values visible in view-hierarchy debugging
     * tools.
     */
    @ViewDebug.ExportedProperty(category = "DRE")
    fun getLayoutInfo(): String? {
        return mNode?.layoutInfo
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNotFlattenedReason(): String? {
        return mNode?.notFlattenedReason
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    fun getNodePath(): String? {
        return mNode?.nodePath
    }

}
