package com.dalveren.app.dynamic.activity

import android.os.Bundle
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renreren.common.thread.ThreadManager2
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.dynamic.DynamicPageManager
import com.dalveren.app.dynamic.activity.viewmodel.BaseDynamicViewModel
import com.dalveren.app.e2ereporting.E2eFlowReporter
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.dynamic.DynamicView
import com.ixbevo.dynamic.ExtJsonData
import com.ixbevo.network.gateway.api.GatewayCallback

/**
 * A page drawn by one DynamicView that fills the content frame. The page id comes from the
 * intent; the first template of the page is rendered with the page's biz data once the main
 * thread is idle.
 */
abstract class DynamicBaseActivity : BaseActivity(), PageNameProvider {

    /**
     * Result of a page data refresh, reported with the raw response string.
     */
    interface DynamicRefreshListener : GatewayCallback<String>

    /**
     * The page the activity shows: its id and the biz data it was last rendered with.
     */
    class DynamicPageInfo(@JvmField var pageId: String) {
        @JvmField
        var extJsonData: ExtJsonData? = null
    }

    abstract val viewModel: BaseDynamicViewModel

    /**
     * Page type used for tracking; the page name unless a subclass names another.
     */
    open val trackingPageName: String
        get() = getPageName()

    @JvmField
    var dynamicView: DynamicView? = null

    @JvmField
    var content: FrameLayout? = null

    private val pageInfo = DynamicPageInfo("")

    private var contentLaid = false

    fun getPageInfo(): DynamicPageInfo = pageInfo

    /**
     * Called once the content frame exists, before the dynamic view is added to it.
     */
    open fun onContentViewCreated(content: FrameLayout) {
    }

    /**
     * Called once, after the first template has rendered and been laid out.
     */
    open fun onContentLaid() {
    }

    override fun getTrackingPageType(): String = trackingPageName

    override fun injectComponent(appUserComponent: AppUserComponent) {
    }

    override fun onPageCreated(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.parseIntent(intent)
        pageInfo.pageId = viewModel.pageId
        viewModel.prepareScreenProperty(this)
        viewModel.onPrepareScreen(this)

        val frame = FrameLayout(this)
        content = frame
        onContentViewCreated(frame)
        val view = DynamicView(this)
        frame.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dynamicView = view
        setContentView(frame)
        Logger2.info("DynamicBaseActivity", "onCreate pageId: ${pageInfo.pageId}")
        ThreadManager2.runWhenIdle { renderWithTemplate() }
    }

    /**
     * Renders the page's first template. A page with no template renders nothing.
     */
    fun renderWithTemplate() {
        val pageId = pageInfo.pageId
        Logger2.info("DynamicBaseActivity", "pageId: $pageId start template init and render")
        try {
            val templates = DynamicPageManager.getTemplates(pageId)
            val extData = DynamicPageManager.getPageBizData(pageId)
            pageInfo.extJsonData = extData
            if (templates.isEmpty()) {
                Logger2.info("DynamicBaseActivity", "pageId: $pageId renderWithTemplate empty templateModel")
                return
            }
            val beginTime = SystemClock.elapsedRealtime()
            val first = templates[0]
            dynamicView?.render(pageId, first.templateId, first.template, extData, object : DynamicView.RenderCallback {
                override fun onResult(state: Boolean) {
                    Logger2.info("DynamicBaseActivity", "pageId: $pageId templateId ${first.templateId} onRender result: $state")
                    E2eFlowReporter.reportExpressionFlow(beginTime, pageId, first.templateId, "render")
                    if (state) {
                        content?.post {
                            if (!contentLaid) {
                                contentLaid = true
                                onContentLaid()
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            Logger2.error("DynamicBaseActivity", "renderWithTemplate error: $e")
        }
    }
}
