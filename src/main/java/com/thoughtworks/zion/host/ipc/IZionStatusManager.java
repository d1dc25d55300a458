/*
 * Binder interface for setting and asking a status per process name across process boundaries. On
 * the serving side Stub reads each transaction code, checks the interface token, calls the
 * abstract method and writes the reply. On the calling side Proxy writes the token and process
 * name, sends the same code and decodes the reply. asInterface chooses between them: the object
 * itself in the same process, a Proxy otherwise. A ZionStatus reply travels as an int presence
 * flag followed, when the flag is 1, by the parcelled status.
 */
package com.thoughtworks.zion.host.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IZionStatusManager extends IInterface {
    public static abstract class Stub extends Binder implements IZionStatusManager {

        /**
         * Token that every Proxy call writes first and every Stub case checks with
         * enforceInterface, which throws when the token does not match.
         */
        private static final String DESCRIPTOR = "com.thoughtworks.zion.host.ipc.IZionStatusManager";

        /**
         * Stub and Proxy must use the same code numbers; any other code falls to Binder's own
         * handling in the default case.
         */
        static final int TRANSACTION_updateZionStatusToRunningByProcessName = 1;

        static final int TRANSACTION_getZionStatusByProcessName = 2;


        /**
         * Registering the descriptor lets queryLocalInterface find this object when asInterface
         * runs in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 将IBinder转换为IZionStatusManager接口，跨进程时返回代理
         */
        public static IZionStatusManager asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IZionStatusManager))) {
                return ((IZionStatusManager) iin);
            }
            return new IZionStatusManager.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            boolean result = true;
            switch (code) {
                // Answers a descriptor query with the descriptor alone, without a token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    break;

                case TRANSACTION_updateZionStatusToRunningByProcessName: {
                    data.enforceInterface(DESCRIPTOR);
                    String process = data.readString();
                    updateZionStatusToRunningByProcessName(process);
                    reply.writeNoException();
                }
                break;

                case TRANSACTION_getZionStatusByProcessName: {
                    data.enforceInterface(DESCRIPTOR);
                    String process = data.readString();
                    ZionStatus status = getZionStatusByProcessName(process);
                    reply.writeNoException();
                    // A null status is sent as flag 0 with no body, which the Proxy turns back
                    // into null.
                    if (status != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value rather
                        // than an argument.
                        status.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                }
                break;

                default:
                    result = super.onTransact(code, data, reply, flags);
            }

            return result;
        }


        private static class Proxy implements IZionStatusManager {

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
            public void updateZionStatusToRunningByProcessName(String process) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(process);

                    mRemote.transact(Stub.TRANSACTION_updateZionStatusToRunningByProcessName, _data, _reply, 0);
                    // Rethrows an exception the serving side wrote in place of the no-exception
                    // header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ZionStatus getZionStatusByProcessName(String process) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(process);

                    mRemote.transact(Stub.TRANSACTION_getZionStatusByProcessName, _data, _reply, 0);
                    _reply.readException();

                    ZionStatus status = null;
                    // Must be read before the status body, mirroring the order in which the Stub
                    // wrote them.
                    int flag = _reply.readInt();
                    if (flag != 0) {
                        status = ZionStatus.CREATOR.createFromParcel(_reply);
                    }
                    return status;
                } finally {
                    // Both parcels go back to the pool whether the transaction succeeded or threw.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }


    /**
     * 将进程状态更新为RUNNING
     *
     * @param process 进程名
     */
    void updateZionStatusToRunningByProcessName(String process) throws RemoteException;


    /**
     * 根据进程名获取进程状态
     *
     * @param process 进程名
     */
    ZionStatus getZionStatusByProcessName(String process) throws RemoteException;

}
