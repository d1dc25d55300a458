/*
 * A two-way binder call that takes the name of a stub service and returns an IntentInfo for it, or
 * null. Stub receives the transaction, calls findTargetService on the implementation and writes
 * the result into the reply. Proxy sends the name, blocks until the reply arrives and rebuilds the
 * IntentInfo from it. asInterface returns the local Stub when the binder is in the same process
 * and wraps it in a Proxy otherwise.
 */
package com.thoughtworks.zion.host.component.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.thoughtworks.zion.host.component.model.IntentInfo;

public interface IServiceServer extends IInterface {
    IntentInfo findTargetService(String stubServiceName) throws RemoteException;

    public abstract static class Stub extends Binder implements IServiceServer {
        /**
         * Proxy writes this as the token and onTransact checks it; it must be identical on both
         * ends.
         */
        private static final String DESCRIPTOR = "com.thoughtworks.zion.host.component.service.IServiceServer";

        static final int TRANSACTION_findTargetService = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.thoughtworks.zion.host.component.service.IServiceServer interface,
         * generating a proxy if needed.
         */
        public static IServiceServer asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IServiceServer))) {
                return ((IServiceServer) iin);
            }
            return new com.thoughtworks.zion.host.component.service.IServiceServer.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_findTargetService: {
                // Rejects the call if the token Proxy wrote first does not match DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                IntentInfo _result = this.findTargetService(_arg0);
                // Marks the reply as successful so Proxy's readException returns normally. The
                // result follows as a presence flag: 1 followed by the IntentInfo, or 0 for null.
                reply.writeNoException();
                if ((_result != null)) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE tells the Parcelable it is being written as a
                    // return value.
                    _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            default:
                break;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IServiceServer {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IntentInfo findTargetService(String stubServiceName) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                IntentInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(stubServiceName);
                    // Flags 0 make this a blocking call that waits for the reply, unlike the
                    // one-way calls of IServiceConnection.
                    mRemote.transact(Stub.TRANSACTION_findTargetService, _data, _reply, 0);
                    // Rethrows any exception the remote side reported before the result is read.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = IntentInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Both pooled parcels are returned even when transact or readException throws;
                    // _result is already read before they are recycled.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
