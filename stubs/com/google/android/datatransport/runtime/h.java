// Stand-in for Google datatransport's shrunk decorated event (runtime.h; not served): an event as its
// backend prepared it for sending.
package com.google.android.datatransport.runtime;

public abstract class h {
}
