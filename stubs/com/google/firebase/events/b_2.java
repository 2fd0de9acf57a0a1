// Stand-in for firebase-components' event handler (com.google.firebase.events.EventHandler, shrunk
// to b_2 in the app's code): a subscriber of the event bus; a(event) is its handle method, which the
// bus runs on the subscriber's executor for each published event.
package com.google.firebase.events;

public interface b_2 {
    void a(a_2 event);
}
