/*
 * Defines a Binder IPC contract under the descriptor "com.dalveren.app.IRNMainService". A service
 * subclasses Stub to answer calls, and a client uses the Proxy2 that Stub.asInterface returns to
 * send them. Each Proxy2 method writes the interface token and its arguments into a Parcel,
 * transacts with a numbered TRANSACTION_ code, then reads back an exception marker and the result.
 * On the service side, onTransact checks the token, unpacks the arguments in the same order, and
 * either calls the abstract method or computes the answer inline before writing the reply. Both
 * sides must agree on the code numbers and on the argument order for each call.
 */
package com.dalveren.app;

import android.os.Binder;
import android.os.IInterface;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.LocationPrefs;
import com.dalveren.app.network.internalconnection.InternalConnectionHolder;

public interface RnMainServiceBinder extends IInterface {

    /** Local-side IPC implementation stub class. */
    abstract class Stub extends Binder implements RnMainServiceBinder {

        /**
         * Registering this object under the descriptor lets queryLocalInterface in asInterface
         * return the stub itself when caller and service share a process.
         */
        public Stub() {
            this.attachInterface(this, "com.dalveren.app.IRNMainService");
        }

        /**
         * Casts a binder to this interface: the stub itself when it lives in this process,
         * otherwise a Proxy2 that parcels each call.
         */
        public static RnMainServiceBinder asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a proxy.
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("com.dalveren.app.IRNMainService");
            if (iin instanceof RnMainServiceBinder) {
                return (RnMainServiceBinder) iin;
            }
            return new Proxy2(obj);
        }

        @Override
        public final android.os.IBinder asBinder() {
            // The stub is its own binder; Proxy2 instead returns the remote binder it wraps.
            return this;
        }

        @Override
        public final boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // Each case reads arguments in exactly the order the matching Proxy2 method wrote
            // them. Any code not listed here falls through to Binder's default handling after the
            // switch.
            switch (code) {
                // This is the platform's descriptor query, so no token is checked and only the
                // descriptor string is written back.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.dalveren.app.IRNMainService");
                    return true;
                }
                case TRANSACTION_isModuleEnabled: {
                    // enforceInterface throws SecurityException when the caller's token differs
                    // from this descriptor, so a Parcel meant for another interface is rejected
                    // before any argument is read.
                    data.enforceInterface("com.dalveren.app.IRNMainService");
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    boolean _result = this.isModuleEnabled(_arg0);
                    // writeNoException must come before the result, because the proxy calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    // Booleans cross the binder as an int, 1 for true and 0 for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getJsBundleVersion: {
                    data.enforceInterface("com.dalveren.app.IRNMainService");
                    java.lang.String _result = this.getJsBundleVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_reportMetrics: {
                    data.enforceInterface("com.dalveren.app.IRNMainService");
                    // The order is int, then double array, then string list, matching what
                    // Proxy2.reportMetrics writes.
                    int _arg0 = data.readInt();
                    double[] _arg1;
                    _arg1 = data.createDoubleArray();
                    java.util.ArrayList<java.lang.String> _arg2;
                    _arg2 = data.createStringArrayList();
                    this.reportMetrics(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // No value follows, so the reply holds only the exception marker.
                    return true;
                }
                case TRANSACTION_getValueForKey: {
                    data.enforceInterface("com.dalveren.app.IRNMainService");
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _result = this.getValueForKey(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDeviceId: {
                    data.enforceInterface("com.dalveren.app.IRNMainService");
                    java.lang.String _result = this.getDeviceId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAppInfo: {
                    data.enforceInterface("com.dalveren.app.IRNMainService");
                    java.lang.String _result = this.getAppInfo();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isReactNativeEnabled: {
                    data.enforceInterface("com.dalveren.app.IRNMainService");
                    boolean _result = this.isReactNativeEnabled();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // This case and the next two are answered inline by the stub rather than through
                // an abstract method of the interface.
                case TRANSACTION_getNfcSEStatus: {
                    data.enforceInterface("com.dalveren.app.IRNMainService");
                    // Nothing below reassigns _result, so the reply is 2.
                    int _result = 2;
                    try {
                        // the value is read but not used
                        int connectionStatus = InternalConnectionHolder.DEFAULT_CODE;
                    } catch (Throwable ignored) {
                    }
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getUserId: {
                    data.enforceInterface("com.dalveren.app.IRNMainService");
                    // Starting from "" means that any Throwable along the lookup chain, such as a
                    // null component or null user info, still produces a reply of "" instead of
                    // failing the transaction.
                    java.lang.String _result = "";
                    try {
                        // String.valueOf accepts whatever getUserId returns, so an id of 42 is
                        // sent as "42".
                        _result = String.valueOf(ShopeeApplication.getInstance().userComponent.userStore().getUserInfo().getUserId());
                    } catch (Throwable ignored) {
                    }
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getReactRollbackMode: {
                    data.enforceInterface("com.dalveren.app.IRNMainService");
                    // No branch below assigns _result, so the reply is 0 whatever the preference
                    // holds.
                    int _result = 0;
                    try {
                        LocationPrefs prefs = ShopeeApplication.getInstance().userComponent.locationPrefs();
                        boolean rcEnabled;
                        // Reading under the prefs monitor serialises this read with any other code
                        // that synchronises on the same LocationPrefs object.
                        synchronized (prefs) {
                            // A missing "react_native_rc" key reads as false.
                            rcEnabled = prefs.preferences.getBoolean("react_native_rc", false);
                        }
                        if (rcEnabled) {
                            // the value is read but not used
                            int connectionStatus = InternalConnectionHolder.DEFAULT_CODE;
                        }
                    } catch (Throwable ignored) {
                    }
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            // Binder.onTransact handles the platform's built-in codes and returns false for any
            // other code.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side that forwards each interface method over the wrapped IBinder. asInterface
         * creates it when the binder is not in this process.
         */
        public static final class Proxy2 implements RnMainServiceBinder {
            /**
             * Every transact call made by this proxy goes through this binder.
             */
            public android.os.IBinder remote;

            public Proxy2(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public final boolean isModuleEnabled(java.lang.String moduleName) throws android.os.RemoteException {
                // Both Parcels come from the platform pool and are recycled in finally, so they go
                // back even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.dalveren.app.IRNMainService");
                    _data.writeString(moduleName);
                    // Passing NO_FLAGS makes this a two-way call, so the thread blocks until the
                    // service replies.
                    remote.transact(TRANSACTION_isModuleEnabled, _data, _reply, NO_FLAGS);
                    // Rethrows on this side any exception the service wrote into the reply in
                    // place of writeNoException.
                    _reply.readException();
                    // Any nonzero int reads as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final java.lang.String getJsBundleVersion() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken("com.dalveren.app.IRNMainService");
                    // Only the token is sent; the returned String is null when the service wrote
                    // null.
                    remote.transact(TRANSACTION_getJsBundleVersion, _data, _reply, NO_FLAGS);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final void reportMetrics(int option, double[] values, java.util.List<java.lang.String> kvTags) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dalveren.app.IRNMainService");
                    _data.writeInt(option);
                    _data.writeDoubleArray(values);
                    // Any List is accepted here, while the service side receives an ArrayList
                    // built by createStringArrayList.
                    _data.writeStringList(kvTags);
                    remote.transact(TRANSACTION_reportMetrics, _data, _reply, NO_FLAGS);
                    // Even with no return value, readException is needed so that a failure on the
                    // service side surfaces to the caller.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final java.lang.String getValueForKey(java.lang.String key) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken("com.dalveren.app.IRNMainService");
                    _data.writeString(key);
                    remote.transact(TRANSACTION_getValueForKey, _data, _reply, NO_FLAGS);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final java.lang.String getDeviceId() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken("com.dalveren.app.IRNMainService");
                    remote.transact(TRANSACTION_getDeviceId, _data, _reply, NO_FLAGS);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final java.lang.String getAppInfo() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken("com.dalveren.app.IRNMainService");
                    remote.transact(TRANSACTION_getAppInfo, _data, _reply, NO_FLAGS);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final boolean isReactNativeEnabled() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.dalveren.app.IRNMainService");
                    remote.transact(TRANSACTION_isReactNativeEnabled, _data, _reply, NO_FLAGS);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION; getValueForKey, for example, is
         * FIRST_CALL_TRANSACTION + 9. A client and a service built with different numbering would
         * dispatch calls to the wrong case.
         */
        static final int TRANSACTION_isModuleEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getJsBundleVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_reportMetrics = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getUserId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getReactRollbackMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_isReactNativeEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getNfcSEStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getDeviceId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getAppInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getValueForKey = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        /**
         * Used as the transact flags; 0 means FLAG_ONEWAY is not set.
         */
        public static final int NO_FLAGS = 0;
    }

    /**
     * The service answers these seven methods. Called through Proxy2, each call blocks until the
     * reply arrives and throws RemoteException if the binder transaction fails, for example when
     * the remote process has died.
     */
    public boolean isModuleEnabled(java.lang.String moduleName) throws android.os.RemoteException;

    public java.lang.String getJsBundleVersion() throws android.os.RemoteException;

    /**
     * The array and list are parcelled with writeDoubleArray and writeStringList, which carry null
     * across as null.
     */
    public void reportMetrics(int option, double[] values, java.util.List<java.lang.String> kvTags) throws android.os.RemoteException;

    public java.lang.String getValueForKey(java.lang.String key) throws android.os.RemoteException;

    public java.lang.String getDeviceId() throws android.os.RemoteException;

    public java.lang.String getAppInfo() throws android.os.RemoteException;

    public boolean isReactNativeEnabled() throws android.os.RemoteException;
}
