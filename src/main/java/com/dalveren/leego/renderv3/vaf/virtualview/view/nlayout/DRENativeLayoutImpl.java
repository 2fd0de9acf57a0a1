/*
 * Hosts the native child views of a virtual view tree and places them from sizes and positions the
 * virtual views have already computed, rather than measuring them itself. Measurement takes each
 * child's size from its bound virtual view, and layout places it at its virtual x and y plus the
 * offsets of any flattened or layer-optimized ancestors. Drawing paints an optional cached
 * box-shadow bitmap, then clips the canvas to the border radii unless overflow is visible, then
 * draws the children. Touches inside a drawer can have their local coordinates rebuilt from raw
 * screen deltas, and layout and attach events trigger impression re-binding on root views.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.yoga.YogaOverflow;
import com.dalveren.impression.dre.ImpressionManager;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.renderv3.vaf.framework.boxshadow.Shadow;
import com.dalveren.leego.renderv3.vaf.framework.boxshadow.ShadowCache;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.container.ClickHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.VirtualViewUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBoxShadow;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXDrawerImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DRENativeLayoutImpl extends ViewGroup implements IContainer<DREViewBase>, IDRENativeLayoutImpl {

    private static final String TAG = "VV-DRENativeLayoutImpl";

    /**
     * Virtual view bound to this container; most methods do nothing, or fall back to plain
     * ViewGroup behaviour, while it is null.
     */
    public DREViewBase mView;
    /**
     * Defaults to HIDDEN, so draw clips the canvas unless setOverflow switches it to VISIBLE.
     */
    public YogaOverflow overflowMode = YogaOverflow.HIDDEN;

    /**
     * Static, so every instance shares one cache; releaseShadow hands this view's bitmap back to
     * it.
     */
    private static ShadowCache shadowCache = new ShadowCache();
    private Shadow shadow;
    private int shadowColor = Color.TRANSPARENT;
    private float shadowRadius = 0;
    public boolean shouldClipCanvas = true;
    private float elevation = Float.NaN;
    /**
     * Local and raw screen coordinates of the last ACTION_DOWN, kept so that later events in a
     * drawer can be rebuilt from the raw movement.
     */
    public float downX = 0;
    public float downY = 0;
    public float rawDownX = 0;
    public float rawDownY = 0;
    /**
     * Cache for isInDrawer: null means not yet computed, and onReset sets it back to null.
     */
    public @Nullable Boolean viewIsInDrawer = null;

    /**
     * Cache for isDreDrawerClickFixToggle with the same null-means-unknown rule; nothing in this
     * class resets it.
     */
    public @Nullable Boolean drawerClickFixToggle = null;


    private int color = Color.BLACK;
    private float opacity = 0F;
    private float radius = 0F;
    private float offsetX = 0F;
    private float offsetY = -3F;
    /**
     * Corner radii in the order set by setBoxShadow: top-left, top-right, bottom-right,
     * bottom-left.
     */
    private float[] cornerRadii = new float[]{0F, 0F, 0F, 0F};
    /**
     * Non-null only after setBoxShadow has been given a value; draw paints a shadow only while
     * this is set.
     */
    private GXBoxShadow boxShadow = null;


    public DRENativeLayoutImpl(Context context) {
        super(context);
    }

    /**
     * Decides once per instance, then caches, whether drawer touch coordinates may be rebuilt. It
     * is false unless the bundle name is the fixed literal, the virtual view is a DREFlexbox and
     * the runtime config parses. With justMatchBrand only Build.BRAND must be on the brand list;
     * otherwise both Build.BRAND and Build.MODEL must be on their lists.
     */
    private boolean isDreDrawerClickFixToggle() {
        try {
            if (drawerClickFixToggle != null) {
                return drawerClickFixToggle;
            }
            // Cached as false before any check, so every early return and any exception leave the
            // cache at false.
            drawerClickFixToggle = false;
            if (!TextUtils.equals(getVirtualView().getContext().getDreBundleName(), "searchModule")) {
                return drawerClickFixToggle;
            }
            if (! (getVirtualView() instanceof DREFlexbox)) {
                return drawerClickFixToggle;
            }
            String configJsonStr = DRERuntimeSwitch.INSTANCE.getConfig("dre_drawer_click_fix_config");
            // An empty config or an empty JSON object turns the fix off without parsing.
            if (TextUtils.isEmpty(configJsonStr) || TextUtils.equals("{}", configJsonStr)) {
                return drawerClickFixToggle;
            }
            DreDrawerClickFixConfig dreDrawerClickFixConfig = JSON.parseObject(
                    configJsonStr, DreDrawerClickFixConfig.class);
            if (dreDrawerClickFixConfig == null) {
                return drawerClickFixToggle;
            }
            if (dreDrawerClickFixConfig.justMatchBrand) {
                if (dreDrawerClickFixConfig.brandWhiteList != null && dreDrawerClickFixConfig.brandWhiteList.contains(Build.BRAND)) {
                    drawerClickFixToggle = true;
                }
                return drawerClickFixToggle;
            }

            if (dreDrawerClickFixConfig.brandWhiteList != null && dreDrawerClickFixConfig.modelWhiteList != null
                    && dreDrawerClickFixConfig.brandWhiteList.contains(Build.BRAND)
                    && dreDrawerClickFixConfig.modelWhiteList.contains(Build.MODEL)) {
                drawerClickFixToggle = true;
            }

        } catch (Throwable e) {
            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                com.dalveren.leego.dre.base.log.LogUtils.reportException("DRENativeLayoutImpl#isDreDrawerClickFixToggle", e, DRERenderSDK.INSTANCE.getExceptionCallback());
            }
        }

        return drawerClickFixToggle;
    }

    
    private boolean isOverflowVisible() {
        return overflowMode != null && overflowMode == YogaOverflow.VISIBLE;
    }
    
    /**
     * The addView overloads only delegate to ViewGroup.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    /**
     * Besides storing the view, builds a ClickHelper around this container whenever a non-null
     * virtual view is given; setVirtualViewOnly stores it without that step.
     */
    @Override
    public void setVirtualView(DREViewBase view) {
        this.setVirtualViewOnly(view);
        if (view != null) {
            new ClickHelper(this);
        }
    }

    public void setVirtualViewOnly(DREViewBase view) {
        this.mView = view;
    }

    @Override
    public void attachViews() {
        attachViews(mView, this);
    }

    /**
     * Left empty: children are attached elsewhere, and this container only measures, lays out and
     * draws them.
     */
    @Override
    public void attachViews(DREViewBase vv, View view) {
    }

    @Override
    public DREViewBase getVirtualView() {
        return mView;
    }

    @Override
    public void destroy() {
    }

    /**
     * Each visible child bound to a virtual view is measured EXACTLY at that view's computed size;
     * other children get the parent's specs unchanged. The container's own size is then taken from
     * mView when both of its measured dimensions are positive, and otherwise from the default
     * ViewGroup measure.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            int visibility = childView.getVisibility();
            if (visibility != View.GONE && visibility != View.INVISIBLE) {
                if (childView instanceof IContainer) {
                    DREViewBase child = ((IContainer<DREViewBase>)childView).getVirtualView();
                    if (child != null) {
                        childView.measure(MeasureSpec.makeMeasureSpec(child.getComMeasuredWidth(), MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(child.getComMeasuredHeight(), MeasureSpec.EXACTLY));
                    } else {
                        childView.measure(widthMeasureSpec, heightMeasureSpec);
                    }
                } else {
                    childView.measure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                // Any zero size set here for a GONE or INVISIBLE child is replaced by the
                // setMeasuredDimension call after the loop.
                setMeasuredDimension(0, 0);
            }
        }
        if (mView != null && mView.getComMeasuredWidth() > 0 && mView.getComMeasuredHeight() > 0) {
            setMeasuredDimension(mView.getComMeasuredWidth(), mView.getComMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // For item-card contexts with the image toggle on, measuring stops here and no impression
        // re-bind runs.
        if (mView != null && mView.getContext() instanceof ItemCardVafContext) {
            if (ToggleManager.INSTANCE.getOptDDItemCardImg()) {
                return;
            }
        }
        // When the runtime toggle is on, root impressions are re-bound here in measure; onLayout
        // does it instead only when the toggle is off.
        if (mView != null && mView.isRoot() && this.isAttachedToWindow()) {
            if (DRERuntimeSwitch.INSTANCE.isRuntimeToggleOn("dre_business_impression_report_in_layout_toggle")) {
                mView.checkAndRebindImpression();
            }
        }
    }

    /**
     * Places children from their virtual layout results and, for mount-event nodes, records the
     * final on-screen rectangle back into layoutResult. Children without a virtual view are placed
     * at the origin at their measured size, and the pass is wrapped in a systrace section.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Trace.beginSection("DRENativeLayoutImpLonLayout");
        if (mView != null) {
            if ( mView.isOnMountEventNode()) {
                mView.layoutResult.xLayoutOfUI = l;
                mView.layoutResult.yLayoutOfUI = t;
                mView.layoutResult.widthLayoutOfUI = r - l;
                mView.layoutResult.heightLayoutOfUI = b - t;
            }
        }
        // 处理子容器中不是 IContainer 的场景
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView == null || childView.getVisibility() == View.GONE || childView.getVisibility() == View.INVISIBLE) {
                continue;
            }
            if (childView instanceof IContainer) {
                IContainer<DREViewBase> child = (IContainer) childView;
                DREViewBase v = child.getVirtualView();
                if (v != null) {
                    int x = v.layoutResult.x;
                    int y = v.layoutResult.y;
                    int measuredWidth = childView.getMeasuredWidth();
                    // Width comes from native measurement only when the view asks for its native
                    // size and that size is positive; height always comes from layoutResult.
                    if (v.useNativeSize() && measuredWidth > 0) {
                        measuredWidth = childView.getMeasuredWidth();
                    } else {
                        measuredWidth = v.layoutResult.width;
                    }
                    int width = x + measuredWidth;
                    int height = y + v.layoutResult.height;

                    int offsetX = 0;
                    int offsetY = 0;
                    // 查找自己的父亲中是否有 v_container， mFlattened 或者 mLayerOpt 为 true
                    DREFlexBase curView = v.getParent();
                    while (curView != null) {
                        if (curView.isFlattened() || curView.isLayerOpt()) {
                            offsetX += curView.layoutResult.x;
                            offsetY += curView.layoutResult.y;
                            curView = curView.getParent();
                        } else {
                            break;
                        }
                    }

                    int finalLeft = x + offsetX;
                    int finalTop = y + offsetY;
                    int finalRight = width + offsetX;
                    int finalBottom = height + offsetY;
                    childView.layout(finalLeft, finalTop, finalRight, finalBottom);
                    // 记录子view在UI的坐标
                    boolean isOnMountEventNode = v.isOnMountEventNode();

                    if (isOnMountEventNode) {
                        v.layoutResult.xLayoutOfUI = finalLeft;
                        v.layoutResult.yLayoutOfUI = finalTop;
                        v.layoutResult.widthLayoutOfUI = finalRight - finalLeft;
                        v.layoutResult.heightLayoutOfUI = finalBottom - finalTop;
                    }

                } else {
                    childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
                }
            } else {
                childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
            }
        }

        // Impression reporting sits inside try/catch so that a failure there cannot break layout;
        // such failures are only reported.
        try {
            if (mView != null && !TextUtils.isEmpty(mView.uniqueId) && this.isAttachedToWindow()) {
                mView.getContext().pageContext.getCardLabelImpressionCollector()
                        .report(mView.getContext(), mView.uniqueId);
            }
            if (mView != null && mView.isRoot() && this.isAttachedToWindow()) {
                if (mView != null && mView.getContext() != null && mView.getContext().vvBundleContext != null) {
                    // This bundle always re-binds in layout; other bundles re-bind here only when
                    // the in-layout toggle is off, because onMeasure covers the toggle-on case.
                    if (TextUtils.equals(mView.getContext().vvBundleContext.getDreBundleName(), "homepageBanners")) {
                        mView.checkAndRebindImpression();
                    } else {
                        if (!DRERuntimeSwitch.INSTANCE.isRuntimeToggleOn("dre_business_impression_report_in_layout_toggle")) {
                            mView.checkAndRebindImpression();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                com.dalveren.leego.dre.base.log.LogUtils.reportException("DRENativeLayoutImpl#onLayout", e, DRERenderSDK.INSTANCE.getExceptionCallback());
            }
        }
        Trace.endSection();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Borders are drawn at the virtual view's computed size, not at the native view's size.
        if (mView != null && mView.shouldDraw()) {
            mView.drawBorder(canvas, mView.getComMeasuredWidth(), mView.getComMeasuredHeight());
        }
    }

    @Override
    public View getHolderView() {
        return this;
    }

    /**
     * In a drawer, with the fix enabled, a MOVE or UP whose local x is negative gets new local
     * coordinates from the raw movement since DOWN. Example: downX=50, rawDownX=300, rawX=320
     * gives newX=70. The copied event is recycled in finally even when the handler throws.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                rawDownX = ev.getRawX();
                rawDownY = ev.getRawY();
            }
            if ( (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_UP) && isInDrawer() && isDreDrawerClickFixToggle()) {
                float newX = ev.getX();
                float rawX = ev.getRawX();
                float rawY = ev.getRawY();
                if (newX < 0) {
                    newX = rawX - rawDownX + downX;
                    float newY = rawY - rawDownY + downY;
                    MotionEvent fixedEv = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(), newX, newY, ev.getMetaState());
                    try {
                        return super.onTouchEvent(fixedEv);
                    } finally {
                        fixedEv.recycle();
                    }
                }

            }
            return super.onTouchEvent(ev);
        } catch (Throwable e) {
            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                com.dalveren.leego.dre.base.log.LogUtils.reportException("DRENativeLayoutImpl#onTouchEvent", e, DRERenderSDK.INSTANCE.getExceptionCallback());
            }
            // After an exception the drawer cache is forced to false, so later events skip the
            // rebuilt-coordinate path.
            viewIsInDrawer = false;
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mView != null && mView.getContext() instanceof ItemCardVafContext) {
            if (ToggleManager.INSTANCE.getOptDDItemCardImg()) {
                return;
            }
        }
        // A root view that is already measured re-binds its impressions when it is attached, which
        // covers views that were laid out before they reached a window.
        if (mView != null && mView.isRoot() && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            mView.checkAndRebindImpression();
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

    /**
     * Always returns false, whatever the virtual view's re-bind does.
     */
    @Override
    public boolean checkAndRebindImpression(@NonNull ImpressionManager impressionManager) {
        mView.checkAndRebindImpression(impressionManager);
        return false;
    }

    /**
     * Native offsets are mirrored onto the virtual view so that its stored position stays in step
     * with the native one.
     */
    @Override
    public void offsetLeftAndRight(int offset) {
        super.offsetLeftAndRight(offset);
        if (mView != null) {
            mView.offsetLeftAndRight(offset);
        }
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        super.offsetTopAndBottom(offset);
        if (mView != null) {
            mView.offsetTopAndBottom(offset);
        }
    }

    /**
     * Prepares the view for reuse: the drawer lookup will run again and the shadow is returned to
     * the shared cache.
     */
    public void onReset() {
        viewIsInDrawer = null;
        releaseShadow();
    }
    
    public void releaseShadow() {
        shadowCache.releaseShadow(shadow);
        shadow = null;
        boxShadow = null;
    }

    /**
     * Walks the parent chain once and caches whether any ancestor is a GXDrawerImpl; after the
     * loop, parent is either that drawer or null.
     */
    public boolean isInDrawer() {
        try {
            if (viewIsInDrawer != null) {
                return viewIsInDrawer;
            }
            viewIsInDrawer = false;
            ViewParent parent = getParent();
            while (parent != null) {
                if (parent instanceof GXDrawerImpl) {
                    break;
                }
                parent = parent.getParent();
            }

            if (parent instanceof GXDrawerImpl) {
                viewIsInDrawer = true;
            }
            
        } catch (Throwable e) {
            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                com.dalveren.leego.dre.base.log.LogUtils.reportException("DRENativeLayoutImpl#isInDrawer", e, DRERenderSDK.INSTANCE.getExceptionCallback());
            }
            viewIsInDrawer = false;
        }

        return viewIsInDrawer;
    }

    /**
     * Converts pixels to density-independent units and rounds; px does the reverse.
     */
    public static int dp(float px) {
        return Math.round(PixelUtil.toDIPFromPixel(px));
    }

    public static int px(float dp) {
        return Math.round(PixelUtil.toPixelFromDIP(dp));
    }

    /**
     * Any shadow is painted before clipping, so it can spread outside the view's bounds, and the
     * children are drawn after it. The two stages have separate try blocks, so a shadow failure is
     * reported and the content still draws.
     */
    @Override
    public void draw(final Canvas canvas) {
        try {
            if (boxShadow != null) {
                // The cache is keyed by size in dp, the corner radii and the blur radius. The new
                // shadow is obtained before the old one is released.
                int width = dp(getWidth()), height = dp(getHeight());
                Shadow lastShadow = shadow;
                shadow = shadowCache.getOrCreateShadow(getContext(), width, height, cornerRadii, radius);
                shadowCache.releaseShadow(lastShadow);

                final Shadow mShadow = shadow;
                if (mShadow != null) {
                    final Bitmap bitmap = mShadow.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        final Drawable drawable = mShadow.getDrawable();
                        // The shadow is widened by the blur radius, converted to pixels, on every
                        // side, then shifted by the offset as stored, with no conversion. Example:
                        // blur radius 8 px, width 100, offsetX 2 gives left -6 and right 110.
                        drawable.setBounds(new Rect(
                                Math.round((px(-radius) + this.offsetX)),
                                Math.round((px(-radius) + this.offsetY)),
                                (getWidth() + Math.round((px(radius) + this.offsetX))),
                                (getHeight() + Math.round((px(radius) + this.offsetY)))
                        ));
                        // An opacity of 1.0, as set by setBoxShadow, gives full alpha 255.
                        drawable.setAlpha(Math.round(opacity * 255));
                        drawable.setTint(color);
                        drawable.draw(canvas);
                    }
                }
            }
        } catch (Exception e) {
            ExceptionReporter.INSTANCE.report(e);
        }
        try {
            if (null != mView) {
                // A visible overflow removes clipping, so children may draw outside the border
                // box.
                if (!this.isOverflowVisible()) {
                    this.clipCanvas(this, canvas, this.shouldClipCanvas);
                } else {
                    VirtualViewUtils.unClipCanvas();
                }
            }
            super.draw(canvas);
        } catch (Exception e) {
            ExceptionReporter.INSTANCE.report(e);
        }
    }

    /**
     * Clips to the measured size, the main border width and the four corner radii, and does
     * nothing when the virtual view has no layout params.
     */
    public void clipCanvas(View view, Canvas canvas, boolean clipPadding) {
        if (mView.mLayoutParams != null) {
            if (mView.getContext().optRender()) {
                // only the call itself is needed here, its result is not used
                mView.getOptBorderRadius();
            } else {
                // Outside optRender mode, style and style.borderRadius are filled with defaults,
                // so both are non-null before the corner radii are read.
                if (mView.style == null) {
                    mView.style = new DREViewBase.StyleModel();
                }
                if (mView.style.borderRadius == null) {
                    mView.style.borderRadius = DREViewBase.StyleModel.EMPTY_BORDER_RADIUS;
                }
            }
            float borderLeftTopRadius = mView.getBorderTopLeftRadius();
            float borderRightTopRadius = mView.getBorderTopRightRadius();
            float borderLeftBottomRadius = mView.getBorderBottomLeftRadius();
            float borderRightBottomRadius = mView.getBorderBottomRightRadius();
            VirtualViewUtils.clipCanvas(view, canvas, getMeasuredWidth(), getMeasuredHeight(), mView.mLayoutParams.borderWidth.main().intValue(),
                    borderLeftTopRadius, borderRightTopRadius, borderLeftBottomRadius, borderRightBottomRadius, clipPadding, true);
        }
    } 
    
    /**
     * These ExportedProperty getters expose virtual-view details to view-hierarchy inspection, and
     * each returns null when no virtual view is bound.
     */
    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodeId() {
        if (mView == null) {
            return null;
        }
        return this.mView.getTemplateNode().getNodeId() + ": VV " + mView.getTemplateNode().getDataBinding().toString();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getBXid() {
        if (mView == null) {
            return null;
        }
        return getVirtualView().getBxId();
    }
    
    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodePath() {
        if (mView == null) {
            return null;
        }
        return mView.getNodePath();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNotFlattenedReason() {
        if (mView == null) {
            return null;
        }
        return mView.getNotFlattenedReason();
    }

    @ViewDebug.ExportedProperty(category = "DRE")
    public String getLayoutInfo() {
        if (mView == null) {
            return null;
        }
        return mView.getLayoutInfo();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public void setVVElevation(float elevation) {
        this.elevation = elevation;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Zero or negative opacity marks the view as not drawing its own content; setBoxShadow sets it
     * to 1.0, which turns drawing on.
     */
    public void setOpacity(float opacity) {
        this.opacity = opacity;
        setWillNotDraw(opacity <= 0);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setOverflow(YogaOverflow overflow) {
        this.overflowMode = overflow;
    }

    public void setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setCornerRadii(float[] cornerRadii) {
        this.cornerRadii = cornerRadii;
    }
    
    /**
     * A null shadow is ignored, so any shadow already set stays. Otherwise color, full opacity,
     * corner radii from the virtual view, offsets and blur radius are copied in, and a layout is
     * requested.
     */
    public void setBoxShadow(GXBoxShadow boxShadow) {
        if (boxShadow == null) {
            return;
        }
        this.boxShadow = boxShadow;
        this.setColor(boxShadow.getColor().value(getContext()));
        this.setOpacity(1.0f);
        if (mView != null) {
            this.setCornerRadii(new float[]{mView.getBorderTopLeftRadius(), mView.getBorderTopRightRadius(), mView.getBorderBottomRightRadius(), mView.getBorderBottomLeftRadius()});
        }
        this.setOffset(boxShadow.getXOffset().getOriginFloat(), boxShadow.getYOffset().getOriginFloat());
        this.setRadius(boxShadow.getBlurOffset());
        this.requestLayout();
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
    
    /**
     * Shape of the drawer-fix runtime config; an empty list matches no device.
     */
    public static class DreDrawerClickFixConfig {
        @com.google.gson.annotations.SerializedName(value = "brandWhiteList")
        public List<String> brandWhiteList = new ArrayList<>();
        @com.google.gson.annotations.SerializedName(value = "modelWhiteList")
        public List<String> modelWhiteList = new ArrayList<>();
        @com.google.gson.annotations.SerializedName(value = "justMatchBrand")
        public boolean justMatchBrand = false;

        private DreDrawerClickFixConfig() {
        }
    }
    
    /**
     * Looks for impressionId at the top level, then in an adsData object, then in adsData stored
     * as a JSON string. It returns an empty string when none is found and null when there is no
     * view or no impression data.
     */
    @ViewDebug.ExportedProperty(category = "DRE")
    public String getImpressionId() {
        if (mView == null) {
            return null;
        }
        JSONObject impressionData = mView.getMergedImpressionData();
        if (impressionData == null) {
            return null;
        }
        String impressionId = "";
        try {
            // 兼容两种格式
            impressionId = impressionData.optString("impressionId");
            if (TextUtils.isEmpty(impressionId)) {
                JSONObject adsData = impressionData.optJSONObject("adsData");
                if (adsData != null) {
                    impressionId = adsData.optString("impressionId");
                }
                if (TextUtils.isEmpty(impressionId)) {
                    String adsData2 = impressionData.optString("adsData");
                    JSONObject adsDataJson2 = new JSONObject(adsData2);
                    impressionId = adsDataJson2.optString("impressionId");
                }
            }
        } catch (JSONException e) {
            // unparsable ads data: keep the id found so far
        }
        return impressionId;
    }
}
