// Stand-in for Play services' object wrapper binder interface (com.google.android.gms.dynamic
// .IObjectWrapper): an object handed across a binder. Stub.asInterface gives the local wrapper
// behind a binder, or a plain wrapper of a remote binder (no Play services process here).
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
    abstract class Stub extends Binder implements IObjectWrapper {
        static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IObjectWrapper) {
                return (IObjectWrapper) local;
            }
            return () -> binder;
        }
    }
}
