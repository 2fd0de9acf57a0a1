/*
 * Fetches one string from a remote service over a bound binder connection and reports it to a
 * ResultCallback. check first asks isAvailable, then binds with createIntent and waits on a
 * BinderWaiter for the binder. It hands that binder to a RemoteStringProxy for one synchronous
 * transaction, along with the parcels from newRequestParcel and newReplyParcel and the code from
 * getProtocolVersion. Subclasses pick the target by overriding these hooks. Here isAvailable
 * returns false, so the base class itself only reports unavailable.
 */
package com.dalveren.shpssdk.channel.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dalveren.shpssdk.probe.checks.AvailabilityChecker;
import com.dalveren.shpssdk.probe.checks.ResultCallback;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;

public class BoundServiceChannel implements AvailabilityChecker {
    public Context context;

    public BoundServiceChannel(Context context) {
        this.context = context;
    }

    public Intent createIntent() {
        return new Intent();
    }

    // Transaction code passed to the remote binder.
    public int getProtocolVersion() {
        return 1;
    }

    public Parcel newRequestParcel() {
        return Parcel.obtain();
    }

    public Parcel newReplyParcel() {
        return Parcel.obtain();
    }

    @Override
    public void check(ResultCallback resultCallback) {
        if (resultCallback != null) {
            if (context != null) {
                if (isAvailable()) {
                    BinderWaiter waiter = new BinderWaiter();
                    try {
                        // BIND_AUTO_CREATE starts the service if needed. A false return still
                        // leaves the connection registered, so unbindService runs on both paths.
                        boolean isBound = context.bindService(createIntent(), waiter, Context.BIND_AUTO_CREATE);
                        if (isBound) {
                            try {
                                // Blocks until the service connection delivers its binder.
                                RemoteStringProxy proxy = new RemoteStringProxy(waiter.takeBinder(),
                                        newRequestParcel(), newReplyParcel(), getProtocolVersion());
                                // The proxy recycles both parcels after this call, so each check
                                // obtains fresh ones.
                                String v = proxy.transactForString();
                                if (TextUtils.isEmpty(v)) {
                                    resultCallback.onError(true, StringDecoder.decode("121B06030F", "wvvwvwvvv"));
                                } else {
                                    resultCallback.onSuccess(v);
                                }
                            } finally {
                                context.unbindService(waiter);
                            }
                        } else {
                            context.unbindService(waiter);
                            resultCallback.onError(true, StringDecoder.decode("151F19135610171E1B", "wvwwvvvww"));
                        }
                    } catch (Throwable t) {
                        // The error text is the Throwable's toString, which is its class name plus
                        // its message.
                        resultCallback.onError(true, t.toString());
                    }
                } else {
                    resultCallback.onError(false, null);
                }
            }
        }
    }

    @Override
    public boolean isAvailable() {
        // Subclasses return true once their target is present, and that is the only way check gets
        // to bind.
        return false;
    }

    /**
     * Passes the binder from the connection callback to the thread blocked in check, through a
     * queue that holds at most one binder.
     */
    public static final class BinderWaiter implements ServiceConnection {
        private final LinkedBlockingQueue<IBinder> binderQueue;
        /**
         * Set by the first takeBinder, so a second call on the same waiter throws
         * IllegalStateException.
         */
        public boolean bound;

        private BinderWaiter() {
            this.bound = false;
            this.binderQueue = new LinkedBlockingQueue<>(1);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put waits while the queue already holds a binder that has not been taken.
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
                // ignore
            }

        }

        public IBinder takeBinder() throws InterruptedException {
            if (this.bound) {
                throw new IllegalStateException();
            } else {
                this.bound = true;
                return this.binderQueue.take();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // ignore
        }
    }

    /**
     * Wraps the binder for a single call; the parcels are recycled afterwards, so one instance
     * cannot transact twice.
     */
    public static final class RemoteStringProxy implements IInterface {

        private final IBinder binder;
        private final Parcel data;
        private final Parcel reply;
        private final int protocolVersion;

        public RemoteStringProxy(IBinder theRemote, Parcel data, Parcel reply, int protocolVersion) {
            this.binder = theRemote;
            this.data = data;
            this.reply = reply;
            this.protocolVersion = protocolVersion;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String transactForString() throws RemoteException {
            // Returns null without touching the binder when either parcel is missing.
            if (data == null || reply == null) {
                return null;
            }
            try {
                // Flags 0 make this a blocking two-way call that fills reply. readException
                // rethrows any exception the remote side wrote before the string is read.
                binder.transact(this.protocolVersion, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

    }

}
