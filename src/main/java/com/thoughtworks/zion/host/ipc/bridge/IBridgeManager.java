/*
 * Defines the Binder contract through which a process hands its bridge binder to a manager under
 * its process name, with a server-side Stub and a client-side Proxy. The Proxy writes the token,
 * the name and the binder as a strong binder, then blocks until the Stub has called
 * attachBridgeBinder and written the success marker. The binder arrives on the other side as a
 * proxy into the sender's process, or as the object itself within one process. Both sides must
 * agree on DESCRIPTOR, the transaction code and the argument order.
 */
package com.thoughtworks.zion.host.ipc.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Keeps the bridge binder of each process, by process name.
 */
public interface IBridgeManager extends IInterface {

    /**
     * Records the bridge binder of the named process, replacing an earlier one.
     */
    void attachBridgeBinder(String processName, IBinder bridgeBinder) throws RemoteException;

    abstract class Stub extends Binder implements IBridgeManager {
        /**
         * Both ends must use the same string, since it is checked by enforceInterface.
         */
        private static final String DESCRIPTOR = "com.thoughtworks.zion.host.ipc.bridge.IBridgeManager";
        /**
         * The only method, so its code is the first call transaction.
         */
        static final int TRANSACTION_attachBridgeBinder = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Lets queryLocalInterface return this object for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null, a same-process binder gives the object itself, and any other binder is
         * wrapped in a Proxy.
         */
        public static IBridgeManager asInterface(IBinder iBinder) {
            if ((iBinder == null)) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof IBridgeManager))) {
                return ((IBridgeManager) iInterface);
            }
            return new IBridgeManager.Stub.Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_attachBridgeBinder: {
                    // Rejects a transaction whose interface token is not this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    // The read order of name and binder must mirror the Proxy's write order.
                    IBinder arg1 = data.readStrongBinder();
                    this.attachBridgeBinder(arg0, arg1);
                    // Proxy.attachBridgeBinder reads this marker back through readException.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBridgeManager {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void attachBridgeBinder(String processName, IBinder bridgeBinder) throws RemoteException {
                // Pooled parcels are recycled in finally on every path.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(processName);
                    // Writing it as a strong binder lets the receiver hold a live reference to
                    // this process's bridge, not a copy.
                    _data.writeStrongBinder(bridgeBinder);
                    // Flag 0 makes the call blocking, so when it returns the manager has already
                    // processed the binder.
                    mRemote.transact(Stub.TRANSACTION_attachBridgeBinder, _data, _reply, 0);
                    // Rethrows any exception the manager sent back.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
