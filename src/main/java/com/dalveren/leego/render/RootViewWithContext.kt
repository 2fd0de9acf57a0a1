/*
 * Pairs a possibly null root view with its VafContext, as createRootView returns.
 */
package com.dalveren.leego.render

import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.renderv3.vaf.framework.VafContext

data class RootViewWithContext(
    val rootView: DREOperationView?,
    val vafContext: VafContext
)
