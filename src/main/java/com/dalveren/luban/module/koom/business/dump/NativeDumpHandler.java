package com.dalveren.luban.module.koom.business.dump;

import androidx.camera.camera2.internal.x;

import com.google.gson.internal.KoomNativeLibraryState;
import com.dalveren.luban.base.basic.SoLoader2;
import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.common.utils.context.AppContext;

import org.jetbrains.annotations.NotNull;

import unnamed.StringBuilders;

// Defines the interface that should be implemented by the underlying so cutting layer
public abstract class NativeDumpHandler {
    /**
     * Whether koom-java could be loaded for this instance; setSoLoaded lets callers overwrite it
     * later.
     */
    private boolean soLoaded;

    public NativeDumpHandler() {
        // Once KoomNativeLibraryState.b is true, later instances skip loading and report the library as loaded. A
        // failed load leaves it false, so the next construction tries again.
        boolean succeeded = KoomNativeLibraryState.b;
        if (!succeeded) {
            boolean loaded = false;
            try {
                SoLoader2 s = SoLoader2.INSTANCE;
                s.loadLibrary(AppContext.context, "koom-java");
                KoomNativeLibraryState.b = true;
                loaded = true;
            } catch (Throwable e) {
                // Any Throwable, including linkage errors, is only logged, so construction never
                // fails on a missing library and soLoaded stays false.
                LLog.e("KOOM_NativeHandler", x.appendMessage(e, StringBuilders.create("load so error: ")));
            }
            this.soLoaded = loaded;
        } else {
            this.soLoaded = true;
        }
    }

    public abstract boolean dump(@NotNull String filePath);

    public abstract boolean isStrip();

    public final boolean getSoLoaded() {
        return this.soLoaded;
    }

    public final void setSoLoaded(boolean loaded) {
        this.soLoaded = loaded;
    }
}
