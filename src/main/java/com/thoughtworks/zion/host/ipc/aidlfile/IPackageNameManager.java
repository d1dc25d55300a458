/*
 * Binder interface for the route-to-package tables: callers register one package per route,
 * subscribe many packages per route, and look either up. Stub, on the serving side, reads each
 * incoming transaction by its code, checks the interface token, calls the matching method and
 * writes an exception header plus any result. Proxy, on the calling side, writes the token and
 * arguments in the same order, sends the code and reads the reply back. asInterface hands back the
 * local object when caller and service share a process, so calls there skip parceling. The
 * argument order written by each Proxy method must match what the matching case reads.
 */
package com.thoughtworks.zion.host.ipc.aidlfile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IPackageNameManager extends IInterface {

    public static abstract class Stub extends Binder implements IPackageNameManager {

        /**
         * Interface token written first by every Proxy call and checked by enforceInterface in
         * each Stub case; on a mismatch enforceInterface throws instead of letting arguments be
         * read in a wrong layout.
         */
        private static final String DESCRIPTOR = "com.thoughtworks.zion.host.ipc.aidlfile.IPackageNameManager";

        /**
         * Transaction codes shared by Stub and Proxy; both sides must use the same numbers, and
         * the default case hands any other code to Binder.
         */
        static final int TRANSACTION_register = 1;

        static final int TRANSACTION_unregister = 2;

        static final int TRANSACTION_unregisterAll = 3;

        static final int TRANSACTION_subscribe = 4;

        static final int TRANSACTION_unsubscribe = 5;

        static final int TRANSACTION_unsubscribeAll = 6;

        static final int TRANSACTION_getPackageNameFromRegister = 7;

        static final int TRANSACTION_getPackageNameFromSubscribe = 8;

        /**
         * Registering the descriptor is what lets asInterface find this object through
         * queryLocalInterface in the serving process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub when the binder lives in this process,
         * and otherwise a new Proxy that forwards each call over Binder.
         */
        public static IPackageNameManager asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPackageNameManager))) {
                return ((IPackageNameManager) iin);
            }
            return new IPackageNameManager.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Stays true for every handled code; only the default case can change it.
            boolean result = true;
            switch (code) {
                // Answers a descriptor query with the descriptor alone, with no token check or
                // argument reads.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    break;
                }
                // Route is read before packageName, the order in which Proxy.register writes them;
                // swapping either side would mix the two values up.
                case TRANSACTION_register: {
                    data.enforceInterface(DESCRIPTOR);
                    String route = data.readString();
                    String packageName = data.readString();
                    this.register(route, packageName);
                    // The empty exception header is what the Proxy's readException expects before
                    // any result.
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_unregister: {
                    data.enforceInterface(DESCRIPTOR);
                    String route = data.readString();
                    this.unregister(route);
                    reply.writeNoException();
                    break;
                }
                // Carries no arguments after the token, like unsubscribeAll.
                case TRANSACTION_unregisterAll: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterAll();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_subscribe: {
                    data.enforceInterface(DESCRIPTOR);
                    String route = data.readString();
                    String packageName = data.readString();
                    this.subscribe(route, packageName);
                    reply.writeNoException();
                    break;
                }
                // Reads route then packageName, matching Proxy.unsubscribe.
                case TRANSACTION_unsubscribe: {
                    data.enforceInterface(DESCRIPTOR);
                    String route = data.readString();
                    String packageName = data.readString();
                    this.unsubscribe(route, packageName);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_unsubscribeAll: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unsubscribeAll();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_getPackageNameFromRegister: {
                    data.enforceInterface(DESCRIPTOR);
                    String route = data.readString();
                    String _result = this.getPackageNameFromRegister(route);
                    reply.writeNoException();
                    // A null result goes through writeString as a null string, which readString on
                    // the Proxy side returns as null.
                    reply.writeString(_result);
                    break;
                }
                case TRANSACTION_getPackageNameFromSubscribe: {
                    data.enforceInterface(DESCRIPTOR);
                    String route = data.readString();
                    List<String> result1 = this.getPackageNameFromSubscribe(route);
                    reply.writeNoException();
                    // A null list is written as length -1, which createStringArrayList in the
                    // Proxy reads back as null rather than as an empty list.
                    reply.writeStringList(result1);
                    break;
                }
                default: {
                    // Unknown codes go to Binder.onTransact, which handles the system codes and
                    // returns false for the rest.
                    result = super.onTransact(code, data, reply, flags);
                    break;
                }
            }
            return result;
        }

        private static class Proxy implements IPackageNameManager {

            /**
             * Binder of the serving side; every call in this class goes through its transact.
             */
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
            public void register(String route, String packageName) throws RemoteException {
                // Parcels come from a shared pool and are recycled in finally even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(route);
                    _data.writeString(packageName);
                    // Flags 0 make this a blocking call that waits for the reply.
                    mRemote.transact(IPackageNameManager.Stub.TRANSACTION_register, _data, _reply, 0);
                    // Rethrows any exception the serving side reported, before any result is read.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregister(String route) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(route);
                    mRemote.transact(IPackageNameManager.Stub.TRANSACTION_unregister, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the serving side clears all registrations.
                    mRemote.transact(IPackageNameManager.Stub.TRANSACTION_unregisterAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribe(String route, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(route);
                    _data.writeString(packageName);
                    mRemote.transact(IPackageNameManager.Stub.TRANSACTION_subscribe, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribe(String route, String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(route);
                    _data.writeString(packageName);
                    // Arguments go in the same route-then-packageName order that the Stub reads
                    // for this code.
                    mRemote.transact(IPackageNameManager.Stub.TRANSACTION_unsubscribe, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribeAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token; no reply data follows the exception header.
                    mRemote.transact(IPackageNameManager.Stub.TRANSACTION_unsubscribeAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getPackageNameFromRegister(String route) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(route);
                    mRemote.transact(IPackageNameManager.Stub.TRANSACTION_getPackageNameFromRegister, _data, _reply, 0);
                    _reply.readException();
                    // Read after readException, since the result follows the exception header.
                    String result = _reply.readString();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getPackageNameFromSubscribe(String route) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(route);
                    mRemote.transact(IPackageNameManager.Stub.TRANSACTION_getPackageNameFromSubscribe, _data, _reply, 0);
                    _reply.readException();
                    // Builds a new list from the reply, or gives null when the serving side sent a
                    // null list.
                    List<String> result = _reply.createStringArrayList();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void register(String route, String packageName) throws RemoteException;

    void unregister(String route) throws RemoteException;

    void unregisterAll() throws RemoteException;

    void subscribe(String route, String packageName) throws RemoteException;

    void unsubscribe(String route, String packageName) throws RemoteException;

    void unsubscribeAll() throws RemoteException;

    String getPackageNameFromRegister(String route) throws RemoteException;

    List<String> getPackageNameFromSubscribe(String route) throws RemoteException;

}
