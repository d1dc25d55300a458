/*
 * Defines the Binder contract for handing back one result Bundle, which may be null, as a one-way
 * call. The caller does not wait, and exceptions on the receiving side are not reported back. The
 * Proxy writes the token, an int marker (1 when a Bundle follows, 0 for null) and the Bundle. The
 * Stub reads the marker and the Bundle and calls callback on a Binder thread of the receiving
 * process.
 */
package com.thoughtworks.zion.host.ipc.bridge;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives the result of an asynchronous bridge call.
 */
public interface IBridgeCallback extends IInterface {

    /**
     * Called once with the delegate's result bundle.
     */
    void callback(Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements IBridgeCallback {
        /**
         * Both ends must use this exact string, since enforceInterface checks it on receipt.
         */
        private static final String DESCRIPTOR = "com.thoughtworks.zion.host.ipc.bridge.IBridgeCallback";
        static final int TRANSACTION_callback = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Lets a same-process asInterface call return this object directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Within one process this returns the local object, so callback then runs directly on the
         * caller's thread instead of through a transaction.
         */
        public static IBridgeCallback asInterface(IBinder iBinder) {
            if ((iBinder == null)) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof IBridgeCallback))) {
                return ((IBridgeCallback) iInterface);
            }
            return new IBridgeCallback.Stub.Proxy(iBinder);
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
                case TRANSACTION_callback: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle arg0;
                    // A 0 marker stands for a null result.
                    if (data.readInt() != 0) {
                        arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg0 = null;
                    }
                    // No reply is written because the sender used a one-way transaction.
                    this.callback(arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBridgeCallback {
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
            public void callback(Bundle result) throws RemoteException {
                // Only one parcel is needed, since a one-way call has no reply.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((result != null)) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY makes this return at once, and anything callback throws on the
                    // other side is not seen here.
                    mRemote.transact(Stub.TRANSACTION_callback, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
