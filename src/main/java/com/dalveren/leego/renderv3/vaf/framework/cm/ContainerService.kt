package com.dalveren.leego.renderv3.vaf.framework.cm

import android.view.View
import android.view.ViewGroup
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer

/**
 * Gives the native view that shows a view base in a container of the page, making the native
 * views of the view base and its children when they are not made yet.
 */
class ContainerService(val pageContext: VVPageContext) {

    fun prepareContainerForViewBase(viewBase: DREViewBase): View? {
        viewBase.createNativeViews()
        return viewBase.nativeView
    }

    /**
     * The container showing a view base of [type] for [vafContext]: with [useCache], one kept
     * together with its native view is taken first; else a cached or new view base gets its
     * native views made. Null when no view base of that type can be had or its native view is no
     * container.
     */
    fun getContainer(type: String?, useCache: Boolean, vafContext: VafContext): IContainer<*>? {
        if (type.isNullOrEmpty()) return null
        val viewManager = vafContext.viewManager ?: return null
        var viewBase: DREViewBase? = if (useCache) viewManager.getCachedNodeWithView(type) else null
        if (viewBase != null) {
            viewBase.updateContext(vafContext)
        } else {
            viewBase = viewManager.getView(type, vafContext) ?: return null
        }
        return prepareContainerForViewBase(viewBase) as? IContainer<*>
    }

    /**
     * Takes a container's view out of its parent and gives its view base back to the page's view
     * manager, to be handed out again by getContainer.
     */
    fun recycle(container: IContainer<*>) {
        val holder = container.holderView
        (holder?.parent as? ViewGroup)?.removeView(holder)
        val viewBase = container.virtualView as? DREViewBase ?: return
        pageContext.viewManager.recycle(viewBase)
    }
}
