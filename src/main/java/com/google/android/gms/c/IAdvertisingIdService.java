/*
 * Defines a Binder interface with four remote calls and the Stub/Proxy pair that carries them
 * between processes under the descriptor
 * "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService". A caller wraps an
 * IBinder with Stub.asInterface and calls the result. When that result is a Proxy, it writes the
 * interface token and the arguments into a Parcel, sends them under a numbered transaction code
 * and reads the result back. On the serving side, Stub.onTransact matches the same code, checks
 * the token, reads the arguments in the same order, calls the implementation and writes a
 * no-exception marker followed by the result. Codes 1 to 4 and the argument order must stay
 * identical in both halves, or calls are misrouted or misread.
 */
package com.google.android.gms.c;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdvertisingIdService extends IInterface
{
    /**
     * Base class for a service implementation: subclasses supply the four abstract methods, and
     * onTransact turns incoming transactions into calls to them.
     */
    public static abstract class Stub extends Binder implements IAdvertisingIdService
    {

        /**
         * Returns null for a null binder. An implementation created in this process under this
         * descriptor is returned directly, without parceling; any other binder is wrapped in a
         * Proxy.
         */
        public static IAdvertisingIdService asInterface(IBinder ibinder)
        {
            if (ibinder == null)
            {
                return null;
            }
            android.os.IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            if (iinterface != null && (iinterface instanceof IAdvertisingIdService))
            {
                return (IAdvertisingIdService)iinterface;
            } else
            {
                return new Proxy(ibinder);
            }
        }

        /**
         * Dispatches on the transaction code; unknown codes fall through to Binder's default
         * handling.
         */
        public boolean onTransact(int i, Parcel data, Parcel reply, int j)
            throws RemoteException
        {
            switch (i)
            {
            default:
                return super.onTransact(i, data, reply, j);

            // interface descriptor query
            case 1598968902:
                reply.writeString("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                return true;

            case 1:
                // enforceInterface rejects data whose leading token is not this descriptor, so the
                // Proxy must write the token before any argument.
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                String s = do_();
                reply.writeNoException();
                reply.writeString(s);
                return true;

            case 2:
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Booleans travel as ints: any nonzero value reads as true, matching the 1 or 0
                // that the Proxy writes.
                boolean flag = do__4(data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(flag ? 1 : 0);
                return true;

            case 3:
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                String result = do__2(data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return true;

            case 4:
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The string is read before the int, mirroring the order in which the Proxy writes
                // them.
                String arg = data.readString();
                do__3(arg, data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
        }

        /**
         * Client side used when the binder is not local; it holds the remote binder and turns each
         * call into a blocking transaction.
         */
        private static class Proxy
            implements IAdvertisingIdService
        {

            public IBinder asBinder()
            {
                return do_;
            }

            public String do_()
                throws RemoteException
            {
                // Both parcels come from Android's pool and go back to it in the finally block,
                // even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    // Flag 0 makes this a two-way call that blocks until the service has filled
                    // reply.
                    do_.transact(1, data, reply, 0);
                    // Rethrows an exception that the service recorded in the reply. On success it
                    // consumes the writeNoException marker, so the result read next lines up.
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean do__4(boolean flag)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    data.writeInt(flag ? 1 : 0);
                    do_.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String do__2(String s)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    data.writeString(s);
                    do_.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void do__3(String s, boolean flag)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    data.writeString(s);
                    data.writeInt(flag ? 1 : 0);
                    do_.transact(4, data, reply, 0);
                    // The reply is read even with no return value, so a remote exception still
                    // reaches the caller.
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            Proxy(IBinder ibinder)
            {
                do_ = ibinder;
            }

            private IBinder do_;
        }
    }


    /**
     * Each abstract method maps to one transaction code: do_ to 1, do__4 to 2, do__2 to 3 and
     * do__3 to 4.
     */
    public abstract String do_()
        throws RemoteException;

    public abstract boolean do__4(boolean flag)
        throws RemoteException;

    public abstract String do__2(String s)
        throws RemoteException;

    public abstract void do__3(String s, boolean flag)
        throws RemoteException;
}
