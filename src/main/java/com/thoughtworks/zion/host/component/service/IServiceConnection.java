/*
 * Lets one process tell another that a service component was connected, along with its binder, or
 * disconnected. Stub is the receiving side: a Binder whose onTransact unpacks each incoming
 * transaction and calls the matching abstract method. Proxy is the sending side: it writes the
 * arguments into a Parcel in the same order Stub reads them and sends that Parcel through the
 * remote IBinder. asInterface chooses between the two, returning the local Stub when the binder
 * lives in the same process and a Proxy otherwise. Both calls are one-way, so the sender never
 * waits for the receiver.
 */
package com.thoughtworks.zion.host.component.service;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceConnection extends IInterface {
    void connected(ComponentName componentName, IBinder binder) throws RemoteException;

    void disconnected(ComponentName componentName) throws RemoteException;

    public abstract static class Stub extends Binder implements IServiceConnection {
        /**
         * Proxy writes this as the interface token and enforceInterface in onTransact checks it,
         * so both ends must use the identical string or the transaction is rejected.
         */
        private static final String DESCRIPTOR = "com.thoughtworks.zion.host.component.service.IServiceConnection";

        /**
         * Transaction codes shared by Stub and Proxy; any other code falls through to Binder's
         * default handling at the end of onTransact.
         */
        static final int TRANSACTION_connected = 1;
        static final int TRANSACTION_disconnected = 2;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.thoughtworks.zion.host.component.service.IServiceConnection interface,
         * generating a proxy if needed.
         */
        public static IServiceConnection asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // This is non-null only when obj is a Binder in this process registered under
            // DESCRIPTOR, so local callers skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IServiceConnection))) {
                return ((IServiceConnection) iin);
            }
            return new com.thoughtworks.zion.host.component.service.IServiceConnection.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            ComponentName _arg0;
            switch (code) {
            // Answers the framework's descriptor query by writing DESCRIPTOR into the reply.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_connected: {
                data.enforceInterface(DESCRIPTOR);
                // Reads the presence flag that Proxy wrote: a nonzero int means a ComponentName
                // follows, and zero means the caller passed null. The binder is read after the
                // name because Proxy writes them in that order.
                _arg0 = ((0 != data.readInt()) ? (ComponentName.CREATOR.createFromParcel(data)) : (null));
                android.os.IBinder _arg1;
                _arg1 = data.readStrongBinder();
                // No reply is written, which matches the one-way send from Proxy.
                this.connected(_arg0, _arg1);
                return true;
            }
            case TRANSACTION_disconnected: {
                data.enforceInterface(DESCRIPTOR);
                _arg0 = ((0 != data.readInt()) ? (ComponentName.CREATOR.createFromParcel(data)) : (null));
                this.disconnected(_arg0);
                return true;
            }
            default:
                break;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IServiceConnection {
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
            public void connected(ComponentName name, IBinder service) throws RemoteException {
                // The Parcel comes from a pool, and the finally block returns it even if transact
                // throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if ((name != null)) {
                        _data.writeInt(1);
                        name.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(service);
                    // FLAG_ONEWAY with a null reply makes transact return without waiting, so an
                    // exception thrown by the receiver's connected never reaches this caller.
                    mRemote.transact(Stub.TRANSACTION_connected, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void disconnected(ComponentName name) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if ((name != null)) {
                        _data.writeInt(1);
                        name.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Also one-way. The layout is the token, then the name with its presence flag,
                    // with no binder.
                    mRemote.transact(Stub.TRANSACTION_disconnected, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
