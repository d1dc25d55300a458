/*
 * Defines the Binder contract each process exposes for running API delegates, with one blocking
 * call and one fire-and-forget call. invokeSync sends the plugin name, the delegate class and an
 * optional Bundle, then waits for an optional Bundle back. invokeAsync sends the same arguments
 * plus an IBridgeCallback binder as a one-way transaction, so the caller does not wait and there
 * is no reply. The result then has to come back through that callback. Both calls mark an optional
 * Bundle with an int, 1 when a Bundle follows and 0 for null.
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
 * Binder each process attaches to the bridge manager; it runs API delegates in that process.
 */
public interface IBridgeBinder extends IInterface {

    /**
     * Runs the delegate class of the plugin (or host) named pluginName on data and returns its result.
     */
    Bundle invokeSync(String pluginName, String apiDelegate, Bundle data) throws RemoteException;

    /**
     * Like invokeSync, but returns at once and hands the result to callback.
     */
    void invokeAsync(String pluginName, String apiDelegateClass, Bundle data, IBridgeCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IBridgeBinder {
        /**
         * Must match on both ends; each transaction's token is checked against it.
         */
        private static final String DESCRIPTOR = "com.thoughtworks.zion.host.ipc.bridge.IBridgeBinder";
        static final int TRANSACTION_invokeSync = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Codes are positional offsets, so invokeSync is +0 and invokeAsync is +1 on both sides.
         */
        static final int TRANSACTION_invokeAsync = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object for queryLocalInterface, which asInterface uses to skip the
            // Proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the local Stub when the binder belongs to this process, and
         * otherwise a Proxy.
         */
        public static IBridgeBinder asInterface(IBinder iBinder) {
            if ((iBinder == null)) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof IBridgeBinder))) {
                return ((IBridgeBinder) iInterface);
            }
            return new IBridgeBinder.Stub.Proxy(iBinder);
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
                case TRANSACTION_invokeSync: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    Bundle arg2;
                    // A 0 marker stands for a null Bundle argument.
                    if (data.readInt() != 0) {
                        arg2 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg2 = null;
                    }
                    // The calling process is blocked until this returns.
                    Bundle result = this.invokeSync(arg0, arg1, arg2);
                    reply.writeNoException();
                    // The result marker follows the no-exception marker, which is the order the
                    // Proxy reads them in.
                    if ((result != null)) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_invokeAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    Bundle arg2;
                    if (data.readInt() != 0) {
                        arg2 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg2 = null;
                    }
                    // A callback that came from another process arrives as a proxy binder and is
                    // wrapped by asInterface. A null binder gives a null callback.
                    IBridgeCallback arg3 = IBridgeCallback.Stub.asInterface(data.readStrongBinder());
                    // The transaction is one-way, so nothing is written to reply and the caller
                    // has already moved on.
                    this.invokeAsync(arg0, arg1, arg2, arg3);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBridgeBinder {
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
            public Bundle invokeSync(String pluginName, String apiDelegate, Bundle data) throws RemoteException {
                // Pooled parcels are recycled in finally even when transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pluginName);
                    _data.writeString(apiDelegate);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes this a blocking round trip.
                    mRemote.transact(Stub.TRANSACTION_invokeSync, _data, _reply, 0);
                    // Rethrows an exception sent back by the target before the result is read.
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

            @Override
            public void invokeAsync(String pluginName, String apiDelegateClass, Bundle data, IBridgeCallback callback) throws RemoteException {
                // One-way calls get no reply, so only the request parcel is needed.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pluginName);
                    _data.writeString(apiDelegateClass);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The callback's binder is passed across so the target can call back into this
                    // process; a null callback is sent as a null binder.
                    _data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
                    // FLAG_ONEWAY returns at once without a reply, so exceptions thrown in the
                    // target never reach the caller.
                    mRemote.transact(Stub.TRANSACTION_invokeAsync, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
