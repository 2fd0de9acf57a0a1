/*
 * GXScroller connects a template's scroll configuration to a native scrolling RecyclerView
 * (GXScrollerImpl) and feeds scroll events back to the virtual view. parseContainerConfig copies
 * direction, edge insets, item spacing and gravity out of the template's final scroll config.
 * Those fields are then used by setLayoutManager, setAdapterToNative and setPaddingAndSpacing to
 * configure the native view. Scroll-state changes become touch start and touch end signals that
 * carry the last scroll delta. When the node has a nid, a "dre-scrollToIndex" listener on the
 * notify center scrolls the list on request, and reset removes that listener again.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.content.Context;
import android.os.Trace;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.dre.base.log.LogUtils;
import com.dalveren.leego.render.common.IVVCallback;
import com.dalveren.leego.render.common.VVNotifyCenter;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IDREParentRestraintContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.OPTYogaSetter;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXScrollConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.RectGxSizeKt;

import org.json.JSONObject;

public class GXScroller extends GXRecyclerContainer<GXScrollConfig, GXScrollAdapter> implements IDREParentRestraintContainer {

    public static final String TAG = "VV-GXScroller";
    /**
     * Defaults to Gravity.TOP and is replaced by the config's gravity only when
     * parseContainerConfig finds a scroll config.
     */
    public int gravity = Gravity.TOP;
    /**
     * The native RecyclerView is assigned by createNativeView or setNativeView.
     * setAdapterToNative, setLayoutManager and setPaddingAndSpacing use it without a null check,
     * so it must be set before they run.
     */
    private GXScrollerImpl mNative;

    /**
     * Holds the previous scroll state so actScrollStateChanged can detect changes between states
     * rather than react to single states.
     */
    public int lastState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * posX and posY hold the dx/dy of the most recent scroll callback, not an absolute offset.
     * They stay -1 until the first actScrolled call.
     */
    public int posX = -1;
    public int posY = -1;

    public GXScroller(VafContext context, DREViewCache cache) {
        super(context, cache);
        needCalculateFirstChild = true;
    }

    @Override
    public void actScrollStateChanged(RecyclerView recyclerView, int state) {
        super.actScrollStateChanged(recyclerView, state);
        // Only a change from idle to dragging counts as touch start, so a drag that begins during
        // a fling (settling to dragging) reports nothing. For example, IDLE, DRAGGING, SETTLING,
        // IDLE gives one start and one end.
        if (lastState == RecyclerView.SCROLL_STATE_IDLE && state == RecyclerView.SCROLL_STATE_DRAGGING) {
            onDRETouch(mNative, true, posX, posY);
        }
        // Any return to idle reports touch end, whether it comes straight from dragging or after a
        // fling settles.
        if (lastState != RecyclerView.SCROLL_STATE_IDLE && state == RecyclerView.SCROLL_STATE_IDLE) {
            onDRETouch(mNative, false, posX, posY);
        }
        // Stored after both checks so that they compare against the previous state.
        lastState = state;
    }

    @Override
    public void actScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.actScrolled(recyclerView, dx, dy);
        // Each scroll event overwrites the previous values. If the last callback had dy = 12, the
        // next onDRETouch receives posY = 12.
        posX = dx;
        posY = dy;
    }

    @Override
    public void afterCalculate() {
        // Only vertical scrollers realign their children's widths after calculation.
        if (direction == RecyclerView.VERTICAL) {
            if (keyList != null) {
                for (int i = 0; i < keyList.size(); i++) {
                    DREFlexBase child = getTaskManager().consumeByKey(keyList.get(i));
                    // A child with auto width that was measured to a width other than the
                    // container's yoga width is laid out again at the container's width. For
                    // example, a child at 300 inside a 360-wide container gets doLayout(360, -2,
                    // true).
                    if (child != null && child.getDREComLayoutParams().isWidthAuto()) {
                        float fixedWidth = getDREComLayoutParams().yogaNode.getLayoutWidth();
                        if (child.getDREComLayoutParams().yogaNode.getLayoutWidth() != fixedWidth) {
                            child.doLayout((int) fixedWidth, -2, true);
                        }
                    }
                }
            }

        }
    }

    @Override
    public void bindTemplateInfo(GXTemplateNode templateInfo) {
        super.bindTemplateInfo(templateInfo);
        // After the base binding, the template node also binds its scroll-specific info.
        templateInfo.bindTemplateScrollInfo();
    }

    @Override
    public void createNativeView(Context context) {
        // The native view is found in this order: the view manager's cache for this node path
        // (tried only when templateNode is set), then the async view creator, then a new instance.
        if (templateNode != null) {
            //优先复用同类型view缓存
            mNative = (GXScrollerImpl) mContext.getViewManager().getNativeView(getNodePath());
        }
        //复用同类型缓存失效
        if (mNative == null) {
            //优先复用异步创建的view
            mNative = (GXScrollerImpl) getContext().getViewManager().getViewFactory().getAsyncViewCreator().getView(GXRecyclerContainerImpl.class);
        }
        if (mNative == null) {

            if (DREViewBase.DETAIL_TRACE) {
                Trace.beginSection("new GXContainerImpl");
            }
            // The page's view counter goes up only for newly constructed views, not for reused
            // ones.
            mContext.pageContext.getTotalViewCount().getAndIncrement();
            mNative = new GXScrollerImpl(context);
            if (DREViewBase.DETAIL_TRACE) {
                Trace.endSection();
            }
        }
        // Links the native view back to this virtual view so its callbacks can reach it.
        mNative.setVirtualView(this);
        // The scroll listener is replaced through ThreadUtils.runOnUiThread, so the change to the
        // view happens on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                replaceScrollListener(mNative);
            }
        });
    }

    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();
        // Registration happens at most once per node. The null check prevents duplicate listeners,
        // and reset clears the field so a later parse can register again.
        if (!TextUtils.isEmpty(getNid()) && scrollToIndexCallback == null) {
            scrollToIndexCallback = new IVVCallback() {
                @Override
                public Object call(Object... objects) {
                    try {
                        // Expects objects[0] to be the page id as a Double and objects[1] to be a
                        // JSON string with nid, index and animation. For example, (12.0,
                        // {"nid":"list","index":3}) on page 12 smoothly scrolls the node "list" to
                        // position 3.
                        if (objects != null && objects.length >= 2) {
                            Object pageId = objects[0];
                            Object param = objects[1];
                            if (pageId instanceof Double && param instanceof String) {
                                // The Double is truncated to a long before comparison. Events
                                // meant for other pages are ignored.
                                long currentPageId = ((Double) pageId).longValue();
                                if (currentPageId == getContext().getPageId()) {
                                    JSONObject jsonObject = new JSONObject((String) param);
                                    String nid = jsonObject.optString("nid");
                                    // A missing index becomes 0, so the list scrolls to the first
                                    // item. A missing animation flag defaults to true.
                                    int position = jsonObject.optInt("index");
                                    boolean animated = jsonObject.optBoolean("animation", true);
                                    if (TextUtils.equals(nid, getNid())) {
                                        ThreadUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // mNative is checked again inside the posted
                                                // runnable, because setNativeView can set it to null
                                                // before the runnable runs.
                                                if (mNative != null) {
                                                    if (animated) {
                                                        mNative.smoothScrollToPosition(position);
                                                    } else {
                                                        // Without animation, the layout manager jumps
                                                        // straight to the position.
                                                        mNative.getLayoutManager().scrollToPosition(position);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Any failure, including malformed JSON, is reported to the context's
                        // exception callback. The callback returns null in every case.
                        LogUtils.reportException("scrollToIndexCallback error", e, getContext().getExceptionCallback());
                    }
                    return null;
                }
            };
            // If the notify center service is missing, the callback is still kept, so this node
            // does not try to register again until reset clears it.
            VVNotifyCenter notifyCenter = getContext().getService(VVNotifyCenter.class);
            if (notifyCenter != null) {
                notifyCenter.addEventListener("dre-scrollToIndex", scrollToIndexCallback);
            }
        }
    }

    @Override
    public void onVirtualNodeBindFinished(boolean force) {
        GXScrollConfig scrollConfig = templateNode.getFinalScrollConfig();
        if (scrollConfig != null) {
            if (mContext.optRender()) {
                // In optRender mode, the scroll config's edge insets become padding on both the
                // CSS flexbox and the yoga node, so layout places content inside the insets. This
                // is done before the base binding runs.
                templateNode.getFinalCss().getFlexBox().setPadding(scrollConfig.getEdgeInsets());
                OPTYogaSetter.INSTANCE.setPadding(mLayoutParams.yogaNode, scrollConfig.getEdgeInsets());
            }
        }
        super.onVirtualNodeBindFinished(force);
    }

    @Override
    public boolean parseContainerConfig() {
        GXScrollConfig scrollConfig = templateNode.getFinalScrollConfig();
        if (scrollConfig == null) {
            // Without a scroll config, nothing is copied and the container fields keep their
            // previous values.
            return false;
        }
        this.containerConfig = scrollConfig;
        this.direction = scrollConfig.getDirection();
        this.insets = RectGxSizeKt.toSysRect(scrollConfig.getEdgeInsets());
        // A fractional item spacing is truncated to whole pixels.
        this.itemSpacing = (int) scrollConfig.getItemSpacing();
        this.gravity = scrollConfig.getGravity();
        return true;
    }

    @Override
    public void reset(boolean empty) {
        super.reset(empty);

        // Unregisters the scroll-to-index listener and clears the field so that a later
        // onParseValueFinished can register a new one.
        if (scrollToIndexCallback != null) {
            VVNotifyCenter notifyCenter = getContext().getService(VVNotifyCenter.class);
            if (notifyCenter != null) {
                notifyCenter.removeEventListener("dre-scrollToIndex", scrollToIndexCallback);
            }
            scrollToIndexCallback = null;
        }
    }

    @Override
    public void setAdapterToNative() {
        // The adapter is set only when the native view has none or has a different one, and never
        // during partial render. Start position and config are applied only in that case.
        if ((mNative.getAdapter() == null || (mNative.getAdapter() != bindingAdapter)) && !isPartRender) {
            mNative.setAdapter(bindingAdapter);
            // Falls back to position 0 when the config gives no default item index.
            int defaultIndex = 0;
            if (containerConfig != null && containerConfig.getDefaultItemIndex() != null) {
                defaultIndex = containerConfig.getDefaultItemIndex();
            }
            mNative.setStartPosition(defaultIndex);
            if (containerConfigChanged) {
                mNative.setConfig(containerConfig);
            }
        }
        // The item animator is cleared on every call, even when the adapter was left unchanged.
        mNative.setItemAnimator(null);
    }

    @Override
    public void setLayoutManager() {
        // A layout manager is created only when none exists, so a reused native view keeps the one
        // it already has.
        if (mNative.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext().forViewConstruction(), getDirection(), false) {
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    super.onLayoutChildren(recycler, state);
                }
            };
            mNative.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void setNativeView(View nativeView) {
        // A null view is accepted and simply leaves mNative null.
        mNative = (GXScrollerImpl) nativeView;
        if (mNative != null) {
            mNative.setVirtualView(this);
        }
    }

    @Override
    public void setPaddingAndSpacing() {
        Rect<GXSize> border = null;
        if (templateNode != null && templateNode.getFinalCss() != null && templateNode.getFinalCss().getFlexBox() != null) {
            border = templateNode.getFinalCss().getFlexBox().getBorder();
        }
        if (border != null) {
            // Border widths are added onto the insets in place. For example, a left inset of 8
            // with a start border of 1 gives a left padding of 9.
            insets.set((int) (insets.left + border.getStart().getValueFloat()), (int) (insets.top + border.getTop().getValueFloat()), (int) (insets.right + border.getEnd().getValueFloat()), (int) (insets.bottom + border.getBottom().getValueFloat()));
        }
        if (getDirection() == RecyclerView.HORIZONTAL) {
            // Horizontal scroller with top or bottom insets: a spacing decoration is added only
            // when spacing is non-zero and the view has no decorations yet. It puts right spacing
            // on every item except the last, so with 3 items and spacing 10, items 0 and 1 get 10.
            if (insets.top != 0 || insets.bottom != 0) {
                if (itemSpacing != 0 && mNative.getItemDecorationCount() == 0) {
                    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull android.graphics.Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            if (parent.getAdapter() != null) {
                                int position = parent.getChildLayoutPosition(view);
                                if (position != parent.getAdapter().getItemCount() - 1) {
                                    outRect.right = itemSpacing;
                                }
                            }
                        }
                    };
                    mNative.addItemDecoration(itemDecoration);
                }
                mNative.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            } else {
                // Horizontal scroller without vertical insets: the decoration is added even when
                // spacing is 0. Position 0 always gets right spacing, so a single item also gets
                // it, which differs from the other branch.
                if (mNative.getItemDecorationCount() == 0) {
                    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull android.graphics.Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            if (parent.getAdapter() != null) {
                                int position = parent.getChildLayoutPosition(view);
                                if (position == 0) {
                                    outRect.right = itemSpacing;
                                } else if (position != parent.getAdapter().getItemCount() - 1) {
                                    outRect.right = itemSpacing;
                                }
                            }
                        }
                    };
                    mNative.addItemDecoration(itemDecoration);
                }
                mNative.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            }
        } else {
            // Vertical scroller: every item except the last gets bottom spacing. The
            // getItemDecorationCount check keeps repeated calls from stacking decorations.
            if (itemSpacing != 0 && mNative.getItemDecorationCount() == 0) {
                RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull android.graphics.Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        if (parent.getAdapter() != null) {
                            int position = parent.getChildLayoutPosition(view);
                            if (position != parent.getAdapter().getItemCount() - 1) {
                                outRect.bottom = itemSpacing;
                            }
                        }
                    }
                };
                mNative.addItemDecoration(itemDecoration);
            }
            mNative.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        }
    }

    @Override
    public void updateNodeValue(PropertyMap props) {
        super.updateNodeValue(props);
        // In optRender mode, the new props are also applied to the template node's scroll config.
        if (mContext.optRender()) {
            GXScrollConfig scrollConfig = templateNode.getFinalScrollConfig();
            if (scrollConfig != null) {
                scrollConfig.update(props);
            }
        }
    }

    @Override
    public GXScrollAdapter createAdapter() {
        // The adapter is built with a reference back to this container.
        return new GXScrollAdapter(this);
    }

    public GXScrollConfig getContainerConfig() {
        return containerConfig;
    }

    @Override
    public View getNativeView() {
        return mNative;
    }

    /**
     * The listener registered for "dre-scrollToIndex". A non-null value means registration was
     * attempted for this node.
     */
    public IVVCallback scrollToIndexCallback;
}
