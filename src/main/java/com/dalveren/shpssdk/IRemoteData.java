/*
 * Defines a binder IPC call that sends an int camera id and returns a ShpssResponse or null. Stub
 * is the service-side base: onTransact checks the interface token, reads the int, calls the
 * subclass's fetchResult and writes a presence flag followed by the parceled response. Proxy2 is
 * the client side; it writes the token and the int, transacts, and reads the exception status,
 * flag and response in that same order. asInterface hands back the local object for a same-process
 * binder and wraps any other binder in Proxy2. One process-wide default implementation may be
 * registered and is used when transact returns false.
 */
package com.dalveren.shpssdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.dalveren.shpssdk.strings.StringDecoder;

public interface IRemoteData extends IInterface {
    ShpssResponse fetchResult(int cameraId) throws RemoteException;

    /**
     * Returns null for both the binder and the result, so callers of either method must handle
     * null.
     */
    class EmptyRemoteData implements IRemoteData {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public ShpssResponse fetchResult(int cameraId) {
            return null;
        }
    }

    abstract class Stub extends Binder implements IRemoteData {
        /**
         * The proxy writes its own token and enforceInterface compares it with this one, so every
         * encoded descriptor in this interface must decode to the same text or each call fails the
         * token check.
         */
        private static final String DESCRIPTOR = StringDecoder.decode("151A185B051F1A0512135B061D060406111C580303030002030200", "vuuuvwuuw");
        /**
         * Both sides must agree on this code; any other code falls through to Binder's default
         * handling.
         */
        public static final int TRANSACTION_fetchResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it and calls skip parceling.
            this.attachInterface(this, StringDecoder.decode("141A1858041D1A0513125B061E070606111D590303000100030201", "wuuvwuuuv"));
        }

        /**
         * Cast an IBinder object into an IRemoteData interface,
         * generating a proxy if needed.
         */
        public static IRemoteData asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so it is returned
            // directly instead of wrapping it in a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRemoteData))) {
                return ((IRemoteData) iin);
            }
            return new Proxy2(obj);
        }

        public static boolean setDefaultImpl(IRemoteData impl) {
            // Registration is one-shot: a second non-null call throws, while a null argument
            // changes nothing and returns false.
            if (Proxy2.sDefaultImpl != null) {
                throw new IllegalStateException(StringDecoder.decode("051203311213170019023E1A051B5D5F5516171B1B10135502021C1512", "vwwuwuvuu"));
            }
            if (impl != null) {
                Proxy2.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IRemoteData getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_fetchResult: {
                    // Rejects parcels whose interface token differs from the descriptor before any
                    // argument is read.
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    ShpssResponse _result = this.fetchResult(_arg0);
                    reply.writeNoException();
                    // The 1/0 flag lets the proxy tell a null result from a parceled one; it must
                    // precede the parcel data.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy2 implements IRemoteData {
            /**
             * Static, so one fallback is shared by all proxies.
             */
            public static IRemoteData sDefaultImpl;
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return StringDecoder.decode("161A1A58061D190513105B041E050605111D5B0301000300000201", "uuwvuuvuv");
            }

            @Override
            public ShpssResponse fetchResult(int cameraId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ShpssResponse _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode("14191B59061E1805101258051F050504111E590000010303010202", "wvvwuvwuu"));
                    _data.writeInt(cameraId);
                    // Flags 0 make a blocking call that waits for the reply parcel.
                    boolean _status = this.remote.transact(Stub.TRANSACTION_fetchResult, _data, _reply, 0);
                    // A false status with a registered default sends the call to that local
                    // implementation instead of reading the empty reply.
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        return Stub.getDefaultImpl().fetchResult(cameraId);
                    }
                    // Rethrows any exception the remote side wrote; it must be read first because
                    // the stub writes the no-exception header before the flag.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = ShpssResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Runs on every path, including the early default-implementation return and
                    // thrown exceptions, so both pooled parcels are always released.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
