/*
 * Defines the binder contract of a network service together with its marshalling. The Stub turns
 * each incoming transaction code into a call on the service's implementation, and the Proxy packs
 * a client's arguments into a parcel and blocks on transact. The two sides share only DESCRIPTOR
 * and the TRANSACTION codes, so each Proxy method must write its arguments in the order that the
 * matching onTransact case reads them. asInterface returns the in-process object when one is
 * attached, which skips parcels entirely, and a Proxy otherwise.
 */
package com.ixdaria.android.net;

import android.os.IBinder;

/**
 * Binder interface of the network service: clients register a callback, then ask for HTTP
 * requests; each result comes back through INetworkServiceCallback with the requestId given here.
 * The calls are two-way: the proxy waits for the reply parcel and rethrows the service's exception.
 */
public interface INetworkService extends android.os.IInterface {
    /**
     * The callback travels as its binder, so the service gets a proxy for it, or the callback
     * object itself when both sides run in the same process.
     */
    public void registerCallback(INetworkServiceCallback cb) throws android.os.RemoteException;
    public void unregisterCallback(INetworkServiceCallback cb) throws android.os.RemoteException;
    public void checkForUpdates() throws android.os.RemoteException;
    public void doAccessHttp(java.lang.String url, java.lang.String[] names, java.lang.String[] values, int method, int requestType, int requestId) throws android.os.RemoteException;
    public void doXmlHttpPost(java.lang.String url, java.lang.String xmlData, int requestType, int requestId) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements INetworkService {

        /** Written as the interface token and checked by enforceInterface on both sides. */
        private static final java.lang.String DESCRIPTOR = "com.ixdaria.android.net.INetworkService";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an INetworkService interface,
         * generating a proxy if needed.
         */
        public static INetworkService asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a proxy, so a caller handed no binder gets no
            // interface back.
            if ((obj == null)) {
                return null;
            }
            // The constructor attached the Stub under DESCRIPTOR, so a binder living in this
            // process answers with the Stub itself and its calls run directly, without
            // marshalling.
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof INetworkService))) {
                return ((INetworkService) iin);
            }
            return new INetworkService.Stub.Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads arguments in exactly the order the proxy writes them, then writes the
         * (empty) reply so the proxy's readException sees success.
         */
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Codes not listed here go to Binder.onTransact, which handles the system codes and
            // returns false for unknown ones.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    // enforceInterface consumes the token the proxy wrote first and throws when it
                    // differs from DESCRIPTOR, so the argument reads start right after it.
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder sent by the proxy becomes null here, because asInterface
                    // returns null for it.
                    this.registerCallback(INetworkServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCallback(INetworkServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkForUpdates: {
                    data.enforceInterface(DESCRIPTOR);
                    this.checkForUpdates();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doAccessHttp: {
                    data.enforceInterface(DESCRIPTOR);
                    // The reads follow the proxy's write order: url, names, values, then method,
                    // requestType and requestId. All three trailing values are plain ints, so
                    // swapping any two would pass wrong values without any error.
                    java.lang.String _arg0 = data.readString();
                    java.lang.String[] _arg1 = data.createStringArray();
                    java.lang.String[] _arg2 = data.createStringArray();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    int _arg5 = data.readInt();
                    this.doAccessHttp(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doXmlHttpPost: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    this.doXmlHttpPost(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements INetworkService {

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

            /** Sends the filled parcel and waits; the parcels are recycled even when transact throws. */
            private void call(int code, android.os.Parcel _data) throws android.os.RemoteException {
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // Flags 0 make the call two-way, so transact returns only after onTransact has
                    // finished. readException then rethrows an exception that the service wrote in
                    // place of writeNoException.
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled here, so a caller must not touch _data after
                    // handing it to call.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Every outgoing parcel starts with the token, because each onTransact case calls
             * enforceInterface before it reads any argument.
             */
            private android.os.Parcel token() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            public void registerCallback(INetworkServiceCallback cb) throws android.os.RemoteException {
                android.os.Parcel _data = token();
                // A null callback is written as a null binder instead of being skipped. This keeps
                // the parcel layout fixed for the stub's single readStrongBinder.
                _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                call(TRANSACTION_registerCallback, _data);
            }

            public void unregisterCallback(INetworkServiceCallback cb) throws android.os.RemoteException {
                android.os.Parcel _data = token();
                _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                call(TRANSACTION_unregisterCallback, _data);
            }

            public void checkForUpdates() throws android.os.RemoteException {
                call(TRANSACTION_checkForUpdates, token());
            }

            public void doAccessHttp(java.lang.String url, java.lang.String[] names, java.lang.String[] values, int method, int requestType, int requestId) throws android.os.RemoteException {
                android.os.Parcel _data = token();
                _data.writeString(url);
                // writeStringArray accepts null, and the stub's createStringArray gives null back
                // for it, so a missing array arrives as null, not as an empty array.
                _data.writeStringArray(names);
                _data.writeStringArray(values);
                _data.writeInt(method);
                _data.writeInt(requestType);
                _data.writeInt(requestId);
                call(TRANSACTION_doAccessHttp, _data);
            }

            public void doXmlHttpPost(java.lang.String url, java.lang.String xmlData, int requestType, int requestId) throws android.os.RemoteException {
                android.os.Parcel _data = token();
                // The order is url, then xmlData. Both are strings, so swapping them here or in
                // onTransact would go unnoticed at runtime.
                _data.writeString(url);
                _data.writeString(xmlData);
                _data.writeInt(requestType);
                _data.writeInt(requestId);
                call(TRANSACTION_doXmlHttpPost, _data);
            }
        }

        /** Codes come from declaration position; both sides must be rebuilt together. */
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        /**
         * Codes are fixed offsets from FIRST_CALL_TRANSACTION; for example, doAccessHttp is offset
         * 3, and inserting a method above it would shift that code on one side only unless both
         * sides change.
         */
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_checkForUpdates = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_doAccessHttp = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_doXmlHttpPost = (IBinder.FIRST_CALL_TRANSACTION + 4);
    }
}
