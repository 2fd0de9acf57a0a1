/*
 * Declares what a renderer must supply: one-time setup, a root view paired with its VafContext, a
 * bare VafContext, bundle contexts, template prefetching, and the instant-module and animation
 * objects. createRootView and createContext take the same page, session, state, tracking,
 * animation and impression arguments, and createRootView also takes a target size. Every member is
 * abstract, so the class that implements the interface decides any call order between them.
 */
package com.dalveren.leego.render

import android.content.Context
import android.view.ViewGroup
import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.leego.DREConfig
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.js.core.instantmodule.DREAnimationSpec
import com.dalveren.leego.js.core.instantmodule.DRETextLayoutSpec
import com.dalveren.leego.js.core.instantmodule.DREUIHandlerSpec
import com.dalveren.leego.js.core.instantmodule.DREUIManagerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import com.dalveren.leego.render.common.BaseVVBundleContext
import com.dalveren.leego.render.common.BaseVafContext
import com.dalveren.leego.render.common.DreViewStateHooker
import com.dalveren.leego.render.common.IDREAnimationManager
import com.dalveren.leego.render.common.IDreContextInfo
import com.dalveren.leego.render.common.IDreTracking
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.renderv3.vaf.framework.VafContext

interface IRenderFactory {
    fun init(context: Context, config: DREConfig)

    /**
     * Both target sizes default to ViewGroup.LayoutParams.MATCH_PARENT, so a caller that omits
     * them asks for a root that fills its parent. The result pairs a root view, which may be null,
     * with its VafContext.
     */
    fun createRootView(
        pageId: Long,
        sessionId: String?,
        viewStateGetter: DreViewStateHooker,
        context: Context,
        engine: DREEngine,
        notifyCenter: VVNotifyCenter,
        contextInfo: IDreContextInfo,
        tracking: IDreTracking,
        animationManager: IDREAnimationManager,
        impressionManager: ImpressionManager,
        hasSingleScreenBundle: Boolean,
        needHandleException: Boolean,
        asyncRender: Boolean,
        targetWidth: Int? = ViewGroup.LayoutParams.MATCH_PARENT,
        targetHeight: Int? = ViewGroup.LayoutParams.MATCH_PARENT
    ): RootViewWithContext

    /**
     * Takes the same arguments as createRootView except the target size, and returns only the
     * VafContext, with no root view.
     */
    fun createContext(
        pageId: Long,
        sessionId: String?,
        viewStateGetter: DreViewStateHooker,
        context: Context,
        engine: DREEngine,
        notifyCenter: VVNotifyCenter,
        contextInfo: IDreContextInfo,
        tracking: IDreTracking,
        animationManager: IDREAnimationManager,
        impressionManager: ImpressionManager,
        hasSingleScreenBundle: Boolean,
        needHandleException: Boolean,
        asyncRender: Boolean
    ): VafContext

    /**
     * The Android context may be null here, unlike in createRootView and createContext.
     */
    fun createVVBundleContext(bundleInfo: DREBundleInfo, context: Context?): BaseVVBundleContext

    /**
     * 预获取模板
     */
    fun prefetchTemplate(context: BaseVVBundleContext)

    /**
     * 预获取模板
     */
    fun prefetchTemplate(context: BaseVafContext, item: String)

    /**
     * Each of these four module builders accepts a null InstantModuleContext.
     */
    fun createAnimationModule(container: InstantModuleContext?): DREAnimationSpec
    fun createUIManager(container: InstantModuleContext?): DREUIManagerSpec
    fun createUIHandler(container: InstantModuleContext?): DREUIHandlerSpec
    fun createTextModule(container: InstantModuleContext?): DRETextLayoutSpec
    /**
     * Needs only an engine, whereas createRootView and createContext are handed an animation
     * manager that already exists.
     */
    fun createAnimationManager(engine: DREEngine): IDREAnimationManager
}
