/*
 * Returns either a new no-op LCP module or the result of PathUtils.a(), depending on the type set
 * in the constructor.
 */
package com.dalveren.luban.core;

import com.dalveren.luban.api.lcp.NoOpLcpModuleApi;

import java.util.concurrent.Callable;

import org.chromium.base.PathUtils;

public final class LcpPathFactory implements Callable {
    public final int type;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.type) {
            case 0:
                return new NoOpLcpModuleApi();
            default:
                // Every non-zero type returns whatever PathUtils.a() yields rather than a newly
                // built module object.
                return PathUtils.a();
        }
    }

    public LcpPathFactory(int type) {
        this.type = type;
    }
}
