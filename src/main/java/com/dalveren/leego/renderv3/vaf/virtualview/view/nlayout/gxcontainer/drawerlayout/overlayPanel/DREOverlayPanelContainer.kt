/*
 * Hosts one template child inside an overlay drawer view (DREOverlayDrawerImpl) and rearranges the
 * surrounding native views so the drawer wraps either its virtual parent or a node picked by
 * childRef. createNativeView gets or builds the drawer and attaches a slide listener that turns
 * slide offsets into rate-limited open and close events. updateNodeValue reads childRef and the
 * content size from the template's overlay panel config, and onParseValueFinished passes
 * orientation, a transparent scrim and that config to the drawer. initChildren then binds the
 * single item into a GXItemContainer, sizes it, adds it to the drawer and moves the drawer into
 * the native tree. show and hidden post open and close to the UI thread, and the geometry getters
 * read the item container.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Trace
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.render.v3.DRERecyclerViewFrameLayout
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXContainerConfig
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer

/**
 * The adapter-to-native, layout manager and padding hooks are left empty, and the native view this
 * container reports is the drawer itself.
 */
class DREOverlayPanelContainer(context: VafContext?) : GXContainer<GXContainerConfig?, DREOverlayPanelAdapter?>(context, null) {

    /**
     * Key bound by the last full initChildren pass; when it equals itemType, a later call only
     * refreshes the existing binding and skips reparenting.
     */
    private var lastItemKey: Any = ""
    /**
     * Key used to find the bound view base in taskManager and stored as the item container's
     * DRE_ITEM_KEY tag.
     */
    var itemType: Any = ""
    /**
     * Size from the overlay panel config, used only when the item container has no view base; null
     * falls back to WRAP_CONTENT.
     */
    private var contentWidth: Float? = null
    private var contentHeight: Float? = null
    /**
     * Not reassigned in this class; it sets the child's layout gravity, the side openDrawer opens
     * and the side the lock mode applies to.
     */
    private var drawerGravity = Gravity.BOTTOM
    /**
     * Starts null, so the first initDrawerView call always rebuilds the view hierarchy.
     */
    private var lastDrawerGravity: Int? = null
    /**
     * Open state and event timestamps shared by notifyOpen and notifyClose to suppress repeated
     * events.
     */
    private var lastIsOpen = false
    private var lastOpenTime = 0L
    private var lastCloseTime = 0L
    /**
     * Passed to the drawer in onParseValueFinished; not changed elsewhere here.
     */
    private var isVerticalDrawer = true
    private var dreHVDrawerImpl: DREOverlayDrawerImpl? = null

    /**
     * Ref of the node the drawer should wrap; empty means the drawer wraps its virtual parent's
     * native view.
     */
    private var childRef: String = ""
    /**
     * A second adapter that is never bound to a view; it exists only to compute item sizes
     * synchronously after virtual nodes bind.
     */
    var calculateAdapter : DREOverlayPanelAdapter? = null

    /**
     * Skips config parsing, forces direction 0 and returns false.
     */
    override fun parseContainerConfig(): Boolean {
        direction = 0
        return false
    }

    /**
     * Binds the single item, attaches its container to the drawer and swaps the drawer into the
     * native tree; it does nothing while bindingAdapter is null.
     */
    fun initChildren() {
        createNativeViewIfNeeded()
        val bindingAdapter = bindingAdapter
        if (bindingAdapter != null) {
            val cnt = bindingAdapter.itemCount
            // Extra items are only reported, not rejected; only the view keyed by itemType is ever
            // bound.
            if (cnt > 1) {
                ExceptionReporter.report(java.lang.Exception("Drawer only support one child"))
            }
            val nextKeyByPosition = itemType
            // Same key as last time: use the bound view base, else one pending under the key, else
            // register itemContainer so the view binds into it when ready.
            if (nextKeyByPosition == lastItemKey) {
                var flexBase = taskManager.getBindViewBase(itemType)
                if (flexBase == null) {
                    flexBase = taskManager.consumeByKey(itemType)
                }
                if (flexBase == null) {
                    taskManager.updateContainer(itemType, itemContainer)
                }
                flexBase?.updateViewForSubTree()
                return
            }

            // An instance from the async view creator is preferred; a new one built from the
            // application context is the fallback.
            if (itemContainer == null) {
                itemContainer =
                    mContext.getViewManager().getViewFactory().getAsyncViewCreator()
                        .getView(GXItemContainer::class.java) as GXItemContainer?
                if (itemContainer == null) {
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.beginSection("new GXItemContainer")
                    }
                    itemContainer = GXItemContainer(context.applicationContext)
                    if (DREViewBase.DETAIL_TRACE) {
                        Trace.endSection()
                    }
                }
            }
            itemContainer!!.setTag(R.id.DRE_ITEM_KEY, itemType)
            // Three cases: an empty container with a ready view gets a prepared inner view and the
            // view base; with no view yet the container is registered with taskManager; otherwise
            // the view base is replaced.
            val bindView = taskManager.getBindViewBase(itemType)
            if (itemContainer!!.getInnerView() == null && bindView != null) {
                val containerService = mContext.getContainerService()
                val prepareContainerForViewBase =
                    containerService.prepareContainerForViewBase(bindView)
                itemContainer!!.setInnerView(prepareContainerForViewBase)
                itemContainer!!.setViewBase(bindView)
                bindView.updateViewForSubTree()
            } else if (bindView == null) {
                taskManager.updateContainer(itemType, itemContainer)
            } else {
                itemContainer!!.updateViewBase(bindView)
            }

            // itemContainer is removed from the drawer before it is re-added, because addView
            // throws if the child still has a parent.
            dreHVDrawerImpl?.removeView(itemContainer)

            // A view base with a layout result fixes the size; a view base without one leaves the
            // layout params untouched. Config sizes are truncated by toInt, so a width of 320.7
            // becomes 320 px.
            if (itemContainer?.viewBase != null) {
                itemContainer?.viewBase?.layoutResult?.let {
                    itemContainer?.layoutParams = HVOverLayPanelLayout.LayoutParams(
                        it.width,
                        it.height,
                        drawerGravity
                    )
                }
            } else if (itemContainer != null) {
                var width = contentWidth?.toInt() ?: ViewGroup.LayoutParams.WRAP_CONTENT
                var height = contentHeight?.toInt() ?: ViewGroup.LayoutParams.WRAP_CONTENT
                itemContainer?.layoutParams = HVOverLayPanelLayout.LayoutParams(
                    width,
                    height,
                    drawerGravity
                )
            }

            dreHVDrawerImpl?.addView(itemContainer!!)
            // With an empty childRef, the drawer's native parent is swapped with the drawer,
            // unless the parent view already sits inside the drawer. The
            // parent goes into the drawer at index 0, and the drawer takes index 0 in the
            // grandparent.
            if (TextUtils.isEmpty(childRef)) {
                dreHVDrawerImpl?.parent?.let {
                    // The drawer's parent must be a ViewGroup that itself has a ViewGroup parent,
                    // or nothing is moved.
                    if (it.parent is ViewGroup && it is ViewGroup && dreHVDrawerImpl?.virtualView?.parent?.nativeView?.parent != dreHVDrawerImpl) {
                        val parentParent = it.parent as ViewGroup
                        val parent = it
                        it.removeView(dreHVDrawerImpl)
                        parentParent.removeView(parent)
                        dreHVDrawerImpl?.addView(parent, 0)
                        parentParent.addView(dreHVDrawerImpl, 0)
                    }
                }
            } else dreHVDrawerImpl?.virtualView?.parent?.findNodeByRef(childRef)?.let {
                if (it == dreHVDrawerImpl?.virtualView?.parent) {
                    it.nativeView?.let { oriChildNV ->
                        if (oriChildNV is ViewGroup) {
                            oriChildNV.removeView(dreHVDrawerImpl)
                        }
                        if (oriChildNV.parent is ViewGroup) {
                            val oriChildParent = oriChildNV.parent as ViewGroup
                            oriChildParent.removeView(oriChildNV)
                            dreHVDrawerImpl?.addView(oriChildNV, 0)
                            oriChildParent.addView(dreHVDrawerImpl)
                        }
                    }
                } else if (it.parent !=null && it.parent == dreHVDrawerImpl?.virtualView?.parent) {
                    it.parent?.nativeView?.let { parent ->
                        if (parent is ViewGroup) {
                            parent.removeView(dreHVDrawerImpl)
                            parent.addView(dreHVDrawerImpl, 0)
                            parent.removeView(it.nativeView)
                            dreHVDrawerImpl?.addView(it.nativeView, 0)
                        }
                    }
                }
            }
            // Recorded only after a full pass, so the next call with the same key takes the
            // refresh path.
            lastItemKey = itemType
        }
    }

    /**
     * Fires only while open and more than 500 ms after the last close event. For example, closes
     * at 1000 ms and 1400 ms give one event, because 400 is not over 500. lastIsOpen is cleared
     * either way.
     */
    fun notifyClose() {
        // 关闭,判断当前抽屉是否打开
        if (lastIsOpen && System.currentTimeMillis() - lastCloseTime > 500) {
            mContext.eventManager.emitEvent(
                32,
                EventData.obtainData(mContext, this@DREOverlayPanelContainer)
            )
            lastCloseTime = System.currentTimeMillis()
        }
        lastIsOpen = false
    }

    /**
     * Fires only while closed and more than 500 ms after the last open event; actionSource is 1
     * when show() started the opening and 0 otherwise.
     */
    fun notifyOpen() {
        // 打开,判断当前抽屉是否打开
        if (!lastIsOpen && System.currentTimeMillis() - lastOpenTime > 500) {
            mContext.eventManager.emitEvent(
                31,
                EventData.obtainData(mContext, this@DREOverlayPanelContainer).apply {
                    paramMap["actionSource"] = if (isOpenByClick) 1 else 0
                }
            )
            lastOpenTime = System.currentTimeMillis()
            lastIsOpen = true
        }
        // The flag is reset on every call, whether or not the event fires.
        isOpenByClick = false
    }

    /**
     * Set by show() in the same UI-thread runnable just before openDrawer, so the slide callbacks
     * that follow can read it.
     */
    private var isOpenByClick = false

    private fun closeDrawer() {
        dreHVDrawerImpl?.closeDrawers()
    }

    private fun openDrawer() {
        dreHVDrawerImpl?.openDrawer(drawerGravity)
    }

    /**
     * Returning false keeps the touch listener even without action data.
     */
    override fun setOnTouchListenerNullWhenActionDataNotSet(): Boolean {
        return false
    }

    override fun bindTemplateInfo(templateNodeInfo: GXTemplateNode) {
        super.bindTemplateInfo(templateNodeInfo)
    }

    override fun createNativeView(context: Context?) {
        createDrawerLayoutNativeView(context)
    }

    /**
     * A native view already registered at nodePath is reused when a template node exists; only a
     * newly built drawer increments totalViewCount, and building one needs a non-null context.
     */
    private fun createDrawerLayoutNativeView(context: Context?) {
        if (templateNode != null) {
            dreHVDrawerImpl = mContext.viewManager.getNativeView(nodePath) as DREOverlayDrawerImpl?
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("new GXDrawerImpl")
        }
        if (dreHVDrawerImpl == null) {
            mContext.pageContext.totalViewCount.getAndIncrement()
            dreHVDrawerImpl = DREOverlayDrawerImpl(context!!)
        }
        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection()
        }

        dreHVDrawerImpl?.addDrawerListener(object :
            HVOverLayPanelLayout.SimpleDrawerListener() {

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Offsets above 0.1 count as open and below 0.1 as closed; exactly 0.1 triggers
                // neither. For example, 0.05 calls notifyClose.
                if (slideOffset > 0.1) {
                    notifyOpen()
                }
                if (slideOffset < 0.1) {
                    notifyClose()
                }
            }

            override fun onDrawerOpened(drawerView: View) {
                // The impression is rebound here only while the runtime toggle is off.
                if (!DRERuntimeSwitch.isLifeCycleToggleOn("dre_template_view_impression_toggle")) {
                    itemContainer?.viewBase?.checkAndRebindImpression()
                }
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })
        // The drawer needs the back reference so the hierarchy code can reach the virtual parent
        // through virtualView.
        dreHVDrawerImpl?.setVirtualView(this)
        dreHVDrawerImpl?.setDrawerLockMode(2, drawerGravity)
    }


    /**
     * The drawer's only item view; the geometry getters read it, so they return null before it
     * exists.
     */
    var itemContainer: GXItemContainer? = null

    /**
     * Repeats the container creation and sizing from initChildren without binding a view, then
     * rebuilds the hierarchy only when the gravity differs from the last one used.
     */
    private fun initDrawerView() {
        if (itemContainer == null) {
            itemContainer =
                mContext.getViewManager().getViewFactory().getAsyncViewCreator()
                    .getView(GXItemContainer::class.java) as GXItemContainer?
            if (itemContainer == null) {
                if (DREViewBase.DETAIL_TRACE) {
                    Trace.beginSection("new GXItemContainer")
                }
                itemContainer = GXItemContainer(context.applicationContext)
                if (DREViewBase.DETAIL_TRACE) {
                    Trace.endSection()
                }
            }
        }
        dreHVDrawerImpl?.removeView(itemContainer)
        if (itemContainer?.viewBase != null) {
            itemContainer?.viewBase?.layoutResult?.let {
                itemContainer?.layoutParams = HVOverLayPanelLayout.LayoutParams(
                    it.width,
                    it.height,
                    drawerGravity
                )
            }
        } else if (itemContainer != null) {
            var width = contentWidth?.toInt() ?: ViewGroup.LayoutParams.WRAP_CONTENT
            var height = contentHeight?.toInt() ?: ViewGroup.LayoutParams.WRAP_CONTENT
            itemContainer?.layoutParams = HVOverLayPanelLayout.LayoutParams(
                width,
                height,
                drawerGravity
            )
        }
        dreHVDrawerImpl?.addView(itemContainer!!)
        // rebuild the view hierarchy only when the gravity changed
        if (lastDrawerGravity != drawerGravity) {
            lastDrawerGravity = drawerGravity
            changeViewHierarchy()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onParseValueFinished() {
        super.onParseValueFinished()
        // These run after super so that parsed values and templateNode are current before the
        // drawer reads them.
        dreHVDrawerImpl?.setVerticalDrawer(isVerticalDrawer)

        dreHVDrawerImpl?.setScrimColor(Color.TRANSPARENT) //透明

        dreHVDrawerImpl?.setOverlayPanelConfig(templateNode?.overlayPanelFinal)
    }

    /**
     * Empty childRef: both the virtual parent's native view and the drawer are detached. If the
     * drawer's first child is a DRERecyclerViewFrameLayout, it moves into that native view at
     * index 0. The native view then enters the drawer at index 0, and the drawer takes index 0 in
     * the saved grandparent.
     */
    private fun changeViewHierarchy() {
        if (TextUtils.isEmpty(childRef)) {
            val empty = dreHVDrawerImpl?.virtualView?.parent
            // Read before any removal, since detaching views clears their parents; if the
            // grandparent is already a drawer, the drawer's own parent is used.
            var parent = dreHVDrawerImpl?.virtualView?.parent?.nativeView?.parent
            if (parent is DREOverlayDrawerImpl) {
                parent = dreHVDrawerImpl?.parent
            }
            if (empty?.nativeView?.parent != null && empty?.nativeView != null) {
                (empty?.nativeView?.parent as? ViewGroup)?.removeView(empty?.nativeView)
            }
            (dreHVDrawerImpl?.parent as? ViewGroup)?.removeView(dreHVDrawerImpl)
            if (dreHVDrawerImpl?.getChildAt(0) is DRERecyclerViewFrameLayout) {
                empty?.nativeView?.let {
                    if (it is ViewGroup) {
                        var drawerChild = dreHVDrawerImpl?.getChildAt(0)
                        dreHVDrawerImpl?.removeView(drawerChild)
                        it.addView(drawerChild, 0)
                    }
                }
            }
            dreHVDrawerImpl?.addView(empty?.nativeView, 0)
            if (parent is ViewGroup) {
                parent.addView(dreHVDrawerImpl, 0)
            }
        } else {
            // A childRef that names the virtual parent gets the same swap as the empty case, but
            // the drawer is appended to the grandparent. A sibling ref puts the drawer at index 0
            // of the original parent's native view, holding the sibling at index 0. That parent
            // view is then appended to the grandparent.
            dreHVDrawerImpl?.virtualView?.parent?.let {
                it.findNodeByRef(childRef)?.let { childNode ->
                    if (childNode == dreHVDrawerImpl?.virtualView?.parent) {
                        val parent = childNode.nativeView?.parent
                        val pOfParent: ViewParent? =
                            if (parent is DREOverlayDrawerImpl) {
                                parent.parent
                            } else {
                                parent
                            }
                        if (parent != null) {
                            (parent as ViewGroup).removeView(childNode.nativeView)
                        }
                        if (dreHVDrawerImpl?.parent != null) {
                            (dreHVDrawerImpl?.parent as? ViewGroup)?.removeView(dreHVDrawerImpl)
                        }
                        if (dreHVDrawerImpl?.getChildAt(0) is DRERecyclerViewFrameLayout) {
                            childNode.nativeView?.let { oriChildNV ->
                                if (oriChildNV is ViewGroup) {
                                    var drawerChild = dreHVDrawerImpl?.getChildAt(0)
                                    dreHVDrawerImpl?.removeView(drawerChild)
                                    oriChildNV.addView(drawerChild, 0)
                                }
                            }
                        }
                        dreHVDrawerImpl?.addView(childNode.nativeView, 0)
                        if (pOfParent is ViewGroup) {
                            pOfParent.addView(dreHVDrawerImpl)
                        }
                    } else if (childNode.parent != null && childNode.parent == dreHVDrawerImpl?.virtualView?.parent) {
                        // Captured before the removals below clear parent links.
                        val parent = dreHVDrawerImpl?.virtualView?.parent?.nativeView?.parent
                        var pOfParent: ViewParent? =
                            if (parent is DREOverlayDrawerImpl) {
                                dreHVDrawerImpl?.parent
                            } else {
                                parent
                            }
                        val oriParent = dreHVDrawerImpl?.virtualView?.parent
                        childNode.nativeView?.let { oriChildNV ->
                            if (oriChildNV.parent is ViewGroup) {
                                oriChildNV.parent.let { parentNV ->
                                    (parentNV as? ViewGroup)?.removeView(oriChildNV)
                                }
                            }
                        }
                        if (dreHVDrawerImpl?.parent != null) {
                            (dreHVDrawerImpl?.parent as? ViewGroup)?.removeView(dreHVDrawerImpl)
                        }
                        if (oriParent?.nativeView != null) {
                            oriParent.nativeView?.parent?.let { it1 ->
                                (it1 as? ViewGroup)?.removeView(oriParent.nativeView)
                            }
                        }
                        ((oriParent?.nativeView) as? ViewGroup)?.let { oriParentNV ->
                            oriParentNV.addView(dreHVDrawerImpl, 0)
                            dreHVDrawerImpl?.addView(childNode.nativeView, 0)
                        }
                        if (pOfParent is ViewGroup) {
                            pOfParent.addView(oriParent?.nativeView)
                        }
                    }
                }
            }
        }
    }

    /**
     * Intentionally empty: the adapter is never attached to a native view here, and initChildren
     * places the item instead.
     */
    override fun setAdapterToNative() {

    }


    /**
     * Returning false leaves touches to the drawer and its children.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    /**
     * Whatever super returns is dropped; this method always reports the event as unhandled.
     */
    override fun handleEvent(type: Int, value: Int): Boolean {
        super.handleEvent(type, value)
        return false
    }

    override fun createAdapter(): DREOverlayPanelAdapter {
        return DREOverlayPanelAdapter(this)
    }

    override fun setLayoutManager() {

    }

    /**
     * calculateAdapter is created once with synchronous calculation; each bind passes it the
     * current containerData (with false) and recomputes all item sizes.
     */
    override fun onVirtualNodeBindFinished(finished: Boolean) {
        super.onVirtualNodeBindFinished(finished)
        if (calculateAdapter == null) {
            calculateAdapter = DREOverlayPanelAdapter(this)
            calculateAdapter?.needSyncCalculate = true
        }
        calculateAdapter?.setContainerData(containerData, false)
        calculateAdapter?.calculateAllItemSizeInternal()
    }

    override fun setPaddingAndSpacing() {

    }

    /**
     * The drawer is the container's native view, so callers that add or measure this container
     * work on the drawer.
     */
    override fun getNativeView(): View? {
        return dreHVDrawerImpl
    }

    override fun setNativeView(view: View?) {
        // The cast throws if a view of another non-null type is passed.
        dreHVDrawerImpl = view as DREOverlayDrawerImpl?
    }


    /**
     * Runs after super so templateNode holds the new values; a missing childRef becomes empty,
     * which selects parent wrapping.
     */
    override fun updateNodeValue(map: PropertyMap?) {
        super.updateNodeValue(map)
        childRef = templateNode?.overlayPanelFinal?.childRef ?: ""
        contentWidth = templateNode?.overlayPanelFinal?.contentWidth?.valueFloat
        contentHeight = templateNode?.overlayPanelFinal?.contentHeight?.valueFloat
    }

    /**
     * The flag and openDrawer run in one UI-thread runnable, so the notifyOpen this opening
     * triggers reports a click source.
     */
    fun show() {
        ThreadUtils.runOnUiThread {
            isOpenByClick = true
            openDrawer()
        }
    }


    /**
     * closeDrawers closes the drawer whatever gravity was used to open it.
     */
    fun hidden() {
        ThreadUtils.runOnUiThread {
            closeDrawer()
        }
    }

    /**
     * Forwarded on the caller's thread, unlike show and hidden, which post to the UI thread.
     */
    fun moveToState(state: Int, animate: Boolean) {
        dreHVDrawerImpl?.moveToState(state, animate);
    }

    fun updateStateValue(state: Int, stateValue: Float, animate: Boolean) {
        dreHVDrawerImpl?.updateStateValue(state, stateValue, animate);
    }

    /**
     * Size and position come from the item container's last layout and are relative to the drawer;
     * each is null until the container exists.
     */
    fun getWidthOfUI(): Int? {
        return itemContainer?.width
    }

    fun getHeightOfUI(): Int? {
        return itemContainer?.height
    }

    fun getXOfUI(): Int? {
        return itemContainer?.left
    }

    fun getYOfUI(): Int? {
        return itemContainer?.top
    }
}
