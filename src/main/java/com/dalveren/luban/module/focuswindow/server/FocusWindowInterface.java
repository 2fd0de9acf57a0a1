/*
 * Defines a one-method Binder IPC contract for updating focus-window state across processes.
 * FocusWindowStub is the receiving side: it checks the interface token, unpacks the arguments,
 * calls the subclass's updateFocusWindow and writes back the int result. FocusWindowProxy is the
 * calling side: it packs the same arguments into a Parcel, sends transaction 1 through the remote
 * IBinder and reads the result. Both sides must write and read the fields in the same order.
 */
package com.dalveren.luban.module.focuswindow.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FocusWindowInterface extends IInterface {
  int updateFocusWindow(int intValue1, long longValue, int intValue2, boolean flag) throws RemoteException;

  public static abstract class FocusWindowStub extends Binder implements FocusWindowInterface {
    public static final int RESERVED = 0;

    public FocusWindowStub() {
      attachInterface(this, "com.dalveren.luban.module.focuswindow.server.FocusWindowInterface");
    }

    @Override
    public final IBinder asBinder() {
      return (IBinder)this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Only user transaction codes, 1 through 0xFFFFFF, carry the interface token. System codes
      // such as the interface query skip this check.
      if (code >= 1 && code <= 16777215)
        data.enforceInterface("com.dalveren.luban.module.focuswindow.server.FocusWindowInterface"); 
      // 1598968902 is IBinder.INTERFACE_TRANSACTION, which answers with the descriptor string.
      if (code == 1598968902) {
        reply.writeString("com.dalveren.luban.module.focuswindow.server.FocusWindowInterface");
        return true;
      } 
      if (code == 1) {
        int intValue1 = data.readInt();
        // The wire order is int, int, long, int, which differs from the method's parameter order
        // (int, long, int, boolean). The proxy writes in this same wire order.
        int intValue2 = data.readInt();
        long longValue = data.readLong();
        boolean flag = data.readInt() != 0;
        int result = updateFocusWindow(intValue1, longValue, intValue2, flag);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      } 
      return super.onTransact(code, data, reply, flags);
    }

    public static final class FocusWindowProxy implements FocusWindowInterface {
      public IBinder remote;

      public FocusWindowProxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public final IBinder asBinder() {
        return this.remote;
      }

      @Override
      public final int updateFocusWindow(int intValue1, long longValue, int intValue2, boolean flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.dalveren.luban.module.focuswindow.server.FocusWindowInterface");
          data.writeInt(intValue1);
          data.writeInt(intValue2);
          data.writeLong(longValue);
          if (flag) {
            // The boolean travels as an int, 1 or 0, and reuses intValue1 because that value has
            // already been written.
            intValue1 = 1;
          } else {
            intValue1 = 0;
          } 
          data.writeInt(intValue1);
          this.remote.transact(1, data, reply, 0);
          reply.readException();
          return reply.readInt();
        } finally {
          // Both parcels are recycled even if transact or readException throws.
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
