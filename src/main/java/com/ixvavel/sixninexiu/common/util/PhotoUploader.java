/*
 * Uploads a local image in stages. uploadPhoto fetches an upload token, uploadFile sends the file
 * through the application's upload manager, and the returned photo URL is then submitted through
 * RemoteApi. Steps hand off by posting messages to handler, so each next step runs on the looper
 * of the thread that created the instance. photoUrl carries the URL from the upload callback to
 * submitPhotoUrl. AppConfig.uploading is set true at the start and cleared on each failure path
 * and once the URL submission answers.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UploadToken;
import com.ixvavel.sixninexiu.bean.UploadTokenResult;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUploader {

	private final String logTag = PhotoUploader.class.getSimpleName();

	private static final int MSG_SUBMIT_URL = 1;
	private static final int MSG_UPLOAD_FAILED = 2;
	private static final int MSG_SUBMIT_SUCCESS = 3;
	private static final int MSG_SUBMIT_FAILED = 4;
	private static final int MSG_FILE_MISSING = 5;


	private static PhotoUploader instance;

	private String photoUrl;

	public PhotoUploader() {
		//无操作
	}

	//提交图片地址
	private void submitPhotoUrl() {
		// The flag is cleared as soon as the server answers. A 200 result triggers the refresh
		// broadcast 500 ms later through MSG_SUBMIT_SUCCESS; any other code only posts
		// MSG_SUBMIT_FAILED.
		RemoteApi.getInstance().uploadImage(photoUrl, new ResultCallbacks.IntStringCallback() {
			@Override
			public void getData(int code, String msg) {
				AppConfig.uploading = false;
				if (code == 200) {
					Message message = new Message();
					message.what = MSG_SUBMIT_SUCCESS;
					message.obj = msg;
					handler.sendMessageDelayed(message, 500);
				} else {
					Message message = new Message();
					message.what = MSG_SUBMIT_FAILED;
					handler.sendMessage(message);
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case MSG_SUBMIT_URL:
					submitPhotoUrl();
					break;
				case MSG_UPLOAD_FAILED:// 上传图片失败
					ToastUtils.show("图片上传失败");
					AppConfig.uploading = false;
					break;
				case MSG_SUBMIT_SUCCESS:
					BroadcastManager.getInstance().sendBroadcast("personal_info_refresh");
					String m = (String) msg.obj;
					AppConfig.uploading = false;
					break;
				case MSG_SUBMIT_FAILED:
					AppConfig.uploading = false;
					break;
				case MSG_FILE_MISSING:
					ToastUtils.show("图片上传失败");
					AppConfig.uploading = false;
					break;
				// 1000 is posted after a successful upload and only forwards to MSG_SUBMIT_URL.
				// This adds one more queue hop before submitPhotoUrl reads photoUrl.
				case 1000:
					Message mMessage = new Message();
					mMessage.what = MSG_SUBMIT_URL;
					handler.sendMessage(mMessage);
					break;
				// 1001 carries an error text in obj and shows it, or a fixed text when obj is
				// empty. The MSG_UPLOAD_FAILED it posts shows its own toast on a later pass as
				// well.
				case 1001:
					Message eMessage = new Message();
					eMessage.what = MSG_UPLOAD_FAILED;
					handler.sendMessage(eMessage);
					String uploadStr = (String) msg.obj;
					ToastUtils.show(TextUtils.isEmpty(uploadStr) ? "图片上传失败" : uploadStr);
					AppConfig.uploading = false;
					break;
			}
			super.handleMessage(msg);
		}
	};


	/**
	 * Lazily creates one shared instance, taking the class lock only while none exists yet.
	 */
	public static PhotoUploader getInstance() {
		if (instance == null) {
			synchronized (PhotoUploader.class) {
				if (instance == null) {
					instance = new PhotoUploader();
				}
			}
		}
		return instance;
	}

	//上传图片
	public void uploadPhoto(final String path) {
		// Set before the token request. A null result or an empty token list clears the flag again
		// and stops with no message. Otherwise only the first token is used.
		AppConfig.uploading = true;
		RemoteApi.getInstance().getPersonUploadToken(1, new ResultCallbacks.UploadTokenCallback() {
			@Override
			public void onResult(UploadTokenResult result) {
				if (result != null && result.getData() != null && result.getData().size() != 0) {
					uploadFile(result.getData().get(0), path);
				} else {
					AppConfig.uploading = false;
				}
			}
		});
	}

	//上传文件
	private void uploadFile(UploadToken uploadToken, String path) {
		if (path != null) {
			File uploadFile = new File(path);
			if (uploadFile.exists()) {
				Map<String, String> params = new HashMap<>();
				params.put("x:cat", "0");
				UploadOptions options = new UploadOptions(params, null, false,
					null, null);
				NineShowApplication.getUploadManager().put(uploadFile, uploadToken.getKey(),
					uploadToken.getToken(), new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info,
											 JSONObject response) {
							// A null response from the upload posts MSG_UPLOAD_FAILED, which
							// clears the uploading flag.
							if (response != null) {
								try {
									// optBoolean gives false when success is absent, so such a
									// reply takes the error path. There, getString throws if error
									// is missing too, and the catch then sends 1001 with its own
									// fixed text.
									if (response.optBoolean("success")) {
										photoUrl = response.optString("photourl");
										Log.e(logTag, "上传文件结束");
										Message message = new Message();
										message.what = 1000;
										handler.sendMessage(message);
									} else {
										Log.e(logTag, "上传文件失败");
										Message message = new Message();
										message.obj = response
											.getString("error");
										message.what = 1001;
										handler.sendMessage(message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Log.e(logTag, "数据异常上传文件失败");
									Message message = new Message();
									message.obj = "数据异常上传文件失败";
									message.what = 1001;
									handler.sendMessage(message);
								}

							} else {
								Message message = new Message();
								message.what = MSG_UPLOAD_FAILED;
								handler.sendMessage(message);
							}

						}
					}, options);
			} else {
				// A path with no file behind it posts MSG_FILE_MISSING, whose toast follows the
				// direct toast shown here.
				Message message = new Message();
				message.what = MSG_FILE_MISSING;
				handler.sendMessage(message);
				ToastUtils.show("压缩图片出错，请重新选择上传图片");
			}
		} else {
			// A null path skips the upload entirely and goes through 1001 with a fixed text.
			Message message = new Message();
			message.obj = "图片上传失败";
			message.what = 1001;
			handler.sendMessage(message);
		}
	}
}
