/*
 * Defines a Binder interface with one call, findTargetActivity, which maps a stub Activity class
 * name to an IntentInfo, together with the Stub and Proxy pair that carries it across processes. A
 * caller turns an IBinder into an IActivityServer with asInterface. The Proxy writes the interface
 * token and the name into a Parcel and transacts. The Stub's onTransact checks the token, calls
 * the implementation and writes a presence flag followed by the result, which the Proxy reads back
 * in the same order.
 */
package com.thoughtworks.zion.host.component.activity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.thoughtworks.zion.host.component.model.IntentInfo;

/**
 * 占位 Activity 查询服务
 */
public interface IActivityServer extends IInterface {
    abstract class Stub extends Binder implements IActivityServer {

        private static final String DESCRIPTOR = "com.thoughtworks.zion.host.component.activity.IActivityServer";

        static final int TRANSACTION_findTargetActivity = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IActivityServer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // queryLocalInterface yields the Stub itself when the binder lives in this
                // process, so calls skip marshalling; any other binder is wrapped in a Proxy.
                return (iin instanceof IActivityServer) ? (IActivityServer) iin : new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_findTargetActivity: {
                    // Rejects a Parcel whose interface token differs from DESCRIPTOR, matching the
                    // token the Proxy writes first.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IntentInfo _result = this.findTargetActivity(_arg0);
                    reply.writeNoException();
                    // The int flag tells a null result apart from a real one; the Proxy reads it
                    // before deciding whether to unparcel an IntentInfo, so both sides must keep
                    // this order.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            // Codes other than the interface query and findTargetActivity fall back to Binder's
            // default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IActivityServer {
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
            public IntentInfo findTargetActivity(String stubActivityName)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IntentInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(stubActivityName);
                    // Flags 0 makes this a two-way call that blocks until the Stub has written its
                    // reply.
                    mRemote.transact(TRANSACTION_findTargetActivity, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded before the result is read.
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        _result = IntentInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Both pooled Parcels are recycled in finally, even when the transaction
                    // throws; the result has already been copied out by then.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * 根据 stubActivity class name 传递相关的参数
     *
     * @param stubActivityName 占位 Activity 的 class name
     * @return 返回 Intent 相关信息，为 null 代表没有查询到
     * @throws RemoteException Binder driver exception
     */
    IntentInfo findTargetActivity(String stubActivityName) throws RemoteException;
}
