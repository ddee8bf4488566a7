package com.zenbefen.android.factory.util;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class ModInfo5Util {

    /**
     * Returns null when bundle is null or when no fragment could be created.
     */
    public static Fragment getFragment(Bundle bundle) {
        Fragment fragment = null;

        if (bundle == null) {
            return null;
        }

        String sign = bundle.getString("sign");

        if (!Util.isEmpty(sign) && (sign.startsWith("http://") || sign.startsWith("https://"))) {
            try {
                URL url = new URL(sign);
                // Host kdt.im gets OutLinkFragment and every other host gets X5OutLinkFragment. A
                // malformed URL leaves fragment null, so the bundle is still updated but null is
                // returned.
                if (url.getHost().equals("kdt.im")) {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "OutLinkFragment");
                } else {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "X5OutLinkFragment");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            bundle.putString("outLink", sign);
            bundle.putString("HIDE_ACTIONBAR", "1");
            if (fragment != null) {
                fragment.setArguments(bundle);
            }
            return fragment;
        }


        try {
            Map<String, String> module_data = ConfigureUtils.getModuleData(sign);
            String module_id = ConfigureUtils.getMultiValue(module_data, "module_id", "");
            String native_ui = ConfigureUtils.getMultiValue(module_data, "native_ui", "");
            // A non-empty native_ui in the bundle takes precedence over the configuration for both
            // module_id and native_ui.
            if (!TextUtils.isEmpty(bundle.getString("native_ui"))) {
                module_id = bundle.getString("module_id");
                native_ui = bundle.getString("native_ui");
            }

            // When the bundle comes from a list container, the mix list styles 1, 8, 10, 11 and 12
            // switch to their Sub variants. For example, "ModMixListStyle11" ends as class
            // GENERAL_PACKAGE_NAME + "ModMixListStyle11SubFragment".
            if (bundle.getInt("isFromListContainer") == 1 && TextUtils.equals("ModMixListStyle1", native_ui)) {
                native_ui = "ModMixListStyle1Sub";
            }

            if (bundle.getInt("isFromListContainer") == 1 && TextUtils.equals("ModMixListStyle8", native_ui)) {
                native_ui = "ModMixListStyle8Sub";
            }
            if (bundle.getInt("isFromListContainer") == 1 && TextUtils.equals("ModMixListStyle10", native_ui)) {
                native_ui = "ModMixListStyle10Sub";
            }
            if (bundle.getInt("isFromListContainer") == 1 && TextUtils.equals("ModMixListStyle12", native_ui)) {
                native_ui = "ModMixListStyle12Sub";
            }

            if (bundle.getInt("isFromListContainer") == 1 && TextUtils.equals("ModMixListStyle11", native_ui)) {
                native_ui = "ModMixListStyle11Sub";
            }

            String uniqueid = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
            String className = Variable.GENERAL_PACKAGE_NAME + native_ui + "Fragment";
            // A module whose entry under its module_id is "0" shows MoreFragment instead of its
            // own layout, and this check comes before any native_ui match.
            if (module_data != null && "0".equals(module_data.get(module_id))) {
                fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "MoreFragment");
            } else if ("shopUserList".equals(native_ui)) {
                // shopUserList depends on login state: an empty user token gives LoginFragment,
                // otherwise UCenterFragment.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "LoginFragment");
                } else {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "UCenterFragment");
                }
            } else if ("hospital_list".equals(native_ui)) {
                // A missing value gives HospitalFragment, as any value but "0" does.
                String showOrderFunctions = module_data.get("attrs/showOrderFunctions");
                if ("0".equals(showOrderFunctions)) {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "HospitalListFragment");
                } else {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "HospitalFragment");
                }
            } else {
                fragment = ReflectUtil.getFragment(className);
            }

            // From here on the bundle's sign is the module's uniqueid, while the local sign keeps
            // the original value for the fallback below.
            bundle.putString("sign", uniqueid);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }

        // Fallback for when the lookup threw or produced no fragment. With the original sign
        // "news/ModNewsStyle1", the class is GENERAL_PACKAGE_NAME + "ModNewsStyle1Fragment" and
        // the bundle's sign becomes "news". Only the first two segments are used.
        if (fragment == null) {
            if (sign != null && sign.contains("/")) {
                String[] signs = sign.split("/");
                if (signs != null && signs.length > 1) {
                    String className = Variable.GENERAL_PACKAGE_NAME + signs[1] + "Fragment";
                    fragment = ReflectUtil.getFragment(className);
                    bundle.putString("sign", signs[0]);
                }
            }
        }

        if (fragment != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }


}
