package androidx.camera.camera2.internal

import androidx.lifecycle.MediatorLiveData

/**
 * Holder of the live data that a ForwardingObserver of kind 0 feeds: each value the observed source sends is set
 * on the a_2 it forwards to.
 */
class MediatorLiveDataHolder {
    class a_2<T> : MediatorLiveData<T>() {
        public override fun setValue(value: T?) {
            super.setValue(value)
        }
    }
}
