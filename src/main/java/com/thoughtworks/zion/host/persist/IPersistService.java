/*
 * Defines a Binder interface with one call, fetchBinder, which maps a name to an IBinder, plus the
 * Stub and Proxy that carry the call across processes. A server extends Stub and implements
 * fetchBinder. A client passes the binder it received to Stub.asInterface and calls fetchBinder on
 * the result. The Proxy writes the interface token and the name into a Parcel. Stub.onTransact
 * reads them in the same order, calls the implementation, and writes back an exception header and
 * the binder.
 */
package com.thoughtworks.zion.host.persist;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder of the persist service: hands out the binder of each server it hosts, by name.
 */
public interface IPersistService extends IInterface {

    /**
     * Returns the binder registered under binderName, or null.
     */
    IBinder fetchBinder(String binderName) throws RemoteException;

    abstract class Stub extends Binder implements IPersistService {
        /**
         * The token that enforceInterface checks and that an INTERFACE_TRANSACTION reply returns;
         * both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.thoughtworks.zion.host.persist.IPersistService";
        /**
         * Proxy and onTransact both key on this code; a call with any other code falls through to
         * the default branch.
         */
        static final int TRANSACTION_fetchBinder = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it when the
            // caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPersistService asInterface(IBinder iBinder) {
            if ((iBinder == null)) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // In the same process the local object is returned and calls run directly without
            // parcels; otherwise a Proxy forwards them.
            if (((iInterface != null) && (iInterface instanceof IPersistService))) {
                return ((IPersistService) iInterface);
            }
            return new IPersistService.Stub.Proxy(iBinder);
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
                case TRANSACTION_fetchBinder: {
                    // Throws SecurityException if the parcel's interface token is not DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    IBinder result = this.fetchBinder(arg0);
                    // The exception header must precede the binder, because Proxy calls
                    // readException before readStrongBinder.
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                }
                default:
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPersistService {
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
            public IBinder fetchBinder(String binderName) throws RemoteException {
                // Parcels come from a pool and are recycled in finally, so they are returned even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(binderName);
                    // Flags 0 makes this a blocking two-way call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_fetchBinder, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply, before the
                    // binder is read.
                    _reply.readException();
                    IBinder result = _reply.readStrongBinder();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
