/*
 * Declares a binder interface with three calls: record a process by name and pid together with its
 * client binder, ask for a process to start, and look up a recorded process's IProcessClient. Stub
 * decodes transactions in onTransact and calls the abstract methods. Proxy marshals each call into
 * a Parcel and sends it through the remote binder. Argument and reply order in the Proxy must
 * mirror the Stub's reads and writes, under the shared descriptor and codes.
 */
package com.thoughtworks.zion.host.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IProcessManager extends IInterface {

	String recordProcess(String processName, int pid, IBinder client) throws RemoteException;

	void startProcess(String processName) throws RemoteException;

	IProcessClient findProcess(String processName) throws RemoteException;

	abstract class Stub extends Binder implements IProcessManager {

		/**
		 * Checked with enforceInterface against the token the proxy writes before any argument.
		 */
		private static final String DESCRIPTOR = "com.thoughtworks.zion.host.process.IProcessManager";

		/**
		 * Three consecutive codes from FIRST_CALL_TRANSACTION; they select the switch branch in
		 * onTransact and must match the proxy's transact calls.
		 */
		static final int TRANSACTION_recordProcess = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_startProcess = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_findProcess = (IBinder.FIRST_CALL_TRANSACTION + 2);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local object when the binder lives in this process,
		 * and a Proxy otherwise.
		 */
		public static IProcessManager asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
				if (iInterface != null && iInterface instanceof IProcessManager) {
					return ((IProcessManager) iInterface);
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
				// Answers the framework's descriptor query with this interface's name.
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_recordProcess:
					data.enforceInterface(DESCRIPTOR);
					// Arguments are read in the proxy's write order: process name, pid, then the
					// client binder.
					String _process = recordProcess(data.readString(), data.readInt(), data.readStrongBinder());
					reply.writeNoException();
					// The string result follows the no-exception marker, matching the proxy's
					// readException followed by readString.
					reply.writeString(_process);
					return true;
				case TRANSACTION_startProcess:
					data.enforceInterface(DESCRIPTOR);
					startProcess(data.readString());
					reply.writeNoException();
					return true;
				case TRANSACTION_findProcess:
					data.enforceInterface(DESCRIPTOR);
					// A missing process is sent as a null binder, which the proxy turns back into
					// null.
					IProcessClient processClient = findProcess(data.readString());
					reply.writeNoException();
					reply.writeStrongBinder(processClient != null ? processClient.asBinder() : null);
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements IProcessManager {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public String recordProcess(String processName, int pid, IBinder client) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(processName);
					_data.writeInt(pid);
					// Sent as a strong binder reference, so the receiving side gets an object it
					// can call back into.
					_data.writeStrongBinder(client);
					mRemote.transact(Stub.TRANSACTION_recordProcess, _data, _reply, 0);
					_reply.readException();
					// Read only after readException, which throws if the stub reported an error.
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void startProcess(String processName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(processName);
					// The call waits for the reply even though nothing is returned, so remote
					// errors still surface through readException.
					mRemote.transact(Stub.TRANSACTION_startProcess, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public IProcessClient findProcess(String processName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				IProcessClient _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(processName);
					mRemote.transact(Stub.TRANSACTION_findProcess, _data, _reply, 0);
					_reply.readException();
					// IProcessClient.Stub.asInterface maps a null binder to null and a local
					// binder to its own object.
					_result = IProcessClient.Stub.asInterface(_reply.readStrongBinder());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}

}
