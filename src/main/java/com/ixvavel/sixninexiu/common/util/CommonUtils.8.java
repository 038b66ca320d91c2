package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Proxy;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.lib.view.MaterialRippleLayout;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 公共Utils
 */
public class CommonUtils {

	private static AnchorInfo currentAnchor = null;

	/**
	 * 通过URL下载文件，已有文件未超过七天且不要求立即下载时跳过
	 * 
	 * @param souPaht
	 *            保存目录
	 * @param url
	 *            文件的URL
	 * @param fileName
	 *            保存的文件名
	 * @param isImediate
	 *            是否强制下载
	 */
	public static void downloadFileIfStale(File souPaht, String url, String fileName , boolean isImediate) {

		if (souPaht != null) {

			url.substring(url.lastIndexOf("/") + 1, url.length());

			File fullFilePath = new File(souPaht, fileName);

			// The download is skipped only when the file is non-empty, modified within seven days
			// (604,800,000 ms, still inside int range) and not forced; a zero-length or missing
			// file always downloads.
			if (fullFilePath.length() != 0 && System.currentTimeMillis() - fullFilePath.lastModified() <= 7 * 24 * 60 * 60 * 1000 && !isImediate) {
				return;
			}

			AppLog.error("开始下载了" + url);

			try {
				if (!fullFilePath.exists()) {
					fullFilePath.createNewFile();
				}

				URL imgUrl = null;
				HttpURLConnection connection = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					imgUrl = new URL(url);

					try {
						// The system proxy is used when one is set; if building it throws, for
						// example with no default host, the connection is opened directly instead.
						String proxyHost = Proxy.getDefaultHost();
						int port = Proxy.getDefaultPort();
						java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, port));
						connection = (HttpURLConnection) imgUrl.openConnection(proxy);
					} catch (Exception e) {
						e.printStackTrace();
						connection = (HttpURLConnection) imgUrl.openConnection();
					}
					connection.setConnectTimeout(700000);
					connection.setReadTimeout(50000);
					// 此处需要做个判断
					if (connection.getResponseCode() == 200) {
						is = connection.getInputStream();
					} else {
						// On a non-200 response the file created above stays on disk at its
						// existing length, possibly empty, so the next call retries it.
						return;
					}
					// The output stream truncates the file, so a download that fails midway leaves
					// a partial file with non-zero length, which the age check may then treat as
					// current.
					fos = new FileOutputStream(fullFilePath);
					byte[] temp = new byte[1024];
					int i = 0;
					while ((i = is.read(temp)) != -1) {
						fos.write(temp, 0, i);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (connection != null) {
						connection.disconnect();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 格式化时间，用于视频和音频文件时长，正常时间格式显示。
	 * 
	 * @param seconds
	 *            秒为单位
	 */
	public static String formatDuration(int seconds) {
		StringBuffer timeDuration = new StringBuffer();
		// Durations of one hour or more yield an empty string; minutes are not zero-padded, so 125
		// seconds gives "2:05".
		if (seconds < 60 * 60) {
			int min = seconds / 60;
			if (min == 0) {
				timeDuration.append("00:");
			} else {
				timeDuration.append(min + ":");
			}
			seconds = seconds % 60;
			if (seconds < 10) {
				timeDuration.append("0" + seconds);
			} else {
				timeDuration.append(seconds);
			}
		}

		return timeDuration.toString();
	}

	public static String pingHost(int num, String ip) {
		String resault = "";
		StringBuffer result = new StringBuffer();
		try {
			// -c 是指ping的次数
			Process p = Runtime.getRuntime().exec("/system/bin/ping -c " + num + " " + ip);

			int status = p.waitFor();

			if (status == 0) {
				resault = "ping请求：success \r\n";
			} else {
				resault = "ping请求：failed \r\n";
			}

			Log.i("ping", "result = " + resault);

			BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String str = new String();
			// 将ping响应文字保存
			while ((str = buf.readLine()) != null) {
				result.append(str + "\r\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		result.append(resault);
		return result.toString();
	}

	public static void applyRippleEffect(View view) {

		MaterialRippleLayout.a(view).d(true).a(0.2f).b(0x0a000000).b(true).c(true).a();

	}

	/**
	 * 格式化视频时长，超过一小时显示时分秒，否则显示分秒
	 */
	public static String formatVideoDuration(Context context, int seconds) {
		if (context == null) {
			return "00";
		}
		// Splits the duration into parts, e.g. 3725 seconds gives hour 1, minute 2, second 5, and
		// so the "hms" string with "01", "02", "05".
		int hour = seconds / 3600;
		int remain = seconds - hour * 3600;
		int minute = remain / 60;
		int second = remain - minute * 60;
		String hourStr = "" + hour;
		String minuteStr = "" + minute;
		String secondStr = "" + second;
		if (hour > 0 && hour < 10) {
			hourStr = "0" + hour;
		}
		// Minutes of 0 stay "0", not "00", which only matters in the hour format, where 3605
		// seconds passes "0" as minutes.
		if (minute > 0 && minute < 10) {
			minuteStr = "0" + minute;
		}
		if (second >= 0 && second < 10) {
			secondStr = "0" + second;
		}
		if (hour > 0) {
			return context.getString(R.string.video_duration_time_hms, hourStr, minuteStr, secondStr);
		} else if (minute > 0) {
			return context.getString(R.string.video_duration_time_ms, minuteStr, secondStr);
		} else {
			return context.getString(R.string.video_duration_time_ms, "00", secondStr);
		}
	}

	private static double sqrtRatio(int preWidth, int preHeight) {

		// Returns sqrt(height/width), e.g. 400x900 gives 1.5; a width of 0 gives Infinity, or NaN
		// when the height is also 0, rather than throwing.
		return Math.sqrt((double) preHeight / preWidth);

	}

	/**
	 * 设置同个大小正方形
	 */
	public static void setViewSize(View view, int size) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = size;
		params.height = size;
		view.setLayoutParams(params);
	}

	/**
	 * 跳转到QQ聊天界面
	 */
	public static void openQqChat(Activity activity, String qqnumber) {
		if (!isNotEmptyString(qqnumber)) {
			return;
		}
		String type = "wpa";
		// Numbers beginning with 800 open as "crm" chats; all others open as "wpa".
		if (qqnumber.startsWith("800")) {
			type = "crm";
		}
		try {
			String url = "mqqwpa://im/chat?chat_type=" + type + "&uin=" + qqnumber + "&version=1";
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			showToast("请确认qq是否安装");
		}
	}

	/**
	 * 计算图片的缩放值
	 * 
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;

		double h = options.outHeight;

		// maxNumOfPixels of -1 means no pixel cap, so the lower bound is 1; otherwise it is the
		// smallest factor keeping w*h/factor² under the cap, e.g. 4000x3000 with a 1,000,000 cap
		// gives ceil(sqrt(12)) = 4.
		int lowerBound = (maxNumOfPixels == -1) ? 1 :

		(int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

		// minSideLength of -1 means no side limit, so 128 serves as the ceiling; otherwise the
		// factor may not shrink the shorter side below minSideLength, e.g. 4000x3000 with 500
		// gives min(8, 6) = 6.
		int upperBound = (minSideLength == -1) ? 128 :

		(int) Math.min(Math.floor(w / (double) minSideLength), Math.floor(h / (double) minSideLength));

		// When the pixel cap needs more shrinking than the side limit allows, the pixel cap wins
		// and the larger factor is returned.
		if (upperBound < lowerBound) {

			// return the larger one when there is no overlapping zone.

			return lowerBound;

		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {

			return 1;

		} else if (minSideLength == -1) {

			return lowerBound;

		} else {

			return upperBound;

		}

	}

	/**
	 * 下载url对应的文件（保存名去掉扩展名），下载失败时删除文件并返回false
	 */
	public static boolean ensureFileDownloaded(File path, String url) {
		// An empty URL counts as success, since there is nothing to fetch.
		if (TextUtils.isEmpty(url)){
			return true;
		}
		if (path != null) {
			// The saved name is the last path segment with its extension removed, e.g.
			// ".../a/b/icon.png" saves as "icon"; a name with no dot is never downloaded and still
			// returns true.
			String fullPath = url.substring(url.lastIndexOf("/") + 1, url.length());
			if (fullPath.lastIndexOf(".") != -1) {
				fullPath = fullPath.substring(0, fullPath.lastIndexOf("."));
				File fullFilePath = new File(path, fullPath);

				// Only an empty or missing file is fetched; any file that already has content is
				// kept as it is.
				if (fullFilePath.length() == 0) {

					try {
						if (!fullFilePath.exists()) {
							fullFilePath.createNewFile();
						}

						HttpURLConnection connection = null;
						InputStream is = null;
						FileOutputStream fos = null;

						try {
							connection = (HttpURLConnection) new URL(url).openConnection();
							connection.setConnectTimeout(700000);
							connection.setReadTimeout(50000);
							if (connection.getResponseCode() == 200) {
								is = connection.getInputStream();
							} else {
								// The file is removed on failure so that no zero-length
								// placeholder is left behind and the next call downloads again.
								fullFilePath.delete();
								return false;
							}
							fos = new FileOutputStream(fullFilePath);
							byte[] temp = new byte[1024];
							int i = 0;
							while ((i = is.read(temp)) != -1) {
								fos.write(temp, 0, i);
							}

							return true;

						} catch (Exception e) {
							fullFilePath.delete();
							return false;
						} finally {

							if (is != null) {
								is.close();
							}

							if (fos != null) {
								fos.close();
							}

							if (connection != null) {
								connection.disconnect();
							}

						}

					} catch (Exception e) {
						// This also catches IOExceptions thrown while closing streams in the
						// finally block, so a close failure can turn a completed download into
						// false.
						return false;
					}

				}
			}
			return true;
		}
		return false;
	}

	public ArrayList<AnchorInfo> getAnchorList() {
		return anchorList;
	}

	public List<AdvertiseInfo> advertiseList;
	private ArrayList<AnchorInfo> anchorList;
	private Activity activity;

	/**
	 * 进入直播间，交友房未登录时先提示登录
	 */
	public static void enterRoom2(Context context, AnchorInfo anchor) {
		if (anchor == null)
			return;
		// Room type 19 requires a logged-in user; the dialog opens login only for button type 2,
		// and currentAnchor is left unchanged.
		if (anchor.getRoomType() == 19 && NineShowApplication.currentUser == null) {
			CurrencyDialog.create(context).setTitleText("进入交友房需要先登录").setText("取消", "去登录").setOnClickCallback(new BaseDialog.OnDialogClickListener() {
				@Override
				public void onClickType(int type) {
					if (type == 2) {
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				}
			});
			return;
		}
		// Set before branching because the type-2 path and the label check below read
		// currentAnchor rather than anchor.
		currentAnchor = anchor;
		try {

			if (anchor.getRoomType() != 2) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("mb_anchor", anchor);
				Intent clickIntent = new Intent(context, MBLiveRoomActivity.class);
				clickIntent.putExtra("CLASSFRAMENT", com.ixvavel.sixninexiu.fragment.MBLiveRoomFragment.class);
				clickIntent.putExtra("bundle", bundle);
				// NEW_TASK is needed because context may not be an Activity; starting through a
				// PendingIntent likewise works from any context.
				clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);
				try {
					pendingIntent.send();
				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}
			} else {
				if (NineShowApplication.currentUser == null) {
					context.startActivity(new Intent(context, LoginActivity.class));
				} else {
					// Room type 2 with rid "99001" or "99002" opens a game; any other rid of this
					// type does nothing.
					if (TextUtils.equals(currentAnchor.getRid(), "99001")) {
						openZodiacOrLogin(context);
					} else if (TextUtils.equals(currentAnchor.getRid(), "99002")) {

						enterCupidGame(context);

					}
				}
			}
			if (currentAnchor.getLabel() == 4) {
				UmengStatistics.submitClickEvent(3, "91138",1);
			}

		} catch (Exception e) {
			e.printStackTrace();
			AppLog.error("Exception : ");
		}
	}

	public static String formatLargeNumber(long count) {
		// The grouping size of four splits the digits into groups of 10^4, so the number of groups
		// picks the unit: 123456 formats as "12,3456", two groups, giving "12万" with the remainder
		// dropped, not rounded.
		DecimalFormat df = new DecimalFormat(",####");
		String s = df.format(count);
		String[] ss = s.split(",");
		StringBuffer sum = new StringBuffer();

		// One group means below 10,000 and prints the raw value; five or more groups fall to
		// default and also print the raw value.
		switch (ss.length) {
		case 0:
		case 1:
			sum.append(count);
			break;
		case 2:
			sum.append(ss[0]);
			sum.append("万");
			break;
		case 3:
			sum.append(ss[0]);
			sum.append("亿");
			break;
		case 4:
			sum.append(ss[0]);
			sum.append("万亿");
			break;

		default:
			sum.append(count);
			break;
		}
		return sum.toString();

	}

	/**
	 * 
	 * 方法说明 通过URL下载文件，文件已存在且非空时跳过
	 * 
	 * @param souPaht
	 *            保存目录
	 * @param url
	 *            文件的URL
	 * @param fileName
	 *            保存的文件名
	 * 
	 */
	public static void downloadFileIfMissing(File souPaht, String url, String fileName) {

		if (souPaht != null) {

			File fullFilePath = new File(souPaht, fileName);

			// Unlike downloadFileIfStale, there is no age check here: any non-empty file is never
			// refreshed.
			if (fullFilePath.length() == 0) {

				AppLog.error("开始下载了" + url);
				try {
					if (!fullFilePath.exists()) {
						fullFilePath.createNewFile();
					}

					HttpURLConnection connection = null;
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						connection = (HttpURLConnection) new URL(url).openConnection();
						connection.setConnectTimeout(700000);
						connection.setReadTimeout(50000);
						// 此处需要做个判断
						if (connection.getResponseCode() == 200) {
							is = connection.getInputStream();
						} else {
							return;
						}
						fos = new FileOutputStream(fullFilePath);
						byte[] temp = new byte[1024];
						int i = 0;
						while ((i = is.read(temp)) != -1) {
							fos.write(temp, 0, i);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (fos != null) {
							try {
								fos.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (connection != null) {
							connection.disconnect();
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 构建 HtmlUserInfo 用户信息
	 */
	public static HtmlUserInfo buildUserInfo(Context context, String roomId) {
		HtmlUserInfo info = new HtmlUserInfo();
		UserBase user = NineShowApplication.currentUser;
		if (user != null) {
			info.setToken(user.getToken());
			info.setNickName(NineShowApplication.currentUser.getUsername());
			info.setUid(NineShowApplication.currentUser.getUid());
			// Only anchors carry a room id and credit; non-anchors get -1 as the rid. The rid
			// string must parse as a long, or a NumberFormatException escapes.
			if (NineShowApplication.currentUser.getIs_anchor() == 1) {
				if (!TextUtils.isEmpty(NineShowApplication.currentUser.getRid())) {
					info.setRid(Long.parseLong(NineShowApplication.currentUser.getRid()));
				}
				info.setCredit(NineShowApplication.currentUser.getCredit());
			} else {
				info.setRid(-1L);
			}
			if (!TextUtils.isEmpty(roomId)) {
				info.setRoomID(roomId);
			}
			if (!TextUtils.isEmpty(NineShowApplication.shuMeiDeviceId)) {
				info.setShuMeiDeviceId(NineShowApplication.shuMeiDeviceId);
			}
			info.setWealth(NineShowApplication.currentUser.getWealth());
			info.setStatus(200);
		} else {
			// 4001 marks a missing user; the device fields below are filled in either way.
			info.setStatus(4001);
		}
		info.setImei(NineShowApplication.deviceId);
		info.setOs(1);
		if (context != null && PermissionHelper.getInstance().hasPermission(context)) {
			info.setVersionName(AppContext.getInstance().versionInfo.getVersionName());
			info.setVersionCode(AppContext.getInstance().versionInfo.getVersionCode());
		}
		return info;
	}

	public static String formatWCount(double count) {
		String s = String.format("%.1f", count);
		return s + "W";
	}

	/**
	 * 矫正照片旋转左右旋转90的问题
	 */
	public static Uri correctImageRotation(Activity activity, Uri uri) {
		if (uri == null)
			return null;
		Bitmap bitmap = null, rotation = null;
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// Decodes at a quarter of each side, a sixteenth of the pixels, to limit memory; the saved
		// result replaces the original file at that reduced size.
		newOpts.inSampleSize = 4;
		String img = getPathFromUri(activity, uri);
		int d = getImageRotation(img);
		try {
			InputStream is = activity.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(is, null, newOpts);
			Matrix m = new Matrix();
			m.postRotate(d);
			// Bitmap.createBitmap may return the source bitmap itself when no change is needed, in
			// which case recycling bitmap also recycles rotation, and the isRecycled check then
			// skips the second recycle.
			rotation = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			saveBitmap(rotation, img);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();// 记得释放资源，否则会内存溢出
			}
			if (!rotation.isRecycled()) {
				rotation.recycle();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uri;
	}

	/**
	 * 打开登录入口界面
	 */
	public static void openLoginEntry(Activity activity, int useful) {
		if (activity == null)
			return;
		Intent intent = new Intent(activity, LoginEntryActivity.class);
		intent.putExtra("from", useful);
		activity.startActivity(intent);
	}

	public static void saveJoinedList(List<String> badgeImgUrlList) {
		if (badgeImgUrlList == null || badgeImgUrlList.size() == 0)
			return;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < badgeImgUrlList.size(); i++) {
			// Entries are joined with "-%%-" and no trailing separator, so an entry containing
			// that text would split wrongly when read back.
			if (i != badgeImgUrlList.size() - 1) {
				sb.append(badgeImgUrlList.get(i) + "-%%-");
			} else {
				sb.append(badgeImgUrlList.get(i));
			}
		}

		NineShowApplication.setBadgeUrls(sb.toString());
	}

	/**
	 * 是否有虚拟键盘
	 */
	public static boolean hasNavigationBar(Context activity) {
		boolean hasNavigationBar = false;
		Resources rs = activity.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			// The emulator property overrides the resource value: "1" means hardware keys and so
			// no navigation bar, "0" forces one, and any other value or a reflection failure keeps
			// the resource result.
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {

		}
		return hasNavigationBar;
	}
}
