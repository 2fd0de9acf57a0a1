package com.dalveren.leego.renderv3.vaf.virtualview.core;

import android.view.MotionEvent;
import android.view.View;

import com.dalveren.leego.render.common.VNodeBase;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;

/**
 * Root of the virtual view tree: holds the context, the view type and the test id, and declares
 * what every virtual node answers (events, lookups, layout params, native view). DREFlexBase and
 * DREViewBase fill these in.
 */
public abstract class ViewBase implements VNodeBase {

    protected VafContext mContext;
    protected String mViewType;
    protected String mTestID;
    /** Node id of the template node whose events this node carries (set when its events are parsed). */
    public String actionTarget;
    /** Hash of the data last bound, so binding the same data again can be skipped; 0 when none. */
    protected int lastDataHash;
    /** Event flags of the node: 32 for a tap handler, 64 for a long-press handler. */
    protected int mFlag;

    public ViewBase(VafContext context) {
        this.mContext = context;
    }

    public VafContext getContext() {
        return mContext;
    }

    public String getViewType() {
        return mViewType;
    }

    /** The node's class name, as shown in traces. */
    public String getVVClassName() {
        return getClass().getSimpleName();
    }

    /** Sets the bits of flagMask in mFlag to those of flag. */
    public void setFlag(int flag, int flagMask) {
        mFlag = (mFlag & ~flagMask) | (flag & flagMask);
    }

    public abstract View getNativeView();

    public abstract ViewBase getParent();

    public abstract FlexModel getDREComLayoutParams();

    public abstract void setVData(Object data);

    public abstract boolean isVisible();

    public abstract void setExternalLayoutParams(int parentWidth, int parentHeight);

    public abstract ViewBase findNodeByRef(String ref);

    public abstract ViewBase findNodeByNid(String nid);

    public abstract Object getActionDataByType(int type);

    public abstract Object getActionPathByType(int type);

    public abstract boolean onTouch(View view, MotionEvent event);

    public abstract boolean pan(int x, int y, int dx, int dy, View view, MotionEvent event);

    public abstract boolean handleEvent(int action, int eventType);

    public abstract boolean click(int lastX, int lastY, boolean isLongClick, View retCaller);

    /** A node is clickable when a click action (type 0) is bound to it. */
    public boolean isClickable() {
        return hasAction(0);
    }

    /** A node is long-clickable when a long-click action (type 4) is bound to it. */
    public boolean isLongClickable() {
        return hasAction(4);
    }

    /** A node is touchable when a touch action (type 5) is bound to it. */
    public boolean isTouchable() {
        return hasAction(5);
    }

    private boolean hasAction(int type) {
        return getActionDataByType(type) != null || getActionPathByType(type) != null;
    }

    public void onParseValueFinished() {
    }

    public void reset(boolean all) {
    }

    public void destroy() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + mViewType + "]";
    }
}
