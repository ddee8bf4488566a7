/*
 * Asks the user, once for each app version, to accept a user agreement and privacy policy before
 * startup continues. showPrivacyPolicy compares the version saved in shared preferences with the
 * current one and reads the asset config. It builds the agreement API URL, fetches the agreement
 * text and shows it in a WebView dialog. Static fields carry state between these steps. The dialog
 * and view, the countdown executor, the two linked-page URLs and the current version name are each
 * set by one step and read by a later one. So getUserAgreementUrl and
 * isFirstShowPrivacyPolicyViewForNewVersion must run before the dialog's links or buttons are
 * used.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.jarlen.photoedit.R;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.PrivacyBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.WebViewUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.file.FileHelper;
import com.lzy.okgo.utils.HttpUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class PrivacyPolicyUtil {

    /**
     * Query parameter names passed to DataRequestUtil.removePrivacyInfo for each of the three URLs
     * built in getUserAgreementUrl.
     */
    public static ArrayList<String> launchIgnoreParams=new ArrayList<String>(){
        {
            add("phone_models");
            add("system_version");
            add("ccid");
            add("city_latitude");
            add("city_longitude");
            add("latitude");
            add("longitude");
        }
    };
    /**
     * In-process flag, cleared on agreement or when the agreement text is empty, so later calls in
     * the same process skip the dialog even if no version was saved.
     */
    private static boolean isFirstShowPrivacyPolicyView=true;
    private static AlertDialog mPrivacyPolicy;

    private static View privacyView;
    /**
     * Runs the SkipTask countdown; SkipTask releases it and sets it back to null after the last
     * tick.
     */
    private static ScheduledExecutorService skipService;
    /**
     * Set by getUserAgreementUrl and read by the dialog's link handler, so links only work after
     * that method has run.
     */
    private static String aboutPlantUrl;
    private static String privacyUrl;
    /**
     * Filled by isFirstShowPrivacyPolicyViewForNewVersion and saved by agreeAgreementAndPrivacy as
     * the accepted version.
     */
    private static String appVersionName;

    /**
     * Calls agreeListener.next() directly when the dialog is not needed or the agreement fetch
     * fails; otherwise the dialog's buttons call it.
     */
    public static void showPrivacyPolicy(final Activity activity, final AgreeListener agreeListener) {
        if (isFirstShowPrivacyPolicyViewForNewVersion(activity)) {
            final Map<String, String> config_map = getConfigMap(activity);
            // An empty value means refusing kills the process; any non-empty value makes refusing
            // behave like agreeing.
            final String exitAgreementAndPrivacy = ConfigureUtils.getMultiValue(config_map, "baseset/exitAgreementAndPrivacy", "");
            getUserAgreement(activity, getUserAgreementUrl(config_map), new Util.UserAgreementListen() {

                @Override
                public void success(String url, String title) {
                    showPrivacyPolicyView(activity, url, exitAgreementAndPrivacy, title, config_map, agreeListener);
                }

                @Override
                public void error() {
                    agreeListener.next();
                }
            });
        } else {
            agreeListener.next();
        }
    }

    /**
     * Uses the first PrivacyBean in the response, preferring its about text over its content. It
     * reports error when parsing fails, the list is empty, both texts are empty or the request
     * fails. A null listener is allowed.
     */
    public static void getUserAgreement(Context context, String api, final Util.UserAgreementListen listen) {
        DataRequestUtil.getInstance(context).addCommonConfigers();
        DataRequestUtil.getInstance(context).request(api, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                PrivacyBean bean;
                try {
                    // get(0) on an empty list throws, which is caught here and leaves bean null,
                    // so the empty case ends in error().
                    bean = JsonUtil.getPrivacyList(response).get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    bean = null;
                }
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.getAbout())) {
                        if (listen != null) {
                            listen.success(bean.getAbout(), bean.getTitle());
                        }
                    } else if (!TextUtils.isEmpty(bean.getContent())) {
                        if (listen != null) {
                            listen.success(bean.getContent(), bean.getTitle());
                        }
                    } else {
                        if (listen != null) {
                            listen.error();
                        }
                    }
                } else {
                    if (listen != null) {
                        listen.error();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                if (listen != null) {
                    listen.error();
                }
            }
        });
    }

    private static void showPrivacyPolicyView(final Activity activity, final String agreementAndPrivacy, final String exitAgreementAndPrivacy, final String title, final Map<String, String> config_map, final AgreeListener agreeListener) {
        // With no text to show, startup continues without saving the version, so the dialog is
        // asked for again on the next launch.
        if (TextUtils.isEmpty(agreementAndPrivacy)) {
            isFirstShowPrivacyPolicyView = false;
            agreeListener.next();
            return;
        }
        // A call made while privacyView is still held does nothing, and its listener is not
        // called; dismiss() clears the view so the next call can build a new dialog.
        if (privacyView == null) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, because the earlier privacyView check ran on
                    // the calling thread.
                    if (mPrivacyPolicy != null) {
                        if (mPrivacyPolicy.isShowing()) {
                            return;
                        }
                    }
                    privacyView = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_policy, null, false);
                    mPrivacyPolicy = new AlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setView(privacyView)
                            .create();
                    mPrivacyPolicy.setCanceledOnTouchOutside(false);
                    mPrivacyPolicy.show();
                    Window window = mPrivacyPolicy.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // Reads the ratio, 0.62 by default. Portrait on a 1080 px wide screen gives
                    // width 1080*7.64/10 = 825 and height 825/0.62 = 1330. Landscape on a 1080 px
                    // high screen gives width 825 and height 825*0.62 = 511.
                    double scale = ConvertUtils.toDouble(ConfigureUtils.getMultiValue(config_map, "attrs/parivacy_policy_dialog_ratio", "0.62"));
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // In landscape the width is based on screen height, so the dialog is sized
                        // from the shorter side in both orientations.
                        layoutParams.width = (int) (ScreenUtil.getScreenHeight(activity) * 7.64 / 10);
                        layoutParams.height = (int) (layoutParams.width * scale);
                    } else {
                        layoutParams.width = (int) (ScreenUtil.getScreenWidth(activity) * 7.64 / 10);
                        layoutParams.height = (int) (layoutParams.width / scale); //高度是宽度的倍数，数值大于1
                    }
                    window.setAttributes(layoutParams);
                    WebView contentView = privacyView.findViewById(com.minminaya.R.id.content);
                    contentView.setBackgroundColor(Color.parseColor("#F9F9F9"));
                    WebSettings webSettings = contentView.getSettings();
                    contentView.setHorizontalScrollBarEnabled(false);
                    contentView.setVerticalScrollBarEnabled(false);
                    webSettings.setSupportMultipleWindows(false);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setDisplayZoomControls(false);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setSavePassword(false);
                    webSettings.setAllowFileAccessFromFileURLs(false);
                    webSettings.setAllowUniversalAccessFromFileURLs(false);

                    contentView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (TextUtils.isEmpty(url)) {
                                return true;
                            }
                            // Links whose URL mentions privacyProvision or loginRules open the
                            // matching cached page through Go2Util; all other URLs fall to the
                            // default WebView handling.
                            if (url.contains("privacyProvision") || url.contains("loginRules")){
                                if (url.contains("http:")){
                                    String[] strs = url.split("http://");
                                    if (strs != null && strs.length > 1){
                                        url = strs[1];
                                    }
                                }
                                Bundle bundle = new Bundle();
                                if (url.contains("privacyProvision")){
                                    bundle.putString("url",privacyUrl);
                                } else if (url.contains("loginRules")){
                                    bundle.putString("url",aboutPlantUrl);
                                }

                                Go2Util.goTo(activity, null, url, null, bundle);
                                return true;
                            }
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    });
                    setUserAgreementData(contentView, agreementAndPrivacy, config_map);
                    TextView btnAgree = privacyView.findViewById(R.id.txt_i_know);
                    TextView btnNoAgree = privacyView.findViewById(R.id.txt_i_no);

                    TextView titleView = privacyView.findViewById(skin.support.R.id.title);
                    titleView.setText("用户协议和隐私政策指引");
                    btnAgree.setTextColor(getMainColor(config_map));
                    // Seconds the agree button stays disabled; 0 or less leaves it enabled at
                    // once.
                    int sleep = ConfigureUtils.getMultiNum(config_map, "attrs/privacyTime", 0);
                    if (sleep > 0) {
                        // The first tick comes after 1000 ms and later ticks every 1000 ms, so a
                        // value of n keeps the button disabled for about n seconds.
                        skipService = ThreadPoolUtil.executeScheduleAtFixedRate(new SkipTask(sleep, btnAgree), 1000, 1000);
                    }

                    btnAgree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            agreeAgreementAndPrivacy(activity, agreeListener);
                        }
                    });

                    btnNoAgree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Refusing without a configured exit option ends the app; with one,
                            // refusing is handled exactly like agreeing.
                            if (TextUtils.isEmpty(exitAgreementAndPrivacy)) {
                                BaseApplication.getInstance().killProcess(activity);
                                dismiss();
                            } else {
                                agreeAgreementAndPrivacy(activity, agreeListener);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Saving the current version makes isFirstShowPrivacyPolicyViewForNewVersion return false on
     * later launches until the version name changes; next() runs before the dialog is dismissed.
     */
    private static void agreeAgreementAndPrivacy(Context context, AgreeListener agreeListener) {
        isFirstShowPrivacyPolicyView = false;
        SharedPreferenceService.getInstance(context).put(Constants.SP_VERSION_FOR_PRIVACY, appVersionName);
        agreeListener.next();
        dismiss();
    }

    private static void dismiss() {
        // References are only cleared when the dialog is showing, so a dialog that is not showing
        // keeps privacyView set and blocks new dialogs.
        if (mPrivacyPolicy != null && mPrivacyPolicy.isShowing()) {
            mPrivacyPolicy.dismiss();
            mPrivacyPolicy = null;
            if (privacyView != null) {
                privacyView = null;
            }
        }
    }


    public interface AgreeListener {
        void next();
    }

    /**
     * Counts down on the button label from a pool thread and posts every UI change to the main
     * thread. With 3 the label reads "3s", then "2s", then "1s", and on the third tick the button
     * is re-enabled.
     */
    static class SkipTask implements Runnable {
        private int displayTime;
        private TextView btn;

        public SkipTask(int displayTime, TextView btn) {
            this.displayTime = displayTime;
            this.btn = btn;
            btn.setText(displayTime + "s");
            btn.setEnabled(false);
        }

        @Override
        public void run() {
            // A count of 1 or less goes straight to enabling the button on the first tick.
            if (displayTime > 1) {
                displayTime = displayTime - 1;
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn.setText(displayTime + "s");
                    }
                });
            } else {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn.setText("同意并继续");
                        btn.setEnabled(true);
                    }
                });
                // Stops the static executor that runs this task, so no further ticks follow.
                if (skipService != null) {
                    ThreadPoolUtil.releaseThreadPool(skipService);
                    skipService = null;
                }
            }
        }
    }

    /**
     * True only while the in-process flag is set and the saved version is empty or differs from
     * the current one. The method also stores the current version name for
     * agreeAgreementAndPrivacy to save.
     */
    private static boolean isFirstShowPrivacyPolicyViewForNewVersion(Context context) {
        SharedPreferenceService sp = SharedPreferenceService.getInstance(context);
        String versionName = sp.get(Constants.SP_VERSION_FOR_PRIVACY, "");
        appVersionName = Util.getVersionName(context);
        return (TextUtils.isEmpty(versionName) || !(TextUtils.equals(appVersionName, versionName))) && isFirstShowPrivacyPolicyView;
    }

    /**
     * Parses the asset config into the shared ConfigureUtils.config_map, replacing any earlier
     * map. It also sets the status bar flag to whether a status bar color is configured.
     */
    private static Map<String, String> getConfigMap(Context mContext) {
        String json = FileHelper.readAssetFile(mContext, "android/main.json");
        json = ConfigureUtils.decodeJosn(json);
        ConfigureUtils.config_map = ConfigureUtils.toMap(json);
        Variable.STATUSBAR_ALLOCHROMASIA = !TextUtils.isEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/statusbar_color", ""));
        return ConfigureUtils.config_map;
    }

    /**
     * Appends the third-party appid and appkey to the about, privacy and agreement endpoints and
     * passes each through removePrivacyInfo. The first two are cached for the dialog's links; the
     * agreement URL is returned, or null when there is no config.
     */
    private static String getUserAgreementUrl(Map<String, String> configMap) {
        if (configMap != null) {
            Map<String, String> apiMap = ConfigureUtils.toMap(configMap.get("api"));
            String android_appid = ConfigureUtils.getMultiValue(configMap, "thirdparty/m2oApiKey/android_appid", "");
            String android_appkey = ConfigureUtils.getMultiValue(configMap, "thirdparty/m2oApiKey/android_appkey", "");

            aboutPlantUrl = ConfigureUtils.getUrl(apiMap, "userInfo/aboutplant")+"&appid=" + android_appid + "&appkey=" + android_appkey;
            aboutPlantUrl = DataRequestUtil.removePrivacyInfo(aboutPlantUrl, launchIgnoreParams);

            privacyUrl = ConfigureUtils.getUrl(apiMap, "userInfo/aboutprivacy")+"&appid=" + android_appid + "&appkey=" + android_appkey;
            privacyUrl = DataRequestUtil.removePrivacyInfo(privacyUrl, launchIgnoreParams);


            String api = ConfigureUtils.getUrl(apiMap, "publish/userAgreement");
            api += "&appid=" + android_appid+"&appkey="+android_appkey;
            api = DataRequestUtil.removePrivacyInfo(api, launchIgnoreParams);
            return api;
        }
        return null;
    }

    private static int getMainColor(Map<String, String> configMap) {
        return ConfigureUtils.getMultiColor(configMap, "attrs/colorScheme", "#ff0000");
    }

    /**
     * Styles paragraph text and link colors, then loads the result with a null base URL.
     */
    public static void setUserAgreementData(WebView webView, String data, Map<String, String> configMap) {
        String colorScheme = ConfigureUtils.getMultiValue(configMap, "attrs/colorScheme", "#ff0000");
        try {
            // A 9-character value in #AARRGGBB form drops its alpha pair, so "#FF123456" becomes
            // "#123456" for use in CSS; other lengths pass through unchanged.
            colorScheme = colorScheme.length() == 9 ?
                    "#" + colorScheme.substring(3, 9) : colorScheme;

        } catch (Exception e) {

        }
        webView.loadDataWithBaseURL(null, WebViewUtil.autoAdaptWithoutViewport("<style>p{font-size:14px; line-height: 25px; !important; color:#8A8A8A;text-align: justify;}a{color:" + colorScheme + "!important; text-decoration:none}</style>" + data), "text/html", "utf-8", null);
    }

}
