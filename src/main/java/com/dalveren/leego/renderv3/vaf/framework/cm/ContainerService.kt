package com.dalveren.leego.renderv3.vaf.framework.cm

import android.view.View
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase

/**
 * Gives the native view that shows a view base in a container of the page, making the native
 * views of the view base and its children when they are not made yet.
 */
class ContainerService(val pageContext: VVPageContext) {

    fun prepareContainerForViewBase(viewBase: DREViewBase): View? {
        viewBase.createNativeViews()
        return viewBase.nativeView
    }
}
