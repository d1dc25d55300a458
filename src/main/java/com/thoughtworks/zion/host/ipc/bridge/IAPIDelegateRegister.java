/*
 * Defines the Binder contract for registering an API delegate, with a server-side Stub and a
 * client-side Proxy. The Proxy writes the interface token and three strings into a Parcel, makes a
 * blocking transaction and rethrows any exception sent back. The Stub checks the token, reads the
 * strings in the same order, calls registerApi and writes a success marker. Both sides must agree
 * on DESCRIPTOR, the transaction code and the argument order.
 */
package com.thoughtworks.zion.host.ipc.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Records which process and delegate class answer the requests of an API.
 */
public interface IAPIDelegateRegister extends IInterface {

    /**
     * Registers delegateClassName, living in process, as the delegate of apiName.
     */
    void registerApi(String process, String apiName, String delegateClassName) throws RemoteException;

    abstract class Stub extends Binder implements IAPIDelegateRegister {
        /**
         * Both ends must use the same descriptor string, because enforceInterface rejects a
         * transaction whose token differs.
         */
        private static final String DESCRIPTOR = "com.thoughtworks.zion.host.ipc.bridge.IAPIDelegateRegister";
        /**
         * Each method needs its own code; any method added later must take the next offset.
         */
        static final int TRANSACTION_registerApi = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Attaching the descriptor lets queryLocalInterface find this object when the caller
            // is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a binder from this process gives the object itself, and any
         * other binder is wrapped in a Proxy.
         */
        public static IAPIDelegateRegister asInterface(IBinder iBinder) {
            if ((iBinder == null)) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof IAPIDelegateRegister))) {
                return ((IAPIDelegateRegister) iInterface);
            }
            return new IAPIDelegateRegister.Stub.Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query, which is used to identify the
                // interface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerApi: {
                    // Verifies the token written by writeInterfaceToken before any arguments are
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    // The read order of process, apiName and delegateClassName must mirror the
                    // Proxy's write order.
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    String arg2 = data.readString();
                    this.registerApi(arg0, arg1, arg2);
                    // This marks success; Proxy.registerApi reads it back through readException.
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAPIDelegateRegister {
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
            public void registerApi(String process, String apiName, String delegateClassName) throws RemoteException {
                // Parcels come from a pool, and the finally block returns them even when the
                // transaction throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(process);
                    _data.writeString(apiName);
                    _data.writeString(delegateClassName);
                    // Flag 0 makes the transaction two-way, so the caller blocks until onTransact
                    // finishes in the target.
                    mRemote.transact(Stub.TRANSACTION_registerApi, _data, _reply, 0);
                    // Rethrows any exception the target wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
