package com.dalveren.leego.context.drenative

import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.js.core.engine.jsc.JSCValue

/**
 * A renderer outside the engine that can draw the "mePage" bundle (DRENativeRender): it renders a
 * page of an engine and hands back the page to show, and then takes the calls meant for its views.
 */
interface ExternalRenderer {

    /**
     * Renders pageId of engine; onRendered gets the rendered page.
     */
    fun render(engine: DREEngine, pageId: Long, onRendered: (JSCValue) -> Unit)

    /**
     * A call of functionName with functionParams on the view viewId.
     */
    fun onCallFunction(viewId: String?, functionName: String?, functionParams: Array<out Any?>)
}
