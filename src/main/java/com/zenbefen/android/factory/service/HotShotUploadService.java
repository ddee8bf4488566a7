/*
 * Uploads a post's video, video cover and photos as one multipart request in the background. It
 * shows progress in a notification and broadcasts each state change. onStartCommand copies the
 * upload's parameters from the intent extras into fields and starts a worker thread, which builds
 * the parameter map and calls postWithProgress. The network callbacks never touch the UI directly;
 * they post Messages to the handler, whose what codes are 0 for success, 1 for a generic failure,
 * 2 for progress and 3 for a failure with its own text. Codes 0, 1 and 3 each cancel notification
 * 0, broadcast the outcome and stop the service.
 */
package com.zenbefen.android.factory.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.zenbefen.android.factory.modhotshotbase.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotShotUploadService extends Service implements Runnable {
    /**
     * Action of every broadcast from sendBroad; the upload_state extra carries start, update,
     * success or fail, and only update adds a progress extra.
     */
    public static final String BRACTION = "hotshot_update";

    /**
     * Replaced by the intent extra in onStartCommand before the worker thread starts, so it may
     * become null when that extra is absent; sendData checks for null before reading it.
     */
    private List<String> picUrlList = new ArrayList<>();
    private String videoUrl;
    private String video_file;
    private String uploadUrl;
    private String contentId;

    private RemoteViews view = null;
    /**
     * Built once in onCreate and reused for every progress update under id 0, the same id the
     * handler cancels when the upload ends.
     */
    private Notification notification = new Notification();
    private NotificationManager manager = null;
    private Intent intent = null;
    private PendingIntent pIntent = null;
    /**
     * Last percentage drawn in the notification; it is read and written only in handleMessage, on
     * the handler's thread.
     */
    private int currentCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        view = new RemoteViews(getPackageName(), R.layout.hotshot_progressbar);
        view.setImageViewResource(R.id.image, R.drawable.uplpoading);
        // A tap on the progress notification does nothing.
        intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.icon = R.drawable.uplpoading;
        notification.contentIntent = pIntent;
        notification.contentView = view;

        // The start broadcast goes out as soon as the service is created, before onStartCommand
        // has delivered any upload parameters.
        sendBroad("start");
        uploadInfo();
    }

    private void sendBroad(String msg) {
        Intent intent = new Intent();
        intent.setAction(BRACTION);
        intent.putExtra("upload_state", msg);
        sendBroadcast(intent);
    }

    private void sendBroad(String msg, int progress) {
        Intent intent = new Intent();
        intent.setAction(BRACTION);
        intent.putExtra("upload_state", msg);
        intent.putExtra("progress", progress);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        picUrlList = intent.getStringArrayListExtra("picUrlList");
        contentId = intent.getStringExtra("id");
        videoUrl = intent.getStringExtra("videoUrl");
        uploadUrl = intent.getStringExtra("uploadUrl");
        video_file = intent.getStringExtra("video_file");
        // Each start command spawns a new thread that reads the shared fields when sendData runs,
        // so a later command's values replace earlier ones for any thread that has not read them
        // yet.
        new Thread(this).start();
        // The upload lives in this intent's extras, so a killed service is restarted with it again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void run() {
        sendData();
    }

    /**
     * Builds the multipart map, keyed by the form field names the server receives, and hands it to
     * postWithProgress with three listeners that turn the outcome into handler messages.
     */
    private void sendData() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(contentId)) {
            paramsMap.put("post_id", contentId);
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            // The video goes under videofiles[]; its cover image comes from video_file, or falls
            // back to the video file itself when no cover path was given.
            paramsMap.put("videofiles[]", new File(videoUrl));
            if (!TextUtils.isEmpty(video_file)) {
                paramsMap.put("videoimages[]", new File(video_file));
            } else {
                paramsMap.put("videoimages[]", new File(videoUrl));
            }
        }
        if (picUrlList != null && picUrlList.size() > 0) {
            // Photo keys use the list index, so an empty entry is skipped without renumbering:
            // paths ["a", "", "c"] produce photos[0] and photos[2].
            for (int i = 0; i < picUrlList.size(); i++) {
                String photo = picUrlList.get(i);
                if (!TextUtils.isEmpty(photo)) {
                    paramsMap.put("photos[" + i + "]", new File(photo));
                }
            }
        }
        // The address is checked after the map is built but before any request, and an empty one
        // ends the upload as a code 3 failure with its own toast text.
        if (TextUtils.isEmpty(uploadUrl)) {
            Message message = new Message();
            message.what = 3;
            message.obj = "无效地址";
            handler.sendMessage(message);
            return;
        }

        DataRequestUtil.getInstance(this).postWithProgress(uploadUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An ErrorText key in the body counts as a failure even though the request itself
                // returned a response; its value becomes the toast text, and unparsable JSON falls
                // back to the generic failure.
                if (!TextUtils.isEmpty(response) && response.contains("ErrorText")) {
                    try {
                        JSONObject mObj = new JSONObject(response);
                        String errorText = JsonUtil.parseJsonBykey(mObj, "ErrorText");
                        Message message = new Message();
                        message.obj = errorText;
                        message.what = 3;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(1);
                    }
                } else if (!TextUtils.isEmpty(response) && response.contains("status")) {
                    try {
                        String toastText = "提交成功";
                        JSONObject mObj = new JSONObject(response);
                        String status = JsonUtil.parseJsonBykey(mObj, "status");
                        if (TextUtils.equals("0", status)) {
                            toastText = "提交成功，请等待审核";
                        }
                        Message message = new Message();
                        message.obj = toastText;
                        message.what = 0;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    Message message = new Message();
                    message.obj = "提交成功";
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                handler.sendEmptyMessage(1);
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                // Every progress callback is forwarded; thinning them out happens in the handler.
                Message message = new Message();
                message.what = 2;
                message.arg1 = progress;
                handler.sendMessage(message);
            }
        }, paramsMap);
    }

    private void uploadInfo() {

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CustomToast.showToast(getApplicationContext(), (String) msg.obj, 102);
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("success");
                    stopSelf();
                    break;
                case 1:
                    CustomToast.showToast(getApplicationContext(), "提交失败", 101);
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("fail");
                    stopSelf();
                    break;
                case 2:
                    // Redraws only on a gain of at least five points or on the first 100: from
                    // currentCount 0, progress 3 is dropped, 5 is shown, 7 is dropped and 10 is
                    // shown; after 98, 100 is still shown, but a repeated 100 is not.
                    if (msg.arg1 >= currentCount + 5 || (msg.arg1 == 100 && currentCount < 100)) {
                        currentCount = msg.arg1;
                        notification.contentView.setProgressBar(R.id.pb, 100, msg.arg1, false);
                        notification.contentView.setTextViewText(R.id.tv, "上传" + msg.arg1 + "%");
                        // The first accepted progress is what makes the notification appear;
                        // before that, nothing is posted.
                        manager.notify(0, notification);

                        sendBroad("update", msg.arg1);
                    }
                    break;
                case 3:
                    CustomToast.showToast(getApplicationContext(), (String) msg.obj, 0);
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("fail");
                    stopSelf();
                    break;
            }
        }
    };

}
