package com.dalveren.app.ui.common;

import android.view.View;

import com.dalveren.app.data.store.UserSession;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the user session store.
 */
public final class DataStoreHolder {
    @NotNull
    public final UserSession store;

    public enum RenderType {
        /**
         * Each constant carries a display label, returned by getValue().
         */
        RN("React Native"),
        WEB("Web Page"),
        NATIVE("Native"),
        DYNAMIC("Dynamic UI");

        @NotNull
        private final String value;

        RenderType(String value) {
            this.value = value;
        }

        @NotNull
        public final String getValue() {
            return this.value;
        }
    }

    public DataStoreHolder(@NotNull UserSession store) {
        this.store = store;
    }

    /**
     * Applies a page's render type to its content view. Every type keeps the view's own look: as in
     * BaseActivity.setPageView, which applies RN, nothing on the view changes.
     */
    public final void applyRenderType(View view, @NotNull RenderType renderType) {
    }

}
