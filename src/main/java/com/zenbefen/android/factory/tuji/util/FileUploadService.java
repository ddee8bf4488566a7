/*
 * Runs file uploads in an Android service that callers reach by intents from startM2OUpload and
 * stopService. onStartCommand either queues a task in taskListM2O or cancels the queue; the head
 * of the queue is the running task, which uploadFile2M2O hands to M2OFileUpload. Its callbacks
 * become broadcasts carrying a status code and refresh a single notification, then drop the head
 * and start the next task. The static queues exist only after onCreate has run.
 */
package com.zenbefen.android.factory.tuji.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.service.UploadConfig;
import com.zenbefen.android.factory.tuji.bean.UploadTask;
import com.zenbefen.android.factory.tuji.upload.M2OFileUpload;
import com.zenbefen.android.factory.tuji.upload.UploadCallback;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUploadService extends Service {

	private static final String TAG = "uploadFile";
	private static final String ALIYUN_UPLOAD_TYPE = "ALIYUN_UPLOAD_TYPE";
	private static final String M2O_UPLOAD_TYPE = "M2O_UPLOAD_TYPE";
	private static final String SERVICE_NAME = "com.zenbefen.android.factory.tuji.util.FileUploadService";

	/**
	 * Written into the STATUS extra of each broadcast; FileUploadServiceReceiver switches on these
	 * values, and 0 is also what it reads when the extra is missing.
	 */
	public static final int STATUS_TASK_ADD = 0;
	public static final int STATUS_IN_PROGRESS = 1;
	public static final int STATUS_ERROR = 2;
	public static final int STATUS_SUCCESS = 3;
	public static final int STATUS_COMPLETED = 4;

	public static final String BROADCAST_ACTION = "com.zenbefen.android.factory.tuji.upload.broadcast";// 上传通知的action

	public static final String PROGRESS = "progress";// 上传进度
	public static final String INDEX = "index";// 标志位 第几个文件
	public static final String DATA = "data";// 标志位
	public static final String STATUS = "status";// 上传状态
	public static final String TASK_NUM = "";// 等待上传任务数量
	public static final String ERROR = "error";// 错误提示
	/**
	 * taskListM2O is the upload queue: element 0 is the running task and the rest wait. Within
	 * this class taskList is only created and cleared.
	 */
	public static List<UploadTask> taskList, taskListM2O;// 任务队列
	protected static final String UPLOADTASK = "uploadtask";
	private static final int UPLOAD_NOTIFICATION_ID = 1111;

	// 通知相关变量
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notification;
	private UploadConfig notificationConfig;
	private PowerManager.WakeLock wakeLock;
	private static final String ACTION_UPLOAD = "com.zenbefen.android.factory.tuji.upload";
	private static final String stopService = "stopService";

	private static boolean isWakeLock = false;// 手机锁屏仍然可以运行上传任务在onCreate里启动服务

	@Override
	public void onCreate() {
		super.onCreate();
		// Both queues are created here, so the static fields are null until the first onCreate and
		// start empty after each recreation.
		notificationConfig = new UploadConfig();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		notification = new NotificationCompat.Builder(this);
		// 初始化任务队列
		taskList = new ArrayList<>();
		taskListM2O = new ArrayList<>();
		if (isWakeLock) {
			// 获取PowerManager.WakeLock对象,最后的参数是LogCat里用的Tag
			wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK, TAG);
		}
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Each command first rebuilds the notification builder and reposts a blank notification, then
	 * either cancels uploads or queues a new task.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 应用开启自定义通知
		removeNotification();
		if (intent != null) {
			String action = intent.getAction();
			// Stopping empties the whole queue but cancels the request of the head task only,
			// because only the head is ever running.
			if (action.equals(stopService)) {
				if(taskListM2O!=null && taskListM2O.size()>0){
					UploadTask task = taskListM2O.get(0);
					taskListM2O.clear();
					String taskid = task.getTaskid();
					if (!TextUtils.isEmpty(taskid)) {
						M2OFileUpload.stopM2OUpload(taskid);
					}
				}
				updateNotificationCancel();

			} else if (getM2OUpload().equals(action)) {
				UploadTask uploadTask = (UploadTask) intent.getSerializableExtra(UPLOADTASK);
				// The lock is held only while the task is queued and its upload started, not for
				// the whole asynchronous upload, since finally releases it right after.
				if (isWakeLock) {
					wakeLock.acquire();// 获取电源锁,保持该服务在屏幕熄灭时仍然获取CPU时,保持运行
				}
				try {
					// 若任务需要上传,加入队列;队列中只有它时直接启动上传
					if (uploadTask.needUpload()) {
						taskListM2O.add(uploadTask);
						// A size of 1 means nothing else is running. Otherwise the task waits
						// until onComplete or onError of the task ahead starts the next one.
						if (taskListM2O.size() == 1) {
							// The first task of a run moves the service to the foreground before
							// its upload begins.
							createNotification();
							uploadFile2M2O();
						}
					}

				} catch (final Exception exc) {
					// Any exception while queuing or starting, such as a null task, becomes an
					// error broadcast whose message is the literal text of the ERROR key.
					broadcastError(uploadTask, -1, ERROR);
				} finally {
					if (isWakeLock) {
						wakeLock.release();
					}
				}

			}
		}
		return super.onStartCommand(intent, flags, startId);

	}

	/**
	 * Sends the stop action to the service instead of stopping it, so the service instance stays
	 * alive; the application context starts it.
	 */
	public static void stopService(Context context) {
		Intent intent = new Intent(context, FileUploadService.class);
		intent.setAction(stopService);
		BaseApplication.getInstance().startService(intent);
	}


	/**
	 * Without a connection only a toast is shown and nothing reaches the queue.
	 */
	public static void startM2OUpload(Context context, UploadTask uploadTask) {
		if(Util.isConnected()){
			// 启动服务
			Intent intent = new Intent(context, FileUploadService.class);
			intent.setAction(getM2OUpload());
			intent.putExtra(UPLOADTASK, uploadTask);
			BaseApplication.getInstance().startService(intent);
		}else{
			CustomToast.showToast(context, "网络异常,请稍后再试");
		}
	}

	// m2o的文件上传
	private void uploadFile2M2O() {
		// Starts the head task only. If it has no file data, no upload begins and no callback
		// fires, so the task stays at the head.
		if (taskListM2O.size() > 0) {
			UploadTask uploadTask = taskListM2O.get(0);
			List<File> files = uploadTask.getNormalFileData();
			if (files != null && files.size() > 0) {
				M2OFileUpload.upLoadFile(getApplicationContext(), "", uploadTask, new UploadCallback() {

					@Override
					public void onProgress(UploadTask task_uploading, int progress) {
						broadcastProgress(task_uploading, progress);
					}

					@Override
					public void onError(UploadTask task_uploading, int index, String error) {
						broadcastError(task_uploading, index, error);
						// The failed task leaves the queue, and the next queued task is started.
						if (taskListM2O.size() > 0) {
							taskListM2O.remove(0);
							if (taskListM2O.size() > 0) {
								uploadFile2M2O();
							}
						}
					}

					@Override
					public void onComplete(UploadTask task_uploading) {
						broadcastCompleted(task_uploading);
						// On completion the finished head is removed as on error, and the next
						// queued task starts.
						if (taskListM2O.size() > 0) {
							taskListM2O.remove(0);
							if (taskListM2O.size() > 0) {
								uploadFile2M2O();
							}
						}
					}

					// Per-file success is ignored, so this service sends no STATUS_SUCCESS
					// broadcast.
					@Override
					public void onSucess(UploadTask task_uploading, int index) {
					}
				});

			}
		}
	}

	// 广播上传进度
	private void broadcastProgress(UploadTask task, int progress) {
		// Each progress callback also refreshes the notification's bar, whose maximum of 100
		// matches the percentage.
		updateNotificationProgress(progress);

		Intent intent = new Intent(getActionBroadcast());
		intent.putExtra(STATUS, STATUS_IN_PROGRESS);
		intent.putExtra(DATA, task);
		intent.putExtra(PROGRESS, progress);
		sendBroadcast(intent);
	}

	// 广播上传完毕
	private void broadcastCompleted(UploadTask task) {
		updateNotificationCompleted();

		Intent intent = new Intent(getActionBroadcast());
		intent.putExtra(STATUS, STATUS_COMPLETED);
		intent.putExtra(DATA, task);
		sendBroadcast(intent);
	}

	// 错误广播
	private void broadcastError(final UploadTask task, int index, final String error) {
		updateNotificationError();

		Intent intent = new Intent(getActionBroadcast());
		intent.setAction(getActionBroadcast());
		intent.putExtra(DATA, task);
		intent.putExtra(STATUS, STATUS_ERROR);
		intent.putExtra(ERROR, error);
		sendBroadcast(intent);
	}

	private void broadcastTaskAdd() {
	}

	// 通知栏操作
	private void createNotification() {
		// Uses the builder prepared by removeNotification, so on Android O and later it already
		// carries the channel; startForeground shows it and marks the service as foreground.
		notification.setContentTitle(notificationConfig.getTitle()).setContentText(notificationConfig.getMessage())
				.setAutoCancel(true).setContentIntent(PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))// 点击跳转的intent
				.setSmallIcon(notificationConfig.getIconResourceID()).setOngoing(false);
		startForeground(UPLOAD_NOTIFICATION_ID, notification.build());
	}

	/**
	 * 应用开启自定义通知 - 清除手机通知
	 */

	private void removeNotification() {
		// Replaces the builder, creates the low-importance channel on Android O and later
		// (creating an existing channel again is allowed), and posts the empty notification under
		// the upload id.
		try {
			if (notificationManager != null) {
				notification = new NotificationCompat.Builder(this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					notification.setChannelId("notification_id");
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					NotificationChannel mChannel = new NotificationChannel("notification_id", "notification_name", NotificationManager.IMPORTANCE_LOW);
					notificationManager.createNotificationChannel(mChannel);
				}
				notificationManager.notify(UPLOAD_NOTIFICATION_ID, notification.build());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 更新通知栏上传百分比
	private void updateNotificationProgress(int progress) {
		notification.setContentTitle(notificationConfig.getTitle()).setSmallIcon(notificationConfig.getIconResourceID())
				.setProgress(100, progress, false).setOngoing(false).setAutoCancel(true);
		if (progress == 100) {// 百分比修改为100,但是上传没结束时，消除通知栏所有进度的信息
			notificationManager.cancel(UPLOAD_NOTIFICATION_ID);
		}
		notificationManager.notify(UPLOAD_NOTIFICATION_ID, notification.build());
	}

	// 更新通知栏 上传结束
	private void updateNotificationCompleted() {
		// Leaves the foreground state, removing the notification only if the config asks to
		// auto-clear, then posts the completed text with the progress bar hidden by setProgress(0,
		// 0, false).
		stopForeground(notificationConfig.isAutoClearOnSuccess());
		notification.setContentTitle(notificationConfig.getTitle()).setAutoCancel(true)
				.setContentText(notificationConfig.getCompleted()).setSmallIcon(notificationConfig.getIconResourceID())
				.setProgress(0, 0, false).setOngoing(false);
		notificationManager.notify(UPLOAD_NOTIFICATION_ID, notification.build());
	}

	// 更新通知栏 上传出错
	private void updateNotificationError() {
		// Keeps the notification when leaving the foreground, then posts the error text and
		// cancels it at once.
		stopForeground(false);
		notification.setContentTitle(notificationConfig.getTitle()).setContentText(notificationConfig.getError())
				.setAutoCancel(true).setSmallIcon(notificationConfig.getIconResourceID()).setProgress(0, 0, false)
				.setOngoing(false);
		notificationManager.notify(UPLOAD_NOTIFICATION_ID, notification.build());
		notificationManager.cancel(UPLOAD_NOTIFICATION_ID);// 错误通知直接消除对整个状态栏的影响
	}
	private void updateNotificationCancel() {
		notificationManager.cancel(UPLOAD_NOTIFICATION_ID);// 取消上传时消除通知并退出前台
		stopForeground(true);
	}


	@Override
	public void onDestroy() {
		// cancelAll removes every notification this app posted, not only the upload one.
		super.onDestroy();
		// 销毁任务队列
		taskList.clear();
		taskListM2O.clear();
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
		stopForeground(true);
	}

	// 给外部提供的获得上传通知action接口
	public static String getActionBroadcast() {
		// The same value serves as the action of every broadcast sent here and as the filter in
		// FileUploadServiceReceiver.register.
		return BROADCAST_ACTION;
	}

	public static String getM2OUpload() {
		return M2O_UPLOAD_TYPE;
	}


}
