/*
 * Sets up the render SDK. init starts the template engine and records screen density and side
 * lengths. The other methods route toggle checks to the runtime switch and send exceptions to a
 * replaceable callback.
 */
package com.dalveren.leego.renderv3.vaf.virtualview

import android.content.Context
import com.libra.ScreenUtils
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.render.common.VVExceptionCallback
import com.dalveren.leego.render.common.perf.DreRenderPerfMgr
import com.dalveren.leego.render.utility.DPUtil
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ValueUtils
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine

object DRERenderSDK {

    /**
     * The default callback sends exceptions to the exception reporter. Assign another callback to
     * redirect what reportException sends.
     */
    var exceptionCallback: VVExceptionCallback = VVExceptionCallback { e ->
        ExceptionReporter.report(e)
    }
    var perfMgr: DreRenderPerfMgr = DreRenderPerfMgr

    fun init(context: Context) {
        GXTemplateEngine.init(context)
        // Failures here are reported, not thrown, after the template engine has already been
        // initialised.
        try {
            val metrics = context.resources.displayMetrics
            val width = metrics.widthPixels
            val height = metrics.heightPixels
            // the shorter screen side is stored as the reference side
            if (width > height) {
                val density = metrics.density
                ScreenUtils.a = density
                ScreenUtils.b = height
                // The shorter side is passed before the longer one. For example, a 2400x1080
                // landscape screen passes 1080, then 2400.
                ValueUtils.init(density, height, width)
            } else {
                val density = metrics.density
                ScreenUtils.a = density
                ScreenUtils.b = width
                ValueUtils.init(density, width, height)
            }
            // Computed through ScreenUtils from 14.0, only after its fields are set in the branch
            // above.
            DPUtil.DEFAULT_TEXT_SIZE = ScreenUtils.a(14.0)
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    fun isFeatureOn(key: String?): Boolean {
        return DRERuntimeSwitch.isRuntimeToggleOn(key)
    }

    fun isLifecycleFeatureOn(key: String?): Boolean {
        return DRERuntimeSwitch.isLifeCycleToggleOn(key)
    }

    fun reportException(ex: Exception) {
        exceptionCallback.onException(ex)
    }
}
