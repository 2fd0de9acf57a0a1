// Stand-in for Google datatransport's shrunk TransportBackend (runtime.backends.m; not served): b(event)
// prepares an event for this backend.
package com.google.android.datatransport.runtime.backends;

import com.google.android.datatransport.runtime.h;
import com.google.android.datatransport.runtime.n;

public interface m {
    h b(n event);
}
