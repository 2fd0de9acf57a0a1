/*
 * Binds a template node to a vertically scrolling tag list whose native view is a
 * GXTagListScrollerImpl, with item containers placed in its inner GXTagListImpl chip group.
 * createNativeView reuses an existing native view before it builds one. setAdapterToNative and
 * setPaddingAndSpacing then push layout settings onto that view. onParseValueFinished applies the
 * overflow mode and subscribes to "dre-scrollToIndex" notifications. A scroll request stores its
 * target top in mScrollYOffset, which initChildren replays once, and which reset and empty data
 * put back to -1.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.content.Context;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.facebook.yoga.YogaOverflow;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.render.common.IVVCallback;
import com.dalveren.leego.render.common.VVNotifyCenter;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DataWrapper;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXFlexBox;
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer;
import com.dalveren.leego.tools.ThreadUtils;

public class GXTagList extends GXTagListBase {

    public static final String TAG = "VV-GXTagList";

    private VafContext vafContext;

    public GXTagList(VafContext context, DREViewCache viewCache) {
        super(context, viewCache);
        vafContext = context;
    }

    /**
     * Built only while this field is null and the node has a non-empty nid. unRegisterEventManager
     * sets it back to null after removing it.
     */
    private IVVCallback scrollToIndexVVICallback = null;

    /**
     * Runs from onParseValueFinished and returns quietly when the context or the VVNotifyCenter
     * service is missing. The callback always returns null, and it reports any exception thrown
     * inside it to ExceptionReporter instead of throwing it.
     */
    private void registerListener() {
        if(vafContext == null) return;
        VVNotifyCenter vvDataEventCenter = vafContext.getService(VVNotifyCenter.class);
        if (vvDataEventCenter == null) {
            return;
        }
        if (scrollToIndexVVICallback == null && !TextUtils.isEmpty(getNid())) {
            scrollToIndexVVICallback = new IVVCallback() {
                @Override
                public Object call(Object... objects) {
                    try {
                        if (objects == null || objects.length <= 0) {
                            return null;
                        }
                        Object idObj = objects[0];
                        if (idObj instanceof Number) {
                            long pageId = ((Number) idObj).longValue();
                            // The first argument is a page id, and events for any other page are
                            // dropped.
                            if (mContext.pageContext.getPageId() != pageId) {
                                return null;
                            }
                            // The second argument is read as JSON text through toString. Its "nid"
                            // must match this node's nid, or the event is ignored.
                            JSONObject e = com.alibaba.fastjson.JSON.parseObject(objects[1].toString());
                            String nid = e.getString("nid");
                            if (nid == null || !nid.equals(getNid())) {
                                return null;
                            }
                            // Clamps the index into the chip group's child range. A missing or
                            // negative index becomes 0, and 7 with 5 children becomes 4.
                            Integer index = e.getInteger("index");
                            if (index == null || index < 0) {
                                index = 0;
                            } else if (index >= mNative.gxTagListImpl.getChildCount()) {
                                index = mNative.gxTagListImpl.getChildCount() - 1;
                            }
                            // Animation stays on unless the payload sets it to false.
                            Boolean animation = e.getBoolean("animation");
                            if (animation == null) {
                                animation = true;
                            }
                            scrollTo(index, animation);
                        }
                    } catch (Exception ee) {
                        ExceptionReporter.INSTANCE.report(ee);
                    }
                    return null;
                }
            };
        }
        vvDataEventCenter.addEventListener("dre-scrollToIndex", scrollToIndexVVICallback);
    }

    /**
     * Removes and forgets the callback so that a later registerListener builds a fresh one. Does
     * nothing if the service or the callback is absent.
     */
    private void unRegisterEventManager() {
        VVNotifyCenter vvDataEventManager = mContext.getService(VVNotifyCenter.class);
        if (vvDataEventManager != null) {
            if (scrollToIndexVVICallback != null) {
                vvDataEventManager.removeEventListener("dre-scrollToIndex", scrollToIndexVVICallback);
                scrollToIndexVVICallback = null;
            }
        }
    }

    /**
     * Children go into the inner chip group, because the ScrollView holds only that one child.
     * Without a native view the child is dropped.
     */
    @Override
    public void addView(GXItemContainer child) {
        if (mNative != null) {
            mNative.gxTagListImpl.addView(child);
        }
    }

    @Override
    public void addViewOfPlaceHolder(GXItemContainer container, ViewGroup.LayoutParams layoutParams) {
        if (mNative != null) {
            mNative.gxTagListImpl.addView(container, layoutParams);
        }
    }

    /**
     * With removeVirtualViewTree set, clears the pending offset, the calculating adapter and the
     * real item count. It then queues a UI-thread task that removes the children and the scroll
     * listener only if the native view is by then detached, so a list still on screen keeps its
     * children.
     */
    @Override
    public void reset(boolean removeVirtualViewTree) {
        super.reset(removeVirtualViewTree);
        if (removeVirtualViewTree) {
            mScrollYOffset = -1;

            if (calculateAdapter != null) {
                calculateAdapter.reset();
            }
            realItemCount = 0;


            mContext.getThreadManager().enqueueTaskForUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mNative != null && !mNative.isAttachedToWindow()) {
                        removeAllViews();
                        unRegisterEventManager();
                    }
                }
            });

        }
    }

    /**
     * Installs bindingAdapter only when the native view holds a different one. It then copies
     * itemSpacing as horizontal chip spacing, rowSpacing as vertical spacing, and the single-line,
     * direction and gravity settings. mNative must already be set.
     */
    @Override
    public void setAdapterToNative() {
        GXTagListScrollerImpl nativeView = mNative;
        if(nativeView.adapter == null || nativeView.adapter != bindingAdapter) {
            nativeView.adapter = bindingAdapter;
        }
        mNative.gxTagListImpl.setChipSpacingHorizontal(itemSpacing);
        mNative.gxTagListImpl.setChipSpacingVertical(rowSpacing);
        mNative.gxTagListImpl.setSingleLine(singleLine);
        mNative.gxTagListImpl.setDirection(getDirection());
        mNative.gxTagListImpl.setGravity(gravity);
    }

    @Override
    public void setNativeView(View nativeView) {
        mNative = (GXTagListScrollerImpl) nativeView;
        if (mNative != null) {
            mNative.setVirtualView(this);
        }
    }


    /**
     * A null overflow or a missing native view is ignored. Failures are logged and reported rather
     * than thrown.
     */
    public void setOverflow(YogaOverflow overflow) {
        if (overflow != null && mNative != null) {
            try {
                mNative.setOverflow(overflow);
            } catch (Exception e) {
                overflow.toString();
                Log.e(TAG, "setOverflow error, overflow=" + overflow, e);
                ExceptionReporter.INSTANCE.report(e);
            }
        }
    }

    /**
     * Padding on each side is the inset plus the flexbox border width, truncated to int: a left
     * inset of 8 with a start border of 1.5 gives (int) 9.5 = 9. If the template node, final CSS
     * or flexbox is missing, the insets are used alone.
     */
    @Override
    public void setPaddingAndSpacing() {
        Rect<GXSize> styleInfoPadding =
                (this.templateNode == null
                        || this.templateNode.getFinalCss() == null
                        || this.templateNode.getFinalCss().getFlexBox() == null)
                        ? null
                        : this.templateNode.getFinalCss().getFlexBox().getBorder();

        if (styleInfoPadding != null) {
            mNative.setPadding(
                    (int) (this.insets.left + styleInfoPadding.getStart().getValueFloat()),
                    (int) (this.insets.top + styleInfoPadding.getTop().getValueFloat()),
                    (int) (this.insets.right + styleInfoPadding.getEnd().getValueFloat()),
                    (int) (this.insets.bottom + styleInfoPadding.getBottom().getValueFloat()));
        } else {
            mNative.setPadding(this.insets.left,
                    this.insets.top,
                    this.insets.right,
                    this.insets.bottom
            );
        }
    }

    @Override
    public View getNativeView() {
        return mNative;
    }

    public GXTagListScrollerImpl mNative;
    /**
     * Y offset that initChildren restores; -1 means nothing is pending.
     */
    private int mScrollYOffset = -1;


    /**
     * Scrolls so the top of the child at index sits at the scroller's top, smoothly or at once,
     * and records that top for initChildren. Runs on the UI thread. An index at or beyond the
     * child count, or a missing child, ends the task without scrolling.
     */
    public void scrollTo(int index, boolean scrollSmoothly) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNative == null || index >= mNative.gxTagListImpl.getChildCount()) {
                    return;
                }
                View itemView = mNative.gxTagListImpl.getChildAt(index);
                if (itemView == null) {
                    return;
                }
                int rectTop = itemView.getTop();
                if (scrollSmoothly) {
                    mNative.smoothScrollTo(0, rectTop);
                } else {
                    mNative.scrollTo(0, rectTop);
                }
                mScrollYOffset = rectTop;
            }
        });

    }

    /**
     * Tries, in order, the view the view manager holds for this node path (only when a template
     * node exists), one from the async view creator, and then a new instance. Only a new instance
     * adds one to the page's total view count.
     */
    @Override
    public void createNativeView(Context context) {
        if (templateNode != null) {
            mNative = (GXTagListScrollerImpl) mContext.getViewManager().getNativeView(getNodePath());
        }
        if (mNative == null) {
            mNative = (GXTagListScrollerImpl) getContext().getViewManager().getViewFactory().getAsyncViewCreator().getView(GXTagListScrollerImpl.class);
        }
        if (mNative == null) {
            if (DETAIL_TRACE) {
                Trace.beginSection("new GXTagListImpl");
            }

            mContext.pageContext.getTotalViewCount().getAndIncrement();
            mNative = new GXTagListScrollerImpl(context);
            if (DETAIL_TRACE) {
                Trace.endSection();
            }
        }
        mNative.setVirtualView(this);
    }

    /**
     * Overflow comes from the parsed flexbox layout params, so it can only be applied once parsing
     * has finished.
     */
    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();
        if (mLayoutParams != null) {
            GXFlexBox layoutParams = mLayoutParams.flexBox;
            if (layoutParams != null) {
                setOverflow(layoutParams.getOverflow());
            }
        }
        registerListener();
    }

    /**
     * Binding with no data wrapper shrinks the list through resetTagListSize and drops any pending
     * offset.
     */
    @Override
    public void bindDataForNode(Object object, DataWrapper dataWrapper, String fullBindingKeyPath) {
        super.bindDataForNode(object, dataWrapper, fullBindingKeyPath);
        if (dataWrapper == null) {
            resetTagListSize();
            mScrollYOffset = -1;
        }
    }

    @Override
    public void removeAllViews() {
        if (mNative != null) {
            mNative.gxTagListImpl.removeAllViews();
        }
    }

    /**
     * After the base class rebuilds the children, a pending offset is applied 16 ms later through
     * the native view's message queue. It is then cleared, so it is replayed only once.
     */
    @Override
    public void initChildren() {
        super.initChildren();
        if (mScrollYOffset != -1 && mNative != null) {
            mNative.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNative.scrollTo(0, mScrollYOffset);
                    mScrollYOffset = -1;
                }
            }, 16);
        }
    }

    @Override
    public void swapNativeView(DREViewBase dreViewBase) {
        super.swapNativeView(dreViewBase);
    }
}
