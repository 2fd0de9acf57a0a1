// Stand-in for Google datatransport's shrunk TransportContext (runtime.s; not served): where an event
// goes; b() is the name of the backend that sends it.
package com.google.android.datatransport.runtime;

public abstract class s {
    public abstract String b();
}
