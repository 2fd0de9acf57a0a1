package com.dalveren.leego.renderv3.vaf.virtualview.event;

import android.view.MotionEvent;
import android.view.View;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.ViewBase;

import java.util.HashMap;

/**
 * One event of a virtual view: the context, the view that raised it, and the values the event
 * carries (its paramMap, which processors may add to).
 */
public class EventData {

    public VafContext mContext;

    public ViewBase mVB;

    public final HashMap<String, Object> paramMap = new HashMap<>();

    /** The native view and the touch of a touch event; null for other events. */
    public View mView;

    public MotionEvent mMotionEvent;

    public EventData(VafContext context, ViewBase viewBase) {
        mContext = context;
        mVB = viewBase;
    }

    public static EventData obtainData(VafContext context, ViewBase viewBase) {
        return new EventData(context, viewBase);
    }

    /** A touch event of the virtual view: also carries the native view touched and the touch. */
    public static EventData obtainData(VafContext context, ViewBase viewBase, View view, MotionEvent motionEvent) {
        EventData data = new EventData(context, viewBase);
        data.mView = view;
        data.mMotionEvent = motionEvent;
        return data;
    }
}
