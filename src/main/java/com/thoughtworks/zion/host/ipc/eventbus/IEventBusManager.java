/*
 * Binder interface of the central event bus manager, with two calls. The first attaches a
 * process's event bus binder under a name and returns a boolean, so it waits for an answer. The
 * second forwards a wrapped event one way. Stub turns incoming transactions into calls on the
 * implementation, and Proxy builds those transactions on the caller's side. asInterface returns
 * the local object when the manager lives in the caller's process and a Proxy otherwise. The two
 * sides stay compatible only while the descriptor, the transaction codes and the order of written
 * values match.
 */
package com.thoughtworks.zion.host.ipc.eventbus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEventBusManager extends IInterface {

    boolean attachEventBusBinder(String processName, IBinder eventBusBinder) throws RemoteException;
    void sendWrappedIPCEvent(WrappedIPCEvent event) throws RemoteException;

    abstract class Stub extends Binder implements IEventBusManager {
        private static final String DESCRIPTOR = "com.thoughtworks.zion.host.ipc.eventbus.IEventBusManager";
        /**
         * Codes 1 and 2 identify the two calls, and Stub and Proxy must use the same numbers.
         */
        static final int TRANSACTION_attachEventBusBinder = 1;
        static final int TRANSACTION_sendWrappedIPCEvent = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IEventBusManager asInterface(IBinder iBinder) {
            if ((iBinder == null)) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof IEventBusManager))) {
                return ((IEventBusManager) iInterface);
            }
            return new Proxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_attachEventBusBinder: {
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read before the binder, mirroring the order in which Proxy
                    // writes them.
                    boolean result = this.attachEventBusBinder(data.readString(), data.readStrongBinder());
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    // The boolean travels as an int: 1 for true, 0 for false.
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_sendWrappedIPCEvent:
                    // Like the event bus binder's own Stub, this case reads a 0/1 presence flag
                    // and writes no reply, because the call arrives one way.
                    data.enforceInterface(DESCRIPTOR);
                    WrappedIPCEvent arg0;
                    if (data.readInt() != 0) {
                        arg0 = WrappedIPCEvent.CREATOR.createFromParcel(data);
                    } else {
                        arg0 = null;
                    }
                    this.sendWrappedIPCEvent(arg0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IEventBusManager {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean attachEventBusBinder(String processName, IBinder eventBusBinder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(processName);
                    data.writeStrongBinder(eventBusBinder);
                    // Flags of 0 make this a blocking call, so the caller waits until Stub has
                    // written the reply.
                    mRemote.transact(Stub.TRANSACTION_attachEventBusBinder, data, reply, 0);
                    // Rethrows any exception the remote side recorded before the result is read.
                    reply.readException();
                    // Any nonzero int is read as true.
                    return reply.readInt() != 0;
                } finally {
                    // Both Parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void sendWrappedIPCEvent(WrappedIPCEvent event) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((event != null)) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Sent one way, so failures inside the manager never reach the sender.
                    mRemote.transact(Stub.TRANSACTION_sendWrappedIPCEvent, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
