// Stand-in for com.google.firebase.components.ComponentContainer (firebase-components): hands out
// the registered component of a type.
package com.google.firebase.components;

public interface ComponentContainer {
    <T> T get(Class<T> anInterface);
}
