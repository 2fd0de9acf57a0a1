/*
 * Wraps a script promise so callers can resolve it with a typed value, which is first serialized
 * to a JSON string with a shared Gson instance.
 */
package com.dalveren.app.dre.instantmodule.mepage;

import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.navigator.NavigatorJson;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DREPromiseResolver<DATA> {
    @NotNull
    private final DREPromise base;

    public DREPromiseResolver(@NotNull DREPromise base) {
        this.base = base;
    }

    @NotNull
    public final DREPromise getBase() {
        return base;
    }

    public final void resolve(@Nullable DATA data) {
        // The promise always receives a string, never the object itself.
        base.resolve(NavigatorJson.gson.toJson(data));
    }
}
