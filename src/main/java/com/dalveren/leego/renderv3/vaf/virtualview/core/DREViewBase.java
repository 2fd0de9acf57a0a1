/*
 * Abstract virtual-view node, built on the flex layout base, that turns a bound template node into
 * behavior on its backing Android View: background drawable, borders, radius, transform,
 * elevation, alpha, test ID, and click, long-press, touch and pan listeners. It runs in two modes
 * chosen by mContext.optRender(): in optRender mode it reads the GXStyle cached in optStyle,
 * otherwise the StyleModel in style, and most getters branch on that flag. Template binding fills
 * actionDataMap and actionPathMap from the event binding and a TrackingModel from the track
 * binding, then onParseValueFinished applies styles, registers listeners from the action map and
 * binds impressions. User input flows from those listeners through onClick, onLongClick, onTouch
 * and pan into event codes emitted on the context's event manager, and reset posts impression
 * unbinding to the UI thread when the node is reused.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Trace;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalveren.impression.dre.ImpressionManager;
import com.dalveren.impression.dre.delegate.ImpressionViewDelegate;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.dre.track.DDClickTrackMonitorUtil;
import com.dalveren.leego.js.core.util.HMLog;
import com.dalveren.leego.render.common.AotExpression;
import com.dalveren.leego.render.common.DreContextInfo;
import com.dalveren.leego.render.common.IDreContextInfo;
import com.dalveren.leego.render.common.IDreTracking;
import com.dalveren.leego.render.common.keys.EventKeys;
import com.dalveren.leego.render.utility.DPUtil;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.container.ClickHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.core.pool.DREYogaPool;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.CornerValue;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.DREImpressionBinderKt;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.EdgeValue;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ValueUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.template.DREViewBackgroundDrawable;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLinearColor;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXLinearGradientShader;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyle;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXStyleKt;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.expression.JSONExpression;
import com.dalveren.leego.renderv3.vaf.virtualview.template.expression.VVExpression;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateEngine;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXAnimationBinding;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXFlexBoxKt;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXSubscribeInfo;
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect;
import com.dalveren.leego.renderv3.vaf.virtualview.test.ActionDataMap;
import com.dalveren.leego.renderv3.vaf.virtualview.test.ImpressionJSON;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexLayoutImpl;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.DREDrawerLayoutContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel.DREOverlayPanelContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.text.CalculateNativeText;
import com.dalveren.monitor.trace.Tracer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Impression binding, unbinding and visibility checks are all handed to DREImpressionBinderKt with
 * this node as the argument; the data they concern is kept in trackingModel, which updateNodeTrack
 * builds.
 */
public abstract class DREViewBase extends DREFlexBase implements ImpressionViewDelegate {

    private static final String TAG = "VV-DREViewBase";
    public static String ITEM_CARD_TRACKING_DATA_LOCATION = "item-card-tracking-data-location";
    public static String ITEM_CARD_TRACKING_DATA_PATH = "item-card-tracking-data-path";
    /**
     * Format with two %s slots: the first fills the path key, the second the location key.
     * updateNodeTrack passes the expression string first and the data path second, so "x.y" and
     * "list.3" give
     * {item-card-tracking-data-path:"x.y",item-card-tracking-data-location:"list.3"}, with
     * unquoted keys.
     */
    public static String ITEM_CARD_TRACKING_DATA_FORMAT = "{" + DREViewBase.ITEM_CARD_TRACKING_DATA_PATH + ":\"%s\"," + DREViewBase.ITEM_CARD_TRACKING_DATA_LOCATION + ":\"%s\"}";
    /**
     * Debug switches shared by all instances. LOG_PARAMS gates the toString() calls in the event
     * handlers, and DETAIL_TRACE gates every android.os.Trace section in this class, so each begin
     * and its end must stay under the same flag.
     */
    public static boolean LOG_PARAMS = false;
    public static boolean LOG_LAYOUT = false;
    public static boolean DETAIL_TRACE = false;
    /**
     * Sentinel stored in actionDataMap when an event is declared without a value, so containsKey
     * still reports the event while getActionDataByType and getActionPathByType return null for
     * it.
     */
    public static final Object ACTION_NULL = new Object();
    /**
     * Event code to action payload, filled by updateNodeEvent from the template event binding with
     * codes from EventKeys.DRE.toVVEvent. Code 0 is what onClick emits and 4 what onLongClick
     * emits; registerAllEventListeners attaches native listeners according to which codes are
     * present. Null until the first event is bound.
     */
    public Map<Integer, Object> actionDataMap;
    /**
     * Event code to a JSON object holding __dreNativeEvent data (subTemplateKey, dreKey, keyPath),
     * built by updateNodeEvent from the template's event key paths.
     */
    public Map<Integer, Object> actionPathMap;
    public String mAction;
    public boolean mIsDrawn;
    /**
     * Read only in non-optRender mode. The constructor creates it when optRender() is false and
     * setTemplateNode replaces it; every read of style below sits in a branch that optRender() is
     * false.
     */
    public StyleModel style = null;
    public boolean isMount = false;

    /**
     * Pan state for the current gesture: -1 before any DOWN, 1 after DOWN, 4 while moving inside
     * the view, 5 after moving out, 0 after UP. Read and written only by pan.
     */
    private int touchEventInView = -1;

    @Nullable
    public TrackingModel trackingModel;

    /**
     * Kept so getOnTouchListener can return the listener now set on the native view;
     * registerAllEventListeners sets it to null whenever it removes the touch listener.
     */
    public View.OnTouchListener onTouchListener;

    /**
     * Pointer position of the last ACTION_DOWN seen by onTouch; dx and dy for later events are
     * measured from here.
     */
    public float touchStartX;
    public float touchStartY;

    public ClickHelper clickHelper;
    /**
     * Style cached from the template node in optRender mode, set in onVirtualNodeBindFinished
     * after fixStyle(); null until then, and every optRender-mode getter returns a default while
     * it is null.
     */
    public GXStyle optStyle = null;
    /**
     * Lazily created caches filled from optStyle by getOptStyleBorderColor and
     * getOptStyleBorderRadius; the optRender-mode corner getters read optBorderRadius directly and
     * return 0 until one of those has run.
     */
    private EdgeValue<Integer> optBorderColor = null;
    private CornerValue<Float> optBorderRadius = null;
    /**
     * Copied into every actionPathMap entry by updateNodeEvent; an empty string is written when it
     * is unset.
     */
    public String dreKey;
    /**
     * Copied from templateNode.getClickable() during onParseValueFinished; when false,
     * registerAllEventListeners strips every click, long-click and touch listener whatever
     * actionDataMap holds.
     */
    public Boolean viewClickable = true;
    /**
     * Animation binding id, refreshed by updateNodeAnimation. bXIdChanged starts true and is set
     * again whenever the bound id differs from the stored one; restBxId clears the id without
     * touching the flag.
     */
    public String bXId = "";
    public boolean bXIdChanged = true;
    /**
     * Parsed sdk-click-ubt data from updateNodeTrack; it keeps the previous value when a new track
     * has none or its parse throws.
     */
    public ImpressionJSON ubtSDKClickData = null;
    public GXContainer<?, ?> containerParent;
    /**
     * Created on first need and reused, so registering listeners again after a rebind does not
     * allocate a new click listener.
     */
    private View.OnClickListener clickListener = null;

    @Override
    public boolean getBxIdChanged() {
        return bXIdChanged;
    }

    @Override
    public void setBxIdChanged(boolean bXIdChanged) {
        this.bXIdChanged = bXIdChanged;
    }

    @Override
    public String getBxId() {
        return this.bXId;
    }

    @Override
    public void restBxId() {
        this.bXId = "";
    }

    /**
     * Delegates with no view cache.
     */
    public DREViewBase(VafContext context) {
        this(context, null);
    }

    /**
     * Creates the StyleModel only when optRender() is false; in optRender mode style stays null
     * until setTemplateNode assigns it.
     */
    @Deprecated
    public DREViewBase(VafContext context, DREViewCache viewCache) {
        super(context, viewCache);
        if (!context.optRender()) {
            style = new StyleModel();
        }
    }

    @Override
    public boolean isVisibleWithMinPercent(int percent) {
        return DREImpressionBinderKt.isVisibleWithMinPercent(this, percent);
    }

    /**
     * Rebinds impressions with a manager supplied by the caller; the no-argument overload further
     * down fetches the manager from the context and passes it on even when it is null.
     */
    public void checkAndRebindImpression(@NonNull ImpressionManager impressionManager) {
        DREImpressionBinderKt.checkAndBindImpression(this, impressionManager);
    }

    /**
     * Asks the context's ImpressionManager, if one is registered, to run the same check it runs on
     * scroll, so impression visibility is re-evaluated after a state change without any scrolling.
     */
    public void checkImpressionWhenViewStateChange() {
        if (DETAIL_TRACE) {
            Trace.beginSection("checkImpressionWhenViewStateChange");
        }
        ImpressionManager impressionManager = mContext.getService(ImpressionManager.class);
        if (impressionManager != null) {
            impressionManager.checkImpressionWhenScroll();
        }
        if (DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * 绘制背景
     *
     * @param canvas 画布
     * @param scrollX 横坐标偏移
     * @param scrollY 纵坐标偏移
     */
    public void drawBackgroundColor(Canvas canvas, int scrollX, int scrollY, int borderRight) {
        // Returns at once: no background is painted by this method, and drawBackgroundColorV2
        // below does the same.
        return;
    }

    /**
     * 绘制背景
     *
     * @param canvas 画布
     * @param scrollX 横坐标偏移
     * @param scrollY 纵坐标偏移
     */
    public void drawBackgroundColorV2(Canvas canvas, int scrollX, int scrollY, int borderRight) {
        return;
    }

    /**
     * 绘制边框
     *
     * @param canvas 画布
     * @param scrollX 横坐标偏移
     * @param scrollY 纵坐标偏移
     */
    public void drawBorder(Canvas canvas, int scrollX, int scrollY) {
        // Forwards to drawBorderV2, which in this class returns without drawing.
        drawBorderV2(canvas, scrollX, scrollY);
    }

    public void drawBorderV2(Canvas canvas, int scrollX, int scrollY) {
        return;
    }

    /**
     * Clears the mount and drawn flags after the base reset, then posts impression unbinding to
     * the UI thread through the context's thread manager. The posted task checks
     * getMergedImpressionData() when it runs, not when reset is called, so the outcome depends on
     * the tracking state at that later moment.
     */
    @Override
    public void reset(boolean resetAll) {
        if (DETAIL_TRACE) {
            Trace.beginSection("DREViewBase.rest");
        }
        super.reset(resetAll);
        this.isMount = false;
        this.mIsDrawn = false;
        mContext.getThreadManager().enqueueTaskForUiThread(new Runnable() {
            @Override
            public void run() {
                // Tracer spans are opened only on the main looper, and the same flag guards the
                // matching end below so begin and end stay paired.
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/core/DREViewBase$1", "runnable");
                }
                if (getMergedImpressionData() != null) {
                    if (DETAIL_TRACE) {
                        Trace.beginSection("unbindImpression");
                    }
                    ImpressionManager impressionManager = mContext.getService(ImpressionManager.class);
                    if (impressionManager != null) {
                        DREImpressionBinderKt.unbindImpression(DREViewBase.this, impressionManager);
                    }
                    if (DETAIL_TRACE) {
                        Trace.endSection();
                    }
                }
                if (isMainThread) {
                    Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/core/DREViewBase$1", "runnable");
                }
            }
        });
        if (DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * Tags live on the backing native View; without one, setTag does nothing and getTag returns
     * null.
     */
    @Override
    public void setTag(int key, Object object) {
        if (getNativeView() != null) {
            getNativeView().setTag(key, object);
        }
    }

    @Override
    public Object getTag(int key) {
        if (getNativeView() != null) {
            return getNativeView().getTag(key);
        }
        return null;
    }

    /**
     * 点击Route
     *
     * @param isLongClick true 时触发长按，false 时触发点击
     */
    public boolean clickRoute(boolean isLongClick) {

        // Picks the long-press or tap path; each returns whether the event manager handled the
        // event it emitted.
        if (isLongClick) {
            return onLongClick();
        }
        return onClick();
    }

    /**
     * 界面点击事件
     *
     * @return 用于判断该点击事件，是否需要向下传递
     */
    public boolean onClick() {
        // Click monitoring applies only to item-card contexts and one fixed node path; it records
        // the payload bound under code 0, or reports an error code when no action map was bound.
        if (DDClickTrackMonitorUtil.INSTANCE.getEnable() && mContext instanceof ItemCardVafContext
                && "a4340d88".equals(this.nodePath)) {
            if (actionDataMap != null) {
                DDClickTrackMonitorUtil.INSTANCE.click(this.hashCode(), actionDataMap.get(0));
            } else {
                DDClickTrackMonitorUtil.INSTANCE.trackError(105, "actionDataMap is null");
            }
        }
        // Only nodes whose mFinalVisibility is 1 may emit a click; a visible node that is not
        // clickable returns false without reporting, while any other visibility reports an
        // exception.
        if (mFinalVisibility == 1) {
            if (isClickable()) {
                if (LOG_PARAMS) {
                    toString();
                }
                // Stamps the click's tracking data before emitting code 0, so trackOnClick
                // receives the data at the moment of the tap.
                addDreTrackingDataForView(0, "click", "click");

                // Records, but does not block, a click sent to an event manager flagged
                // isUnregister; the emit below still runs.
                if (mContext instanceof ItemCardVafContext && DDClickTrackMonitorUtil.INSTANCE.getEnable() &&
                        mContext.getEventManager().isUnregister) {
                    DDClickTrackMonitorUtil.INSTANCE
                            .trackError(104, "EventManager isUnregister");
                }

                return mContext.getEventManager().emitEvent(0,
                        EventData.obtainData(mContext, this));
            }
        } else {
            // Builds the error location from nodePath plus the context's module name and version
            // when present: an empty nodePath with module "home" and version "2.1" gives "default
            // home 2.1".
            String throwableLocation = TextUtils.isEmpty(nodePath) ? "default" : nodePath;
            IDreContextInfo contextInfo = this.mContext.getService(IDreContextInfo.class);
            if (contextInfo != null) {
                DreContextInfo dreContextInfo = contextInfo.getDreContextInfo();
                if (dreContextInfo != null) {
                    String moduleName = dreContextInfo.getModuleName();
                    if (!TextUtils.isEmpty(moduleName)) {
                        throwableLocation = throwableLocation + " " + moduleName;
                    }
                    String version = dreContextInfo.getVersion();
                    if (!TextUtils.isEmpty(version)) {
                        throwableLocation = throwableLocation + " " + version;
                    }
                }
            }
            mContext.getExceptionCallback().onException(new Exception(
                    "DREViewBase#onClick mFinalVisibility == ViewBaseCommon.VISIBLE false " + throwableLocation));
        }
        return false;
    }

    /**
     * True when a tap event was bound, even one stored as ACTION_NULL.
     */
    public boolean hasOnClickEvent() {
        if (actionDataMap == null) {
            return false;
        }

        return actionDataMap.containsKey(0);
    }

    public boolean onDRETouch(View view, boolean isDown, float x, float y) {
        // Emits 29 for a press and 30 otherwise, only when the action map declares that code; x
        // and y are converted from px to dp and passed as a nested "position" map.
        int handle_type = isDown ? 29 : 30;
        if (actionDataMap != null && actionDataMap.containsKey(handle_type)) {
            EventData eventData = EventData.obtainData(mContext, this);
            Map<String, Object> map = new HashMap<>();
            map.put("x", ValueUtils.px2dpInFloat(x));
            map.put("y", ValueUtils.px2dpInFloat(y));
            eventData.paramMap.put("position", map);
            if (LOG_PARAMS) {
                toString();
            }
            return mContext.getEventManager().emitEvent(handle_type, eventData);
        }
        return false;
    }

    /**
     * 长按事件
     *
     * @return 用于判断该点击事件，是否需要向下传递
     */
    public boolean onLongClick() {
        if (isLongClickable()) {
            if (LOG_PARAMS) {
                toString();
            }
            return mContext.getEventManager().emitEvent(4,
                    EventData.obtainData(mContext, this));
        }
        return false;
    }

    /**
     * Feeds pan the DOWN position and the offset from it first, then, if the node is touchable,
     * emits code 5 with the raw MotionEvent; the result is true if either emit was handled.
     * Example: DOWN at (40,50) then MOVE at (65,42) gives dx=25 and dy=-8.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();

        boolean handled = false;

        // Only ACTION_DOWN resets the start point, so a stream that begins without a DOWN measures
        // offsets from the previous gesture's start.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = currentX;
            touchStartY = currentY;
        }

        // Offsets are truncated to int before use.
        int dx = (int)(currentX - touchStartX);
        int dy = (int)(currentY - touchStartY);

        handled |= pan((int)touchStartX, (int)touchStartY, dx, dy, view, event);

        if (isTouchable()) {
            // 触摸时调用
            if (LOG_PARAMS) {
                toString();
            }
            handled |= mContext.getEventManager().emitEvent(5,
                    EventData.obtainData(mContext, this, view, event));
        }
        return handled;
    }

    /**
     * Emits code 28 with a "type" parameter tracking the pointer relative to the view: 1 on DOWN,
     * 0 on UP, 2 when a move leaves the view, 3 when it comes back, -2 on CANCEL; -1 means nothing
     * is emitted. Of the arguments only event and view are read.
     */
    @Override
    public boolean pan(int x, int y, int dx, int dy, View view, MotionEvent event) {
        boolean handled = false;
        // 视图不可见时，无需触发手势
        if (mFinalVisibility != 1) {
            return handled;
        }
        // Nothing happens unless code 28 was bound.
        if (actionDataMap != null && actionDataMap.containsKey(28)) {
            if (LOG_PARAMS) {
                toString();
            }
            int panType = -1;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                HMLog.e("DREViewBase", "在view DOWN");
                touchEventInView = 1;
                panType = 1;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                HMLog.e("DREViewBase", "在view UP");
                touchEventInView = 0;
                panType = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float x_ = event.getX();
                float y_ = event.getY();
                // Inside means within [0, width] by [0, height] in the view's own coordinates,
                // edges included.
                boolean inView = ((x_ >= 0) && (x_ <= (view.getWidth())) && (y_ >= 0) && (y_ <= (view.getHeight())));
                // 触摸状态：1 按下，4 在view内移动，5 已移出view
                int nextState = -1;

                // Trace: DOWN sets 1 and emits 1; a move inside goes to 4 with no emit; a move
                // outside emits 2 and goes to 5; further moves outside emit nothing; a move back
                // inside emits 3 and returns to 4. A first move that lands outside while still in
                // state 1 matches no branch, so nothing is emitted and the state stays 1.
                if (touchEventInView == 1 && inView) {  // 进入view
                    nextState = 4;
                } else if (touchEventInView == 4 && !inView) {  // 离开view
                    panType = 2;
                    nextState = 5;
                } else if (touchEventInView == 5 && !inView) {  // 已经离开不再处理
                    panType = -1;
                } else if (touchEventInView == 5 && inView) { // 已经离开view
                    panType = 3;
                    nextState = 4;
                }
                if (nextState != -1) {
                    touchEventInView = nextState;
                }

            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // CANCEL emits -2 but leaves touchEventInView as it was; the next DOWN resets it.
                panType = -2;
            }
            if (panType != -1) {
                EventData eventData = EventData.obtainData(mContext, this);
                eventData.paramMap.put("type", panType);
                handled = mContext.getEventManager().emitEvent(28, eventData);
            }
        }
        return handled;
    }

    /**
     * True when the template style carries a font size; optRender mode reads optStyle, otherwise
     * the final CSS of templateNode is read directly.
     */
    public boolean isFontSizeFromBinding() {
        if (mContext.optRender()) {
            if (optStyle == null || optStyle.getFontSize() == null) {
                return false;
            }
            return true;
        }
        return templateNode.getFinalCss().getStyle().getFontSize() != null;
    }

    /**
     * Matches only this node's own nid; no children are searched. In optRender mode a missing
     * optStyle means no match.
     */
    @Override
    public DREViewBase findNodeByNid(String nid) {
        if (mContext.optRender()) {
            if (optStyle == null) {
                return null;
            }
            if (TextUtils.equals(nid, optStyle.getNId())) {
                return this;
            }

            return null;
        }
        if (TextUtils.equals(nid, style.nId)) {
            return this;
        }

        return null;
    }

    /**
     * Same two-mode source as findNodeByNid; null in optRender mode until optStyle is cached.
     */
    public String getNid() {
        if (mContext.optRender()) {
            if (optStyle == null) {
                return null;
            }
            return optStyle.getNId();
        }
        return style.nId;
    }

    public void checkAndRebindImpression() {
        DREImpressionBinderKt.checkAndBindImpression(this, mContext.getService(ImpressionManager.class));
    }

    /**
     * Null until updateNodeTrack has built tracking data; reset relies on this to skip unbinding.
     */
    public org.json.JSONObject getMergedImpressionData() {
        return trackingModel == null ? null : trackingModel.mergedImpressionData;
    }

    /**
     * Delay taken from ubt-impression-delay or the page default; null when there is no tracking
     * model.
     */
    @Nullable
    public Long getImpressionDelay() {
        return trackingModel == null ? null : trackingModel.ubtImpressionDelay;
    }

    /**
     * A node is observed only with a non-empty nid and at least one observable event type; either
     * missing gives false.
     */
    @Override
    public boolean isObserveNode() {
        if (mContext.optRender()) {
            if (optStyle == null) {
                return false;
            }
            JSONArray observableEventTypeList = optStyle.getObservableEventTypeList();
            return !TextUtils.isEmpty(optStyle.getNId()) && (observableEventTypeList != null)
                    && !observableEventTypeList.isEmpty();
        }

        return !TextUtils.isEmpty(style.nId)
                && (style.observableEventTypeList != null) && !style.observableEventTypeList.isEmpty();
    }

    /**
     * True when a subscribe property exists in the active style source; in optRender mode a
     * missing optStyle gives false.
     */
    @Override
    public boolean isSubscribeNode() {
        if (mContext.optRender()) {
            if (optStyle == null || optStyle.getSubscribeProperty() == null) {
                return false;
            }
            return true;
        }
        return (style.subscribeProperty != null);
    }

    /**
     * These checks only test whether the given event code was bound; the stored payload may be
     * ACTION_NULL.
     */
    public boolean isOnDidUpdateEventNode() {
        return actionDataMap != null && actionDataMap.containsKey(51);
    }

    public boolean isOnBoundChangesNode() {
        return actionDataMap != null && actionDataMap.containsKey(47);
    }

    public boolean isOnImageLoaded() {
        return actionDataMap != null && actionDataMap.containsKey(45);
    }

    @Override
    public boolean isOnMountEventNode() {
        return actionDataMap != null && actionDataMap.containsKey(46);
    }

    /**
     * Asks each node in onMountEventNodeList to send its mount event and does nothing when the
     * list is null; overrides must call super.
     */
    @CallSuper
    @Override
    public void sendOnMountEventOfWholeTree() {
        if (onMountEventNodeList != null) {
            for (int i = 0; i < onMountEventNodeList.size(); i++) {
                onMountEventNodeList.get(i).sendOnMountEventWithWH();
            }
        }
    }

    /**
     * Sends code 46 at most once per node: hasSendOnMountEventWithWH stays null until the native
     * view exists and is VISIBLE, then becomes true, so a call made while the view is hidden can
     * succeed later. Size and position are converted from px to dp, and only non-null values are
     * sent.
     */
    @Override
    public void sendOnMountEventWithWH() {
        if (hasSendOnMountEventWithWH == null) {
            View nativeView = getNativeView();
            if (nativeView != null && nativeView.getVisibility() == View.VISIBLE) {
                hasSendOnMountEventWithWH = true;
                EventData eventData = EventData.obtainData(mContext, this);
                // Drawer and overlay panel containers report their own UI size and position; every
                // other node uses its layout result.
                if (this instanceof DREDrawerLayoutContainer) {
                    DREDrawerLayoutContainer dREDrawerLayoutContainer = (DREDrawerLayoutContainer)this;
                    Integer width = dREDrawerLayoutContainer.getWidthOfUI();
                    Integer height = dREDrawerLayoutContainer.getHeightOfUI();
                    Integer xOfUI = dREDrawerLayoutContainer.getXOfUI();
                    Integer yOfUI = dREDrawerLayoutContainer.getYOfUI();
                    if (width != null) {
                        eventData.paramMap.put("width", DPUtil.px2dp(getContext().getApplicationContext(), width));
                    }
                    if (height != null) {
                        eventData.paramMap.put("height", DPUtil.px2dp(getContext().getApplicationContext(), height));
                    }
                    if (xOfUI != null) {
                        eventData.paramMap.put("x", DPUtil.px2dp(getContext().getApplicationContext(), xOfUI));
                    }
                    if (yOfUI != null) {
                        eventData.paramMap.put("y", DPUtil.px2dp(getContext().getApplicationContext(), yOfUI));
                    }
                } else if (this instanceof DREOverlayPanelContainer) {
                    DREOverlayPanelContainer dREOverlayPanelContainer = (DREOverlayPanelContainer)this;
                    Integer width = dREOverlayPanelContainer.getWidthOfUI();
                    Integer height = dREOverlayPanelContainer.getHeightOfUI();
                    Integer xOfUI = dREOverlayPanelContainer.getXOfUI();
                    Integer yOfUI = dREOverlayPanelContainer.getYOfUI();
                    if (width != null) {
                        eventData.paramMap.put("width", DPUtil.px2dp(getContext().getApplicationContext(), width));
                    }
                    if (height != null) {
                        eventData.paramMap.put("height", DPUtil.px2dp(getContext().getApplicationContext(), height));
                    }
                    if (xOfUI != null) {
                        eventData.paramMap.put("x", DPUtil.px2dp(getContext().getApplicationContext(), xOfUI));
                    }
                    if (yOfUI != null) {
                        eventData.paramMap.put("y", DPUtil.px2dp(getContext().getApplicationContext(), yOfUI));
                    }
                } else {
                    if (layoutResult.widthLayoutOfUI != null) {
                        eventData.paramMap.put("width", DPUtil.px2dp(getContext().getApplicationContext(), layoutResult.widthLayoutOfUI));
                    }
                    if (layoutResult.heightLayoutOfUI != null) {
                        eventData.paramMap.put("height", DPUtil.px2dp(getContext().getApplicationContext(), layoutResult.heightLayoutOfUI));
                    }
                    if (layoutResult.xLayoutOfUI != null) {
                        eventData.paramMap.put("x", DPUtil.px2dp(getContext().getApplicationContext(), layoutResult.xLayoutOfUI));
                    }
                    if (layoutResult.yLayoutOfUI != null) {
                        eventData.paramMap.put("y", DPUtil.px2dp(getContext().getApplicationContext(), layoutResult.yLayoutOfUI));
                    }
                }

                mContext.getEventManager().emitEvent(46, eventData);
            }
        }
    }

    /**
     * Reports whether any click, long-click or touch handling is enabled; handleEvent and
     * handleRoute return exactly this.
     */
    public boolean onCheckHandle() {
        boolean handle = isClickable() || isLongClickable() || isTouchable();
        if (LOG_PARAMS) {
            toString();
        }
        return handle;
    }

    /**
     * 当前是否是可以移动的view
     */
    public boolean isMove = false;

    public String getDebugInfo() {
        return "";
    }

    /**
     * Corner radii truncated to int, so a cached 6.8f yields 6. In optRender mode they come from
     * the optBorderRadius cache, filled only by getOptBorderRadius or optConvertStyle, so 0 is
     * returned before either has run.
     */
    public int getBorderTopLeftRadius() {

        if (mContext.optRender()) {
            if (optBorderRadius == null) {
                return 0;
            }
            return optBorderRadius.getTopLeft().intValue();
        }
        if (style.borderRadius == null) {
            return 0;
        }
        return style.borderRadius.topLeft().intValue();
    }

    public int getBorderTopRightRadius() {
        if (mContext.optRender()) {
            if (optBorderRadius == null) {
                return 0;
            }
            return optBorderRadius.getTopRight().intValue();
        }
        if (style.borderRadius == null) {
            return 0;
        }
        return style.borderRadius.topRight().intValue();
    }

    public int getBorderBottomRightRadius() {
        if (mContext.optRender()) {
            if (optBorderRadius == null) {
                return 0;
            }
            return optBorderRadius.getBottomRight().intValue();
        }
        if (style.borderRadius == null) {
            return 0;
        }
        return style.borderRadius.bottomRight().intValue();
    }

    public int getBorderBottomLeftRadius() {
        if (mContext.optRender()) {
            if (optBorderRadius == null) {
                return 0;
            }
            return optBorderRadius.getBottomLeft().intValue();
        }

        if (style.borderRadius == null) {
            return 0;
        }

        return style.borderRadius.bottomLeft().intValue();
    }

    /**
     * Background color as an int. optRender mode resolves optStyle's GXColor against the
     * view-construction context; otherwise the toggle chooses between resolving
     * style.backgroundColor and the precomputed style.background int. A missing color gives 0.
     */
    public int getBackground() {
        if (mContext.optRender()) {
            if (optStyle == null || optStyle.getBackgroundColor() == null) {
                return 0;
            }
            return optStyle.getBackgroundColor().value(mContext.forViewConstruction());
        } else {
            if (!ToggleManager.INSTANCE.getEnableChangeDreBgColor()) {
                GXColor background = style.backgroundColor;
                if (background == null) {
                    return 0;
                } else {
                    return background.value(GXTemplateEngine.context);
                }
            } else {
                return style.background;
            }
        }
    }

    /**
     * Horizontal offset of this node inside the given native view: layoutResult.x of this node
     * plus that of each ancestor below the one whose native view is view, or whose
     * DREFlexLayoutImpl holds view. Example: this x=10, parent x=20, grandparent owns view gives
     * 30. If no ancestor matches, every ancestor's offset is added; if view is this node's own, 0.
     */
    public final int getDrawLeftToContainer(View view) {
        if (getNativeView() == view) {
            return 0;
        }
        int x = layoutResult.x;
        for (DREFlexBase parent = this.mParent; parent != null; parent = parent.mParent) {
            View nativeView = parent.getNativeView();
            if (nativeView == view || nativeView instanceof DREFlexLayoutImpl
                    && ((DREFlexLayoutImpl) nativeView).getHolderView() == view) {
                break;
            }
            x += parent.layoutResult.x;
        }
        return x;
    }

    /**
     * Vertical counterpart of getDrawLeftToContainer, adding layoutResult.y in the same way.
     */
    public final int getDrawTopToContainer(View view) {
        if (getNativeView() == view) {
            return 0;
        }
        int y = layoutResult.y;
        for (DREFlexBase parent = this.mParent; parent != null; parent = parent.mParent) {
            View nativeView = parent.getNativeView();
            if (nativeView == view || nativeView instanceof DREFlexLayoutImpl
                    && ((DREFlexLayoutImpl) nativeView).getHolderView() == view) {
                break;
            }
            y += parent.layoutResult.y;
        }
        return y;
    }

    /**
     * A virtual node may have no native view, so the nearest one, its own or an ancestor's,
     * answers; with none in the chain an exception is reported and false returned.
     */
    public boolean getGlobalVisibleRect(android.graphics.Rect rect) {
        View nativeView;
        DREFlexBase parent = this;
        // 自身没有原生 View 时，向上查找最近的带原生 View 的祖先
        for (nativeView = getNativeView(); nativeView == null; nativeView = parent.getNativeView()) {
            parent = parent.getParent();
            if (parent == null) {
                break;
            }
        }
        if (nativeView != null) {
            return nativeView.getGlobalVisibleRect(rect);
        }
        ExceptionReporter.INSTANCE.report(new Exception("getGlobalVisibleRect fail"));
        return false;
    }

    /**
     * Replaces the context of this node alone.
     */
    public void updateContext(VafContext mContext) {
        this.mContext = mContext;
    }

    /**
     * Moves this node onto vafContext; a layout moves its whole subtree with it.
     */
    public void resetVafContext(VafContext vafContext) {
        updateContext(vafContext);
        if (this instanceof DRELayout) {
            for (DREViewBase child : ((DRELayout) this).mSubViews) {
                if (child != null) {
                    child.resetVafContext(vafContext);
                }
            }
        }
    }

    public String getAction() {
        return mAction;
    }

    /**
     * Both arguments are ignored; the answer depends only on whether the node is clickable,
     * long-clickable or touchable.
     */
    @Override
    public boolean handleEvent(int action, int eventType) {
        return handleRoute();
    }

    public boolean handleRoute() {

        return onCheckHandle();
    }

    /**
     * 当View的actionDataMap里面没有点击事件的时候是否需要把 onClickListener设置为null
     * true - 设置为null
     * false - 不设置为null
     */
    public boolean setOnClickListenerNullWhenActionDataNotSet() {
        return true;
    }

    /**
     * Hooks read by registerAllEventListeners; all three return true here, so listeners for
     * unbound events may be removed.
     */
    public boolean setOnTouchListenerNullWhenActionDataNotSet() {
        return true;
    }

    public boolean setOnLongClickListenerNullWhenActionDataNotSet() {
        return true;
    }

    @Override
    public void setDreKey(String key) {
        this.dreKey = key;
    }

    public String getDreKey() {
        return this.dreKey;
    }

    public Map<Integer, Object> getActionDataMap() {
        return actionDataMap;
    }

    public void setActionDataMap(Map<Integer, Object> actionDataMap) {
        this.actionDataMap = actionDataMap;
    }

    public View.OnTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    /**
     * Syncs native listeners with bound events and must run after actionDataMap and viewClickable
     * are set, as onParseValueFinished does. Code 0 attaches a click listener; code 4 plus a
     * long-clickable template attaches a long-click listener; code 5 or 28 attaches a touch
     * listener. Unbound events clear their listeners through the three hook methods.
     */
    public void registerAllEventListeners() {
        View nativeView = getNativeView();
        if (nativeView == null) {
            return;
        }
        // A non-clickable node loses all listeners and stops here, even when events are bound.
        if (!viewClickable) {
            nativeView.setOnClickListener(null);
            nativeView.setClickable(false);
            nativeView.setOnLongClickListener(null);
            nativeView.setLongClickable(false);
            nativeView.setOnTouchListener(null);
            onTouchListener = null;
            return;
        }
        if (actionDataMap != null && actionDataMap.containsKey(0)) {
            if (clickListener == null) {
                clickListener = view -> onClick();
            }
            nativeView.setOnClickListener(clickListener);
        } else if (setOnClickListenerNullWhenActionDataNotSet() && nativeView.isClickable()) {
            nativeView.setOnClickListener(null);
            nativeView.setClickable(false);
        }
        if (actionDataMap != null && actionDataMap.containsKey(4) && templateNode != null &&
                templateNode.getLongClickable()) {
            // A new listener is created on each call; it always returns true, so the long press is
            // consumed even when onLongClick emits nothing.
            nativeView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DREViewBase.this.onLongClick();
                    return true;
                }
            });
        } else if (nativeView.isLongClickable() && setOnLongClickListenerNullWhenActionDataNotSet()) {
            nativeView.setOnLongClickListener(null);
            nativeView.setLongClickable(false);
        }
        if (actionDataMap != null && (actionDataMap.containsKey(5) ||
                actionDataMap.containsKey(28))) {
            // Returning true from a touch listener consumes the event, so Android's own click and
            // long-click detection never sees it. With the toggle off, the listener returns false
            // when a click listener or long-press event exists so those can still fire; with it
            // on, every touch is consumed.
            onTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    DREViewBase.this.onTouch(v, event);
                    boolean touchableEventReturnToggle = DRERuntimeSwitch.INSTANCE
                            .isLifeCycleToggleOn("dre_touchable_event_return_toggle");
                    if (!touchableEventReturnToggle) {
                        if (actionDataMap != null && (actionDataMap.containsKey(0)
                                && clickListener != null || actionDataMap.containsKey(4))) {
                            return false;
                        }
                    }
                    return true;
                }
            };
            nativeView.setOnTouchListener(onTouchListener);
        } else if (setOnTouchListenerNullWhenActionDataNotSet()) {
            nativeView.setOnTouchListener(null);
            onTouchListener = null;
        }
    }

    /**
     * Tracking data produced by updateNodeTrack: the merged impression JSON and its delay in one
     * holder per node.
     */
    public static class TrackingModel {

        public ImpressionJSON mergedImpressionData;
        public String ubtOperationData;
        public Long ubtImpressionDelay;
    }

    /**
     * Returns the bound payload for an event code, turning ACTION_NULL back into null; an absent
     * code or a null map also gives null.
     */
    @Override
    public Object getActionDataByType(int type) {
        if (actionDataMap == null) {
            return null;
        }
        Object object = actionDataMap.get(type);
        return object == ACTION_NULL ? null : object;
    }

    @Override
    public Object getActionPathByType(int type) {
        if (actionPathMap == null) {
            return null;
        }
        Object object = actionPathMap.get(type);
        return object == ACTION_NULL ? null : object;
    }

    /**
     * Copies the template's test ID after the base class stores the node; later property updates
     * may replace it.
     */
    @Override
    public void bindTemplateInfo(GXTemplateNode node) {
        super.bindTemplateInfo(node);
        mTestID = templateNode.getTestId();
    }

    /**
     * Pushes the flexbox border widths into mLayoutParams first, then, in optRender mode, fixes
     * the final style and caches it as optStyle; every optRender-mode getter depends on this
     * having run.
     */
    @Override
    public void onVirtualNodeBindFinished(boolean hasPatch) {
        super.onVirtualNodeBindFinished(hasPatch);
        // 这里做一些属性赋值
        GXFlexBoxKt.updateBorderWidth(templateNode.getFinalCss().getFlexBox(), mLayoutParams);
        if (mContext.optRender()) {
            templateNode.fixStyle();
            optStyle = templateNode.getFinalCss().getStyle();
        }
    }

    /**
     * Produces the item-card tracking string from an AotExpression and data path, or null when
     * either input is null, the expression string is empty, or extraction throws, which is
     * reported.
     */
    private String genAotImpressionDataUseDataPath(AotExpression aotExpression, String dataPath) {
        if (aotExpression == null || dataPath == null) {
            return null;
        }
        try {
            String expStr = VVExpression.Companion.getAotExpressionStrRemovePrefixAndPostfix(aotExpression);
            if (!TextUtils.isEmpty(expStr)) {
                return String.format(ITEM_CARD_TRACKING_DATA_FORMAT, expStr, dataPath);
            }
        } catch (Throwable throwable) {
            DRERenderSDK.INSTANCE.reportException(new Exception("DREViewBase#genImpressionDataUseDataPath", throwable));
            return null;
        }
        return null;
    }

    /**
     * Same as the AotExpression variant, for a VVExpression.
     */
    private String genImpressionDataUseDataPath(VVExpression vvExpression, String dataPath) {
        if (vvExpression == null || dataPath == null) {
            return null;
        }
        try {
            String expStr = VVExpression.Companion.getExpressionStrRemovePrefixAndPostfix(vvExpression);
            if (!TextUtils.isEmpty(expStr)) {
                return String.format(ITEM_CARD_TRACKING_DATA_FORMAT, expStr, dataPath);
            }
        } catch (Throwable throwable) {
            DRERenderSDK.INSTANCE.reportException(new Exception("DREViewBase#genImpressionDataUseDataPath", throwable));
            return null;
        }
        return null;
    }

    /**
     * Builds the tracking model from the template's track binding, evaluated through the template
     * context's cache. For item cards in data-path mode, each tracking key backed by an expression
     * may be replaced by a path and location string; then impression id, ubt, ads and sdk data are
     * merged into one ImpressionJSON and stored with the delay. Nothing changes without a binding
     * or when it evaluates to null.
     */
    @Override
    public void updateNodeTrack(JSONObject data) {
        if (templateNode.getTrackBinding() == null) {
            return;
        }
        JSONObject newTrack = null;
        newTrack = templateContext.getTrackerBindingCacheValue(templateNode.getNodeId(),
                templateNode.getTrackBinding(), data);
        if (newTrack == null) {
            return;
        }
        if (DETAIL_TRACE) {
            Trace.beginSection("DREViewBase.updateNodeTrack");
        }
        String ubtImpressionDataFromPath = null;
        String adsImpressionDataFromPath = null;
        String sdkImpressionUbtDataFromPath = null;
        String sdkClickUbtDataFromPath = null;
        // Data-path mode needs the global toggle, an item-card context and that context's
        // skip-update feature; data must also hold a non-empty string under the context's location
        // key.
        boolean itemCardTrackingDataUseDataPath = ToggleManager.INSTANCE.getItemCardTrackingUseDataPath();
        if (itemCardTrackingDataUseDataPath && (mContext instanceof ItemCardVafContext)
                && ((ItemCardVafContext)mContext).useSkipUpdateNodeTrackFeature()) {
            String dataLocation = ((ItemCardVafContext)mContext).getLocationKeyInData();
            if (dataLocation != null) {
                Object dataPathObj = data.getString(dataLocation);
                if (dataPathObj instanceof String && !TextUtils.isEmpty((String)dataPathObj)) {
                    String dataPath = (String)dataPathObj;
                    GXIExpression gxiExpression = templateNode.getTrackBinding().getTrack();
                    if (gxiExpression instanceof JSONExpression) {
                        Object expressionObject = gxiExpression.expression();
                        if (expressionObject instanceof JSONObject) {
                            JSONObject trackIts = (JSONObject)expressionObject;
                            // Only VVExpression and AotExpression values of the four known keys
                            // are converted; other keys and value types fall through to the
                            // evaluated track values below.
                            for (String key : trackIts.keySet()) {
                                Object val = trackIts.get(key);
                                if (val instanceof VVExpression) {
                                    VVExpression vvExpression = (VVExpression)val;
                                    switch (key) {
                                        case "ubt-impression":
                                            String tempStr = genImpressionDataUseDataPath(vvExpression, dataPath);
                                            if (!TextUtils.isEmpty(tempStr)) {
                                                ubtImpressionDataFromPath = tempStr;
                                            }
                                            break;
                                        case "ads-impression":
                                            tempStr = genImpressionDataUseDataPath(vvExpression, dataPath);
                                            if (!TextUtils.isEmpty(tempStr)) {
                                                adsImpressionDataFromPath = tempStr;
                                            }
                                            break;
                                        case "sdk-impression-ubt":
                                            tempStr = genImpressionDataUseDataPath(vvExpression, dataPath);
                                            if (!TextUtils.isEmpty(tempStr)) {
                                                sdkImpressionUbtDataFromPath = tempStr;
                                            }
                                            break;
                                        case "sdk-click-ubt":
                                            tempStr = genImpressionDataUseDataPath(vvExpression, dataPath);
                                            if (!TextUtils.isEmpty(tempStr)) {
                                                sdkClickUbtDataFromPath = tempStr;
                                            }
                                            break;
                                    }
                                } else if (val instanceof AotExpression) {
                                    AotExpression aotExpression = (AotExpression) val;
                                    switch (key) {
                                        case "ubt-impression":
                                            String tempStr = genAotImpressionDataUseDataPath(aotExpression, dataPath);
                                            if (!TextUtils.isEmpty(tempStr)) {
                                                ubtImpressionDataFromPath = tempStr;
                                            }
                                            break;
                                        case "ads-impression":
                                            tempStr = genAotImpressionDataUseDataPath(aotExpression, dataPath);
                                            if (!TextUtils.isEmpty(tempStr)) {
                                                adsImpressionDataFromPath = tempStr;
                                            }
                                            break;
                                        case "sdk-impression-ubt":
                                            tempStr = genAotImpressionDataUseDataPath(aotExpression, dataPath);
                                            if (!TextUtils.isEmpty(tempStr)) {
                                                sdkImpressionUbtDataFromPath = tempStr;
                                            }
                                            break;
                                        case "sdk-click-ubt":
                                            tempStr = genAotImpressionDataUseDataPath(aotExpression, dataPath);
                                            if (!TextUtils.isEmpty(tempStr)) {
                                                sdkClickUbtDataFromPath = tempStr;
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // A path-derived string wins over the evaluated value whenever it is non-empty.
        String impressionId = newTrack.getString("impression-id");
        String ubtImpressionData = TextUtils.isEmpty(ubtImpressionDataFromPath)
                ? newTrack.getString("ubt-impression") : ubtImpressionDataFromPath;
        String adsImpressionData = TextUtils.isEmpty(adsImpressionDataFromPath)
                ? newTrack.getString("ads-impression") : adsImpressionDataFromPath;
        Long ubtImpressionDelay = newTrack.getLong("ubt-impression-delay");
        String sdkImpressionUbtData = TextUtils.isEmpty(sdkImpressionUbtDataFromPath)
                ? newTrack.getString("sdk-impression-ubt") : sdkImpressionUbtDataFromPath;
        String sdkClickUbtData = TextUtils.isEmpty(sdkClickUbtDataFromPath)
                ? newTrack.getString("sdk-click-ubt") : sdkClickUbtDataFromPath;
        // A missing delay falls back to the page-level delay from the context.
        if (ubtImpressionDelay == null) {
            ubtImpressionDelay = getContext().getPageUbtImpressionDelay();
        }

        // sdk-click-ubt alone neither creates nor updates the tracking model; an impression field
        // or an impression id must be present.
        if (ubtImpressionData != null || adsImpressionData != null || impressionId != null
                || sdkImpressionUbtData != null) {
            if (trackingModel == null) {
                trackingModel = new TrackingModel();
            }
            try {
                boolean optImpression = !TextUtils.isEmpty(impressionId);
                ImpressionJSON tmpMergeImpression;

                // Item cards always start from a fresh object and nest ubt data under
                // "ubt-impression", parsed or, if parsing throws, as the raw string. Other
                // contexts use the parsed ubt data itself as the base unless an impression id
                // exists. Example: ubt {"a":1} with no id gives {"a":1,...}; with id "x" it gives
                // {"impressionId":"x","impressionOpt":true,...}, and ads data is then dropped.
                if (mContext instanceof ItemCardVafContext) {
                    tmpMergeImpression = new ImpressionJSON();
                    if (ubtImpressionData != null) {
                        try {
                            tmpMergeImpression.put("ubt-impression", new ImpressionJSON(ubtImpressionData));
                        } catch (Exception e) {
                            tmpMergeImpression.put("ubt-impression", ubtImpressionData);
                        }
                    }
                } else {
                    if (ubtImpressionData != null && !optImpression) {
                        tmpMergeImpression = new ImpressionJSON(ubtImpressionData);
                    } else {
                        tmpMergeImpression = new ImpressionJSON();
                    }
                }

                if (optImpression) {
                    tmpMergeImpression.put("impressionId", impressionId);
                    tmpMergeImpression.put("impressionOpt", true);
                }
                // Ads data is kept only without an impression id, nested as parsed JSON or as the
                // raw string.
                if (adsImpressionData != null && !optImpression) {
                    try {
                        tmpMergeImpression.put("adsData", new ImpressionJSON(adsImpressionData));
                    } catch (Exception e) {
                        tmpMergeImpression.put("adsData", adsImpressionData);
                    }
                }
                if (sdkImpressionUbtData != null) {
                    try {
                        tmpMergeImpression.put("sdk-impression-ubt", new ImpressionJSON(sdkImpressionUbtData));
                    } catch (Exception e) {
                        tmpMergeImpression.put("sdk-impression-ubt", sdkImpressionUbtData);
                    }
                }

                // Both fields are written together, after the merged object is complete.
                trackingModel.mergedImpressionData = tmpMergeImpression;
                trackingModel.ubtImpressionDelay = ubtImpressionDelay;

                // Click data is parsed separately and a parse failure is reported without
                // affecting the impression data just stored.
                if (sdkClickUbtData != null) {
                    try {
                        this.ubtSDKClickData = new ImpressionJSON(sdkClickUbtData);
                    } catch (Exception e) {
                        DRERenderSDK.INSTANCE.reportException(e);
                    }
                }
            } catch (Exception e) {
                // A throw outside the inner fallbacks, such as when parsing ubt data as the base
                // object, clears both fields so no stale impression stays bound, then reports the
                // error.
                trackingModel.mergedImpressionData = null;
                trackingModel.ubtImpressionDelay = null;
                DRERenderSDK.INSTANCE.reportException(e);
            }
        }

        if (DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    public int getLastDataHash() {
        return lastDataHash;
    }

    /**
     * Fills actionPathMap from the template's event key paths and actionDataMap from the evaluated
     * event binding. Entries are added or overwritten per event code; codes absent from the new
     * data keep what earlier binds stored.
     */
    @Override
    public void updateNodeEvent(JSONObject data) {
        if (templateNode.getEventBinding() == null) {
            return;
        }
        Object val = templateNode.getEventBinding().getEvent().value(data);
        Map<String, String> keyPathMap = templateNode.getEventKeyPath();
        if (keyPathMap != null) {
            if (actionPathMap == null) {
                actionPathMap = new ActionDataMap<>(4);
            }
            try {
                for (Map.Entry<String, String> entry : keyPathMap.entrySet()) {
                    Map<String, Object> keyPathDreTrackingData = new HashMap<>();
                    Map<String, Object> keyPathDreTrackingData2 = new HashMap<>();
                    String str = null;
                    // __subTemplateKey names another key in data whose value becomes
                    // subTemplateKey: {"__subTemplateKey":"tpl","tpl":"card"} gives "card", and a
                    // missing or empty value gives "". Without __subTemplateKey the field is left
                    // out.
                    if (data.containsKey("__subTemplateKey")) {
                        str = data.getString(data.getString("__subTemplateKey"));
                        if (!TextUtils.isEmpty(str)) {
                            keyPathDreTrackingData2.put("subTemplateKey", str);
                        } else {
                            keyPathDreTrackingData2.put("subTemplateKey", "");
                        }
                    }
                    if (TextUtils.isEmpty(dreKey)) {
                        keyPathDreTrackingData2.put("dreKey", "");
                    } else {
                        keyPathDreTrackingData2.put("dreKey", this.dreKey);
                    }
                    keyPathDreTrackingData2.put("keyPath", entry.getValue());
                    keyPathDreTrackingData.put("__dreNativeEvent", keyPathDreTrackingData2);
                    JSONObject keyPathMapDreTrackingDataJson = new JSONObject(keyPathDreTrackingData);
                    // Keyed by the same event code as actionDataMap, so getActionPathByType and
                    // getActionDataByType answer for the same event.
                    actionPathMap.put(EventKeys.DRE.toVVEvent(entry.getKey()), keyPathMapDreTrackingDataJson);
                }
            } catch (Exception e) {
                ExceptionReporter.INSTANCE.report(e);
            }
        }
        if (val instanceof JSONArray) {
            JSONArray array = (JSONArray) val;
            // Non-object items are skipped, and a missing type counts as tap.
            for (Object item : array) {
                if (!(item instanceof JSONObject)) {
                    continue;
                }
                JSONObject kv = (JSONObject) item;
                Object eventData = kv.get("value");
                String eventType = kv.getString("type");
                // 如果不写默认为点击
                if (eventType == null) {
                    eventType = "tap";
                }
                int event = EventKeys.DRE.toVVEvent(eventType);
                if (actionDataMap == null) {
                    actionDataMap = new ActionDataMap<>(4);
                }
                // actionTarget becomes this node's id whenever any event is bound.
                actionTarget = templateNode.getNodeId();
                // A null value is stored as ACTION_NULL so the event still counts as bound.
                if (eventData == null) {
                    actionDataMap.put(event, ACTION_NULL);
                } else {
                    actionDataMap.put(event, eventData);
                }

                // Tap and longpress also set flags 32 and 64 on the node; other types set no flag.
                if ("tap".equals(eventType)) {
                    setFlag(32, 32);
                } else if ("longpress".equals(eventType)) {
                    setFlag(64, 64);
                }
            }
        }
    }

    /**
     * Re-evaluates the bound animation id against the new properties; only a changed value sets
     * bXIdChanged, so an unchanged id leaves the flag as it was.
     */
    @Override
    public void updateNodeAnimation(JSONObject propertyMap) {
        super.updateNodeAnimation(propertyMap);
        if (templateNode.getAnimationBinding() == null) {
            return;
        }
        GXAnimationBinding gxAnimationBinding = templateNode.getAnimationBinding();
        if (gxAnimationBinding.getBindId() != null) {
            String id = (String) gxAnimationBinding.getBindId().value(propertyMap);
            if (!TextUtils.equals(id, this.bXId)) {
                this.bXId = id;
                bXIdChanged = true;
            }

        }
    }

    /**
     * Applies elevation and opacity to the native view, then binds impressions unless the node is
     * finally gone. A null or NaN elevation and a NaN opacity count as unset, so the view keeps
     * its current values.
     */
    @Override
    public void onParseValueFinished(boolean isPart) {
        super.onParseValueFinished(isPart);
        if (mContext.optRender()) {
            if (optStyle == null) {
                return;
            }
            Float elevation = optStyle.getElevation();
            Float opacity = (optStyle.getOpacity() != null) ? optStyle.getOpacity().floatValue() : Float.NaN;

            if (getNativeView() != null &&
                    ((elevation != null && !Float.isNaN(elevation)) || isPartRender)) {
                if (elevation != null && !Float.isNaN(elevation)) {
                    ViewCompat.setElevation(getNativeView(), elevation);
                }
            }
            if (getNativeView() != null && opacity != null && !Float.isNaN(opacity)) {
                getNativeView().setAlpha(opacity);
            }
        } else {
            if (getNativeView() != null &&
                    ((style.elevation != null && !Float.isNaN(style.elevation)) || isPartRender)) {
                if (style.elevation != null && !Float.isNaN(style.elevation)) {
                    ViewCompat.setElevation(getNativeView(), style.elevation);
                }
            }
            if (getNativeView() != null && !Float.isNaN(style.opacity)) {
                getNativeView().setAlpha(style.opacity);
            }
        }

        if (!isFinallyGone()) {
            if (DETAIL_TRACE) {
                Trace.beginSection("bindImpression");
            }
            ImpressionManager impressionManager = mContext.getService(ImpressionManager.class);
            if (impressionManager != null) {
                DREImpressionBinderKt.bindImpression(this, impressionManager);
            }
            if (DETAIL_TRACE) {
                Trace.endSection();
            }
        }
    }

    /**
     * Publishes the test ID stored under tag key -1548370049 during onParseValueFinished as the
     * node's view id resource name, so accessibility-based UI tools can find the view by it.
     */
    public static class DreViewBaseAccessibility extends AccessibilityDelegateCompat {

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            Object viewTestId = host.getTag(-1548370049);
            if (viewTestId instanceof String) {
                info.unwrap().setViewIdResourceName((String) viewTestId);
            }
        }
    }

    /**
     * Tests a point against parent's measured box placed at its offset inside subNode. The
     * horizontal range excludes the right edge while the vertical includes the bottom: with offset
     * (10,20) and size 100x50, x=110 is outside but y=70 is inside.
     */
    public static boolean isEventInSubNodeArea(int x, int y, DREViewBase parent, View subNode) {
        int xContainer = parent.getDrawLeftToContainer(subNode);
        int yContainer = parent.getDrawTopToContainer(subNode);
        int width = parent.getComMeasuredWidth();
        int height = parent.getComMeasuredHeight();
        return (x >= xContainer && x < xContainer + width) && (y >= yContainer && y <= yContainer + height);
    }

    /**
     * Requires a native view; each caller checks getNativeView() before reaching here.
     */
    private DREViewBackgroundDrawable createReactViewBackground() {
        return new DREViewBackgroundDrawable(getNativeView().getContext());
    }

    /**
     * Coordinates and caller are ignored; only the long-click flag picks the route.
     */
    @Override
    public boolean click(int lastX, int lastY, boolean isLongClick, View retCaller) {
        return clickRoute(isLongClick);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Rebuilds style from the node's final CSS in either mode and takes the node's test ID.
     */
    @Override
    public void setTemplateNode(GXTemplateNode node) {
        super.setTemplateNode(node);
        style = GXStyleKt.toStyleModel(node.getFinalCss().getStyle(), mContext);
        mTestID = node.getTestId();
    }

    public GXStyle getOptStyle() {
        return optStyle;
    }

    /**
     * With optStyle present, refreshes the cache from its border colors on each call; otherwise
     * returns the cache, created all-zero if absent. A null border-color rect leaves earlier
     * values in place.
     */
    public EdgeValue<Integer> getOptBorderColor() {
        if (optStyle != null) {
            getOptStyleBorderColor(optStyle.getBorderColor());
        } else if (optBorderColor == null) {
            optBorderColor = new EdgeValue<>(0);
        }
        return optBorderColor;
    }

    /**
     * Resolves each GXColor against the view-construction context; start maps to left and end to
     * right, and missing edges become 0.
     */
    private void getOptStyleBorderColor(Rect<GXColor> rect) {
        int l = 0, t = 0, r = 0, b = 0;
        if (optBorderColor == null) {
            optBorderColor = new EdgeValue<>(0);
        }
        if (rect != null) {
            if (rect.getStart() != null) {
                l = rect.getStart().value(mContext.forViewConstruction());
            }
            if (rect.getTop() != null) {
                t = rect.getTop().value(mContext.forViewConstruction());
            }
            if (rect.getEnd() != null) {
                r = rect.getEnd().value(mContext.forViewConstruction());
            }
            if (rect.getBottom() != null) {
                b = rect.getBottom().value(mContext.forViewConstruction());
            }
            optBorderColor.setLeft(l);
            optBorderColor.setTop(t);
            optBorderColor.setRight(r);
            optBorderColor.setBottom(b);
        }
    }

    /**
     * Same cache pattern as getOptBorderColor, for corner radii.
     */
    public CornerValue<Float> getOptBorderRadius() {
        if (optStyle != null) {
            getOptStyleBorderRadius(optStyle.getBorderRadius());
        } else if (optBorderRadius == null) {
            optBorderRadius = new CornerValue<>(0.0f);
        }
        return optBorderRadius;
    }

    public TrackingModel getTrackingModel() {
        return trackingModel;
    }

    public void setTrackingModel(TrackingModel trackingModel) {
        this.trackingModel = trackingModel;
    }

    public org.json.JSONObject getUbtSDKClickData() {
        return ubtSDKClickData;
    }

    /**
     * Missing corners become 0. main is set only when all four corners are equal: 8,8,8,8 sets
     * main to 8, while 8,8,0,0 leaves main at its previous value.
     */
    private void getOptStyleBorderRadius(CornerValue<GXSize> rect) {
        float tr = 0, tl = 0, bl = 0, br = 0;
        if (optBorderRadius == null) {
            optBorderRadius = new CornerValue<>(0.0f);
        }
        if (rect != null) {
            if (rect.getTopRight() != null) {
                tr = rect.getTopRight().getValueFloat();
            }
            if (rect.getTopLeft() != null) {
                tl = rect.getTopLeft().getValueFloat();
            }
            if (rect.getBottomLeft() != null) {
                bl = rect.getBottomLeft().getValueFloat();
            }
            if (rect.getBottomRight() != null) {
                br = rect.getBottomRight().getValueFloat();
            }
            optBorderRadius.setTopLeft(tl);
            optBorderRadius.setTopRight(tr);
            optBorderRadius.setBottomLeft(bl);
            optBorderRadius.setBottomRight(br);
            if (tl == tr && tl == bl && tl == br) {
                optBorderRadius.setMain(tl);
            }
        }
    }

    public boolean useNativeSize() {
        return false;
    }

    /**
     * Hands this node's yoga node back to the shared pool and returns the pool's result.
     */
    public boolean recycleYoga() {
        return DREYogaPool.INSTANCE.release(mLayoutParams.yogaNode);
    }

    /**
     * In optRender mode only re-fixes the template style; otherwise a non-empty test ID under key
     * -1548370049 replaces mTestID.
     */
    @Override
    public void updateNodeValue(PropertyMap propertyMap) {
        super.updateNodeValue(propertyMap);
        if (mContext.optRender()) {
            templateNode.fixStyle();
        } else {
            String testID = propertyMap.getString(-1548370049);
            if (!TextUtils.isEmpty(testID)) {
                mTestID = testID;
            }
        }
    }

    /**
     * The base class gets the first chance; if it declines, this handles only key -1548370049 with
     * a non-null value and returns false for anything else.
     */
    @Override
    public boolean updateProperty(Object obj, Object property) {
        boolean handled;
        if (!super.updateProperty(obj, property)) {
            handled = true;
            if (obj.equals(-1548370049) && property != null) {
                mTestID = property.toString();
            } else {
                handled = false;
            }
        } else {
            handled = true;
        }
        return handled;
    }

    /**
     * True if the main color or any edge is non-zero; an all-zero border adds nothing to the
     * background.
     */
    private boolean isNeedSetBorderColor() {
        return (style.borderColor != null) &&
                (style.borderColor.main() != 0 ||
                        style.borderColor.top() != 0 ||
                        style.borderColor.bottom() != 0 ||
                        style.borderColor.right() != 0 ||
                        style.borderColor.left() != 0);
    }

    /**
     * optRender counterpart: each present edge is resolved, and one non-zero edge is enough.
     */
    private boolean isOptNeedSetBorderColor(Rect<GXColor> borderColor) {
        return (borderColor != null) &&
                ((borderColor.getTop() != null && borderColor.getTop().value(mContext.forViewConstruction()) != 0) ||
                        (borderColor.getBottom() != null && borderColor.getBottom().value(mContext.forViewConstruction()) != 0) ||
                        (borderColor.getEnd() != null && borderColor.getEnd().value(mContext.forViewConstruction()) != 0) ||
                        (borderColor.getStart() != null && borderColor.getStart().value(mContext.forViewConstruction()) != 0));
    }

    /**
     * Only positive radii count; zero or negative radii leave the drawable without a radius.
     */
    private boolean isNeedSetBorderRadius() {
        return style.borderRadius != null &&
                (style.borderRadius.main() > (float)0 ||
                        style.borderRadius.getTopLeft() > (float)0 ||
                        style.borderRadius.getTopRight() > (float)0 ||
                        style.borderRadius.getBottomRight() > (float)0 ||
                        style.borderRadius.getBottomLeft() > (float)0);
    }

    private boolean isOptNeedSetBorderRadius(CornerValue<GXSize> borderRadius) {
        return borderRadius != null &&
                ((borderRadius.main() != null && borderRadius.main().getValueFloat() > (float)0) ||
                        (borderRadius.getTopLeft() != null && borderRadius.getTopLeft().getValueFloat() > (float)0) ||
                        (borderRadius.getTopRight() != null && borderRadius.getTopRight().getValueFloat() > (float)0) ||
                        (borderRadius.getBottomRight() != null && borderRadius.getBottomRight().getValueFloat() > (float)0) ||
                        (borderRadius.getBottomLeft() != null && borderRadius.getBottomLeft().getValueFloat() > (float)0));
    }

    /**
     * Shared by both modes, since border width lives in mLayoutParams, set in
     * onVirtualNodeBindFinished.
     */
    private boolean isNeedSetBorderWidth() {
        return mLayoutParams.borderWidth != null &&
                (mLayoutParams.borderWidth.main() > (float)0 ||
                        mLayoutParams.borderWidth.left() > (float)0 ||
                        mLayoutParams.borderWidth.right() > (float)0 ||
                        mLayoutParams.borderWidth.top() > (float)0 ||
                        mLayoutParams.borderWidth.bottom() > (float)0);
    }

    /**
     * optRender-mode styling, run from onParseValueFinished. It builds at most one
     * DREViewBackgroundDrawable and only when needed, so a view with no shader, color, border or
     * radius keeps its existing background; a shader takes precedence over a color. It then copies
     * clickability and the sdk-click flag from the template, hands a root node's nid to the page's
     * card label collector, applies the transform and registers listeners.
     */
    private void optConvertStyle() {
        if (optStyle == null) {
            return;
        }
        View nativeView = getNativeView();
        if (nativeView != null && !(this instanceof CalculateNativeText)) {
            DREViewBackgroundDrawable background = null;
            GXLinearGradientShader backgroundImageShader = optStyle.getBackgroundImageShader();
            GXColor colorTemp = optStyle.getBackgroundColor();
            int color = 0;
            if (colorTemp != null) {
                color = optStyle.getBackgroundColor().value(mContext.forViewConstruction());
            }
            if (backgroundImageShader != null) {
                background = createReactViewBackground();
                background.setShader(backgroundImageShader);
            } else if (color != 0) {
                background = createReactViewBackground();
                background.setColor(color);
            }
            if (isOptNeedSetBorderColor(optStyle.getBorderColor())) {
                getOptStyleBorderColor(optStyle.getBorderColor());
                if (background == null) {
                    background = createReactViewBackground();
                }
                background.setBorderColor(optBorderColor);
            }
            if (isOptNeedSetBorderRadius(optStyle.getBorderRadius())) {
                getOptStyleBorderRadius(optStyle.getBorderRadius());
                if (background == null) {
                    background = createReactViewBackground();
                }
                background.setRadius(optBorderRadius);
            }
            if (isNeedSetBorderWidth()) {
                if (background == null) {
                    background = createReactViewBackground();
                }
                background.setBorderWidth(mLayoutParams.borderWidth);
            }

            if (background != null) {
                getNativeView().setBackground(background);
            }
            if (templateNode != null) {
                viewClickable = this.templateNode.getClickable();
            }
            uniqueId = optStyle.getNId();
            GXTemplateNode node = getTemplateNode();
            sendSdkClickubt = node != null && node.getSendSDKClickUbt();

            // Only a root node, one with no parent, reports its nid to the collector.
            if (getParent() == null && !TextUtils.isEmpty(uniqueId)) {
                mContext.pageContext.getCardLabelImpressionCollector().collect(uniqueId);
            }
            setNativeViewMatrixStr(getNativeView());
            registerAllEventListeners();
        }

        // Any node with a native view and a test ID gets it tagged and exposed through the
        // accessibility delegate.
        if (!TextUtils.isEmpty(mTestID) && getNativeView() != null) {
            getNativeView().setTag(-1548370049, mTestID);
            ViewCompat.setAccessibilityDelegate(getNativeView(), new DreViewBaseAccessibility());
        }
        // Ends the trace section opened in onParseValueFinished, which returns right after calling
        // this method.
        if (DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * Non-optRender twin of optConvertStyle, with the same steps read from StyleModel; the toggle
     * decides whether the color comes from resolving backgroundColor or from the precomputed
     * background int. CalculateNativeText nodes get no background, listeners or transform here but
     * still receive the test ID.
     */
    @CallSuper
    @Override
    public void onParseValueFinished() {
        if (DETAIL_TRACE) {
            Trace.beginSection("DREViewBase.onParseValueFinished");
        }
        super.onParseValueFinished();
        // optRender mode hands off completely; the trace section opened above is closed inside
        // optConvertStyle.
        if (mContext != null && mContext.optRender()) {
            optConvertStyle();
            return;
        }
        View nativeView = getNativeView();
        if (nativeView != null) {
            if (!(this instanceof CalculateNativeText)) {
                DREViewBackgroundDrawable background = null;
                if (style.backgroundImageShader != null) {
                    background = createReactViewBackground();
                    background.setShader(style.backgroundImageShader);
                } else if (!ToggleManager.INSTANCE.getEnableChangeDreBgColor()) {
                    if (style.backgroundColor != null) {
                        background = createReactViewBackground();
                        background.setColor(style.backgroundColor.value(GXTemplateEngine.context));
                    }
                } else {
                    if (style.background != 0) {
                        background = createReactViewBackground();
                        background.setColor(style.background);
                    }
                }

                if (isNeedSetBorderColor()) {
                    if (background == null) {
                        background = createReactViewBackground();
                    }
                    background.setBorderColor(style.borderColor);
                }
                if (isNeedSetBorderRadius()) {
                    if (background == null) {
                        background = createReactViewBackground();
                    }
                    background.setRadius(style.borderRadius);
                }
                if (isNeedSetBorderWidth()) {
                    if (background == null) {
                        background = createReactViewBackground();
                    }
                    background.setBorderWidth(mLayoutParams.borderWidth);
                }

                if (background != null) {
                    getNativeView().setBackground(background);
                }

                if (templateNode != null) {
                    viewClickable = this.templateNode.getClickable();
                }
                uniqueId = style.nId;
                GXTemplateNode node = getTemplateNode();
                sendSdkClickubt = node != null && node.getSendSDKClickUbt() ? true : false;

                if (getParent() == null && !TextUtils.isEmpty(uniqueId)) {
                    mContext.pageContext.getCardLabelImpressionCollector().collect(uniqueId);
                }
                setNativeViewMatrixStr(getNativeView());
                registerAllEventListeners();
            }
        }

        if (!TextUtils.isEmpty(mTestID) && getNativeView() != null) {
            getNativeView().setTag(-1548370049, mTestID);
            ViewCompat.setAccessibilityDelegate(getNativeView(), new DreViewBaseAccessibility());
        }
        if (DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    /**
     * Parses transform3d as a JSON object and applies it to the view. Translations are multiplied
     * by scale, while rotations and scales are applied as given. Scale stays 3.0 only when no
     * IDreContextInfo service exists; otherwise the context scale or the display density is used.
     * Example: translateX 10 with density 2.5 moves the view 25 px. Any parse or apply error is
     * reported.
     */
    private void setNativeViewMatrixStr(View view) {
        try {
            String matrixStr = "";
            if (mContext.optRender()) {
                // In optRender mode the value "none" counts as no transform.
                if (optStyle != null && !TextUtils.isEmpty(optStyle.getTransform3d())
                        && !TextUtils.equals("none", optStyle.getTransform3d())) {
                    matrixStr = optStyle.getTransform3d();
                }
            } else {
                matrixStr = style.transform3d;
            }
            if (TextUtils.isEmpty(matrixStr)) {
                return;
            }
            float scale = 3.0f;
            IDreContextInfo service = mContext.getService(IDreContextInfo.class);
            if (service != null) {
                DreContextInfo dreContextInfo = service.getDreContextInfo();
                if (dreContextInfo != null && dreContextInfo.getScale() != null) {
                    scale = dreContextInfo.getScale();
                } else {
                    scale = view.getContext().getResources().getDisplayMetrics().density;
                }
            }
            JSONObject object = JSON.parseObject(matrixStr);
            if (object.containsKey("translateX")) {
                float value = object.getFloatValue("translateX") * scale;
                view.setTranslationX(value);
            }
            if (object.containsKey("translateY")) {
                float value = object.getFloatValue("translateY") * scale;
                view.setTranslationY(value);
            }
            if (object.containsKey("rotateX")) {
                float value = object.getFloatValue("rotateX");
                view.setRotationX(value);
            }
            if (object.containsKey("rotateY")) {
                float value = object.getFloatValue("rotateY");
                view.setRotationY(value);
            }
            if (object.containsKey("rotateZ")) {
                float value = object.getFloatValue("rotateZ");
                view.setRotation(value);
            }
            if (object.containsKey("scaleX")) {
                float value = object.getFloatValue("scaleX");
                view.setScaleX(value);
            }
            if (object.containsKey("scaleY")) {
                float value = object.getFloatValue("scaleY");
                view.setScaleY(value);
            }
        } catch (Throwable e) {
            com.dalveren.leego.dre.base.log.LogUtils.reportException("setNativeViewMatrixStr", e, mContext.getExceptionCallback());
        }
    }

    /**
     * Stamps the dre_tracking_data of a bound action with event type, a fresh UUID, start and end
     * step, start time and, when available, session id, module name and version, then sends the
     * action data through IDreTracking.trackOnClick. It acts only when the payload is a JSONObject
     * whose dre_tracking_data has a non-empty js_target_type, and empty type or step strings
     * become "default".
     */
    public void addDreTrackingDataForView(int eventType, String eventTypeStr, String pageStateStr) {
        try {
            Object actionData = getActionDataByType(eventType);
            if (actionData != null) {
                if (actionData instanceof JSONObject) {
                    JSONObject actionDataJson = (JSONObject) actionData;
                    JSONObject dreTrackingData = actionDataJson.getJSONObject("dre_tracking_data");
                    if (dreTrackingData != null) {
                        String jsTargetType = dreTrackingData.getString("js_target_type");
                        if (!TextUtils.isEmpty(jsTargetType)) {
                            if (!TextUtils.isEmpty(eventTypeStr)) {
                                dreTrackingData.put("na_event_type", eventTypeStr);
                            } else {
                                dreTrackingData.put("na_event_type", "default");
                            }
                            dreTrackingData.put("na_event_id", UUID.randomUUID().toString());
                            if (!TextUtils.isEmpty(pageStateStr)) {
                                dreTrackingData.put("na_start_step", pageStateStr);
                                dreTrackingData.put("na_end_step", pageStateStr);
                            } else {
                                dreTrackingData.put("na_start_step", "default");
                                dreTrackingData.put("na_end_step", "default");
                            }
                            // This is wall-clock time in milliseconds, like the other tracking stamps.
                            dreTrackingData.put("na_start_time", System.currentTimeMillis());
                            IDreContextInfo service = mContext.getService(IDreContextInfo.class);
                            IDreTracking iDreTracking = mContext.getService(IDreTracking.class);
                            // Nothing is sent unless both context services exist; any exception in
                            // this method goes to the context's exception callback.
                            if (service != null && iDreTracking != null) {
                                DreContextInfo dreContextInfo = service.getDreContextInfo();
                                if (dreContextInfo != null) {
                                    String bizId = dreContextInfo.getSessionId();
                                    if (!TextUtils.isEmpty(bizId)) {
                                        dreTrackingData.put("na_session_id", bizId);
                                    }
                                    String moduleName = dreContextInfo.getModuleName();
                                    if (!TextUtils.isEmpty(moduleName)) {
                                        dreTrackingData.put("na_source_moduleName", moduleName);
                                    }
                                    String version = dreContextInfo.getVersion();
                                    if (!TextUtils.isEmpty(version)) {
                                        dreTrackingData.put("na_source_version", version);
                                    }
                                }
                                iDreTracking.trackOnClick(actionData.toString());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            mContext.getExceptionCallback().onException(e);
        }
    }

    /**
     * style model
     */
    public static class StyleModel {

        /**
         * Shared zero-valued border defaults; each instance creates its own values for the fields
         * below.
         */
        public static final EdgeValue<Integer> EMPTY_BORDER_COLOR = new EdgeValue<>(0);
        public static final CornerValue<Float> EMPTY_BORDER_RADIUS = new CornerValue<>(0.0f);

        /**
         * Default alignment: left, vertically centered.
         */
        public int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        /**
         * Precomputed background int, used when the change-bg-color toggle is on; 0 means no color
         * drawable.
         */
        public int background = Color.TRANSPARENT;

        /**
         * Unresolved color, used when that toggle is off.
         */
        public GXColor backgroundColor = null;

        public GXLinearColor backgroundImage = null;

        /**
         * When set, this shader wins over both color fields.
         */
        public GXLinearGradientShader backgroundImageShader = null;
        /**
         * 阴影
         */
        public Float elevation = Float.NaN;
        /**
         * 边框颜色
         */
        public EdgeValue<Integer> borderColor = new EdgeValue<>(0);
        /**
         * 边框圆角
         */
        public CornerValue<Float> borderRadius = new CornerValue<>(0.0f);
        /**
         * transform3D样式
         */
        public String transform3d = "";

        /**
         * 透明度
         */
        public float opacity = Float.NaN;

        /**
         * 在窗口中可见的事件列表
         */
        public List<String> observableEventTypeList = null;
        /**
         * 订阅的属性列表
         */
        public List<GXSubscribeInfo> subscribeProperty = null;

        /**
         * 当前view在树中的唯一编码，可用于在树中查找别的view
         */
        public String nId = null;

        /**
         * Omits backgroundColor, the shader, opacity, nid and the event and subscribe lists.
         */
        @Override
        public String toString() {
            return new StringBuilder().append("StyleModel{").append("gravity=").append(gravity)
                    .append(", background=")
                    .append(background).append(", backgroundImage=").append(backgroundImage)
                    .append(", elevation=")
                    .append(elevation).append(", borderColor=").append(borderColor).append(", borderRadius=")
                    .append(borderRadius)
                    .append(", transform3d='").append(transform3d).append('\'').append('}').toString();
        }
    }
}
