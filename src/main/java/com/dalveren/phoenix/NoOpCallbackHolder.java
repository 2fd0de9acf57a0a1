/*
 * Holds a shared, reassignable callback whose open and close hooks both do nothing, plus its
 * interface.
 */
package com.dalveren.phoenix;

public final class NoOpCallbackHolder {
    public static Callbacks callbacks = new Callbacks() {
        @Override
        public final void onOpen() {
        }

        @Override
        public final void onClose() {
        }
    };

    public interface Callbacks {
        void onOpen();

        void onClose();
    }
}
