/*
 * Stand-in for UPTsmAddon of UnionPay's TSM SDK (com.unionpay.tsmservice.mi), a payment service
 * client no registry serves. It binds to no service: bind() and unbind() report the connection
 * change to the app's listeners through its Handler (HandlerCallback, codes 0 and 1), and the
 * activity callback the app hands over is kept, under the app's package, for the one request the
 * service makes through ActivityCallback. The access$NNNN statics are what those two classes call.
 */
package com.unionpay.tsmservice.mi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;

public class UPTsmAddon {
    private static final int ACTIVITY_CALLBACK = 1000;
    private static UPTsmAddon instance;

    private final String packageName;
    private final Handler handler;
    private final HashMap<Integer, HashMap<String, ITsmActivityCallback>> callbacks = new HashMap<>();
    private final ArrayList<UPTsmConnectionListener> listeners = new ArrayList<>();

    public interface UPTsmConnectionListener {
        void onTsmConnected();

        void onTsmDisconnected();
    }

    private UPTsmAddon(Context context) {
        packageName = context.getPackageName();
        handler = new Handler(Looper.getMainLooper(), new HandlerCallback(this));
        callbacks.put(ACTIVITY_CALLBACK, new HashMap<String, ITsmActivityCallback>());
    }

    public static synchronized UPTsmAddon getInstance(Context context) {
        if (instance == null) {
            instance = new UPTsmAddon(context);
        }
        return instance;
    }

    public void addConnectionListener(UPTsmConnectionListener listener) {
        listeners.add(listener);
    }

    public void bind() {
        handler.sendEmptyMessage(0);
    }

    public void unbind() {
        handler.sendEmptyMessage(1);
    }

    /**
     * Keeps callback for the service's next activity request; returns the binder that request
     * comes through.
     */
    public ITsmActivityCallback.Stub setActivityCallback(ITsmActivityCallback callback) {
        callbacks.get(ACTIVITY_CALLBACK).put(packageName, callback);
        return new ActivityCallback(this);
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

    static void access$13400() {
        for (UPTsmConnectionListener listener : new ArrayList<>(instance.listeners)) {
            listener.onTsmConnected();
        }
    }

    static void access$14000() {
        for (UPTsmConnectionListener listener : new ArrayList<>(instance.listeners)) {
            listener.onTsmDisconnected();
        }
    }
}
