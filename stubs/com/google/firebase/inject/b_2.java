// Stand-in for firebase-components' provider (com.google.firebase.inject.Provider, shrunk to b_2 in
// the app's code): hands out a component's instance.
package com.google.firebase.inject;

public interface b_2<T> {
    T get();
}
