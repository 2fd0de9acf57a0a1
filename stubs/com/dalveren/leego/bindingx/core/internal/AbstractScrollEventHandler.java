// Stand-in for the app's embedded BindingX core (Alibaba BindingX, AbstractScrollEventHandler and its
// base AbstractEventHandler): the base of a handler that binds to a scrolling view. BindingX's
// expression engine (the bound property animations) is not here: the handler reports the scroll
// states to its callback as BindingX does ("start" on the first scroll, "scroll" on each offset
// change, "end" when disabled), each with the offsets, deltas and the binding token.
package com.dalveren.leego.bindingx.core.internal;

import android.content.Context;

import com.dalveren.leego.bindingx.core.PlatformManager;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractScrollEventHandler {

    public static final String STATE_START = "start";
    public static final String STATE_SCROLL = "scroll";
    public static final String STATE_END = "end";

    /** Receives each state event of the binding (BindingXCore.JavaScriptCallback). */
    public interface JavaScriptCallback {
        void callback(Object params);
    }

    protected Context mContext;
    protected PlatformManager mPlatformManager;
    protected Object[] mExtension;
    protected JavaScriptCallback mCallback;
    protected String mToken;

    private boolean isStart = false;
    private double lastX, lastY, lastDx, lastDy, lastTdx, lastTdy;

    public AbstractScrollEventHandler(Context context, PlatformManager manager, Object... extension) {
        this.mContext = context;
        this.mPlatformManager = manager;
        this.mExtension = extension;
    }

    public void setCallback(JavaScriptCallback callback) {
        this.mCallback = callback;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    /** Binds to the source view; false when it can't. */
    public abstract boolean onCreate(String sourceRef, String eventType);

    public abstract void onStart(String sourceRef, String eventType);

    public abstract void onActivityPause();

    public abstract void onActivityResume();

    /** Ends the binding: reports "end" with the last offsets when a scroll had started. */
    public boolean onDisable(String sourceRef, String eventType) {
        if (isStart) {
            isStart = false;
            fireEventByState(STATE_END, lastX, lastY, lastDx, lastDy, lastTdx, lastTdy);
        }
        return true;
    }

    public void onDestroy() {
        mCallback = null;
        isStart = false;
    }

    /** Takes one scroll step: reports "start" on the first, then "scroll". */
    protected void handleScrollEvent(double contentOffsetX, double contentOffsetY, double dx, double dy,
            double tdx, double tdy) {
        lastX = contentOffsetX;
        lastY = contentOffsetY;
        lastDx = dx;
        lastDy = dy;
        lastTdx = tdx;
        lastTdy = tdy;
        if (!isStart) {
            isStart = true;
            fireEventByState(STATE_START, contentOffsetX, contentOffsetY, dx, dy, tdx, tdy);
        }
        fireEventByState(STATE_SCROLL, contentOffsetX, contentOffsetY, dx, dy, tdx, tdy);
    }

    /** Hands the callback one state event with the offsets (x, y), deltas (dx, dy, tdx, tdy) and token. */
    protected void fireEventByState(String state, double contentOffsetX, double contentOffsetY, double dx,
            double dy, double tdx, double tdy) {
        JavaScriptCallback callback = mCallback;
        if (callback == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("state", state);
        param.put("x", contentOffsetX);
        param.put("y", contentOffsetY);
        param.put("dx", dx);
        param.put("dy", dy);
        param.put("tdx", tdx);
        param.put("tdy", tdy);
        param.put("token", mToken);
        callback.callback(param);
    }
}
