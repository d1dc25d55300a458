/*
 * Declares a binder interface through which another process can ask this process for its
 * IServiceServer, or hand it a receive call with an action, a service name and an intent. Stub is
 * the receiving side: onTransact decodes each transaction code and calls the matching method.
 * Proxy is the calling side: it packs arguments into a Parcel and sends them through the remote
 * binder. Both sides must agree on the descriptor, the transaction codes and the order of every
 * value written and read.
 */
package com.thoughtworks.zion.host.process;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.thoughtworks.zion.host.component.service.IServiceServer;

public interface IProcessClient extends IInterface {

	IServiceServer fetchServiceServer() throws RemoteException;

	void onReceive(String action, String serviceName, Intent intent) throws RemoteException;

	abstract class Stub extends Binder implements IProcessClient {

		/**
		 * Written by the proxy as the interface token and checked by enforceInterface on the stub,
		 * so a transaction meant for another interface is rejected.
		 */
		private static final String DESCRIPTOR = "com.thoughtworks.zion.host.process.IProcessClient";

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION, and changing one needs the same change on
		 * both sides.
		 */
		static final int TRANSACTION_fetchServiceServer = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onReceive = (IBinder.FIRST_CALL_TRANSACTION + 1);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder living in this process returns its own
		 * IProcessClient, so calls skip marshalling. Any other binder is wrapped in a Proxy.
		 */
		public static IProcessClient asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
				if (iInterface != null && iInterface instanceof IProcessClient) {
					return ((IProcessClient) iInterface);
				}
				return new Proxy(binder);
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
				case TRANSACTION_fetchServiceServer:
					data.enforceInterface(DESCRIPTOR);
					// A null server is sent as a null binder.
					IServiceServer serviceServer = fetchServiceServer();
					reply.writeNoException();
					reply.writeStrongBinder(serviceServer != null ? serviceServer.asBinder() : null);
					return true;
				case TRANSACTION_onReceive:
					data.enforceInterface(DESCRIPTOR);
					// Java evaluates the arguments left to right, so the reads match the proxy's
					// writes: action, service name, then an int flag that says whether an Intent
					// follows.
					onReceive(data.readString(), data.readString(), 0 != data.readInt() ? Intent.CREATOR.createFromParcel(data) : null);
					reply.writeNoException();
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements IProcessClient {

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
			public IServiceServer fetchServiceServer() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				IServiceServer _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_fetchServiceServer, _data, _reply, 0);
					// Rethrows an exception the stub side reported; writeNoException on the stub
					// writes the marker that lets this pass.
					_reply.readException();
					_result = IServiceServer.Stub.asInterface(_reply.readStrongBinder());
				} finally {
					// Both parcels go back to the pool in finally, even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void onReceive(String action, String serviceName, Intent intent) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(action);
					_data.writeString(serviceName);
					// The flag 1 or 0 tells the stub whether to unparcel an Intent or pass null.
					if (intent != null) {
						_data.writeInt(1);
						intent.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onReceive, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

}
