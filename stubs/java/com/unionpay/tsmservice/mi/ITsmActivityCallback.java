/*
 * Stand-in for ITsmActivityCallback of UnionPay's TSM SDK (com.unionpay.tsmservice.mi), a payment
 * service library no registry serves: the AIDL interface through which the TSM service asks the
 * app to start an activity, and its app-side Stub. Only the members the app uses.
 */
package com.unionpay.tsmservice.mi;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITsmActivityCallback extends IInterface {

    void startActivity(String packageName, String className, int flags, Bundle extras) throws RemoteException;

    abstract class Stub extends Binder implements ITsmActivityCallback {
        private static final String DESCRIPTOR = "com.unionpay.tsmservice.mi.ITsmActivityCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
