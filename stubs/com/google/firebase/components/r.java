// Stand-in for firebase-components' lazy set (com.google.firebase.components.LazySet, shrunk to r in
// the app's code): a holds the providers added before the set is first read, b the values once it is
// (null until then); the app's posted task adds a provider to whichever stands.
package com.google.firebase.components;

import com.google.firebase.inject.b_2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class r<T> implements b_2<Set<T>> {
    public volatile Set<b_2<T>> a = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public volatile Set<T> b;

    @Override
    public Set<T> get() {
        if (b == null) {
            synchronized (this) {
                if (b == null) {
                    Set<T> values = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    for (b_2<T> provider : a) {
                        values.add(provider.get());
                    }
                    a = null;
                    b = values;
                }
            }
        }
        return Collections.unmodifiableSet(new HashSet<>(b));
    }
}
