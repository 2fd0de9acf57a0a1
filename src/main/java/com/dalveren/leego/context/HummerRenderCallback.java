package com.dalveren.leego.context;

import com.dalveren.leego.js.core.engine.JSValue;

/**
 * Told by DREContext.render whether the page's JS object came back: onSucceed with it, onFailed
 * when it is missing or the render can't go on.
 */
public interface HummerRenderCallback {
    void onSucceed(DREContext context, JSValue page);

    void onFailed(Exception e);
}
