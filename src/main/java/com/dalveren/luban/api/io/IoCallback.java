package com.dalveren.luban.api.io;

/**
 * Single no-argument callback for an I/O event, passing no event data to the listener.
 */
public interface IoCallback {
   void onIoEvent();
}
