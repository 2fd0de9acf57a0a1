/*
 * Embeds a nested template inside a native frame layout: a container is fetched from the context's
 * container service by template type, and its inner virtual view becomes the target for data,
 * layout size and translate state. `setTemplate` and `createNativeView` choose and mount the
 * container. `update` parses JSON, sizes the inner view and pushes the data into it. The
 * path-based update methods change parts of the parsed data and refresh only the matching views.
 * `mNative`, `iContainer` and `innerDREViewBase` are the shared state. View-tree changes and touch
 * or keyboard registrations are posted to the UI thread. When `compareDataHash` is on, a repeated
 * template type or identical data string is skipped.
 */
package com.dalveren.leego.render.v3

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.facebook.yoga.YogaUnit
import com.dalveren.impression.dre.util.ViewTags
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.render.common.DREOperationJustForRoot
import com.dalveren.leego.render.common.DREOperationTranslate
import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.common.VNodeBase
import com.dalveren.leego.render.v3.event.EventActionService
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.core.IRenderListener
import com.dalveren.leego.renderv3.vaf.virtualview.core.PartRenderHelper
import com.dalveren.leego.renderv3.vaf.virtualview.core.PathInfo
import com.dalveren.leego.renderv3.vaf.virtualview.core.TranslationDataWrapper
import com.dalveren.leego.renderv3.vaf.virtualview.core.ViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.DRETextBase

class DRETemplateView :
    DREViewBase,
    DREOperationView,
    DREOperationJustForRoot,
    IVirtualView,
    DREOperationTranslate {

    /**
     * Handles `bindVafContext` and `destroyVirtualView` for this node; the constructor binds it to
     * this view and `destroy` releases it.
     */
    private val virtualViewDelegate = VirtualViewDelegate()

    private val TAG = "DRETemplateView"

    /**
     * Result of the last successful `JSON.parse` in `update`, `updateOnCurrentThread` or
     * `createVirtualViewBase`; a failed parse leaves the previous value. The path updates read it
     * through `currentData` and hand it to `PartRenderHelper` as the node to search and modify.
     */
    var mCurrentData: Any? = null

    /**
     * Key under which the inner view base is cached in the context, in `setVirtualView` and
     * `setTemplate`; a null or empty value turns caching off. It can only be written through
     * `setItemRef`.
     */
    var itemRef: String? = null
        private set

    var isRootView: Boolean = false

    /**
     * Written by `setItemRef` and `setDoRender` and read through `getDoRender`; volatile so a
     * reader on another thread sees the latest write.
     */
    @Volatile
    private var mDoRender = true

    /**
     * Lets `update` mark the container's first-mount impression tag true on the first pass that
     * reaches it and false on every later pass.
     */
    private var isFirstSetData = true

    /**
     * Stored here and passed to every `DREFlexBase` inner view this node adopts, whichever comes
     * first: the listener or the inner view.
     */
    private var renderedListener: IRenderListener? = null

    /**
     * Container currently hosted in `mNative`. It is null until `setTemplate` or
     * `setNativeContainerView` sets it; `update` tries to build it when it is still null.
     */
    var iContainer: IContainer<out DREViewBase>? = null
        private set

    /**
     * Off by default. When true, `setTemplate` skips a type equal to `lastType`, and the update
     * methods skip a data string whose hash equals `lastUpdateDataHash`.
     */
    private var compareDataHash = false

    /**
     * Hash code of the raw data string, not of the parsed object; a null string is stored as 0. It
     * stays null until an update with hashing enabled gets past the container check, so the first
     * update is never skipped.
     */
    private var lastUpdateDataHash: Int? = null

    private var lastType: String? = null

    /**
     * Virtual view of the hosted container; finds by nid, resets and destroys are forwarded to it.
     */
    var innerDREViewBase: DREViewBase? = null
        private set

    @Volatile
    private var mType: String? = null

    /**
     * The host's object the card shows (a chat card's message), set by the host when it binds the
     * card; the card's native events find their object through it.
     */
    @Volatile
    var dataObject: Any? = null

    /**
     * Frame layout that hosts the container view. It is created or reused in `createNativeView`,
     * and every `dispatch*` helper acts on it.
     */
    private var mNative: DREFrameLayout? = null

    /**
     * Binds the context before any template is set, so the delegate holds it for the whole life of
     * the node.
     */
    constructor(context: VafContext) : super(context) {
        bindVafContext(context, this)
    }

    constructor(context: VafContext, isRootView: Boolean) : this(context) {
        this.isRootView = isRootView
    }

    /**
     * The new view base is cached under `itemRef` only when it differs from the current one and a
     * ref exists. The render listener is attached every time.
     */
    fun setVirtualView(viewBase: DREViewBase) {
        if (viewBase != innerDREViewBase) {
            if (!itemRef.isNullOrEmpty()) {
                this.context.saveViewBaseToCache(itemRef, viewBase)
            }
        }
        (viewBase as? DREFlexBase)?.setRenderListener(renderedListener)
        innerDREViewBase = viewBase
    }

    /**
     * Parses the data and asks the context's task manager to prepare a view for `mType` with
     * wrap-content params and `itemRef`. Any `Throwable` is reported and swallowed, so a parse
     * failure keeps the old `mCurrentData` and skips preparation.
     */
    fun createVirtualViewBase(data: String?) {
        try {
            // Trace span for the parse only; if `JSON.parse` throws, the matching `end` is never
            // reached.
            DRETrackRecord.start(
                mContext.curActivity,
                "DRETemplateView.createVirtualViewBase.parse",
                "dataLen " + data?.length
            )
            mCurrentData = JSON.parse(data)
            DRETrackRecord.end(
                mContext.curActivity,
                "DRETemplateView.createVirtualViewBase.parse"
            )
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            this.getContext().taskManager.prepareViewWithData(
                mType,
                mCurrentData,
                layoutParams,
                this.getContext(),
                itemRef,
                false,
                false
            )
        } catch (e: Throwable) {
            ExceptionReporter.report(e)
        }
    }

    /**
     * Records the type without recycling or fetching a container; only `setTemplate` does that.
     */
    override fun setCardTemplate(type: String?) {
        mType = type
    }

    /**
     * Both template hooks create the native view once; if `mNative` is already set, they only
     * forward to `super`.
     */
    override fun bindTemplateInfo(templateNode: GXTemplateNode) {
        super.bindTemplateInfo(templateNode)
        if (mNative == null) {
            createNativeViewIfNeeded()
        }
    }

    override fun setTemplateNode(templateNode: GXTemplateNode) {
        super.setTemplateNode(templateNode)
        if (mNative == null) {
            createNativeViewIfNeeded()
        }
    }

    /**
     * A view that is not a `DREFrameLayout` leaves `mNative` null instead of failing.
     */
    override fun setNativeView(nativeView: View?) {
        mNative = nativeView as? DREFrameLayout
        mNative?.let {
            it.setVirtualView(this)
        }
    }

    /**
     * Synchronized so that two threads cannot both build a layout for this node. With a template
     * node, a native view already registered for `nodePath` is reused and no template is set.
     * Otherwise a new layout is created, the page's view count goes up, and `setTemplate` mounts
     * `templateViewTemplateName`.
     */
    @Synchronized
    override fun createNativeView(context: Context) {
        if (templateNode != null) {
            // A lookup that finds nothing sets `mNative` to null, so the branch below then builds
            // a fresh layout.
            mNative = mContext.viewManager.getNativeView(nodePath) as DREFrameLayout?
            if (mNative != null) {
                mNative?.setVirtualView(this)
                return
            }
        }
        if (mNative == null) {
            mContext.pageContext.totalViewCount.getAndIncrement()
            mNative = DREFrameLayout(context)
        }
        mNative?.setVirtualView(this)
        setTemplate(templateViewTemplateName)
    }

    // setItemRef不影响模板setTemplate
    fun setItemRef(ref: String, doRender: Boolean = true) {
        this.itemRef = ref
        this.mDoRender = doRender
    }

    fun getDoRender(): Boolean {
        return mDoRender
    }

    fun setDoRender(doRender: Boolean = true) {
        this.mDoRender = doRender
    }

    /**
     * A null type does nothing. The listener's `onSetTemplate` fires even when the lazy check
     * below skips the work.
     */
    override fun setTemplate(type: String?) {
        if (type == null) return
        try {
            // lazy优化，模版没有变化，不需要走模版的渲染流程
            renderedListener?.onSetTemplate()
            if (compareDataHash && lastType == type) {
                Logs.d(TAG, "DRETemplateView setTemplate type is same, not update view")
                return
            }

            // `lastType` is recorded before the container lookup, so a later call with the same
            // type is skipped while hashing is on, even if this one fails below.
            mType = type
            lastType = type
            val containService = this.context.containerService
            // 回收当前挂载的子容器
            var count = mNative?.childCount ?: 0
            for (i in 0 until count) {
                val view = mNative?.getChildAt(i)
                if (view is IContainer<*>) {
                    containService.recycle(view)
                }
            }
            // Getting back the same container instance that is already hosted ends the call
            // without re-mounting it.
            val template =
                containService.getContainer(type, true, this.context)
            if (template == iContainer) {
                return
            }
            iContainer = template as IContainer<out DREViewBase>?

            innerDREViewBase = iContainer?.virtualView

            // A container without a virtual view throws here; the catch below reports it, so no
            // cache write and no dispatch happen.
            if (innerDREViewBase == null) {
                throw NullPointerException("$type is null${this.context.dreBundleName} ${this.context.bundleVersion}")
            }

            if (innerDREViewBase is DREFlexBase) {
                (innerDREViewBase as DREFlexBase).setRenderListener(renderedListener)
            }
            if (!itemRef.isNullOrEmpty()) {
                this.context.saveViewBaseToCache(itemRef, innerDREViewBase)
            }
            innerDREViewBase?.updateContext(this.context)
            // Mounting goes to the UI thread; `dispatchTemplate` clears the layout first, so
            // exactly one container stays attached.
            ThreadUtils.runOnUiThread(Runnable { dispatchTemplate(this, template as View?) })
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    /**
     * Only `View` implementations are accepted, since they are added to the layout. This path sets
     * `iContainer` but leaves `innerDREViewBase` and the cache untouched.
     */
    fun setNativeContainerView(view: IContainer<*>) {
        if (view !is View) {
            Logs.i(TAG, "setNativeContainerView params is not a View Type,$view")
            return
        }
        iContainer = view as IContainer<out DREViewBase>
        ThreadUtils.runOnUiThread(Runnable { dispatchNativeContainerView(this, view) })
    }

    override fun updateDataByKey(key: String?, data: String?) {
    }

    override fun batchUpdateData(datas: String?) {
    }

    /**
     * `datas` is a JSON array of objects with `path`, `action` and `info`, for example
     * `[{"path":"a.b","action":"x","info":{}}]`. One map is passed to every lookup in the batch. A
     * non-object element stops the whole batch, while an element with missing fields is only
     * skipped.
     */
    override fun batchUpdateDataByPath(datas: String) {
        if (datas.isEmpty()) {
            Logs.t("PartRender").d("DRETemplate, datas is empty,$datas")
            return
        }
        val dataArray = JSON.parseArray(datas)
        val multeFindViewResultMap = LinkedHashMap<String, PathInfo>()
        for (data in dataArray) {
            if (data !is JSONObject) {
                Logs.t("PartRender").d("DRETemplate, dataArray element not is JSONObject")
                break
            }
            val jsonObj = data as JSONObject
            val jsonInfo = jsonObj.get("info")
            val path = jsonObj.getString("path")
            val action = jsonObj.getString("action")
            if (jsonInfo !is JSONObject || path.isNullOrEmpty() || action.isNullOrEmpty()) {
                Logs.t("PartRender")
                    .d("DRETemplate, info=$jsonInfo, path=$path, action=$action, break this element")
                continue
            }
            // The path may be rewritten using `info`. A rewritten path forces a view refresh even
            // when the data is reported unchanged.
            val realPath = PartRenderHelper.parsePath(path, jsonInfo)

            val cacheCheck = PartRenderHelper.findTargetNode(
                path = realPath,
                action = action,
                node = this.currentData,
                info = jsonInfo,
                pathInfoMap = multeFindViewResultMap
            )
            // A null lookup skips this element; an unchanged element below only skips its own
            // views.
            if (cacheCheck == null) continue
            // The parsed data is modified before any view is touched, so `currentData` holds the
            // update even if no view is found.
            PartRenderHelper.updateData(
                node = cacheCheck.needUpdateNode,
                path = realPath,
                action = action,
                infoObj = jsonInfo,
                pathInfo = cacheCheck,
            )
            if (!cacheCheck.isChanged() && realPath == path) {
                Logs.t("PartRender").d("DRETemplate, path info is not change,not need update")
                continue
            }
            val currentNativeView = this.nativeView
            PartRenderHelper.traversalFindTargetView(
                this.nativeView,
                cacheCheck,
                0
            )
            // If no view matched, data-only refresh mode is turned on and the parent view's view
            // base becomes the target. `externalNode`, when present, replaces `selfNode`.
            if (cacheCheck.targetViewBase.isEmpty()) {
                Logs.t("PartRender").d("DRETemplate, can't find viewBase")
                cacheCheck.onlyRefreshData = true
                if (cacheCheck.parentView != null) {
                    PartRenderHelper.getViewBase(cacheCheck.parentView)
                        ?.let { cacheCheck.targetViewBase.add(it) }
                }
                cacheCheck.externalNode?.let { cacheCheck.selfNode = it }
            }
            // Each matched view base receives the same wrapper, built from the path info.
            for (viewBase in cacheCheck.targetViewBase) {
                PartRenderHelper.setNewDataToViewBase(
                    viewBase,
                    PartRenderHelper.getDataWrapper(cacheCheck)
                )
            }
        }
    }

    /**
     * No exception handling here, so malformed `info` JSON reaches the caller.
     */
    override fun updateDataByPath(path: String, action: String, info: String) {
        val jsonInfo = JSON.parseObject(info)

        this.updateDataByPath(path, action, jsonInfo, null)
    }

    /**
     * Single-path form of the batch loop, given no shared map. `id` carries the action. The
     * no-view fallback runs only if the traversal left `nativeView` the same object.
     */
    private fun updateDataByPath(
        path: String,
        id: String,
        jsonInfo: JSONObject,
        multeFindViewResultMap: MutableMap<String, PathInfo>?,
    ) {
        val realPath = PartRenderHelper.parsePath(path, jsonInfo)
        val cacheCheck = PartRenderHelper.findTargetNode(
            this.currentData,
            realPath,
            action = id,
            info = jsonInfo,
            pathInfoMap = multeFindViewResultMap,
        )
        if (cacheCheck == null) {
            return
        }
        PartRenderHelper.updateData(
            cacheCheck.needUpdateNode,
            path = realPath,
            action = id,
            infoObj = jsonInfo,
            pathInfo = cacheCheck,
        )
        if (!cacheCheck.isChanged() && realPath == path) {
            Logs.t("PartRender").d("DRETemplate, path info is not change,not need update")
            return
        }
        val currentNativeView = this.nativeView
        PartRenderHelper.traversalFindTargetView(
            this.nativeView,
            cacheCheck,
            0
        )
        if (currentNativeView == this.nativeView && cacheCheck.targetViewBase.isEmpty()) {
            Logs.t("PartRender").d("DRETemplate, view and viewBase all is null")
            cacheCheck.onlyRefreshData = true
            val parentViewBase = PartRenderHelper.getViewBase(cacheCheck.parentView)
            if (parentViewBase != null) {
                cacheCheck.targetViewBase.add(parentViewBase)
            }
            cacheCheck.externalNode?.let { cacheCheck.selfNode = it }
        }
        for (viewBase in cacheCheck.targetViewBase) {
            PartRenderHelper.setNewDataToViewBase(
                viewBase,
                PartRenderHelper.getDataWrapper(cacheCheck)
            )
        }
    }

    override fun insertOrReplaceWithConfig(datas: String, config: String?) {
    }

    /**
     * Does nothing when the context has no `EventActionService`.
     */
    override fun registerActionDelegate(
        eventKey: String?,
        action: String?,
        extra: String?,
        callBackObj: IVVCallback?
    ) {
        val eventActionService =
            getContext().getService(EventActionService::class.java)
        eventActionService?.registerActionDelegate(eventKey, action, extra, callBackObj)
    }

    override fun getCurrentData(): Any? {
        return mCurrentData
    }

    /**
     * Flow: notify `onUpdateData`, run the hash check, parse, make sure a container exists, size
     * its view, record the hash, tag the impression, take the root translate, then push the data
     * synchronously. For example, with hashing on, sending the same string twice makes the second
     * call return here, firing `onIgnoreSameData` without parsing.
     */
    override fun update(data: String?) {
        try {
            DRETrackRecord.start(
                mContext.curActivity,
                "DRETemplateView.JSON.parse",
                "dataLen " + data?.length
            )
            renderedListener?.onUpdateData()
            if (compareDataHash && (lastUpdateDataHash != null) && (lastUpdateDataHash == (data?.hashCode() ?: 0))) {
                // lazy优化，是否和上次的数据一样
                Logs.d(TAG, "DRETemplateView update lastDataHash is same, not update view")
                renderedListener?.onIgnoreSameData()
                return
            }

            mCurrentData = JSON.parse(data)
            DRETrackRecord.end(mContext.curActivity, "DRETemplateView.JSON.parse")
            // A missing container is built on demand from a view-construction context. If there is
            // still none, the listener hears `onSetDataNotHadRender` and the data is kept only in
            // `mCurrentData`.
            if (iContainer == null) {
                val context = mContext.forViewConstruction()
                createNativeView(context)
                if (iContainer == null) {
                    DRELogger.log("iContainer is null, parent template should updateData first $nodePath", null)
                    renderedListener?.onSetDataNotHadRender()
                    return
                }
            }

            // This node's own Yoga layout size is passed down only when both sides are positive.
            // For example, 0×600 falls back to the size last given to `setExternalLayoutParams`.
            val externalHeight = this.mLayoutParams.yogaNode.layoutHeight.toInt()
            val externalWidth = this.mLayoutParams.yogaNode.layoutWidth.toInt()

            if (externalWidth > 0 && externalHeight > 0) {
                iContainer?.virtualView?.setExternalLayoutParams(
                    externalWidth,
                    externalHeight
                )
            } else {
                iContainer?.virtualView?.setExternalLayoutParams(
                    externalLayoutWidth,
                    externalLayoutHeight
                )
            }
            // The hash is stored only after a container exists, so a call that returned early
            // above does not block a retry with the same data.
            if (compareDataHash) {
                val newDataHash = data?.hashCode() ?: 0
                lastUpdateDataHash = newDataHash
            }

            // With no virtual view, the listener is told nothing rendered, yet `onSetVData` still
            // fires next.
            if (iContainer?.virtualView == null) {
                renderedListener?.onSetDataNotHadRender()
            }
            renderedListener?.onSetVData()

            if (isFirstSetData) {
                iContainer?.let {
                    ViewTags.setImpressionTag(R.id.DRE_TEMPLATE_VIEW_FIRST_TIME_ON_MOUNT, it, true)
                }
                isFirstSetData = false
            } else {
                iContainer?.let {
                    ViewTags.setImpressionTag(R.id.DRE_TEMPLATE_VIEW_FIRST_TIME_ON_MOUNT, it, false)
                }
            }

            // Only the root template takes the translate state from the context; nested ones
            // receive it from the translate hooks below.
            if (isRootView) {
                // 根模版从上下文取translate
                newTranslate = context.translate
            }
            iContainer?.virtualView?.setVDataSync(mCurrentData)
        } catch (e: Exception) {
            renderedListener?.onSetDataNotHadRender()
            ExceptionReporter.report(e)
        }
    }

    /**
     * Same pipeline as `update`, except that a hash match returns without `onIgnoreSameData`, and
     * no impression tag or root translate is set.
     */
    fun updateOnCurrentThread(data: String?) {
        try {
            DRETrackRecord.start(
                mContext.curActivity,
                "DRETemplateView.JSON.parse",
                "dataLen " + data?.length
            )
            renderedListener?.onUpdateData()
            if (compareDataHash && (lastUpdateDataHash != null) && (lastUpdateDataHash == (data?.hashCode() ?: 0))) {
                Logs.d(TAG, "DRETemplateView update lastDataHash is same, not update view")
                return
            }

            mCurrentData = JSON.parse(data)
            DRETrackRecord.end(mContext.curActivity, "DRETemplateView.JSON.parse")
            if (iContainer == null) {
                val context = mContext.forViewConstruction()
                createNativeView(context)
                if (iContainer == null) {
                    DRELogger.log("iContainer is null, parent template should updateData first $nodePath", null)
                    renderedListener?.onSetDataNotHadRender()
                    return
                }
            }

            val externalWidth = this.mLayoutParams.yogaNode.layoutWidth.toInt()
            val externalHeight = this.mLayoutParams.yogaNode.layoutHeight.toInt()

            if (externalWidth > 0 && externalHeight > 0) {
                iContainer?.virtualView?.setExternalLayoutParams(
                    externalWidth,
                    externalHeight
                )
            } else {
                iContainer?.virtualView?.setExternalLayoutParams(
                    externalLayoutWidth,
                    externalLayoutHeight
                )
            }
            if (compareDataHash) {
                lastUpdateDataHash = data?.hashCode() ?: 0
            }

            if (iContainer?.virtualView == null) {
                renderedListener?.onSetDataNotHadRender()
            }
            renderedListener?.onSetVData()
            iContainer?.virtualView?.setVDataSync(mCurrentData)
        } catch (e: Exception) {
            renderedListener?.onSetDataNotHadRender()
            ExceptionReporter.report(e)
        }
    }

    override fun getView(): View? = mNative

    override fun getNativeView(): View? = mNative

    /**
     * Both measured sizes are 0 when the inner view is not a `DREFlexBase`.
     */
    val innerViewMeasuredHeight: Int
        get() {
            return if (innerDREViewBase is DREFlexBase) {
                (innerDREViewBase as DREFlexBase).comMeasuredHeight
            } else {
                0
            }
        }

    val innerViewMeasuredWidth: Int
        get() {
            return if (innerDREViewBase is DREFlexBase) {
                (innerDREViewBase as DREFlexBase).comMeasuredWidth
            } else {
                0
            }
        }

    /**
     * `super` stores the size used as a fallback in `update`. The inner flex view is laid out
     * again only when both sides are positive and its percent-based dimension differs from the new
     * size. Height is checked first: for example, with a 50% height laid out at 300, an 800×600
     * call runs `doLayout(800, 600)`. A percent height that already matches stops the width check.
     */
    override fun setExternalLayoutParams(external_layout_width: Int, external_layout_height: Int) {
        super.setExternalLayoutParams(external_layout_width, external_layout_height)

        if (innerDREViewBase is DREFlexBase &&
            external_layout_height > 0 && external_layout_width > 0
        ) {
            if ((innerDREViewBase as DREFlexBase).mLayoutParams.yogaNode.height.unit == YogaUnit.PERCENT) {
                if ((innerDREViewBase as DREFlexBase).mLayoutParams.yogaNode.layoutHeight.toInt()
                    != external_layout_height
                ) {
                    (innerDREViewBase as DREFlexBase).doLayout(
                        external_layout_width,
                        external_layout_height
                    )
                }
            } else if ((innerDREViewBase as DREFlexBase).mLayoutParams.yogaNode.width.unit == YogaUnit.PERCENT) {
                if ((innerDREViewBase as DREFlexBase).mLayoutParams.yogaNode.layoutWidth.toInt()
                    != external_layout_width
                ) {
                    (innerDREViewBase as DREFlexBase).doLayout(
                        external_layout_width,
                        external_layout_height
                    )
                }
            }
        }
    }

    /**
     * Reset and destroy cascade to the inner view after `super`; destroy also releases the
     * delegate last.
     */
    override fun reset(isRecycled: Boolean) {
        super.reset(isRecycled)
        innerDREViewBase?.reset(isRecycled)
    }

    override fun destroy() {
        super.destroy()
        innerDREViewBase?.destroy()
        this.destroyVirtualView()
    }

    fun setCompareUpdateDataHash(compare: Boolean) {
        this.compareDataHash = compare
    }

    /**
     * Also attaches the listener to the current inner flex view; inner views adopted later receive
     * it in `setTemplate` or `setVirtualView`.
     */
    fun setOnRenderListener(listener: IRenderListener) {
        renderedListener = listener
        (innerDREViewBase as? DREFlexBase)?.let {
            it.setRenderListener(listener)
        }
    }

    /**
     * Touch and keyboard registrations change the native layout, so they are posted to the UI
     * thread.
     */
    override fun registerKeyboardStatusChange(open: Boolean) {
        ThreadUtils.runOnUiThread(
            Runnable { dispatchKeyboardStatusChange(this, open) }
        )
    }

    override fun registerTouchNotify(eventList: MutableList<Int>?, interval: Long?) {
        ThreadUtils.runOnUiThread(
            Runnable { dispatchTouchNotify(this, eventList, interval) }
        )
    }

    override fun needCallOnVirtualNodeBindFinishedForJustUpdateTranslate(): Boolean {
        return true
    }

    override fun needCallUpdateNodeValueForJustUpdateTranslate(): Boolean {
        return true
    }

    /**
     * Applies only to translate-only updates with a non-empty `newTranslate`. It posts a resize of
     * the container's view to the data-binding thread, then, without waiting for it, sends the
     * container's view a translation wrapper.
     */
    override fun onParseValueFinished() {
        super.onParseValueFinished()
        // translate发生变化时嵌套模板同步更新
        if (isJustUpdateTranslate != null && isJustUpdateTranslate == true && !TextUtils.isEmpty(
                newTranslate
            )
        ) {
            mContext.threadManager.runOnDataBindingThread {
                dispatchParseValueFinished(this)
            }
            iContainer?.virtualView?.setVData(
                TranslationDataWrapper.create(
                    newTranslate
                )
            )
        }
    }

    /**
     * Same condition as above, but the wrapper goes to `innerDREViewBase`, and only when it is a
     * `DREFlexBase`.
     */
    override fun updateNodeValue(properties: PropertyMap) {
        super.updateNodeValue(properties)
        // translate发生变化时嵌套模板同步更新
        // translation
        if (isJustUpdateTranslate != null && isJustUpdateTranslate == true && !TextUtils.isEmpty(
                newTranslate
            )
        ) {
            (innerDREViewBase as? DREFlexBase)?.setVData(TranslationDataWrapper.create(newTranslate))
        }
    }

    /**
     * Toggles the state: empty becomes `ORIGINAL`, `ORIGINAL` becomes `TRANSLATE`, and any other
     * value becomes `ORIGINAL`. The result is written back, sent to the context, and pushed to the
     * inner flex view.
     */
    override fun translatePage() {
        val newTranslate: String = if (TextUtils.isEmpty(this.newTranslate)) {
            // 第一次进入，默认是当前语言
            DRETextBase.TranslateState.ORIGINAL.value
        } else {
            if (this.newTranslate == DRETextBase.TranslateState.ORIGINAL.value) {
                DRETextBase.TranslateState.TRANSLATE.value
            } else {
                DRETextBase.TranslateState.ORIGINAL.value
            }
        }
        this.newTranslate = newTranslate
        if (newTranslate != null) {
            mContext?.updateTranslate(newTranslate)
            val templateData = TranslationDataWrapper
                .create(newTranslate)
            (innerDREViewBase as? DREFlexBase)?.setVData(templateData)
        }
    }

    /**
     * This node's own lookup comes first; only on a miss is the inner view searched.
     */
    override fun findNodeByNid(nId: String): DREViewBase? {
        val stickyViewBase = super.findNodeByNid(nId)
        if (stickyViewBase != null) {
            return stickyViewBase
        }
        return innerDREViewBase?.findNodeByNid(nId)
    }

    /**
     * Reads the entry written under `itemRef` by `setVirtualView` or `setTemplate`.
     */
    fun getViewBaseFromCache(): ViewBase? {
        return this.context.getViewBaseFromCache(itemRef)
    }

    override fun resetVafContext(vafContext: VafContext?) {
    }

    override fun bindVafContext(context: VafContext, vVNode: DREViewBase?) {
        virtualViewDelegate.bindVafContext(context, vVNode)
    }

    override fun destroyVirtualView() {
        virtualViewDelegate.destroyVirtualView()
    }

    /**
     * The inner view, not this wrapper, is what is exposed as the virtual node.
     */
    override fun getVirtualNode(): VNodeBase? {
        return innerDREViewBase
    }

    override fun removeTouchNotify() {
        ThreadUtils.runOnUiThread(
            Runnable { dispatchRemoveTouchNotify(this) }
        )
    }

    companion object {
        /**
         * A missing layout is logged, and the call then does nothing because of the safe call.
         */
        private fun dispatchKeyboardStatusChange(
            DRETemplateView: DRETemplateView,
            open: Boolean
        ) {
            if (DRETemplateView.mNative == null) {
                HMLog.e(
                    "DREUIManager",
                    "registerTouchNotify call must after root native view create"
                )
            }
            DRETemplateView.mNative?.registerKeyboardStatusChange(open)
        }

        /**
         * A null or empty event list clears the filter by passing nulls for both the list and the
         * interval; otherwise both are forwarded.
         */
        private fun dispatchTouchNotify(
            view: DRETemplateView,
            eventList: MutableList<Int>?,
            interval: Long?
        ) {
            if (view.mNative == null) {
                HMLog.e(
                    "DREUIManager",
                    "registerTouchNotify call must after root native view create"
                )
            }
            if (eventList.isNullOrEmpty()) {
                view.mNative?.setMotionEventTypeList(null, null)
            } else {
                view.mNative?.setMotionEventTypeList(eventList, interval)
            }
        }

        /**
         * Clears the motion-event filter by passing nulls, as an empty list does above.
         */
        private fun dispatchRemoveTouchNotify(view: DRETemplateView) {
            if (view.mNative == null) {
                HMLog.e(
                    "DREUIManager",
                    "registerTouchNotify call must after root native view create"
                )
            }
            view.mNative?.setMotionEventTypeList(null, null)
        }

        /**
         * `setNativeContainerView` admits only `View` instances, so the cast holds for calls from
         * it. The container fills the layout after all previous children are removed.
         */
        fun dispatchNativeContainerView(
            view: DRETemplateView,
            container: IContainer<*>,
        ) {
            view.mNative?.removeAllViews()
            view.mNative?.addView(
                container as View,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

        /**
         * Same replacement as above for containers mounted by `setTemplate`. A null template is
         * passed on unchanged to `addView`.
         */
        fun dispatchTemplate(view: DRETemplateView, template: View?) {
            view.mNative?.removeAllViews()
            view.mNative?.addView(
                template,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

        /**
         * Uses the same size rule as `update`: this node's Yoga layout size if both sides are
         * positive, otherwise the stored external size.
         */
        private fun dispatchParseValueFinished(view: DRETemplateView) {
            val externalHeight = view.mLayoutParams.yogaNode.layoutHeight.toInt()
            val externalWidth = view.mLayoutParams.yogaNode.layoutWidth.toInt()

            if (externalWidth > 0 && externalHeight > 0) {
                view.iContainer?.virtualView?.setExternalLayoutParams(
                    externalWidth,
                    externalHeight
                )
            } else {
                view.iContainer?.virtualView?.setExternalLayoutParams(
                    view.externalLayoutWidth,
                    view.externalLayoutHeight
                )
            }
        }
    }
}
