package com.airbnb.lottie.model.animatable;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * A base the app's code shares under this name: kind 1 is a bus event whose payload is b, kind 2
 * is a web page addon whose b is the page view it is attached to.
 */
public class n {
    public final int kind;
    /**
     * The event's payload (kind 1) or the page the addon is attached to (kind 2).
     */
    public Object b;

    public n(int kind) {
        this.kind = kind;
    }

    /**
     * The activity the attached view is shown in, or null when nothing is attached.
     */
    public Activity a() {
        if (!(b instanceof View)) {
            return null;
        }
        Context context = ((View) b).getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
