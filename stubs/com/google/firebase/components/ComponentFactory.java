// Stand-in for com.google.firebase.components.ComponentFactory (firebase-components): builds one
// component from the other components of a container.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
