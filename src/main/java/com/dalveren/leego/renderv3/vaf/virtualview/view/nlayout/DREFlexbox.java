/*
 * Binds a virtual flex container node to a native DREFlexLayoutImpl Android view and pushes
 * styling onto it. createNativeView first asks the view manager for a view cached under this
 * node's path, then asks the async creator's pool, and builds a new view only when both return
 * null. After parsing, onParseValueFinished copies the box shadow and overflow from the template
 * and layout params onto mNative. For item-card contexts it also attaches a click helper when the
 * toggle is on. reset defers the native view's own reset to the UI thread. setNativeView adopts a
 * reused view and moves its animation id registration over to this node.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaOverflow;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.dre.track.DDClickTrackMonitorUtil;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.animation.VVAnimationManager;
import com.dalveren.leego.renderv3.vaf.virtualview.core.AlignVVClickHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.DREFlexLayoutInside;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBoxShadow;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXFlexBox;

public class DREFlexbox extends DREFlexLayoutInside {
    /**
     * Native view used by every method; createNativeView or setNativeView sets it, and it may be
     * null, so each use except getNativeView checks it first.
     */
    public DREFlexLayoutImpl mNative;
    /**
     * Created lazily once and kept, so repeated onParseValueFinished calls attach the same helper
     * instance.
     */
    private AlignVVClickHelper mAlignVVClickHelper;

    public DREFlexbox(VafContext context, DREViewCache cache) {
        super(context, cache);
    }

    @Override
    public void createNativeView(Context context) {
        // The cached view keyed by node path is looked up only when a template node exists.
        if (templateNode != null) {
            mNative = (DREFlexLayoutImpl) mContext.getViewManager().getNativeView(getNodePath());
        }

        if (mNative == null) {
            mNative = (DREFlexLayoutImpl) getContext().getViewManager().getViewFactory().getAsyncViewCreator().getView(DREFlexLayoutImpl.class);
        }

        if (mNative == null) {
            if (DREViewBase.DETAIL_TRACE) {
                Trace.beginSection("new DREFlexLayoutImpl");
            }
            // The page's view counter grows only on this branch, so views taken from either lookup
            // above are not counted.
            mContext.pageContext.getTotalViewCount().getAndIncrement();
            mNative = new DREFlexLayoutImpl(context);
            if (DREViewBase.DETAIL_TRACE) {
                Trace.endSection();
            }
        }

        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("setViewFlags");
        }

        // Runs on every path, so a reused view is pointed at this node and context instead of its
        // previous owner.
        mNative.setVirtualViewOnly(this);
        mNative.setVafContext(mContext);

        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    @Override
    public void onParseValueFinished() {
        try {
            // The base class runs first so that the template and layout params read below are
            // already filled in.
            super.onParseValueFinished();

            GXTemplateNode templateNode = getTemplateNode();
            if (templateNode != null) {
                GXBoxShadow boxShadow = templateNode.getFinalCss().getStyle().getBoxShadow();
                if (boxShadow != null) {
                    if (mNative != null) {
                        mNative.setBoxShadow(boxShadow);
                    }
                }
            }

            if (mLayoutParams != null) {
                GXFlexBox flexBox = mLayoutParams.flexBox;
                if (flexBox != null) {
                    setOverflow(flexBox.getOverflow());
                }
            }

            // All three conditions must hold; with the toggle off, no helper is created even in an
            // item-card context.
            if (mNative != null && mContext instanceof ItemCardVafContext && ToggleManager.INSTANCE.getAlignDDItemCard()) {
                if (mAlignVVClickHelper == null) {
                    mAlignVVClickHelper = new AlignVVClickHelper();
                }
                mAlignVVClickHelper.attachAlignVVClickHelper(mNative);
            }

        } catch (Exception e) {
            // An exception is reported rather than thrown, so a failed shadow or overflow step
            // skips the later steps but the finally block still runs.
            ExceptionReporter.INSTANCE.report(e);
        } finally {
            // Report why the tracked node's view may not respond to clicks
            if (DDClickTrackMonitorUtil.INSTANCE.getEnable() && mContext instanceof ItemCardVafContext && "a4340d88".equals(nodePath)) {
                View nativeView = getNativeView();
                if (nativeView != null) {
                    if (!nativeView.isClickable()) {
                        DDClickTrackMonitorUtil.INSTANCE.trackError(101, "view is not clickable");
                    } else if (nativeView.getVisibility() != View.VISIBLE) {
                        DDClickTrackMonitorUtil.INSTANCE.trackError(102, "view is not visible");
                    } else if (!nativeView.hasOnClickListeners()) {
                        DDClickTrackMonitorUtil.INSTANCE.trackError(103, "view click listener is null");
                    }
                } else {
                    DDClickTrackMonitorUtil.INSTANCE.trackError(102, "view is null");
                }
            }
        }
    }

    @Override
    public void reset(boolean released) {
        super.reset(released);
        // The native reset is posted to the UI thread, so it runs after super.reset returns and
        // reads mNative at that later time.
        mContext.getThreadManager().enqueueTaskForUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNative != null) {
                    mNative.onReset();
                }
            }
        });
    }

    @Override
    public void setNativeView(View view) {
        mNative = (DREFlexLayoutImpl) view;
        if (mNative != null) {
            // The previous owner's id is removed from the animation manager before this node's id
            // is added, so the map ends up pointing at this node.
            if (!TextUtils.isEmpty(mNative.getVirtualView().getBxId())) {
                VVAnimationManager.Companion.removeBxId2VV(mContext, mNative.getVirtualView().getBxId());
            }
            if (!TextUtils.isEmpty(bXId)) {
                VVAnimationManager.Companion.collectBxId2VV(mContext, bXId, this);
            }
            // Called only after the previous owner was read above, because that lookup must still
            // see the old virtual view.
            mNative.setVirtualViewOnly(this);
        }
    }

    public void setOverflow(YogaOverflow overflow) {
        // A null overflow or a missing native view makes this a no-op; a failure in the native
        // call is logged with its stack trace and not rethrown.
        if (overflow != null) {
            if (mNative != null) {
                try {
                    mNative.setOverflow(overflow);
                } catch (Exception e) {
                    overflow.toString();
                    Log.e("DREFlexbox", "setOverflow " + overflow + "\n" + Log.getStackTraceString(e));
                }
            }
        }
    }

    @Override
    public DREFlexLayoutImpl getNativeView() {
        return mNative;
    }

    @Override
    public void drawBackgroundColor(Canvas canvas, int backgroundColor, int width, int height) {
        // Background and border drawing are both routed to the base class's V2 variants.
        super.drawBackgroundColorV2(canvas, backgroundColor, width, height);
    }
    @Override
    public void drawBorder(Canvas canvas, int width, int height) {
        super.drawBorderV2(canvas, width, height);
    }
    @Override
    public void updateNodeEvent(JSONObject nodeEvent) {
        super.updateNodeEvent(nodeEvent);
        // Uses the same monitoring gate as onParseValueFinished; after the base update it tracks
        // an error when actionDataMap is null or has no entry for key 0.
        if (DDClickTrackMonitorUtil.INSTANCE.getEnable() && mContext instanceof ItemCardVafContext && "a4340d88".equals(nodePath)) {
            if (actionDataMap == null || !actionDataMap.containsKey(0)) {
                DDClickTrackMonitorUtil.INSTANCE.trackError(108, "update actionDataMap fail");
            }
        }
    }
}
