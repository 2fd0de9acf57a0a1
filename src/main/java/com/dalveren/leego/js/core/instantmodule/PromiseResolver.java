package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.js.core.util.HMGsonUtil;

/**
 * Resolves a DRE promise with its data written as a JSON string; base gives the promise itself
 * for rejections and raw results.
 */
public final class PromiseResolver<DATA> {

    public final DREPromise base;

    public PromiseResolver(DREPromise base) {
        this.base = base;
    }

    public final DREPromise getBase() {
        return base;
    }

    public final void resolve(DATA data) {
        base.resolve(HMGsonUtil.toJson(data));
    }
}
