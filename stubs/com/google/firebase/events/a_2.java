// Stand-in for firebase-components' event (com.google.firebase.events.Event, shrunk to a_2 in the
// app's code): a payload published on the components' event bus, with the type it is published as.
package com.google.firebase.events;

public class a_2 {
    public final Class<?> a;
    public final Object b;

    public a_2(Class<?> type, Object payload) {
        this.a = type;
        this.b = payload;
    }
}
