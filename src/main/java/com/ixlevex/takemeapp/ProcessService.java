/*
 * Defines a Binder interface with one call, getServiceName, that returns a string across
 * processes. Stub is the service side: it registers itself under DESCRIPTOR and answers
 * transactions in onTransact. asInterface gives a client the local Stub when both share a process,
 * or else a Proxy that marshals the call through Parcels. Proxy and onTransact must keep the same
 * order: interface token, then exception header, then the string.
 */
package com.ixlevex.takemeapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ProcessService extends IInterface {

    abstract class Stub extends Binder implements ProcessService {

        private static final String DESCRIPTOR = "com.ixlevex.takemeapp.ProcessService";
        /**
         * Transaction code that Proxy sends and onTransact matches; both sides must agree on it.
         */
        static final int TRANSACTION_getServiceName = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface return this
            // object directly within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 将 Binder 对象转换成客户端所需的 ProcessService 接口类型的对象
         *
         * @param binder
         * @return ProcessService
         */
        public static ProcessService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A non-null result means the binder is local, so no Parcel round trip is needed;
            // otherwise a Proxy wraps the remote binder.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ProcessService) {
                return (ProcessService) iInterface;
            }

            return new ProcessService.Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case TRANSACTION_getServiceName: {
                    // enforceInterface checks the token written by writeInterfaceToken and throws
                    // SecurityException on a mismatch.
                    data.enforceInterface(descriptor);
                    String serviceName = getServiceName();
                    // writeNoException must come before the result, so that the Proxy's
                    // readException consumes the header before readString.
                    reply.writeNoException();
                    reply.writeString(serviceName);
                    return true;
                }
                // Answers the system's descriptor query with DESCRIPTOR.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ProcessService {

            private IBinder mRemote;

            Proxy(IBinder remoteBinder) {
                mRemote = remoteBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getServiceName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String ret;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes a blocking two-way call, and readException rethrows any
                    // exception the service side wrote before the result is read.
                    mRemote.transact(TRANSACTION_getServiceName, data, reply, 0);
                    //抛出远程方法中的异常
                    reply.readException();
                    //读返回值
                    ret = reply.readString();
                } finally {
                    //释放资源
                    reply.recycle();
                    data.recycle();
                }

                return ret;
            }
        }

    }

    String getServiceName() throws RemoteException;


}
