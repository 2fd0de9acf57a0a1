// Stand-in for Google datatransport's shrunk EventInternal (runtime.n; not served): an event handed to
// the scheduler.
package com.google.android.datatransport.runtime;

public abstract class n {
}
