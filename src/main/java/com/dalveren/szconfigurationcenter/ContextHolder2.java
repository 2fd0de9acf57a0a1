package com.dalveren.szconfigurationcenter;

import android.content.Context;

/**
 * Wraps a single Context that cannot be reassigned. SSZContentProvider stores the application
 * context in it.
 */
public final class ContextHolder2{

    public final Context context;

    /**
    * Instantiates a new Context holder.
    *
    * @param context the context
    */
    public ContextHolder2(Context context) {
        this.context = context;
    }
}
