/*
 * Drives a native pager (GXSliderImplNewV2 around a ViewPager2) from a template node. It obtains
 * or creates that view, gives it the binding adapter and slider config, and fixes its own width
 * and height after layout from the first item's size. onParseValueFinished() turns the config's
 * selected index into a pager position in sliderIndex. onParseValueFinished(boolean) applies that
 * index when data was updated and subscribes to page resume and stop notifications that resume or
 * stop auto-scroll; reset unsubscribes once the native view is detached. The inner listener
 * records scroll state, position and pixel offset, which the outer class reads to emit a scroll
 * event and to cancel touches at the ends of a finite slider.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2;

import android.content.Context;
import android.os.Trace;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider.IGXSlider;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.viewpager2.widget.ViewPager2;

import java.util.Map;

/**
 * Slider container typed on GXSliderConfig and GXPagerAdapterNewV2. mNative is the pager view, and
 * sliderIndex stays -1 until a config is parsed.
 */
public class GXSliderNewV2 extends GXContainer<GXSliderConfig, GXPagerAdapterNewV2> implements IGXSlider, IDREParentRestraintContainer {
    public static final String TAG = "GXSlider";
    public GXSliderImplNewV2 mNative;
    /**
     * One listener instance for this container, set on whichever native view is attached by
     * createNativeView or setNativeView, so its recorded fields belong to the container.
     */
    public SliderOnPageChangeListener onPageChangeListener = new SliderOnPageChangeListener();
    /**
     * A non-null callback means it is registered with VVNotifyCenter, so registerEventManager
     * never adds it twice and unRegisterEventManager nulls it after removal.
     */
    public IVVCallback pageResumeVVICallback;
    public IVVCallback pageStopVVICallback;
    public int sliderIndex = -1;

    public GXSliderNewV2(VafContext context, DREViewCache cache) {
        super(context, cache);
        needCalculateFirstChild = false;
    }

    /**
     * Content width of a parent: its laid-out yoga width minus left and right padding, truncated
     * to int; for example 375 wide with 16 padding on each side gives 343.
     */
    private int getVBWidth(DREViewBase vbParent) {
        return (int) (vbParent.getDREComLayoutParams().yogaNode.getLayoutWidth() - vbParent.getDREComLayoutParams().paddingLeft() - vbParent.getDREComLayoutParams().paddingRight());
    }

    /**
     * Copies the stop-propagation setting onto the ViewPager: first from the parent's template
     * layer, then from the data-binding extend expression under key 405361793, evaluated with
     * null, which overrides it when non-null. Errors go to the SDK exception callback and are
     * swallowed, so a failure keeps whatever value was already set.
     */
    private void init() {
        try {
            if (getParent() != null && getParent().getTemplateNode() != null && getParent().getTemplateNode().getLayer() != null) {
                try {
                    String stringPropagation = getParent().getTemplateNode().getLayer().getStopPropagation();
                    if (stringPropagation != null && !TextUtils.isEmpty(stringPropagation)) {
                        mNative.getViewPager().stopPropagation = stringPropagation;
                    }
                    GXDataBinding dataBinding = getParent().getTemplateNode().getDataBinding();
                    if (dataBinding != null) {
                        Map<Integer, GXIExpression> expressionMap = dataBinding.getExtend();
                        if (expressionMap != null && expressionMap.get(405361793) != null) {
                            Object propagation = getParent().getTemplateNode().getDataBinding().getExtend().get(405361793).value(null);
                            if (propagation != null) {
                                String stringAllPropagation = propagation.toString();
                                mNative.getViewPager().stopPropagation = stringAllPropagation;
                            }
                        }
                    }
                } catch (Throwable e) {
                    if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                        DRERenderSDK.INSTANCE.getExceptionCallback().onException(new Exception("GXSliderNew#init stopPropagation", e));
                    }
                }
            }
        } catch (Throwable e) {
            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                DRERenderSDK.INSTANCE.getExceptionCallback().onException(new Exception("GXSliderNew#init", e));
            }
        }
    }

    /**
     * Both callbacks are created and registered only when the notify-center service exists;
     * otherwise the fields stay null and a later call tries again.
     */
    private void registerEventManager() {
        VVNotifyCenter eventManager = mContext.getService(VVNotifyCenter.class);
        if (eventManager != null) {
            if (pageResumeVVICallback == null) {
                pageResumeVVICallback = new IVVCallback() {
                    @Override
                    public Object call(Object... objects) {
                        try {
                            // The first argument is read as a page id; non-Long values are
                            // ignored, and only an id equal to this slider's page id resumes
                            // auto-scroll. An empty argument array throws and is reported through
                            // the catch below.
                            Object obj = objects[0];
                            if (obj instanceof Long) {
                                long id = (long) obj;
                                if (mContext.pageContext.getPageId() == id && mNative != null) {
                                    mNative.resumeAutoScroll();
                                }
                            }
                            return null;
                        } catch (Throwable e) {
                            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                                DRERenderSDK.INSTANCE.getExceptionCallback().onException(new Exception("GXSliderNew#pageResumeVVICallback", e));
                            }
                            return null;
                        }
                    }
                };
                eventManager.addEventListener("pageResume", pageResumeVVICallback);
            }
            if (pageStopVVICallback == null) {
                pageStopVVICallback = new IVVCallback() {
                    @Override
                    public Object call(Object... objects) {
                        try {
                            // Same id check as the resume callback, but stops auto-scroll for this
                            // page.
                            Object obj = objects[0];
                            if (obj instanceof Long) {
                                long id = (long) obj;
                                if (mContext.pageContext.getPageId() == id && mNative != null) {
                                    mNative.stopAutoScroll();
                                }
                            }
                            return null;
                        } catch (Throwable e) {
                            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                                DRERenderSDK.INSTANCE.getExceptionCallback().onException(new Exception("GXSliderNew#pageResumeVVICallback", e));
                            }
                            return null;
                        }
                    }
                };
                eventManager.addEventListener("pageStop", pageStopVVICallback);
            }
        }
    }

    /**
     * Removes both callbacks and nulls them so a later registerEventManager can register fresh
     * ones.
     */
    private void unRegisterEventManager() {
        VVNotifyCenter eventManager = mContext.getService(VVNotifyCenter.class);
        if (eventManager != null) {
            if (pageResumeVVICallback != null) {
                eventManager.removeEventListener("pageResume", pageResumeVVICallback);
                pageResumeVVICallback = null;
            }
            if (pageStopVVICallback != null) {
                eventManager.removeEventListener("pageStop", pageStopVVICallback);
                pageStopVVICallback = null;
            }
        }
    }

    /**
     * Fixes the slider's size from its first item. When yoga gives no width although a width is
     * set, the width falls back to the content width of the nearest ancestor with a non-zero one,
     * then to screen width; a positive externalLayoutWidth overrides that. Height is taken from
     * the item when it is auto or unresolved.
     */
    @Override
    public void afterCalculate() {
        int width = (int) getDREComLayoutParams().yogaNode.getLayoutWidth();
        boolean widthChanged = false;
        if (getDREComLayoutParams().yogaNode.getLayoutWidth() <= 0.0f && getDREComLayoutParams().yogaNode.getWidth().value != 0.0f ) {
            widthChanged = true;
            DREViewBase itemView = getParent();
            int parentWidth = ValueUtils.getScreenWidth();
            if (itemView != null) {
                parentWidth = getVBWidth(itemView);
                // Walks up one parent at a time until a non-zero content width is found or the
                // root is reached.
                while (parentWidth == 0 && itemView != getRoot()) {
                    if (itemView != null) {
                        itemView = itemView.getParent();
                        if (itemView != null) {
                            parentWidth = getVBWidth(itemView);
                        }
                    }
                }
                // Every ancestor up to the root had zero content width, so screen width is used.
                if (parentWidth == 0) {
                    parentWidth = ValueUtils.getScreenWidth();
                }
            }
            width = parentWidth;
            if (externalLayoutWidth > 0) {
                width = externalLayoutWidth;
            }
        }

        boolean heightChanged = false;
        if (getDREComLayoutParams().isHeightAuto() || (getDREComLayoutParams().yogaNode.getLayoutHeight() <= 0.0f && getDREComLayoutParams().yogaNode.getHeight().value != 0.0f)) {
            heightChanged = true;
        }

        int height = 0;
        int itemWidth = 0;
        if (keyList != null && !keyList.isEmpty()) {
            // The first key's item supplies the computed size; if it is not available yet, the
            // method returns without resizing anything.
            DREFlexBase item = getTaskManager().consumeByKey(keyList.get(0));
            if (item == null) {
                return;
            } else {
                height = (int) item.mLayoutParams.yogaNode.getLayoutHeight();
                itemWidth = (int) item.mLayoutParams.yogaNode.getLayoutWidth();
            }
        }

        // Unless externalLayoutWidth is -2, the item width is capped at the width found above; for
        // example item 400 and width 343 give 343.
        if(externalLayoutWidth != -2){
            itemWidth = Math.min(itemWidth,width);
        }

        DREFlexBase root = getRoot();
        // Locks the root so the size change and the full recalculation happen as one step for any
        // code that also locks the root.
        synchronized (root) {
            boolean requestLayout = false;
            if (widthChanged) {
                // The slider takes the (possibly capped) item width, not the ancestor width.
                mLayoutParams.yogaNode.setWidth(itemWidth);
                requestLayout = true;
            }
            if (heightChanged) {
                mLayoutParams.yogaNode.setHeight(height);
                requestLayout = true;
            }
            if (requestLayout) {
                if (root instanceof DRELayout) {
                    ((DRELayout) root).calculateLayout(false);
                    // Writes the template's declared size back onto the node after the forced
                    // recalculation, replacing the pixel sizes set above.
                    OPTYogaSetter.INSTANCE.setSize(mLayoutParams.yogaNode, templateNode.getFinalCss().getFlexBox().getSize());
                }
            }
        }
    }

    @Override
    public void bindTemplateInfo(GXTemplateNode templateNode) {
        super.bindTemplateInfo(templateNode);
        templateNode.bindTemplateSliderInfo();
    }

    /**
     * Reuses a native view in order: the one the view manager holds for this node path, then one
     * from the async creator, then a new one, counted in the page's total view count. The toggle
     * chooses between setVirtualView and setVirtualViewOnly.
     */
    @Override
    public void createNativeView(Context context) {
        if (templateNode != null) {
            mNative = (GXSliderImplNewV2) mContext.getViewManager().getNativeView(getNodePath());
        }
        if (mNative == null) {
            mNative = (GXSliderImplNewV2) getContext().getViewManager().getViewFactory().getAsyncViewCreator().getView(GXSliderImplNewV2.class);
        }
        if (mNative == null) {
            if (DREViewBase.DETAIL_TRACE) {
                Trace.beginSection("new GXSliderImpl");
            }
            mContext.pageContext.getTotalViewCount().getAndIncrement();
            mNative = new GXSliderImplNewV2(context);
            if (DREViewBase.DETAIL_TRACE) {
                Trace.endSection();
            }
        }
        if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_enable_slider_click_longpress_toggle")) {
            mNative.setVirtualView(this);
        } else {
            mNative.setVirtualViewOnly(this);
        }
        // Listener setup and stop propagation touch the ViewPager, so they are posted to the UI
        // thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNative.setOnPageChangeListener(onPageChangeListener);
                init();
            }
        });
    }

    @Override
    public ViewGroup getActualContainerView() {
        // Null until a native view exists.
        GXSliderImplNewV2 slider = (GXSliderImplNewV2) getNativeView();
        if (slider == null) {
            return null;
        }
        return slider.getActualContainerView();
    }

    /**
     * For infinite scroll the selected index is shifted relative to the current pager item so the
     * pager moves the least: current 1000, count 5, target 2 gives position 0 and index 1002.
     * Otherwise sliderIndex is the selected index as is.
     */
    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();
        try {
            if (containerConfig != null ) {
                int targetIndex = containerConfig.getSelectedIndex();
                if (containerConfig != null && containerConfig.getInfinityScroll() && bindingAdapter != null) {
                    int currentItem = mNative.viewPager.getCurrentItem();
                    int count = bindingAdapter.getDataCount();
                    int position = mNative.viewPager.getCurrentItem();
                    // With no data the current item is compared unwrapped.
                    if (count != 0) {
                        position = position % count;
                    }
                    if (position != targetIndex) {
                        currentItem = currentItem + targetIndex - position;
                    }
                    targetIndex = currentItem;
                }
                sliderIndex = targetIndex;
            }
        } catch (Throwable e) {
            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                DRERenderSDK.INSTANCE.getExceptionCallback().onException(new Exception("GXSliderNew#onParseValueFinished", e));
            }
        }
        // Applies stop propagation again now that values are parsed; init reports its own errors.
        init();
    }

    @Override
    public void onVirtualNodeBindFinished(boolean dataUpdated) {
        // The template size is set on the yoga node before the base bind logic runs.
        OPTYogaSetter.INSTANCE.setSize(mLayoutParams.yogaNode, templateNode.getFinalCss().getFlexBox().getSize());
        super.onVirtualNodeBindFinished(dataUpdated);
    }

    @Override
    public boolean parseContainerConfig() {
        containerConfig = templateNode.getFinalSliderConfig();
        return true;
    }

    @Override
    public void prepareBindingAdapter() {
        // The adapter is rebuilt only when container data changed; swapNativeView calls this too
        // and is subject to the same check.
        if (!containerDataChanged) {
            return;
        }
        super.prepareBindingAdapter();
    }

    @Override
    public void reset(boolean changed) {
        super.reset(changed);
        // Unregistration is posted to the UI thread and done only when the native view is
        // detached, so an attached slider keeps its auto-scroll callbacks.
        this.mContext.getThreadManager().enqueueTaskForUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNative != null && !mNative.isAttachedToWindow()) {
                    unRegisterEventManager();
                }
            }
        });
    }

    @Override
    public void setAdapterToNative() {
        // The config is pushed only when it changed, followed by the end-of-list touch check.
        mNative.setAdapter(bindingAdapter);
        if (containerConfigChanged) {
            mNative.setConfig(containerConfig);
            stopInfinityScrollIfNeeded();
        }
    }

    /**
     * Left empty: the pager lays out its own pages.
     */
    @Override
    public void setLayoutManager() {
    }

    @Override
    public void setNativeView(View view) {
        // Binds an adopted view the same way createNativeView does, but directly rather than
        // posted; a null view leaves mNative null and skips setup.
        mNative = (GXSliderImplNewV2) view;
        if (mNative != null) {
            if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_enable_slider_click_longpress_toggle")) {
                mNative.setVirtualView(this);
            } else {
                mNative.setVirtualViewOnly(this);
            }
            mNative.setOnPageChangeListener(onPageChangeListener);
            init();
        }
    }

    @Override
    public boolean setOnTouchListenerNullWhenActionDataNotSet() {
        return !DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_enable_slider_click_longpress_toggle");
    }

    /**
     * The flexbox border values become the native view's padding, truncated to int.
     */
    @Override
    public void setPaddingAndSpacing() {
        Rect<GXSize> mRect = null;
        if (templateNode != null && templateNode.getFinalCss() != null && templateNode.getFinalCss().getFlexBox() != null) {
            mRect = templateNode.getFinalCss().getFlexBox().getBorder();
        }
        if (mRect != null) {
            mNative.setPadding((int) mRect.getStart().getValueFloat(), (int) mRect.getTop().getValueFloat(), (int) mRect.getEnd().getValueFloat(), (int) mRect.getBottom().getValueFloat());
        }
    }

    /**
     * Applies only to a finite slider during a user drag with an adapter. A positive last offset
     * while on the last item, or a negative one while on the first, cancels the current touch; for
     * example count 5, lastPosition 4 and offset 30 cancels.
     */
    public void stopInfinityScrollIfNeeded() {
        GXSliderImplNewV2 slider = mNative;
        GXSliderConfig config = containerConfig;
        if (slider == null || config == null || config.getInfinityScroll() || !onPageChangeListener.isUserScroll || bindingAdapter == null) {
            return;
        }
        int count =bindingAdapter.getDataCount();
        int position = onPageChangeListener.lastPosition;
        // With no data the position stays unwrapped.
        if (count != 0) {
            position = position % count;
        }
        //滑动的时候到尽头了
        if (onPageChangeListener.lastOffset > 0) {
            if (position == count - 1) {
                slider.viewPager.cancelCurrentTouch();
            }
        } else if (onPageChangeListener.lastOffset < 0) {
            if (position == 0) {
                slider.viewPager.cancelCurrentTouch();
            }
        }
    }

    @Override
    public void swapNativeView(DREViewBase newItem) {
        super.swapNativeView(newItem);
        GXPagerAdapterNewV2 adapter = ((GXSliderNewV2) newItem).bindingAdapter;
        if (bindingAdapter == null) {
            prepareBindingAdapter();
        }
        if (adapter != null && adapter.viewHolder != null) {
            Map holders = adapter.viewHolder;
            if (bindingAdapter != null) {
                bindingAdapter.viewHolder.putAll(holders);
                adapter.viewHolder.clear();
            }
        }
    }

    @Override
    public void updateNodeValue(PropertyMap data) {
        super.updateNodeValue(data);
        // In opt render mode the cached final slider config is updated in place with the new
        // properties.
        if (mContext.optRender()) {
            GXSliderConfig sliderConfig = templateNode.getFinalSliderConfig();
            if (sliderConfig != null) {
                sliderConfig.update(data);
            }
        }
    }

    /**
     * Records pager state for the container. Per the comments below, state 0 is idle, 1 is touch
     * down and 2 is fling.
     */
    public class SliderOnPageChangeListener extends ViewPager2.OnPageChangeCallback {

        /**
         * 是否由用户手势引起的滑动<br/>
         */
        public boolean isUserScroll = false;

        /**
         * 上一个状态<br/>
         */
        public int lastState = 0;

        /**
         * 上一个位置<br/>
         */
        public int lastPosition = 0;

        /**
         * 上一个offset<br/>
         */
        public int lastOffset = 0;

        /**
         * lastOffset at the moment a drag turns into a fling, used to compute the delta reported
         * on idle.
         */
        public int flingStartOffset = 0;

        @Override
        public void onPageScrollStateChanged(int state) {
            // Impressions are checked on every idle report, even a repeated one.
            if (state == 0) {
                checkImpressionWhenViewStateChange();
            }
            // 触摸事件TOUCH_DOWN
            if (lastState == 0 && state == 1) {
                MotionEvent e = mNative.getLastTouchEvent();
                if (e != null) {
                    onDRETouch(mNative, true, e.getX(), e.getY());
                }
            }
            // 惯性滑动FLING
            if (lastState == 1 && state == 2) {
                flingStartOffset = lastOffset;
                MotionEvent e = mNative.getLastTouchEvent();
                if (e != null) {
                    onDRETouch(mNative, false, e.getX(), e.getY());
                }
            }
            // 滑动停止IDLE
            if (lastState != 0 && state == 0) {
                // Distance covered after the fling began: lastOffset 120 and flingStartOffset 40
                // give 80. A drag that ends with no fling has flingStartOffset 0, so delta is
                // lastOffset.
                int delta = lastOffset - flingStartOffset;
                flingStartOffset = 0;
                int index = lastPosition;
                if (bindingAdapter != null) {
                    int count = bindingAdapter.getDataCount();
                    if (count != 0) {
                        // Wraps an infinite-scroll position into the data range: lastPosition 1002
                        // with count 5 gives 2.
                        index = index % count;
                    }
                    EventData data = EventData.obtainData(mContext, GXSliderNewV2.this);
                    data.paramMap.put("currentIndex", index);
                    data.paramMap.put("total", bindingAdapter.getDataCount());
                    data.paramMap.put("isGesture", isUserScroll);
                    data.paramMap.put("delta", delta);
                    // Emits event 13 with the wrapped index, total count, gesture flag and delta;
                    // nothing is emitted without an adapter.
                    mContext.getEventManager().emitEvent(13, data);
                }
            }
            // Updated after the event so isGesture reflects whether the finished scroll began with
            // a drag; idle also clears lastOffset.
            if (state == 1) {
                isUserScroll = true;
            } else if (state == 0) {
                isUserScroll = false;
                lastOffset = 0;
            }
            lastState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Zero offsets are skipped so lastOffset keeps the last non-zero pixel offset for the
            // delta and the end-of-list check.
            if (positionOffsetPixels != 0) {
                lastOffset = positionOffsetPixels;
            }
            lastPosition = position;
        }

        @Override
        public void onPageSelected(int position) {
            lastPosition = position;
        }
    }

    @Override
    public int getDirection() {
        return 0;
    }

    @Override
    public GXPagerAdapterNewV2 createAdapter() {
        return new GXPagerAdapterNewV2(this);
    }

    public GXSliderConfig getContainerConfig() {
        return containerConfig;
    }

    @Override
    public View getNativeView() {
        return mNative;
    }

    /**
     * Forwards the notice to the native view. When data was updated it applies sliderIndex (-1 if
     * no config was parsed), resets the index, and registers the page resume and stop callbacks.
     */
    @Override
    public void onParseValueFinished(boolean dataUpdated) {
        super.onParseValueFinished(dataUpdated);
        if (mNative != null) {
            mNative.onParseValueFinished(dataUpdated);
            if(dataUpdated){
                mNative.setIndex(sliderIndex);
                mNative.resetIndex();
                registerEventManager();
            }
        }
    }

    @Override
    public void updateViewForNode() {
        super.updateViewForNode();
    }
}
