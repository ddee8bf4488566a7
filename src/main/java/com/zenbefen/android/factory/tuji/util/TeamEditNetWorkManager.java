/*
 * Wraps three network calls used in team editing: deleting an item, updating its title and
 * abstract, and fetching its content detail. Each reply is passed to a TeamEditNetWorkInterfaces
 * listener, with toasts shown along the way. Requests go through DataRequestUtil with a success
 * listener and an error listener; success bodies are parsed as JSON, and the error_code field
 * decides between the listener's success method and ErrorState. The constructor's Context and
 * listener are the only shared state, and the listener may be null, in which case all callbacks
 * and most toasts are skipped. Static helpers turn millisecond timestamps into calendar fields and
 * weekday names, build a callback URL, and paint status badges on TextView pairs.
 */
package com.zenbefen.android.factory.tuji.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.bean.BaseModuleBean;
import com.zenbefen.android.factory.tuji.constant.EditConstants;
import com.zenbefen.android.factory.tuji.interfaces.TeamEditNetWorkInterfaces;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamEditNetWorkManager {
    /**
     * Used for resource strings and toasts, and to obtain the DataRequestUtil instance for every
     * request.
     */
    private Context mContext;
    /**
     * May be null; each network callback checks it before reporting, so a manager built without a
     * listener still sends requests.
     */
    private TeamEditNetWorkInterfaces mTeamEditNetWorkInterfaces;
    public TeamEditNetWorkManager(Context context, TeamEditNetWorkInterfaces teamEditNetWorkInterfaces) {
            this.mContext = context;
            this.mTeamEditNetWorkInterfaces = teamEditNetWorkInterfaces;
    }
    /**
     * et must be a decimal count of milliseconds since the epoch; Long.parseLong throws
     * NumberFormatException for null or non-numeric text. A fresh Calendar in the default time
     * zone is built on each call, so year, month and day each parse the string again.
     */
    private static Calendar getCalendar(String et) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(Long.parseLong(et));
        return instance;
    }
    public int year(String et) {
        return getCalendar(et).get(Calendar.YEAR);
    }
    @SuppressLint("WrongConstant")
    public int month(String et) {
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December.
        return getCalendar(et).get(Calendar.MONTH) + 1;
    }
    public int day(String et) {
        return getCalendar(et).get(Calendar.DATE);
    }
    /**
     * Returns Calendar's own numbering, where SUNDAY is 1 and SATURDAY is 7, not a Monday-first
     * index.
     */
    public static int weekday(String et) {
        return getCalendar(et).get(Calendar.DAY_OF_WEEK);
    }

    public String weekdayName(String et) {
        // Parses et like the other helpers, then names the day through praseWeekdayName.
        return praseWeekdayName(weekday(et));
    }

    /**
     * Maps Calendar day constants to Weekday_01 for Monday through Weekday_07 for Sunday; any
     * value outside 1 to 7 matches no case and leaves the result null.
     */
    public static String praseWeekdayName(int weekday) {
        String weekdayName = null;
        switch (weekday) {
            case Calendar.MONDAY:
                weekdayName = Util.getString(R.string.Weekday_01);
                break;
            case Calendar.TUESDAY:
                weekdayName = Util.getString(R.string.Weekday_02);
                break;
            case Calendar.WEDNESDAY:
                weekdayName = Util.getString(R.string.Weekday_03);
                break;
            case Calendar.THURSDAY:
                weekdayName = Util.getString(R.string.Weekday_04);
                break;
            case Calendar.FRIDAY:
                weekdayName = Util.getString(R.string.Weekday_05);
                break;
            case Calendar.SATURDAY:
                weekdayName = Util.getString(R.string.Weekday_06);
                break;
            case Calendar.SUNDAY:
                weekdayName = Util.getString(R.string.Weekday_07);
                break;
        }
        return weekdayName;
    }
    /**
     * Builds a badge background from the color behind resId and Util.dip2px(4.0F); resId must be a
     * color resource id, since getColor resolves it rather than using it as a color value.
     */
    private static Drawable getDrawable(Context context, int resId) {
        return ShapeUtil.getDrawable(Util.dip2px(4.0F), context.getResources().getColor(resId));
    }
    /**
     * Picks the label that starts the delete success toast: 0 gives draft_delete, 1 gives
     * file_delete, and any other value, negatives included, gives delete.
     */
    private String setDeleteState(int isDelete) {
        String delete = "";
        switch (isDelete){
            case 0:
                delete = mContext.getString(R.string.draft_delete);
                break;
            case 1:
                delete = mContext.getString(R.string.file_delete);
                break;
            default:
                delete = mContext.getString(R.string.delete);
                break;
        }
        return delete;
    }
    /**
     * Concatenates with no encoding: dataId "42" with status "1" yields
     * "42?rid=42&workcall_status=1", followed directly by EditConstants.token with nothing
     * inserted between them.
     */
    public static String callBackUrl(String dataId, String workcallStatus) {
        StringBuilder builder = new StringBuilder();
        builder.append(dataId);
        builder.append("?rid="+dataId);
        builder.append("&workcall_status="+workcallStatus);
        builder.append(EditConstants.token);
        return builder.toString();
    }
    /**
     * Packs the bean's identifying fields plus the bundle and module ids into one JSON object,
     * then wraps it in a single-element array such as [{"bundle_id":...,"module_id":...}]. Key
     * order follows the HashMap, not the order of the puts. A null bean yields an empty string
     * rather than an empty array.
     */
    public String toDeleteStringArray(BaseModuleBean bean, String bundle_id, String moduleId) {
        if (bean == null) {
            return "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("bundle_id", bundle_id);
        map.put("title", bean.getTitle());
        map.put("content_fromid", bean.getId());
        map.put("main_column", bean.getMain_column_id());
        map.put("relation_id", bean.getRid());
        map.put("struct_id", bean.getStruct_id());
        map.put("module_id", moduleId);
        JSONObject dataJson = new JSONObject(map);
        JSONArray dataArray = new JSONArray();
        dataArray.put(dataJson);
        return dataArray.toString();
    }
    private void ShowToast(String str) {
        CustomToast.showToast(mContext, str);
    }
    /**
     * article must not be null, because its getRid is read directly while building the URL, even
     * though toDeleteStringArray tolerates null. The content value is percent-encoded with
     * Uri.encode because the JSON holds quotes, braces and commas; relation_ids is appended as is.
     */
    public void ondDeleteState(BaseModuleBean article, String bundle_id, String moduleId, int isDelete, String baseUrl) {
        String deleteUrl = baseUrl +
                "&content=" +
                Uri.encode(toDeleteStringArray(article, bundle_id, moduleId))+
                "&relation_ids=" +
                article.getRid();
        Log.i("TAG", "删除Url::" + deleteUrl);
        // Final so the anonymous success listener can capture it. It holds the delete label chosen
        // from isDelete, and the success text is appended only when a reply reports error_code
        // "0".
        final StringBuilder builder = new StringBuilder();
        builder.append(setDeleteState(isDelete));
        ShowToast(Util.getString(R.string.edit_network_error));
        DataRequestUtil.getInstance(mContext).delete(deleteUrl, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        LogUtil.e("delete successResponse : " + response);
                        try {
                            // A body that is not a JSON object throws here and falls to the catch
                            // below.
                            JSONObject jsonObject = new JSONObject(response);
                            // error_code is compared as text, so "0" matches but "00" or " 0" do
                            // not.
                            String errorCode = JsonUtil.parseJsonBykey(jsonObject, "error_code");
                            if (mTeamEditNetWorkInterfaces != null){
                                // Only error_code "0" reports the deletion to the listener. Every
                                // other code gets the same failure toast, as does an unparsable
                                // reply, which also reaches ErrorState.
                                if (TextUtils.equals("0", errorCode)){
                                   ShowToast(builder.append(Util.getString(R.string.success)).toString());
                                   // The listener receives the raw response string, not the parsed
                                   // object.
                                   mTeamEditNetWorkInterfaces.onDeleteState(response);
                                } else if (TextUtils.equals("299", errorCode)){
                                    ShowToast(Util.getString(R.string.edit_network_error_01));
                                }else {
                                    ShowToast(Util.getString(R.string.edit_network_error_01));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mTeamEditNetWorkInterfaces != null){
                                ShowToast(Util.getString(R.string.edit_network_error_01));
                                mTeamEditNetWorkInterfaces.ErrorState();
                            }
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String str) {
                        // Transport or server errors show edit_network_error_02, a different text
                        // from the _01 used when the reply arrives but reports a bad error_code.
                        LogUtil.e("delete errorResponse >>> ondDeleteState : " + str);
                        if (mTeamEditNetWorkInterfaces != null){
                            ShowToast(Util.getString(R.string.edit_network_error_02));
                            mTeamEditNetWorkInterfaces.ErrorState();
                        }
                    }
                });
    }
    /**
     * Sends params with a PUT to upUrl. An empty or null success body is ignored entirely, with no
     * toast and no listener callback, so the caller hears nothing in that case.
     */
    public void onUpDateTitleAndAbstract(String upUrl, HashMap<String, Object> params){
        DataRequestUtil.getInstance(mContext).put(upUrl, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        LogUtil.d("upload success result -> " + response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String error_code = JsonUtil.parseJsonBykey(jsonObject, "error_code");
                                JsonUtil.parseJsonBykey(jsonObject, "error_message");
                                Log.i("TAG", "CUO WU" + error_code);
                                if (mTeamEditNetWorkInterfaces != null){
                                    // The listener hears about the update when error_code is "0",
                                    // and about a failure through ErrorState.
                                    if (TextUtils.equals("0" , error_code)){
                                        ShowToast(mContext.getString(R.string.update_success));
                                        mTeamEditNetWorkInterfaces.onUpdateTitleAndAbstractState(response);
                                    }else {
                                        ShowToast(mContext.getString(R.string.edit_network_error_01));
                                        mTeamEditNetWorkInterfaces.ErrorState();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (mTeamEditNetWorkInterfaces != null){
                                    ShowToast(mContext.getString(R.string.edit_network_error_01));
                                    mTeamEditNetWorkInterfaces.ErrorState();
                                }
                            }
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String str) {
                        Log.i("TAG", "CUO WU" + str);
                        LogUtil.d("upload error result -> " + str);
                        // Unlike the other error paths, this toast is shown even when no listener
                        // is set.
                        ShowToast(mContext.getString(R.string.edit_network_error_02));
                        if (mTeamEditNetWorkInterfaces != null) {
                            mTeamEditNetWorkInterfaces.ErrorState();
                        }
                    }
                }, params);
    }
    /**
     * The success body goes to getContentInfo unparsed and with no toast, so parsing and any
     * error_code check are left to the listener.
     */
    public void getContentDetail (final String detailUrl){
        DataRequestUtil.getInstance(mContext).request(detailUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (mTeamEditNetWorkInterfaces != null){
                    mTeamEditNetWorkInterfaces.getContentInfo(response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String str) {
                if (mTeamEditNetWorkInterfaces != null){
                    ShowToast(mContext.getString(R.string.edit_network_error_03));
                    // ErrorContentInfo receives the raw error text before the generic ErrorState
                    // is raised.
                    mTeamEditNetWorkInterfaces.ErrorContentInfo(str);
                    mTeamEditNetWorkInterfaces.ErrorState();
                }
            }
        });
    }
    /**
     * Chooses a badge color and label from a numeric status string; ConvertUtils.toInt is given 1
     * as its second argument. The status always sets the color of tag, while defaultTxt replaces
     * the label only when it is non-empty. Mapping: 0 to status_3, 1 to status_5, 2 to status_4, 5
     * to status_6, 6 to status_7, -1 to status_2, and anything else to status_1, each with its
     * matching text_status string.
     */
    public static void setState(Context context, TextView tag, TextView name, String status, String defaultTxt) {
        Drawable d = null;
        int state = ConvertUtils.toInt(status, 1);
        switch (state) {
            case 0:
                d = getDrawable(context, R.color.status_3);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt = context.getResources().getString(R.string.text_status_3);
                }
                break;
            case 2:
                d = getDrawable(context, R.color.status_4);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt = context.getResources().getString(R.string.text_status_4);
                }
                break;
            case 1:
                d = getDrawable(context, R.color.status_5);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt =  context.getResources().getString(R.string.text_status_5);
                }
                break;
            case 5:
                d = getDrawable(context, R.color.status_6);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt = context.getResources().getString(R.string.text_status_6);
                }
                break;
            case 6:
                d = getDrawable(context, R.color.status_7);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt = context.getResources().getString(R.string.text_status_7);
                }
                break;
            case -1:
                d = getDrawable(context, R.color.status_2);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt = context.getResources().getString(R.string.text_status_2);
                }
                break;
            default:
                d = getDrawable(context, R.color.status_1);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt = context.getResources().getString(R.string.text_status_1);
                }
                break;

        }
        name.setText(defaultTxt);
        tag.setBackgroundDrawable(d);
    }
    /**
     * List variant with coarser groups: 2 and 3 share status_4, and 1 and 4 share status_8. Any
     * unlisted value, such as 5, gets the status_2 color used for -1 but the text_status_9 label,
     * so the color alone does not tell those cases apart.
     */
    public static void setStateList(Context context, TextView tag, TextView name, String status, String defaultTxt) {
        Drawable d = null;
        int state = ConvertUtils.toInt(status, 1);
        switch (state) {
            case 0:
                d = getDrawable(context, R.color.status_3);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt = context.getResources().getString(R.string.text_status_3);
                }
                break;
            case 2:
            case 3:
                d = getDrawable(context, R.color.status_4);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt = context.getResources().getString(R.string.text_status_4);
                }
                break;
            case 1:
            case 4:
                d = getDrawable(context, R.color.status_8);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt = context.getResources().getString(R.string.text_status_8);
                }
                break;
            case -1:
                d = getDrawable(context, R.color.status_2);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt = context.getResources().getString(R.string.text_status_2);
                }
                break;
            default:
                d = getDrawable(context, R.color.status_2);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt = context.getResources().getString(R.string.text_status_9);
                }
                break;

        }
        name.setText(defaultTxt);
        tag.setBackgroundDrawable(d);
    }
    /**
     * Detail variant numbered from 1: status "1" gives status_2, and "2" gives status_3 here but
     * status_4 in setStateList. The same status string therefore renders differently across the
     * three methods. Unlisted values, including 0 and -1, share the status_2 color of "1" but take
     * the text_status_9 label.
     */
    public static void setStateDetail(Context context, TextView tag, TextView name, String status, String defaultTxt) {
        Drawable d = null;
        int state = ConvertUtils.toInt(status, 1);
        switch (state) {
            case 1:
                d = getDrawable(context, R.color.status_2);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt = context.getResources().getString(R.string.text_status_2);
                }
                break;
            case 2:
                d = getDrawable(context, R.color.status_3);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt = context.getResources().getString(R.string.text_status_3);
                }
                break;
            case 3:
                d = getDrawable(context, R.color.status_4);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt = context.getResources().getString(R.string.text_status_4);
                }
                break;
            case 4:
                d = getDrawable(context, R.color.status_8);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt = context.getResources().getString(R.string.text_status_8);
                }
                break;
            default:
                d = getDrawable(context, R.color.status_2);
                if (TextUtils.isEmpty(defaultTxt)) {
                    defaultTxt = context.getResources().getString(R.string.text_status_9);
                }
                break;

        }
        name.setText(defaultTxt);
        tag.setBackgroundDrawable(d);
    }
}
