/*
 * Downloads an APK from a URL passed in the start intent, shows its progress in a custom
 * notification and then hands the file to an installer. onStartCommand copies the intent extras
 * into fields, prepares the target file, builds the notification and starts a worker thread. That
 * thread streams the response to disk and posts DOWNING, DOWN_OK or DOWN_ERROR messages to a
 * Handler, which updates the notification, starts the install chosen by installPattern and stops
 * the service. The static isDownloading flag keeps a later start from building another
 * notification or thread while a download is running.
 */
package com.ixvavel.sixninexiu.game;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.NotificationBuilder;
import com.ixvavel.sixninexiu.gamebuttjoint.GameValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
	private static final String TAG = "UpdateService";
	/**
	 * Twenty-five seconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 25 * 1000;
	private static final int DOWN_OK = 1;
	private static final int DOWN_ERROR = 0;
	private static final int DOWNING = 2;
	/**
	 * Set true when the worker thread starts and set false only in the handler's DOWN_OK and
	 * DOWN_ERROR branches; being static, it is shared by every instance of the service.
	 */
	public static boolean isDownloading = false;
	private RemoteViews contentView;
	private String downUrl;
	private String gameName;
	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent pendingIntent;
	/**
	 * Derived from downUrl in onStartCommand and given to GameFileUtil to get the save path; the
	 * handler rebuilds the same path from it.
	 */
	private String fileNameString;
    /**
     * Static, so each start command overwrites it for every instance; hasGameFromByDownLoad reads
     * it when a download finishes.
     */
    private static String gameId;
    private static int appVersion;
    /**
     * installPattern 0 opens the system installer, 1 and 2 go through the application's apk
     * operator install and update calls, and any other value only updates the notification.
     */
    private int gameForm,installPattern;
	private int fromType = 0;//0游戏下载来源 1短视频下载来源
    private onVideoDownProgress onVideoDownProgress;


	/**
	 * Progress is posted to the handler in steps of this many percent.
	 */
	private static final int down_step_custom = 4;// 提示step:每4%提示一次
	/**
	 * Used as the PendingIntent request code; the notification itself is always posted under the
	 * id R.layout.notification_item, so each update replaces the previous one.
	 */
	private static final int NOTIFICATION_ID = 1000;

	public interface onVideoDownProgress{
		void onProgress(int value);
	}
	 
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("HandlerLeak") 
	private  final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On failure the notification becomes dismissible with a failure title, the partial
			// file is deleted and the service stops.
			case DOWN_ERROR:
				Log.i(TAG, "下载失败");
				isDownloading = false;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				contentView.setTextViewText(R.id.notificationTitle, gameName + getString(R.string.down_fail));
				notificationManager.notify(R.layout.notification_item, notification);
				File file = new File(GameFileUtil.getApkLocalPath(fileNameString));
				file.delete();
				stopSelf();
				break;
			case DOWN_OK:
				Log.i(TAG, "下载完成");
				isDownloading = false;
				File pathFile = new File(GameFileUtil.getApkLocalPath(fileNameString));
				if (pathFile.exists()) {
					hasGameFromByDownLoad();
					Uri uri = CommonUtils.getFileUri(UpdateService.this, pathFile);
					Intent  intent;
					// Only pattern 0 makes a tap on the finished notification open the APK in the
					// installer; other patterns attach an empty Intent.
					if (installPattern == 0){
					    intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri,"application/vnd.android.package-archive");
                    }else {
					    intent = new Intent();
                    }
					pendingIntent = PendingIntent.getActivity(UpdateService.this, NOTIFICATION_ID, intent,0);
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.contentIntent = pendingIntent; //通过pendingintent启动新的
					contentView.setTextViewText(R.id.notificationTitle, gameName + getString(R.string.down_sucess));
					notificationManager.notify(R.layout.notification_item, notification);
					GameFileUtil.isApkDownload = true;//标识下载完成
					String apkPath = GameFileUtil.getApkLocalPath(fileNameString);
					if (installPattern == 0){
                        installApk(UpdateService.this,pathFile);
					}else if (installPattern == 1){
						NineShowApplication.getApkOperator().installApk(GameValue.GUODONG_APK_PACKNAME,apkPath);
					}else if (installPattern == 2){
						NineShowApplication.getApkOperator().updataInstallApk(GameValue.GUODONG_APK_PACKNAME,apkPath);
					}
				} else {
					Log.i(TAG, "下载完成   apk文件丢失");
					// A missing file is turned into a DOWN_ERROR message, so the failure branch
					// later updates the notification and deletes the path.
					Toast.makeText(getBaseContext(), "文件已丢失，请重新下载!",Toast.LENGTH_SHORT).show();
					Message message = handler.obtainMessage();
					message.what = DOWN_ERROR;
					handler.sendMessage(message);
				}
				// Reached on both the found and the missing-file paths.
				stopSelf();
				break;
			case DOWNING:
				// Short-video downloads also broadcast the percent under the key "progress".
				if (fromType == 1) {//短视频下载
					Bundle bundle = new Bundle();
					bundle.putInt("progress",msg.arg1);
					BroadcastManager.getInstance().sendBroadcast("download_short_video_progress",
							1048581, bundle);
				}
				Log.i(TAG, "下载进度" + msg.arg1);
				// arg1 is the stepped value counted in downloadUpdateFile, not the exact byte
				// ratio.
				contentView.setTextViewText(R.id.notificationPercent, msg.arg1 + "%");
				contentView.setProgressBar(R.id.notificationProgress, 100, msg.arg1, false);
				notification.contentView = contentView;
				notificationManager.notify(R.layout.notification_item, notification);
				break;
			}
		};
	};

	/**
	 * Records a download event tagged with gameId for the two known sources; any other gameForm
	 * records nothing.
	 */
	private void hasGameFromByDownLoad(){
		if (gameForm == GameCenterHelper.GAME_TYPE_FIND) {
			UmengStatistics.onEvent("FIND-DL-" + gameId);
		} else if (gameForm == GameCenterHelper.GAME_TYPE_LIVE) {
			UmengStatistics.onEvent("LIVE-DL-" + gameId);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent sets no fields and starts nothing.
		if(intent == null){
			return super.onStartCommand(intent, flags, startId); 
		}
		downUrl = intent.getStringExtra("KeyDownUrl");
		gameName = intent.getStringExtra("KeyGameName");
		installPattern = intent.getIntExtra("installpattern",0);
		appVersion = intent.getIntExtra("KeyVersion", 0);
		gameId = intent.getStringExtra("KeyGameId");
		gameForm = intent.getIntExtra("KeyGameFrom",0);
		fromType  = intent.getIntExtra("fromType", 0);
		fileNameString = downUrl;
		if(fileNameString.contains("?v=1111")){
			fileNameString = fileNameString.substring(0, fileNameString.lastIndexOf("?v=1111"));
		}
		// createFile sets GameFileUtil.isCreateFileSucess, which is read next; on failure a
		// message is shown and the service stops.
		if(!TextUtils.isEmpty(fileNameString)){
			GameFileUtil.createFile(fileNameString);
			if(GameFileUtil.isCreateFileSucess){
				createNotification();
				createThread();
			}else{
				Toast.makeText(this, R.string.insert_card, Toast.LENGTH_SHORT).show();
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	/** 安装游戏*/
    public static void installApk(Context context,File apkFile){
        if (apkFile == null || !apkFile.exists()){
            Toast.makeText(context, "文件已丢失，请重新下载!",Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = CommonUtils.getFileUri(context, apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because the context may be a Service, and READ_URI_PERMISSION lets
		// the installer read the URI from CommonUtils.getFileUri.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri,"application/vnd.android.package-archive");
        context.startActivity(intent);
    }
	/**
	 * 创建通知栏
	 */
	public void createNotification() {
		// While a download runs this returns early, so the fields keep the running download's
		// notification.
		if(isDownloading){
			return;
		}
		notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notification= NotificationBuilder.create(getApplicationContext(), notificationManager)
				.setContentTitle(gameName + getString(R.string.is_downing))
				.setSmallIcon(R.drawable.ns_logo_push).setAutoCancel(true)
				.setPriority(android.app.Notification.PRIORITY_MAX)
				.build();
		// Replaces all builder flags with ongoing only, so the notification cannot be swiped away
		// until a terminal branch sets FLAG_AUTO_CANCEL.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		Intent intent = new Intent();
		notification.contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, 0);
		contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
		contentView.setTextViewText(R.id.notificationTitle, gameName + getString(R.string.is_downing));
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = contentView;
		notificationManager.notify(R.layout.notification_item, notification);
	}
    /**
     * 下载线程
     */
    public void createThread(){
    	if(!isDownloading){
    		new DownLoadThread().start();
    	}
    }
    /**
     * 下载线程状态
     */
    private class DownLoadThread extends Thread {
    	public void run() {
                    // The flag is raised here in the worker thread rather than in createThread.
                    isDownloading = true;
                    downloadUpdateFile(downUrl,GameFileUtil.getApkLocalPath(fileNameString));
    	}
    }
	
	/**
	 * 下载apk文件
	 */
	public void downloadUpdateFile(String downUrl,String savePath) {
		long downloadCount = 0;
		int updateCount = 0;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			URL url = new URL(downUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// getContentLength gives -1 when the server sends no length; the computed percent is
			// then negative and only the first progress message is sent.
			long totalSize = conn.getContentLength();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Message message = handler.obtainMessage();
				message.what = DOWN_ERROR;
				handler.sendMessage(message);
				return;
			}
			in = conn.getInputStream();
			// Opening with false truncates any earlier file at this path.
			out = new FileOutputStream(savePath, false);// false不续传，true续传
			byte buffer[] = new byte[1024];
			int readsize = 0;
			boolean isStart = false;
			while ((readsize = in.read(buffer)) != -1) {
				out.write(buffer, 0, readsize);
				downloadCount += readsize;
				// The first chunk always posts 4; after that a step is posted once the real
				// percent reaches updateCount plus 4. With 10000 bytes, reaching 800 bytes (8%)
				// posts 8, 1200 posts 12, and the last chunk at 100% posts 100. Only one step is
				// posted per chunk, so a large chunk advances the shown value by just 4.
				if ((!isStart) || 100L * downloadCount / totalSize - down_step_custom >= updateCount) {
					isStart = true;
					updateCount += down_step_custom;
					Message message = handler.obtainMessage();
					message.what = DOWNING;
					message.arg1 = updateCount;
					handler.sendMessage(message);
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			in.close();
			out.close();
			Message message = handler.obtainMessage();
			message.what = DOWN_OK;
			handler.sendMessage(message);
		} catch (IOException e) {
			Message message = handler.obtainMessage();
			message.what = DOWN_ERROR;
			handler.sendMessage(message);
		}
	}

    /**
     * Stores the listener passed by the caller.
     */
    public void setOnVideoDownProgress(UpdateService.onVideoDownProgress onVideoDownProgress) {
        this.onVideoDownProgress = onVideoDownProgress;
    }
}
