package com.dalveren.leego

import android.content.Context
import android.content.Intent
import com.dalveren.leego.context.DREContext
import com.dalveren.leego.dre.base.trace.ITrackHost
import com.dalveren.leego.js.core.engine.JSValue
import com.dalveren.leego.render.style.DRELayout

/**
 * Hosts must implement initDataInHost, getDREContainer, getHostContext, getHostIntent,
 * setPageResult, useSkeleton and getDREPageId. The remaining hooks default to no-ops.
 */
interface DRERenderHost : ITrackHost {

    fun initDRERegister(context: DREContext) {}

    /**
     * 从宿主获取参数，如果获取参数失败，返回false，渲染流程直接结束。如果负责引擎的初始化或者其他需要宿主参与的线性操作，也会在这里进行。
     */
    fun initDataInHost(): Boolean

    /**
     * hmContainer 是renderDSL最底层的view，如果renderDSL内容显示的不正确，
     * 可以从这个view开始定位和重新布局。 有时候也会需要根据renderDSL高度
     * 自适应布局的需求，可以对这个view动态设置高度。
     */
    fun getDREContainer(): DRELayout

    /**
     * 获取Context的接口，renderDSL会使用这个执行上下文启动Activity。
     *
     * @return ContextThemeWrapper
     */
    fun getHostContext(): Context?

    /**
     * 用于宿主设置自己的页面入口
     *
     * @return Intent
     */
    fun getHostIntent(): Intent?

    /**
     * 当渲染成功时回调，写在这个方法里面的JS代码会优先于H5执行。
     * 可以使用这个时机初始化某些native和js的原生模块。
     */
    fun onPageRenderSucceed(hmContext: DREContext, jsPage: JSValue) {}

    /**
     * set Activity result, code may be set to result code. If the hummer page is not in the Activity,
     * the result is used to pop up this fragment, and pass the result to the lower-level fragment.
     *
     * @param requestCode request code from js, may be return to PopCallback
     * @param data onActivityResult data
     */
    fun setPageResult(requestCode: Int, data: Intent?)

    fun useSkeleton(): Boolean

    fun getDREPageId(): Long

    /**
     * The default ignores the failure; a host that needs to react must override this.
     */
    fun onPageRenderFailed(e: Exception) {}
}
