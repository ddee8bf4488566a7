/*
 * Uploads a task's local files one at a time by recursion: each call takes the first entry of the
 * task's list, passes it through or posts it, removes it after success and calls itself again.
 * Finished entries collect in the static files list while the static index counts them. An empty
 * task list ends the run: the collected files replace the task's list and onComplete fires.
 * Failures clear both, and since this state is shared, tasks have to run one after another.
 */
package com.zenbefen.android.factory.tuji.upload;

import android.content.Context;
import android.text.TextUtils;

import com.andview.refreshview.utils.LogUtils;
import com.zenbefen.android.factory.tuji.bean.NormalFileBean;
import com.zenbefen.android.factory.tuji.bean.UploadTask;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class M2OFileUpload {

	public static List<NormalFileBean> files = new ArrayList<>();
	static int index = 0;
	static PostRequest postRequest;

	public M2OFileUpload() {
	}

	public static void upLoadFile(final Context mContext, final String type, final UploadTask task, final UploadCallback callback) {
		if (task == null
				|| task.getNormalFiles() == null
				|| task.getNormalFiles().size() <= 0) {
			// A copy is handed over so that clearing files right after does not empty the task's
			// list.
			List<NormalFileBean> handledFiles = new ArrayList<>();
			handledFiles.addAll(files);
			task.setNormalFiles(handledFiles);
			callback.onComplete(task);
			files.clear();
			index = 0;
			return;
		}
		NormalFileBean bean = task.getNormalFiles().get(0);
		// Files already on the server are counted and kept without sending a request.
		if (!bean.isLocal()) {// 不是需要上传的文件
			task.getNormalFiles().remove(0);
			callback.onSucess(task, index);
			files.add(bean);
			index++;
			upLoadFile(mContext, type, task, callback);
			return;
		}
		// A local entry without a File is dropped: it is not added to files, so it is missing from
		// the final list, and index does not advance.
		if (bean.getFile() == null) {
			task.getNormalFiles().remove(0);
			upLoadFile(mContext, type, task, callback);
			return;
		}
		String filename = bean.getFilename();
		if (TextUtils.isEmpty(filename)) {
			// The substring starts at the last slash and keeps it, so /a/b.jpg gives /b.jpg.
			filename = bean.getLocalPath().substring(
					bean.getLocalPath().lastIndexOf("/"),
					bean.getLocalPath().length());
		}

		Map<String, String> params = new HashMap<>();
		params.put("access_token", Variable.SETTING_USER_TOKEN);

		// Tagging with the task id lets cancelTag abort this request from the error path or from
		// stopM2OUpload.
		postRequest = OkGo.post(task.getUrl())
				.params("file",bean.getFile(),filename)
				.params(params)
				.tag(task.getTaskid());
		final NormalFileBean finalBean = bean;
		LogUtil.d("文件上传大小："+finalBean.getFile().length());
		LogUtil.d("文件上传链接："+task.getUrl());
		postRequest.execute(new StringCallback() {

			@Override
			public void onSuccess(Response<String> stringResponse) {
				try {
					LogUtil.d("文件上传成功！：");
					JSONObject json = new JSONObject(stringResponse.body());
					NormalFileBean uploaded = JsonUtil.getJsonBean(json.optString("data"), NormalFileBean.class);

					// Success needs error_code 0 and a parsable data object; the returned pic_id
					// fills both id and pic_id, and update_time is in seconds.
					if (json.optInt("error_code") == 0 && uploaded != null) {
						finalBean.setId(uploaded.getPic_id());
						finalBean.setPic_id(uploaded.getPic_id());
						finalBean.setUrl(uploaded.getUrl());
						finalBean.setLocal(false);
						finalBean.setMaterial_id(uploaded.getMaterial_id());
						finalBean.setUpdate_time(System.currentTimeMillis() / 1000);
						finalBean.setDir(uploaded.getDir());
						finalBean.setHost(uploaded.getHost());

						// The head is removed only after success, so on failure the failed file is
						// still first in the task's list.
						task.getNormalFiles().remove(0);

						callback.onSucess(task, index);
						files.add(finalBean);
						index++;
						upLoadFile(mContext, type, task, callback);

						LogUtils.e(uploaded.getHost() + uploaded.getDir() + uploaded.getFilename());

					} else {
						LogUtil.d("文件上传失败  异常！：" + json.optString("error_message"));
						OkGo.getInstance().cancelTag(task.getTaskid());
						files.clear();
						// index here is the number of files finished before the failure; it is
						// reset only after the callback.
						callback.onError(task, index,
								json.optString("error_message"));
						index = 0;
					}
				} catch (JSONException e) {
					LogUtil.d("文件上传失败  异常！：" + e.getMessage());
					e.printStackTrace();
					OkGo.getInstance().cancelTag(task.getTaskid());
					files.clear();
					callback.onError(task, index, e.getMessage());
					index = 0;
				}
			}

			@Override
			public void uploadProgress(Progress progress) {
				super.uploadProgress(progress);
				LogUtil.d("文件上传进度："+(int) (progress.currentSize * 100 / progress.totalSize));
				// Progress is per file, not per task: 512 of 2048 bytes sent gives 25.
				callback.onProgress(task, (int) (progress.currentSize * 100 / progress.totalSize));
			}

			@Override
			public void onError(com.lzy.okgo.model.Response<String> response) {
				super.onError(response);
				files.clear();
				LogUtil.d("文件上传失败："+response.message());
				callback.onError(task, index, response.message());
				index = 0;
			}

		});

	}

	/**
	 * Cancels by tag. postRequest only shows that some upload has been started. A cancelled call
	 * reports nothing, so files and index are reset here for the next task.
	 */
	public static void stopM2OUpload(String taskId) {
		if (postRequest != null && !TextUtils.isEmpty(taskId)) {
			OkGo.getInstance().cancelTag(taskId);
		}
		files.clear();
		index = 0;
	}
}
