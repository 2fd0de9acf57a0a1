/*
 * Binds a template-driven slider container to a native slider view, sizes it after layout, and
 * turns pager scroll states into touch callbacks and an event with id 13. createNativeView or
 * setNativeView gets the native view and attaches this object and the shared onPageChangeListener.
 * createNativeView takes the view from the view manager's per-node-path lookup, the async creator
 * or a new instance. Both then run init, which copies a stopPropagation value from the parent's
 * template onto the pager. onParseValueFinished() computes sliderIndex, which
 * onParseValueFinished(boolean) hands to the native view before registering pageResume/pageStop
 * callbacks that resume or stop auto scroll for the matching page id; reset removes them once the
 * native view is detached. afterCalculate rewrites the node's width and height from the first
 * child's layout and reruns the root layout while holding the root's lock.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider;

import android.content.Context;
import android.os.Looper;
import android.os.Trace;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.leego.renderv3.vaf.virtualview.view.SafeCatchKt;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.render.common.IVVCallback;
import com.dalveren.leego.render.common.VVNotifyCenter;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DRELayout;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IDREParentRestraintContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ValueUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.OPTYogaSetter;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSliderConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDataBinding;
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXContainer;
import com.dalveren.monitor.trace.Tracer;

import java.util.List;
import java.util.Map;

public class GXSliderNew extends GXContainer<GXSliderConfig, GXPagerAdapterNew> implements IGXSlider, IDREParentRestraintContainer {
    public static final String TAG = "GXSlider";
    /**
     * Native slider view, set by createNativeView or setNativeView; UI-thread runnables and the
     * page callbacks read it, and several of them null-check it first.
     */
    public GXSliderImplNew mNative;

    /**
     * Starting page handed to the native view when parsing finishes; -1 until
     * onParseValueFinished() computes it from the config's selected index plus the infinite-scroll
     * offset.
     */
    public int sliderIndex = -1;

    /**
     * Page lifecycle callbacks; each field is non-null exactly while its callback is registered,
     * which keeps registerEventManager from adding duplicates and lets unRegisterEventManager
     * remove the same instances.
     */
    public IVVCallback pageResumeVVICallback;
    public IVVCallback pageStopVVICallback;
    public GXSliderNew(VafContext context, DREViewCache vafViewCache) {
        super(context, vafViewCache);
        // Cleared for this container; afterCalculate below reads the first child's size itself
        // through the task manager.
        needCalculateFirstChild = false;
    }

    /**
     * Content width of a parent: its laid-out width minus left and right padding, truncated to
     * int. For example, a 375 wide parent with 16 padding on each side gives 343.
     */
    private int getVBWidth(DREViewBase parent) {
        int vBWidth = (int) (parent.getDREComLayoutParams().yogaNode.getLayoutWidth() - parent.getDREComLayoutParams().paddingLeft() - parent.getDREComLayoutParams().paddingRight());
        return vBWidth;
    }

    @Override
    public void afterCalculate() {
        // Starts from this node's own laid-out width; it is replaced below when layout produced no
        // usable width.
        int width = (int) getDREComLayoutParams().yogaNode.getLayoutWidth();

        boolean needRecalculate = false;
        boolean calculateWidth = false;
        boolean calculateHeight = false;
        // Layout gave no positive width although a width value is set, so a fallback is needed:
        // the content width of the nearest ancestor that has a non-zero one, else the screen
        // width.
        if (getDREComLayoutParams().yogaNode.getLayoutWidth() <= 0 && getDREComLayoutParams().yogaNode.getWidth().value != 0) {
            DREViewBase parent = getParent();
            int screenWidth = ValueUtils.getScreenWidth();
            if (parent != null) {
                screenWidth = getVBWidth(parent);
                // Climbs ancestors until one yields a non-zero content width or the root is
                // reached.
                while (screenWidth == 0 && parent != getRoot()) {
                    if (parent != null) {
                        parent = parent.getParent();
                        if (parent != null) {
                            screenWidth = getVBWidth(parent);
                        }
                    }
                }
                if(screenWidth == 0) {
                    screenWidth = ValueUtils.getScreenWidth();
                }
            }
            // A positive external width takes precedence over the ancestor or screen width found
            // above.
            width = externalLayoutWidth > 0 ? externalLayoutWidth : screenWidth;
            needRecalculate = true;
            calculateWidth = true;
        }

        // Height needs recalculation when it is auto, or when layout gave no positive height
        // although a height value is set; && binds tighter than ||, so the auto case alone is
        // enough.
        if (getDREComLayoutParams().isHeightAuto() || getDREComLayoutParams().yogaNode.getLayoutHeight() <= 0 && getDREComLayoutParams().yogaNode.getHeight().value != 0) {
            needRecalculate = true;
            calculateHeight = true;
        }

        int childWidth = 0;
        int childHeight = 0;
        // Only the first key is consulted, so the slider's size follows its first page. With no
        // keys the child sizes stay 0.
        if (keyList != null && !keyList.isEmpty()) {
            DREFlexBase child = getTaskManager().consumeByKey(keyList.get(0));
            if (child != null) {
                childHeight = (int) child.mLayoutParams.yogaNode.getLayoutHeight();
                childWidth = (int) child.mLayoutParams.yogaNode.getLayoutWidth();
            } else {
                // Keys exist but no child is ready for the first one, so size and layout are left
                // untouched for now.
                return;
            }
        }

        //如果为-2，表示没有约束，直接为真实宽度
        if (externalLayoutWidth != -2) {
            // Clamps the child width to the available width, e.g. a 400 wide child in 343 gives
            // 343.
            childWidth = Math.min(childWidth, width);
        }

        DREFlexBase root = getRoot();
        // Size changes and the root relayout run while holding the root's monitor, so they are
        // serialized with any other code that synchronizes on the same root.
        synchronized (root) {
            if (calculateWidth) {
                mLayoutParams.yogaNode.setWidth(childWidth);
            }

            if (calculateHeight) {
                mLayoutParams.yogaNode.setHeight(childHeight);
            }

            // Reruns layout from the root only when a dimension was rewritten and the root is a
            // DRELayout; otherwise the new sizes wait for a later layout pass.
            if (needRecalculate && root instanceof DRELayout) {
                ((DRELayout) root).calculateLayout(false);
            }
        }
    }

    @Override
    public void bindTemplateInfo(GXTemplateNode template) {
        super.bindTemplateInfo(template);
        // After the base binding, the template also prepares its slider-specific info.
        template.bindTemplateSliderInfo();
    }

    @Override
    public void createNativeView(Context context) {
        if (templateNode != null) {
            // First choice is a native view already registered for this node path in the view
            // manager.
            mNative = (GXSliderImplNew) mContext.getViewManager().getNativeView(getNodePath());
        }
        if (null == mNative) {
            // Second choice is a pre-created view from the async view creator.
            mNative = (GXSliderImplNew) getContext().getViewManager().getViewFactory().getAsyncViewCreator().getView(GXSliderImplNew.class);
        }
        if (null == mNative) {
            if (DREViewBase.DETAIL_TRACE) {
                Trace.beginSection("new GXSliderImpl");
            }
            // Only a freshly constructed view increments the page's total view count; the optional
            // trace section times just that construction.
            mContext.pageContext.getTotalViewCount().getAndIncrement();
            mNative = new GXSliderImplNew(context);
            if (DREViewBase.DETAIL_TRACE) {
                Trace.endSection();
            }
        }
        // The runtime toggle chooses which attach method is used;
        // setOnTouchListenerNullWhenActionDataNotSet reads the same toggle, so the two stay
        // consistent.
        if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_enable_slider_click_longpress_toggle")) {
            mNative.setVirtualView(this);
        } else {
            mNative.setVirtualViewOnly(this);
        }

        // Listener and stopPropagation setup are posted to the UI thread, whereas setNativeView
        // does the same work inline on the calling thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tracing wraps the body only when it actually runs on the main looper.
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run",
                            "com/dalveren/leego/renderv3/vaf/virtualview/view/nlayout/gxcontainer/slider/GXSliderNew$1",
                            "runnable");
                }
                mNative.setOnPageChangeListener(onPageChangeListener);
                init();
                if (onMainThread) {
                    Tracer.end("run",
                            "com/dalveren/leego/renderv3/vaf/virtualview/view/nlayout/gxcontainer/slider/GXSliderNew$1",
                            "runnable");
                }
            }
        });
    }

    @Override
    public void updateViewForNode() {
        super.updateViewForNode();
    }


    @Override
    public void swapNativeView(DREViewBase oldV) {
        super.swapNativeView(oldV);
        // 把旧 adapter 中的 viewHolder 转移到当前 adapter
        GXPagerAdapterNew oldAdapter = ((GXSliderNew) oldV).bindingAdapter;
        // prepareBindingAdapter does nothing unless container data changed, so bindingAdapter can
        // still be null afterwards; the next check guards that case.
        if (bindingAdapter == null) {
            prepareBindingAdapter();
        }
        if (oldAdapter != null && oldAdapter.viewHolder != null && bindingAdapter != null) {
            // Holders move to the current adapter and are cleared from the old one, so no holder
            // stays in both adapters.
            bindingAdapter.viewHolder.putAll(oldAdapter.viewHolder);
            oldAdapter.viewHolder.clear();
        }
    }

    @Override
    public void onVirtualNodeBindFinished(boolean forceBind) {
        // Applies the final CSS flexbox size to the yoga node before the base class finishes
        // binding.
        OPTYogaSetter.INSTANCE.setSize(mLayoutParams.yogaNode, templateNode.getFinalCss().getFlexBox().getSize());
        super.onVirtualNodeBindFinished(forceBind);
    }

    @Override
    public boolean parseContainerConfig() {
        // The config always comes from the template's final slider config, and parsing always
        // reports success.
        containerConfig = templateNode.getFinalSliderConfig();
        return true;
    }

    @Override
    public void prepareBindingAdapter() {
        //如果数据没有更新，则不用重新添加adapter
        if (!containerDataChanged) {
            return;
        }
        super.prepareBindingAdapter();
    }

    @Override
    public void setAdapterToNative() {
        // The adapter is set on every call; the config and the boundary-touch check are applied
        // only when the config changed.
        mNative.setAdapter(bindingAdapter);
        if (containerConfigChanged) {
            mNative.setConfig(containerConfig);
            stopInfinityScrollIfNeeded();
        }
    }

    @Override
    public boolean setOnTouchListenerNullWhenActionDataNotSet() {
        //在开启了dre_enable_slider_click_longpress_toggle 后，都会设置该监听
        return !DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_enable_slider_click_longpress_toggle");
    }

    @Override
    public void setLayoutManager() {
        // 空实现
    }

    @Override
    public View getNativeView() {
        return mNative;
    }

    @Override
    public GXPagerAdapterNew createAdapter() {
        return new GXPagerAdapterNew<>(this);
    }

    public GXSliderConfig getContainerConfig() {
        return containerConfig;
    }

    @Override
    public ViewGroup getActualContainerView() {
        // Delegates to the native slider's inner container view; null before any native view
        // exists.
        GXSliderImplNew sliderImpl = (GXSliderImplNew) getNativeView();
        if (sliderImpl == null) {
            return null;
        }
        return sliderImpl.getActualContainerView();
    }

    /**
     * Tracks pager scroll state between callbacks. lastState is the previous state (0 idle, 1
     * dragging, 2 flinging, as the transitions below use them); lastPosition and lastOffset hold
     * the last reported page and non-zero pixel offset. flingStartOffset is the offset when a drag
     * turned into a fling, and isUserScroll whether a drag is in progress.
     */
    public class SliderOnPageChangeListener implements CustomizedViewPager.OnPageChangeListener {

        public int lastState = 0;
        public int lastPosition = 0;
        public int lastOffset = 0;
        public int flingStartOffset = 0;
        public boolean isUserScroll = false;

        @Override
        public void onPageSelected(int position) {
            lastPosition = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 只接收非 0 的 offset 值，状态由 IDLE -> SCROLL -> IDLE 会重置为 0
            if (positionOffsetPixels != 0) {
                lastOffset = positionOffsetPixels;
            }
            lastPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == 0) {
                // Each return to idle rechecks impressions of the visible items.
                checkImpressionWhenViewStateChange();
            }

            //由静止到拖拽
            if (lastState == 0 && state == 1) {
                // Drag start calls onDRETouch with true and the coordinates of the last touch
                // event recorded by the native view; fling start below calls it with false.
                // Nothing is reported when no touch event was recorded.
                MotionEvent event = mNative.getLastTouchEvent();
                if (event != null) {
                    onDRETouch(mNative, true, event.getX(), event.getY());
                }

            }

            // 开始 fling
            if (lastState == 1 && state == 2) {
                // 记录 fling 开始时的 offset
                flingStartOffset = lastOffset;
                MotionEvent event = mNative.getLastTouchEvent();
                if (event != null) {
                    onDRETouch(mNative, false, event.getX(), event.getY());
                }
            }

            // fling 结束
            if (lastState != 0 && state == 0) {
                // fling 结束时，读取一次 offset 的变化量
                int offset = lastOffset - flingStartOffset;
                // 重置 fling 开始 offset
                flingStartOffset = 0;
                if (bindingAdapter != null) {
                    int dataSize = bindingAdapter.getDataCount();
                    int currentIndex = lastPosition;
                    // Pager positions can exceed the data size when infinite scroll offsets the
                    // start, so the position is folded into range; e.g. position 502 with 5 items
                    // gives index 2. With no data the raw position is kept.
                    if (dataSize != 0) {
                        currentIndex = lastPosition % dataSize;
                    }
                    EventData eventData = EventData.obtainData(mContext, GXSliderNew.this);
                    eventData.paramMap.put("currentIndex", currentIndex);
                    eventData.paramMap.put("total", bindingAdapter.getDataCount());
                    eventData.paramMap.put("isGesture", isUserScroll);
                    eventData.paramMap.put("delta", offset);
                    // Event 13 carries currentIndex, total, isGesture and delta; isGesture still
                    // holds the value from before this state change, because it is updated only
                    // after the event is emitted.
                    mContext.getEventManager().emitEvent(13, eventData);
                }

            }

            // The drag flag and the offset reset on idle are updated only after the event above
            // has read them.
            if (state == 1) {
                isUserScroll = true;
            } else if (state == 0) {
                isUserScroll = false;
                lastOffset = 0;
            }

            // Stores this state for the transition checks on the next call.
            lastState = state;
        }
    }

    @Override
    public void reset(boolean virtualViewReuse) {
        super.reset(virtualViewReuse);

        // After the base reset, callbacks are unregistered on the UI thread, but only when the
        // native view exists and is no longer attached to a window.
        mContext.getThreadManager().enqueueTaskForUiThread(new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run",
                            "com/dalveren/leego/renderv3/vaf/virtualview/view/nlayout/gxcontainer/slider/GXSliderNew$2",
                            "runnable");
                }
                if (mNative != null && !mNative.isAttachedToWindow()) {
                    unRegisterEventManager();
                }
                if (onMainThread) {
                    Tracer.end("run",
                            "com/dalveren/leego/renderv3/vaf/virtualview/view/nlayout/gxcontainer/slider/GXSliderNew$2",
                            "runnable");
                }
            }
        });
    }

    @Override
    public void onParseValueFinished(boolean forParse) {
        super.onParseValueFinished(forParse);
        // With forParse true the native view receives sliderIndex (the value from
        // onParseValueFinished(), or -1 if it never ran), resets its index, and page callbacks are
        // registered.
        if (mNative != null) {
            mNative.onParseValueFinished(forParse);
            if (forParse) {
                mNative.setIndex(sliderIndex);
                mNative.resetIndex();
                registerEventManager();
            }
        }
    }

    private void registerEventManager() {
        // Without a notify center service, registration is skipped silently.
        VVNotifyCenter vvNotifyCenter = mContext.getService(VVNotifyCenter.class);
        if (vvNotifyCenter != null) {
            if (pageResumeVVICallback == null) {
                pageResumeVVICallback = new IVVCallback() {
                    @Override
                    public Object call(Object... objects) {
                        try {
                            // The first argument is expected to be the page id as a Long; other
                            // types are ignored, and an empty argument array throws into the catch
                            // below.
                            Object object = objects[0];
                            if (object instanceof Long) {
                                Long id = (Long) object;
                                // Only the page this slider belongs to resumes its auto scroll.
                                if (mContext.pageContext.getPageId() == id.longValue()) {
                                    // A local copy, so the null check and the call see the same
                                    // view.
                                    GXSliderImplNew mNativeView = mNative;
                                    if (mNativeView != null) {
                                        mNativeView.resumeAutoScroll();
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // Errors are passed to safeCatch only when an exception callback is
                            // configured; they are never rethrown, and the callback returns null
                            // either way.
                            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                                SafeCatchKt.safeCatch("GXSliderNew#pageResumeVVICallback", e, DRERenderSDK.INSTANCE.getExceptionCallback());
                            }
                        }
                        return null;
                    }
                };
                vvNotifyCenter.addEventListener("pageResume", pageResumeVVICallback);
            }


            if (pageStopVVICallback == null) {
                pageStopVVICallback = new IVVCallback() {
                    @Override
                    public Object call(Object... objects) {
                        try {
                            Object object = objects[0];
                            // Same page id matching as the resume callback, but it stops auto
                            // scroll instead.
                            if (object instanceof Long) {
                                Long id = (Long) object;
                                if (mContext.pageContext.getPageId() == id.longValue()) {
                                    GXSliderImplNew mNativeView = mNative;
                                    if (mNativeView != null) {
                                        mNativeView.stopAutoScroll();
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                                SafeCatchKt.safeCatch("GXSliderNew#pageResumeVVICallback", e, DRERenderSDK.INSTANCE.getExceptionCallback());
                            }
                        }
                        return null;
                    }
                };
                vvNotifyCenter.addEventListener("pageStop", pageStopVVICallback);
            }
        }
    }

    private void unRegisterEventManager() {
        VVNotifyCenter vvNotifyCenter = mContext.getService(VVNotifyCenter.class);
        if (vvNotifyCenter != null) {
            // Fields are nulled after removal so a later registerEventManager creates and adds
            // fresh callbacks.
            if (pageResumeVVICallback != null) {
                vvNotifyCenter.removeEventListener("pageResume", pageResumeVVICallback);
                pageResumeVVICallback = null;
            }

            if (pageStopVVICallback != null) {
                vvNotifyCenter.removeEventListener("pageStop", pageStopVVICallback);
                pageStopVVICallback = null;
            }
        }
    }

    /**
     * One listener instance is handed to every native view this object attaches, so its scroll
     * state belongs to this object rather than to a particular native view.
     */
    public SliderOnPageChangeListener onPageChangeListener = new SliderOnPageChangeListener();

    @Override
    public void setPaddingAndSpacing() {
        Rect<GXSize> sizeGXRect = null;
        // The flexbox border widths become the native view's padding (start, top, end, bottom,
        // truncated to int); nothing is set when the template, CSS or flexbox is missing.
        if (templateNode != null && templateNode.getFinalCss() != null && templateNode.getFinalCss().getFlexBox() != null) {
            sizeGXRect = templateNode.getFinalCss().getFlexBox().getBorder();
        }

        if (sizeGXRect != null) {
            mNative.setPadding((int) sizeGXRect.getStart().getValueFloat(), (int) sizeGXRect.getTop().getValueFloat(),
                    (int) sizeGXRect.getEnd().getValueFloat(), (int) sizeGXRect.getBottom().getValueFloat());
        }
    }

    @Override
    public int getDirection() {
        // Always reports left-to-right, whatever the locale.
        return View.LAYOUT_DIRECTION_LTR;
    }

    @Override
    public void updateNodeValue(PropertyMap propMap) {
        super.updateNodeValue(propMap);
        // In opt-render mode the template's slider config is also updated from the new properties.
        if (mContext.optRender()) {
            GXSliderConfig sliderConfig = templateNode.getFinalSliderConfig();
            if (sliderConfig != null) {
                sliderConfig.update(propMap);
            }
        }
    }

    /**
     * 非循环滚动且用户正在拖拽时，若已在首页或末页并继续向外拖动，则取消当前触摸
     */
    public void stopInfinityScrollIfNeeded() {
        GXSliderImplNew sliderImpl = mNative;
        GXSliderConfig sliderConfig = containerConfig;
        // Applies only while the user is dragging a slider whose infinite scroll is off.
        if (sliderImpl != null && sliderConfig != null && sliderConfig.getInfinityScroll() == false && onPageChangeListener.isUserScroll) {
            GXPagerAdapterNew pagerAdapter = bindingAdapter;
            if (pagerAdapter != null) {
                int count = pagerAdapter.getDataCount();
                int lastPosition = onPageChangeListener.lastPosition;
                if (count != 0) {
                    lastPosition = lastPosition % count;
                }

                int lastOffset = onPageChangeListener.lastOffset;
                // For example, with 4 items, position 3 and offset 30 the touch is cancelled;
                // position 0 with offset -30 also cancels it. A zero offset never cancels.
                if (lastOffset > 0) {
                    if (lastPosition == count - 1) {
                        sliderImpl.viewPager.cancelCurrentTouch();
                    }
                } else if (lastOffset < 0) {
                    if (lastPosition == 0) {
                        sliderImpl.viewPager.cancelCurrentTouch();
                    }
                }
            }
        }
    }

    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();
        try {
            if (containerConfig != null) {
                int offset = 0;
                // With infinite scroll the start is offset by count*200/2, i.e. count*100: 5 items
                // give 500, so selectedIndex 2 yields sliderIndex 502, which folds back to index 2
                // with modulo 5.
                if (containerConfig.getInfinityScroll()) {
                    if (bindingAdapter != null) {
                        int count = bindingAdapter.getSetDataCount();
                        offset = count * 200 / 2;
                    }
                }
                sliderIndex = offset + containerConfig.getSelectedIndex();
            }
        } catch (Throwable e) {
            // A failure leaves sliderIndex at its previous value, and init still runs afterwards.
            SafeCatchKt.safeCatch("GXSliderNew#onParseValueFinished", e, DRERenderSDK.INSTANCE.getExceptionCallback());
        }
        init();
    }

    private void init() {
        try {
            // All values come from the parent's template node; with no parent, template or layer
            // nothing is changed.
            if (getParent() != null && getParent().getTemplateNode() != null && getParent().getTemplateNode().getLayer() != null) {
                try {
                    String stopPropagation = getParent().getTemplateNode().getLayer().getStopPropagation();
                    if (stopPropagation != null && !TextUtils.isEmpty(stopPropagation)) {
                        // A non-empty layer value is applied first; when the extend expression
                        // exists and yields a non-null value, its string form overrides it.
                        mNative.getViewPager().stopPropagation = stopPropagation;
                    }
                    GXDataBinding dataBinding = getParent().getTemplateNode().getDataBinding();
                    if (dataBinding != null) {
                        Map<Integer, GXIExpression> extend = dataBinding.getExtend();
                        // 405361793: extend 中 stopPropagation 表达式的 key
                        if (extend != null && extend.get(405361793) != null) {
                            // The expression is evaluated with a null argument.
                            Object value = getParent().getTemplateNode().getDataBinding().getExtend().get(405361793).value(null);
                            if (value != null) {
                                String str = value.toString();
                                mNative.getViewPager().stopPropagation = str;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Inner failures are wrapped in a new Exception and reported directly; outer
                    // ones go through safeCatch.
                    if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                        DRERenderSDK.INSTANCE.getExceptionCallback().onException(new Exception("GXSliderNew#init stopPropagation", e));
                    }
                }
            }
        } catch (Throwable e) {
            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                SafeCatchKt.safeCatch("GXSliderNew#init", e, DRERenderSDK.INSTANCE.getExceptionCallback());
            }
        }
    }

    @Override
    public void setNativeView(View view) {
        // Assigns and null-checks in one step; a null view leaves mNative null and skips all
        // setup, which here runs on the calling thread.
        if ((mNative = (GXSliderImplNew) view) != null) {
            if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_enable_slider_click_longpress_toggle")) {
                mNative.setVirtualView(this);
            } else {
                mNative.setVirtualViewOnly(this);
            }
            mNative.setOnPageChangeListener(onPageChangeListener);
            init();
        }
    }
}
