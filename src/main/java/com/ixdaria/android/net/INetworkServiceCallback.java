/*
 * Defines a one-way Binder callback that a network service uses to report finished XML, image and
 * music-file requests and buffering progress, each tagged with a requestId. Stub is the receiving
 * side. asInterface returns the local object when both ends share a process, and otherwise wraps
 * the binder in Proxy. Proxy writes the descriptor token and arguments into a Parcel and sends
 * them with FLAG_ONEWAY, so calls return without waiting and nothing is read back. onTransact
 * reads the arguments in the order Proxy writes them and passes them to the implementation.
 */
package com.ixdaria.android.net;

import android.os.IBinder;

public interface INetworkServiceCallback extends android.os.IInterface {
    public void finishXmlResponse(java.lang.String xmlContent, int requestId) throws android.os.RemoteException;
    public void finishImageResponse(java.lang.String filePath, int requestId) throws android.os.RemoteException;
    public void finishMusicFileResponse(java.lang.String filePath, int requestId) throws android.os.RemoteException;
    
    /**
     * Reports progress as current out of total for the request with the given id.
     */
    public void getResourceBuffering(int current, int total, int requestId) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements INetworkServiceCallback {

        private static final java.lang.String DESCRIPTOR = "com.ixdaria.android.net.INetworkServiceCallback";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it for callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an INetworkServiceCallback interface,
         * generating a proxy if needed.
         */
        public static INetworkServiceCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            // A local hit skips parceling entirely. A null binder gives back null.
            if (((iin != null) && (iin instanceof INetworkServiceCallback))) {
                return ((INetworkServiceCallback) iin);
            }
            return new INetworkServiceCallback.Stub.Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Descriptor queries are answered with DESCRIPTOR alone.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_finishXmlResponse: {
                    // Rejects a parcel whose interface token does not match DESCRIPTOR before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the Proxy's write order, here a string then an int, or
                    // values land in the wrong arguments.
                    java.lang.String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.finishXmlResponse(_arg0, _arg1);
                    // No reply is written because every method is sent one-way.
                    return true;
                }
                case  TRANSACTION_finishImageResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.finishImageResponse(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_finishMusicFileResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.finishMusicFileResponse(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_getResourceBuffering: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    this.getResourceBuffering(_arg0, _arg1, _arg2);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements INetworkServiceCallback {

            /**
             * The binder that every call is sent through.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void finishXmlResponse(java.lang.String xmlContent, int requestId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    // The token lets the receiving onTransact check the interface.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(xmlContent);
                    _data.writeInt(requestId);
                    // With a null reply and FLAG_ONEWAY, the call is queued and returns at once.
                    mRemote.transact(TRANSACTION_finishXmlResponse, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally hands the pooled Parcel back even if transact throws.
                    _data.recycle();
                }
            }
            
            public void finishImageResponse(java.lang.String filePath, int requestId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(filePath);
                    _data.writeInt(requestId);
                    mRemote.transact(TRANSACTION_finishImageResponse, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
            
            public void finishMusicFileResponse(java.lang.String filePath, int requestId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(filePath);
                    _data.writeInt(requestId);
                    mRemote.transact(TRANSACTION_finishMusicFileResponse, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
            
            public void getResourceBuffering(int current, int total, int requestId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The three ints go in the order current, total, requestId, matching
                    // onTransact.
                    _data.writeInt(current);
                    _data.writeInt(total);
                    _data.writeInt(requestId);
                    mRemote.transact(TRANSACTION_getResourceBuffering, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
            
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION. Both sides must share these numbers, so
         * reordering them breaks callers compiled against the old order.
         */
        static final int TRANSACTION_finishXmlResponse = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_finishImageResponse = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_finishMusicFileResponse = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getResourceBuffering = (IBinder.FIRST_CALL_TRANSACTION + 3);
    }
}
