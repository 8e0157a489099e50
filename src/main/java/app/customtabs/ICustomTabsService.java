/*
 * Client-side Binder plumbing for a remote service with three boolean calls: start a session with
 * a callback, prefetch with a callback and an optional Bundle, and warm up with a long flag value.
 * Callers get an implementation through Stub.asInterface. It hands back the in-process object
 * directly when the binder is local and otherwise wraps the binder in Proxy. Each Proxy method
 * writes the descriptor token and its arguments into a pooled Parcel and sends it under a fixed
 * transaction code. It then reads back any remote exception and an int that becomes the boolean
 * result.
 */
package app.customtabs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

public interface ICustomTabsService extends IInterface {
    boolean newSession(ICustomTabsCallback iCustomTabsCallback) throws RemoteException;

    boolean prefetch(ICustomTabsCallback iCustomTabsCallback, Bundle bundle) throws RemoteException;

    boolean warmUp(long flags) throws RemoteException;

    abstract class Stub extends Binder implements ICustomTabsService {
        /**
         * Returns Proxy.defaultImpl, which every proxy method delegates to when transact reports
         * the call was not handled; the field stays null unless something assigns it.
         */
        public static ICustomTabsService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        private static class Proxy implements ICustomTabsService {
            public static ICustomTabsService defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean warmUp(long flags) throws RemoteException {
                // Both parcels come from the pool and go back in the finally block, including on
                // the early fallback return.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    // The descriptor token must come before the arguments because the receiving
                    // side reads and checks it before anything else.
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(flags);
                    // Fall back to the default implementation when the remote side does not handle the call
                    if (!this.remote.transact(2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().warmUp(flags);
                    }
                    // readException rethrows an exception reported by the remote side before the
                    // result int is read; any nonzero int means true, so a reply of 0 leaves the
                    // result false.
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean newSession(ICustomTabsCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null binder instead of failing here.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (!this.remote.transact(3, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().newSession(callback);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean prefetch(ICustomTabsCallback callback, Bundle args) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // A leading 1 or 0 tells the receiver whether a Bundle follows, so a null
                    // Bundle can be told apart from an empty one.
                    if (args != null) {
                        _data.writeInt(1);
                        args.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.remote.transact(10, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().prefetch(callback, args);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static ICustomTabsService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the object itself when the binder belongs to this
            // process, so local callers skip parceling; a match that is not an ICustomTabsService
            // falls through to a new Proxy.
            IInterface iin = obj.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (iin != null && (iin instanceof ICustomTabsService)) {
                return (ICustomTabsService) iin;
            }
            return new Proxy(obj);
        }
    }
}
