/*
 * VersionedLiveData hides values that were set before an observer subscribed. Each setValue raises
 * a version counter. Every observer is wrapped in a VersionedObserver that remembers the version
 * current when it was created and passes on only newer versions. Forever-observers are kept in a
 * map so that they can later be removed by the object the caller passed in.
 */
package com.ixbevo.login.common.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

// Observers only receive values that were set after they subscribed.
class VersionedLiveData<T> : MediatorLiveData<T>() {
    /**
     * Starts at -1, so the first setValue makes it 0. An observer wrapped before any value was set
     * has lastVersion -1 and receives that first value.
     */
    var version = -1

    private val foreverObservers = HashMap<Observer<in T>, VersionedObserver<T>>()

    override fun setValue(value: T) {
        version += 1
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, VersionedObserver(this, observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = VersionedObserver(this, observer)
        foreverObservers[observer] = wrapper
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Forever-observers are looked up here to find their wrapper, because the wrapper is what
        // the base class registered.
        val wrapper: Observer<in T> = foreverObservers.remove(observer) ?: observer
        super.removeObserver(wrapper)
    }

    class VersionedObserver<T>(
        val liveData: VersionedLiveData<T>,
        val observer: Observer<in T>
    ) : Observer<T> {
        var lastVersion = liveData.version

        override fun onChanged(value: T) {
            val currentVersion = liveData.version
            // Example: an observer created while version is 3 skips the replay of value 3 on
            // subscribe and fires only when version reaches 4.
            if (lastVersion < currentVersion) {
                lastVersion = currentVersion
                observer.onChanged(value)
            }
        }
    }
}
