/*
 * Defines the Binder contract for a single blocking call that sends an API name plus an optional
 * Bundle and gets back an optional Bundle. Each Bundle is preceded by an int marker, 1 when a
 * Bundle follows and 0 for null, so both sides can keep null without writing a Bundle. The Proxy
 * writes the token, the name, the marker and the Bundle, then waits for the reply. The Stub reads
 * them back in that order, calls request and writes the no-exception marker followed by the result
 * marker and the result.
 */
package com.thoughtworks.zion.host.ipc.bridge;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Sends a request to the delegate registered for an API.
 */
public interface IAPIRequester extends IInterface {

    /**
     * Returns the delegate's result, or null when no delegate or process is known for apiName.
     */
    Bundle request(String apiName, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IAPIRequester {
        /**
         * Must be identical in the Proxy and the Stub, because the token is checked with
         * enforceInterface.
         */
        private static final String DESCRIPTOR = "com.thoughtworks.zion.host.ipc.bridge.IAPIRequester";
        static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Makes this object findable through queryLocalInterface, so a caller in the same
            // process skips parcelling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same-process callers get the object itself, remote ones a Proxy, and null gives null.
         */
        public static IAPIRequester asInterface(IBinder iBinder) {
            if ((iBinder == null)) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof IAPIRequester))) {
                return ((IAPIRequester) iInterface);
            }
            return new IAPIRequester.Stub.Proxy(iBinder);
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
                case TRANSACTION_request: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    Bundle arg1;
                    // A marker of 0 means the caller passed null, and no Bundle follows.
                    if (data.readInt() != 0) {
                        arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg1 = null;
                    }
                    // This runs on the Binder thread that received the transaction, and the
                    // calling thread waits until it returns.
                    Bundle result = this.request(arg0, arg1);
                    reply.writeNoException();
                    // A null result is sent as a 0 marker, which the Proxy turns back into null.
                    if ((result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the Bundle as a return value rather
                        // than an argument.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAPIRequester {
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
            public Bundle request(String apiName, Bundle data) throws RemoteException {
                // Both parcels are pooled and are recycled in finally on every path.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(apiName);
                    // Writes the null marker; the Stub checks it before reading a Bundle.
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A two-way transaction: it blocks until the target's onTransact has filled
                    // _reply.
                    mRemote.transact(Stub.TRANSACTION_request, _data, _reply, 0);
                    // Must be read before the result, because the Stub writes the exception marker
                    // first.
                    _reply.readException();
                    Bundle result;
                    if (_reply.readInt() != 0) {
                        result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
