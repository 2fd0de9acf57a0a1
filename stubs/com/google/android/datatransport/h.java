// Stand-in for Google datatransport's schedule callback under its shrunk name
// (com.google.android.datatransport.h, TransportScheduleCallback; not served): a(error) is told how
// scheduling an event ended, null when it went well.
package com.google.android.datatransport;

public interface h {
    void a(Exception error);
}
