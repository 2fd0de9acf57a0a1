/*
 * A flexible tag-list container: it turns the template's flex container settings into fields and
 * pushes them onto a GXTagListImpl native view. parseContainerConfig fills direction, insets, item
 * spacing, gravity and last-item shrink. setAdapterToNative, setPaddingAndSpacing and the two
 * onParseValueFinished overloads then copy those values onto the native view. createNativeView
 * must run first, because setAdapterToNative and setPaddingAndSpacing use mNative without a null
 * check. A reset that clears the native view removes its children through a task queued for the UI
 * thread, and only when the view is detached.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler;

import android.content.Context;
import android.os.Looper;
import android.os.Trace;
import android.util.Log;
import android.view.View;

import com.facebook.yoga.YogaOverflow;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.layout.OPTYogaSetter;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXFlexContainerConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode;
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.RectGxSizeKt;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXItemContainer;
import com.dalveren.monitor.trace.Tracer;

public class GXFlexContainer2 extends GXTagListBase {
    /**
     * Holds the config that the last successful parseContainerConfig read; a failed parse leaves
     * the previous value in place.
     */
    public GXFlexContainerConfig flexContainerConfig;

    /**
     * Native tag-list view; it stays null until createNativeView or setNativeView, so most callers
     * guard against null.
     */
    public GXTagListImpl mNative;

    /**
     * Does nothing when either the overflow value or the native view is missing; an exception
     * thrown by the native view is logged with its stack trace and swallowed.
     */
    public void setOverflow(YogaOverflow overflow) {
        if (overflow == null || mNative == null) {
            return;
        }
        try {
            mNative.setOverflow(overflow);
        } catch (Exception exception) {
            overflow.toString();
            Log.e("GXFlexContainer2", "setOverflow " + overflow + "\n" + Log.getStackTraceString(exception));
        }
    }

    public GXFlexContainer2(VafContext context, DREViewCache cache) {
        super(context, cache);
        // Defaults to one line; setAdapterToNative forwards this flag to the native view.
        singleLine = true;
    }

    @Override
    public void bindTemplateInfo(GXTemplateNode node) {
        super.bindTemplateInfo(node);
        node.bindTemplateFlexContainerInfo();
    }

    @Override
    public void createNativeView(Context context) {
        if (templateNode != null) {
            mNative = (GXTagListImpl) mContext.getViewManager().getNativeView(getNodePath());
        }

        if (mNative == null) {
            //异步线程预创建
            mNative = (GXTagListImpl)getContext().getViewManager().getViewFactory().getAsyncViewCreator().getView(GXTagListImpl.class);
        }

        if (mNative == null) {
            if (DREViewBase.DETAIL_TRACE) {
                Trace.beginSection("new GXTagListImpl");
            }

            // Only freshly constructed views add to the page's total view count; reused or
            // pre-created ones do not.
            mContext.pageContext.getTotalViewCount().getAndIncrement();
            mNative = new GXTagListImpl(context);

            if (DREViewBase.DETAIL_TRACE) {
                Trace.endSection();
            }
        }

        mNative.setVirtualView(this);
    }

    @Override
    public void onParseValueFinished(boolean isNin) {
        super.onParseValueFinished(isNin);
        // Gravity is only known once parsing is done, so it is pushed here if a native view
        // already exists.
        if(mNative != null)
            mNative.setGravity(gravity);
    }

    @Override
    public void prepareBindingAdapter() {
        super.prepareBindingAdapter();
        // lastItemShrink comes from parseContainerConfig, so the config must be parsed before the
        // adapter is prepared.
        setLastShrink(lastItemShrink);
    }

    @Override
    public void setAdapterToNative() {
        if (mNative.adapter == null || mNative.adapter != bindingAdapter) {
            mNative.adapter = bindingAdapter;
        }
        // Horizontal chip spacing uses itemSpacing and vertical uses rowSpacing. When direction is
        // 1 the override below replaces vertical spacing with itemSpacing, so it must stay after
        // the rowSpacing call.
        mNative.setChipSpacingHorizontal(itemSpacing);
        mNative.setChipSpacingVertical(rowSpacing);
        mNative.setSingleLine(singleLine);
        mNative.setGravity(gravity);
        mNative.setDirection(direction);
        if(direction == 1){
            mNative.setChipSpacingVertical(itemSpacing);
        }
    }

    @Override
    public void setPaddingAndSpacing() {
        Rect<GXSize> border = null;
        // The border is read only when the whole chain from template node to flexbox exists;
        // otherwise padding is the insets alone.
        if(templateNode != null && templateNode.getFinalCss() != null && templateNode.getFinalCss().getFlexBox() != null) {
            border =  templateNode.getFinalCss().getFlexBox().getBorder();
        }
        if(border != null) {
            // Each side is the inset plus the border width, truncated to int; for example, inset
            // left 8 and border start 1.5 give 9.
            mNative.setPadding((int)(insets.left + border.getStart().getValueFloat()), (int)(insets.top + border.getTop().getValueFloat()),
                    (int)(insets.right + border.getEnd().getValueFloat()), (int)(insets.bottom + border.getBottom().getValueFloat()));
        }
        else {
            mNative.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        }
    }

    @Override
    public View getNativeView() {
        return mNative;
    }

    @Override
    public void setNativeView(View view) {
        this.mNative = (GXTagListImpl) view;
        if (this.mNative != null) {
            this.mNative.setVirtualView(this);
        }
    }

    @Override
    public void swapNativeView(DREViewBase dreViewBase) {
        super.swapNativeView(dreViewBase);
    }

    @Override
    public void removeAllViews(){
        if(mNative != null)
            mNative.removeAllViews();
    }

    @Override
    public void addView(GXItemContainer itemContainer){
        if(mNative != null)
            mNative.addView(itemContainer);
    }

    @Override
    public void reset(boolean clearNative){
        super.reset(clearNative);
        if(clearNative) {
            if(calculateAdapter != null)
                calculateAdapter.reset();
            realItemCount = 0;
            if (mNative != null && !mNative.isAttachedToWindow()) {
                mContext.getThreadManager().enqueueTaskForUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Tracing brackets the removal only when the task really runs on the main
                        // looper.
                        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                        if (onMainThread) {
                            Tracer.begin("run",
                                    "com/dalveren/leego/renderv3/vaf/virtualview/view/nlayout/gxcontainer/recycler/GXFlexContainer2$1",
                                    "runnable");
                        }
                        mNative.removeAllViews();
                        if (onMainThread) {
                            Tracer.end("run",
                                    "com/dalveren/leego/renderv3/vaf/virtualview/view/nlayout/gxcontainer/recycler/GXFlexContainer2$1",
                                    "runnable");
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean useNativeSize() {
        return true;
    }

    @Override
    public boolean parseContainerConfig() {
        GXFlexContainerConfig flexContainerConfig = templateNode.getFinalFlexContainerConfig();
        if(flexContainerConfig == null)
            return false;
        this.flexContainerConfig = flexContainerConfig;


        //fixme : 宽高变化应约束到所有需更新宽高的view当中
        if(mContext.optRender()) {
            OPTYogaSetter.INSTANCE.setSize(mLayoutParams.yogaNode, templateNode.getFinalCss().getFlexBox().getSize());

            templateNode.getFinalCss().getFlexBox().setPadding(
                    flexContainerConfig.getEdgeInsets());

            OPTYogaSetter.INSTANCE.setPadding(mLayoutParams.yogaNode, flexContainerConfig.getEdgeInsets());
        }

        direction = flexContainerConfig.getDirection();
        insets = RectGxSizeKt.toSysRect(flexContainerConfig.getEdgeInsets());
        itemSpacing = (int) flexContainerConfig.getItemSpacing();
        gravity = flexContainerConfig.getGravity();
        lastItemShrink = flexContainerConfig.getLastItemShrink();
        if(getDirection() == 1) {
            if(DREViewBase.LOG_LAYOUT) {
                toString();
            }
        }
        return true;
    }

    public boolean decideContainerWidthBySelf() {
        return true;
    }

    @Override
    public void onParseValueFinished() {

        super.onParseValueFinished();

        if(mLayoutParams != null && mLayoutParams.flexBox != null) {
            setOverflow(mLayoutParams.flexBox.getOverflow());
        }
    }

    @Override
    public void updateNodeValue(PropertyMap map) {
        super.updateNodeValue(map);
        // Under optRender the template's flex container config is also updated from the property
        // map, so a later parse sees the new values.
        if(mContext.optRender()) {
            GXFlexContainerConfig config = templateNode.getFinalFlexContainerConfig();
            if (config != null) config.update(map);
        }
    }

    /**
     * Whether the last item may shrink; set by parseContainerConfig and applied in
     * prepareBindingAdapter.
     */
    public boolean lastItemShrink = false;
}
