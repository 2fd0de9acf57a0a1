/*
 * Collects device identifiers for the risk package: the advertising ID and its limit-tracking
 * state from Google Play services, the Play services availability code, and an ID string read over
 * Binder from a separately installed service. queryServiceId drives the Binder path: it binds with
 * a BinderConnection, waits on that connection's one-slot queue for the IBinder, wraps it in
 * RemoteServiceProxy to make the transaction, and unbinds afterwards. Every public method catches
 * Throwable and returns a fallback value instead of throwing.
 */
package com.dalveren.shpssdk.risk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Pair;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;

// Advertising identifier and Play services helpers
public class AdIdHelper {

    /**
     * Returns the tracking state first and the ID second; the state is one of two decoded strings
     * chosen by isLimitAdTrackingEnabled. On any failure, such as Play services being absent, the
     * first element holds the exception text and the second is empty.
     */
    public static Pair<String, String> getAdIdPair(Context context) {
        try {
            AdvertisingIdClient.Info info =  AdvertisingIdClient.getAdvertisingIdInfo(context);
            String trackingEnable = "";
            if (info.isLimitAdTrackingEnabled()) {
                trackingEnable = StringDecoder.decode("47", "vwvvuvvvv");
            } else {
                trackingEnable = StringDecoder.decode("45", "uwuvvvvww");
            }
            return new Pair<String, String>(trackingEnable, info.getId());
        } catch (Throwable e) {
            return new Pair<String, String>(e.toString(), "");
        }
    }

    /**
     * Returns the GoogleApiAvailability result code, where 0 means available, or -1 if the call
     * itself throws.
     */
    public static int getPlayServicesStatus(Context context) {
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        } catch (Throwable e) {
            return -1;
        }
    }

    // Binds to a remote service and reads an identifier string from it; returns "" on any failure
    public static String queryServiceId(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // ends the method with the empty result before any bind is tried.
            context.getPackageManager().getPackageInfo(StringDecoder.decode("1418185914191304191E135B011019131F1810", "wwuwuwwvv"), 0);
            BinderConnection connection = new BinderConnection();
            Intent serviceIntent = new Intent(StringDecoder.decode("161A1A59121919101A105B16191104191E125B121A045B171204581C111219011F101E13075B041207001F14135B2623362722", "uuwwuvvwv"));
            serviceIntent.setPackage(StringDecoder.decode("151A1A591218191019135B16191105191E1158121A04", "vuwwuwvwu"));
            boolean bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
            if (bound) {
                try {
                    LogUtils2.logDebug(StringDecoder.decode("254242", "vvwwvwvuw"));
                    // takeBinder blocks the calling thread until onServiceConnected hands over the
                    // binder.
                    RemoteServiceProxy proxy = new RemoteServiceProxy(connection.takeBinder());
                    return proxy.readId();
                } finally {
                    // Unbinding in finally releases the connection whether the read succeeds or
                    // throws.
                    context.unbindService(connection);
                }
            }
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
        }
        return "";
    }

    public static final class BinderConnection implements ServiceConnection {

        /**
         * Capacity 1 holds the single binder passed from the connection callback to the waiting
         * thread.
         */
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);
        public boolean bound = false;

        private BinderConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                queue.put(service);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        // Blocks until the service is connected; may be called only once
        public IBinder takeBinder() throws InterruptedException {
            // The flag allows one take per connection object; a second call throws
            // IllegalStateException.
            if (bound) {
                throw new IllegalStateException();
            }
            bound = true;
            return queue.take();
        }

    }

    /**
     * Client for the remote Binder interface: each call writes the interface token, sends a fixed
     * transaction code (1 for readId, 2 for readFlag), rethrows any exception the service reported
     * through readException, then reads the reply; both parcels are recycled in finally.
     */
    public static final class RemoteServiceProxy implements IInterface {

        private final IBinder remote;

        public RemoteServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        public boolean readFlag(boolean val) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(StringDecoder.decode("14191A59111919121B125816191204191C1359111A0458171206591E121219021F101C1205581E190213041B161B583E3612001307031E051E19113F12261205001E1413", "wvwwvvvuw"));
                // Booleans travel as int 1 or 0, and any nonzero reply int reads back as true.
                _data.writeInt(val ? 1 : 0);
                remote.transact(2, _data, _reply, 0);
                _reply.readException();
                return _reply.readInt() != 0;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }

        public String readId() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(StringDecoder.decode("15181B5B101A1810191359171B1307181E1158101B06591413045B1F13131B031C111E1004591F1B03100519141A593F3413031205011F041F1B103C13241004011F1612", "vwvuwuwwu"));
                remote.transact(1, _data, _reply, 0);
                _reply.readException();
                return _reply.readString();
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }
    }

}
