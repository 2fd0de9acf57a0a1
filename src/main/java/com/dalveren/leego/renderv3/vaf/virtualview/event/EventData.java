package com.dalveren.leego.renderv3.vaf.virtualview.event;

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

    public EventData(VafContext context, ViewBase viewBase) {
        mContext = context;
        mVB = viewBase;
    }

    public static EventData obtainData(VafContext context, ViewBase viewBase) {
        return new EventData(context, viewBase);
    }
}
