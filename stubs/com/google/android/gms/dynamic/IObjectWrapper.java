// Stand-in for Play services' IObjectWrapper (com.google.android.gms.dynamic): an object handed
// across a binder. No Play services process is here, so a wrapper only keeps the binder it was
// read from (Stub.asInterface).
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {

    abstract class Stub implements IObjectWrapper {

        /** The wrapper for binder; null for a null binder. */
        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new Stub() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
