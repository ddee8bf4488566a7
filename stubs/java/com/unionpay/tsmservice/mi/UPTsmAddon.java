/*
 * Stand-in for UPTsmAddon of UnionPay's TSM SDK (com.unionpay.tsmservice.mi), a payment service
 * client no registry serves. It holds only what the app's ActivityCallback and HandlerCallback
 * call (the access$NNNN statics): the activity callbacks kept per request code and package, the
 * forwarding of the service's activity request, and the connection events, which reach no
 * listener here because the stand-in binds to no service.
 */
package com.unionpay.tsmservice.mi;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.HashMap;

public class UPTsmAddon {
    private static final int ACTIVITY_CALLBACK = 1000;

    private final String packageName;
    private final HashMap<Integer, HashMap<String, ITsmActivityCallback>> callbacks = new HashMap<>();

    UPTsmAddon(Context context) {
        packageName = context.getPackageName();
        callbacks.put(ACTIVITY_CALLBACK, new HashMap<String, ITsmActivityCallback>());
    }

    static HashMap access$13900(UPTsmAddon addon, int code) {
        return addon.callbacks.get(code);
    }

    static String access$14300(UPTsmAddon addon) {
        return addon.packageName;
    }

    static void access$13500(ITsmActivityCallback callback, String packageName, String className, int flags, Bundle extras) {
        if (callback == null) {
            return;
        }
        try {
            callback.startActivity(packageName, className, flags, extras);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** The service connected. */
    static void access$13400() {
    }

    /** The service disconnected. */
    static void access$14000() {
    }
}
