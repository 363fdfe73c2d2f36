/*
 * Defines a Binder contract with one call, sendDataToFlutter, which carries a method name and a
 * data string. A caller turns an IBinder into the interface with asInterface. Across processes,
 * the Proxy writes the descriptor token and both strings into a Parcel and transacts. The
 * receiving Stub checks the token, reads the strings in the same order and invokes its own
 * implementation, while Default does nothing.
 */
package com.zenbefen.android.jinhua;

public interface HooAidlInterface extends android.os.IInterface
{
  public static final java.lang.String DESCRIPTOR = "com.zenbefen.android.jinhua.HooAidlInterface";
  /** Default implementation for HooAidlInterface. */
  public static class Default implements com.zenbefen.android.jinhua.HooAidlInterface
  {
    @Override public void sendDataToFlutter(java.lang.String methodName, java.lang.String data) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.zenbefen.android.jinhua.HooAidlInterface
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.zenbefen.android.jinhua.HooAidlInterface interface,
     * generating a proxy if needed.
     */
    public static com.zenbefen.android.jinhua.HooAidlInterface asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // In the same process the binder is the Stub itself, so calls go to it directly without
      // parceling.
      if (((iin!=null)&&(iin instanceof com.zenbefen.android.jinhua.HooAidlInterface))) {
        return ((com.zenbefen.android.jinhua.HooAidlInterface)iin);
      }
      return new com.zenbefen.android.jinhua.HooAidlInterface.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // Only user call codes carry the interface token, so system codes such as
      // INTERFACE_TRANSACTION are not checked.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          // Answers a descriptor query with the interface name.
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        case TRANSACTION_sendDataToFlutter:
        {
          java.lang.String _arg0;
          // The read order must mirror the write order in Proxy: method name first, then data.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.sendDataToFlutter(_arg0, _arg1);
          // Writes the no-exception marker that the proxy's readException consumes.
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes go to Binder's default handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.zenbefen.android.jinhua.HooAidlInterface
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void sendDataToFlutter(java.lang.String methodName, java.lang.String data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(methodName);
          _data.writeString(data);
          // Flags 0 make this a blocking two-way call that waits for the reply.
          mRemote.transact(Stub.TRANSACTION_sendDataToFlutter, _data, _reply, 0);
          // Rethrows on this side any exception the remote side wrote into the reply.
          _reply.readException();
        }
        finally {
          // Both parcels came from the pool and are returned to it even when transact throws.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * This is the only call code, and both sides must use this same value.
     */
    static final int TRANSACTION_sendDataToFlutter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void sendDataToFlutter(java.lang.String methodName, java.lang.String data) throws android.os.RemoteException;
}
