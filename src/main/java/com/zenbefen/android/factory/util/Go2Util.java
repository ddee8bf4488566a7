package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * Opens screens by name: a name is the activity com.zenbefen.android.factory.&lt;name&gt;Activity,
 * started with its bundle under the extra "extra" and the module's sign under "sign". A name
 * with no activity opens the outlink when one is given, else shows a toast.
 */
public class Go2Util {
    public static final String EXTRA = "extra";
    public static final String SIGN = "sign";

    /** A link "sign#name?k=v&..." that goTo opens. */
    public static String join(String sign, String name, Map<String, String> params) {
        StringBuilder link = new StringBuilder(sign == null ? "" : sign).append('#').append(name == null ? "" : name);
        if (params != null && !params.isEmpty()) {
            char separator = '?';
            for (Map.Entry<String, String> entry : params.entrySet()) {
                link.append(separator).append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
                separator = '&';
            }
        }
        return link.toString();
    }

    /**
     * Opens link (from join), the params of the link joining extras; else the outlink, or the
     * page under the extras' "url" when they hold one.
     */
    public static void goTo(Context context, String link, String outlink, String title, Bundle extras) {
        // A prebuilt page under the bundle's "url" is opened in place of the outlink.
        if (extras != null && !TextUtils.isEmpty(extras.getString("url"))) {
            outlink = extras.getString("url");
        }
        if (TextUtils.isEmpty(link) || !link.contains("#")) {
            openOutlink(context, outlink);
            return;
        }
        String target = link;
        Bundle bundle = extras != null ? extras : new Bundle();
        if (link.contains("?")) {
            target = link.substring(0, link.indexOf('?'));
            Uri uri = Uri.parse("link://x/" + link.substring(link.indexOf('?')));
            for (String key : uri.getQueryParameterNames()) {
                bundle.putString(key, uri.getQueryParameter(key));
            }
        }
        String sign = target.substring(0, target.indexOf('#'));
        String name = target.substring(target.indexOf('#') + 1);
        if (!start(context, sign, name, bundle)) {
            openOutlink(context, outlink);
        }
    }

    public static void startDetailActivity(Context context, String sign, String name, String title, Bundle extras) {
        if (!start(context, sign, name, extras)) {
            CustomToast.showToast(context, "暂不支持此功能");
        }
    }

    /** The interactive live room is not part of this app: its outlink is opened instead. */
    public static void goLiveInteractive(Context context, String sign, Map<String, String> params, String title, String outlink) {
        openOutlink(context, outlink);
    }

    private static boolean start(Context context, String sign, String name, Bundle extras) {
        Class<?> activity;
        try {
            activity = Class.forName(Variable.GENERAL_PACKAGE_NAME + name + "Activity");
        } catch (ClassNotFoundException e) {
            return false;
        }
        Intent intent = new Intent(context, activity);
        intent.putExtra(EXTRA, extras != null ? extras : new Bundle());
        intent.putExtra(SIGN, sign);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    private static void openOutlink(Context context, String outlink) {
        if (TextUtils.isEmpty(outlink)) {
            CustomToast.showToast(context, "暂不支持此功能");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(outlink));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
