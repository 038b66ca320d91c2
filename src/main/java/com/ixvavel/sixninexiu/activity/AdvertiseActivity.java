/*
 * Shows a web page in a WebView and links it to native screens, sharing, photo upload and rewarded
 * video ads. onCreate reads the target URL and options from a nested "bundle" extra (push and
 * notification launches) or from the top-level extras set by start. It then adds the user token
 * and either opens a room directly or calls initWebView. The page calls back through the "myFun"
 * JavaScript interface, whose PageRouter callbacks change the url field or the title, or start
 * native flows. A photo upload runs uploadImg, then the camera or gallery, then a crop into
 * uploadUri, then ImageUploader; the reply reaches mHandler and is passed to the page through
 * upLoadImgResult.
 */
package com.ixvavel.sixninexiu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.ShopMonthAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ActivityNotification;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.bean.ImageLoadBase;
import com.ixvavel.sixninexiu.bean.PersonalInfoResult;
import com.ixvavel.sixninexiu.bean.ShareAdvertise;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AdManagerHolder;
import com.ixvavel.sixninexiu.common.AppInitializer;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.AppConfig3;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CheckUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageUploader;
import com.ixvavel.sixninexiu.common.util.PageRouter;
import com.ixvavel.sixninexiu.common.util.ShareUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.fragment.EditUserInfoFragment;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.storage.NotificationDatabaseHelper;
import com.ixvavel.sixninexiu.view.SlideUserReturnFrameLayout;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.ExcitationVideoDialog;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

import ui.statusbar.util.StatusBarUtils;

@SuppressLint("NewApi")
public class AdvertiseActivity extends FragmentActivity {
	private WebView webView;
	private String url;
	private HtmlUserInfo info = null;
	private ProgressBar mProgressBar;
	/**
	 * Pending file-input callbacks from the page: mUM for older WebViews through openFileChooser,
	 * and mUMA for onShowFileChooser. Each is answered once by handlerChoseMedia and then cleared.
	 */
	private ValueCallback<Uri> mUM;
	private ValueCallback<Uri[]> mUMA;
	/**
	 * Request code used by every file-chooser launch; handlerChoseMedia fills in results only for
	 * this code.
	 */
	private static final int FCR = 98;
	/**
	 * Camera output location as a "file:" URI string. It is used as the chosen file when a capture
	 * result comes back without Intent data.
	 */
	private String mCM;

	private String title,desc;
	/**
	 * First digit of the room suffix matched in onCreate, parsed as an int and passed to
	 * enterRoomWithInfo.
	 */
	private String isPlay = "0";
	private boolean webViewPause = true;

	/**
	 * Read from the "noShare" extra; initTitleBar hides the share button when it is true.
	 */
	private boolean noShareBtn = false;
	public String advertiseMentTitle;

	/**
	 * Set only from the nested bundle. When true, leaving the last page first sends the user to
	 * the login screen or the main tab.
	 */
	private boolean isloginIn;
	/**
	 * Shown only when the "isScree" extra is present; its return action calls applyPermission.
	 */
	private SlideUserReturnFrameLayout appAuthority;

	/**
	 * Creates an empty file in the public Pictures directory named img_<yyyyMMdd_HHmmss>_,
	 * followed by the random digits File.createTempFile adds and ".jpg". If the file cannot be
	 * created it throws IOException, and onShowFileChooser then offers no camera option.
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "img_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
		return imageFile;
	}

	/**
	 * Moves back through the WebView history first. Only on the first page does it finish; if
	 * launched with isLoginIn, it first opens the login screen for a signed-out user or the main
	 * tab for a signed-in one.
	 */
	@Override
	public void onBackPressed() {
		if (webView != null) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				if(isloginIn){
					if(NineShowApplication.currentUser==null){
						Intent intent = new Intent();
						intent.setClass(this,LoginEntryActivity.class);
						startActivity(intent);
					}else{
						startActivity(new Intent(this,MainTabActivity.class));
					}
				}
				AdvertiseActivity.this.finish();
			}
		}
	}

	/**
	 * Convenience overloads: a missing noShare becomes false and a missing title becomes the empty
	 * string.
	 */
	public static void start(Context ctx, boolean finish, String url) {
		start(ctx, finish, false, url, "");
	}

	public static void start(Context ctx, boolean finish, boolean noShare, String url) {
		start(ctx, finish, noShare, url, "");
	}

	public static void start(Context ctx, boolean finish, String url, String title) {
		start(ctx, finish, false, url, title);
	}

	/**
	 * Passes url, title and noShare as top-level extras, so onCreate takes its non-bundle branch.
	 * When finish is true, ctx must be an Activity, because it is cast in order to finish the
	 * caller after the launch.
	 */
	public static void start(Context ctx, boolean finish, boolean noShare, String url, String title) {

		Intent intent = new Intent(ctx, AdvertiseActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("noShare", noShare);
		ctx.startActivity(intent);
		if (finish)
			((Activity) ctx).finish();
	}

	/**
	 * Comes from the "thirdBlue" extra; makes shouldOverrideUrlLoading pass the listed app schemes
	 * to openBrowser.
	 */
	private boolean isThirdBlue = false;
	TextView titleTextView;
	/**
	 * The order of steps matters: extras are read and the token appended before initTitleBar and
	 * the room-suffix check. url must be final before initWebView loads it. The room-entry branch
	 * returns early, so the page is never loaded and uploadUri stays unset.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ns_advertise_detail);

		// Push and notification launches nest their values in a "bundle" extra, while start puts
		// them at the top level.
		Bundle bundle = getIntent().getExtras().getBundle("bundle");
		initHtmlInfo();
		webView = findViewById(R.id.advertise_detail_content);
		mProgressBar = findViewById(R.id.web_progressbar);
		appAuthority = findViewById(R.id.app_authority);
		havePermission = PermissionHelper.getInstance().hasAutoStartPermission(this);

		int notificationtype = -1;
		if (bundle != null) {
			url = bundle.getString("url");
			title = bundle.getString("title");
			notificationtype = bundle.getInt("notificationtype");
			advertiseMentTitle = bundle.getString("advertiseMentTitle");
			isloginIn = bundle.getBoolean("isLoginIn");
			// Push launches report the click with the "sn" value before the page is set up.
			if(bundle.getBoolean("isPush")){
				String sn = bundle.getString("sn");
				UmengStatistics.getInstance().submitPushStat(1,sn);
				UmengStatistics.getInstance().handlePushMessage(this,bundle,90721);
			}
		} else {
			url = getIntent().getStringExtra("url");
			title = getIntent().getStringExtra("title");
			desc = getIntent().getStringExtra("desc");
			isThirdBlue = getIntent().getBooleanExtra("thirdBlue", false);
			advertiseMentTitle = getIntent().getStringExtra("advertiseMentTitle");
			noShareBtn = getIntent().getBooleanExtra("noShare", false);
			notificationtype = getIntent().getIntExtra("notificationtype", -1);
			// A non-empty "isScree" string is parsed as a boolean. "true" hides the title bar and
			// goes fullscreen; any other text keeps the bar. In both cases the permission panel is
			// shown.
			String isScree = getIntent().getStringExtra("isScree");
			LogUtil.error("打印是否隐藏"+ isScree);
			if(!TextUtils.isEmpty(isScree)){
				settingTitileBar(Boolean.parseBoolean(isScree));
				appAuthority.setVisibility(View.VISIBLE);
				appAuthority.setOnUserReturnClick(new Function0<Unit>() {
					@Override
					public Unit invoke() {
						applyPermission();
						return null;
					}
				});
			}
		}

		// For the "我的任务" page the ad SDK is prepared here, and the page learns through
		// isInitSuccess whether mTTAdNative was created, which loadTTAd needs. The flag is
		// appended with "&", so this url is expected to already have a query.
		if (advertiseMentTitle != null && advertiseMentTitle.equals("我的任务")) {
			TTAdManager ttAdManager = AdManagerHolder.getAdManager();
			boolean isInitSuccess = false;
			if (ttAdManager != null) {
				ttAdManager.requestPermissionIfNecessary(this);
				mTTAdNative = ttAdManager.createAdNative(this);
				isInitSuccess = true;
			}
			url = url + "&isInitSuccess=" + isInitSuccess;
		}


		if (!CheckUtils.isEmpty(NineShowApplication.currentUser)
				&& !url.trim().contains("&token")) {
			if (url.contains("?")) {
				url += "&token=" + NineShowApplication.currentUser.getToken();
			} else {
				url += "?token=" + NineShowApplication.currentUser.getToken();
			}
		}

		initTitleBar();

		if(!TextUtils.isEmpty(url)){
			// 链接以房间信息结尾时直接进入房间
			Pattern pattern = Pattern.compile("[0-9]{2}/[0-9]+$");
			// The suffix is two digits, a slash and a room id. For ".../12/345678" the match is
			// "12/345678", so isPlay is "1", type is "2" and rid is "345678". The room opens and
			// onCreate returns without loading the page.
			Matcher matcher = pattern.matcher(url);
			if(matcher.find()){
				String result = matcher.group();
				if(result.length()>2){
					String type = result.substring(1,2);
					isPlay = result.substring(0,1);
					String rid = result.substring(result.lastIndexOf("/")+1);
					CommonUtils.enterRoomWithInfo(this,Integer.parseInt(type),rid,Integer.parseInt(isPlay),"");
					CommonUtils.hasNavigationBar(this);
					return;
				}
			}
		}

		// Notification type 1 marks an activity notification as read, but only while its clicked
		// value is "false". It updates the in-memory copy and unread count, cancels system
		// notification 1, and for a signed-in user updates and deletes the stored row. Then it
		// tells the message center to refresh.
		if (1 == notificationtype) {
			ActivityNotification an = null;
			if (bundle != null) {
				an = (ActivityNotification) bundle.getSerializable("notification");
			} else {
				an = (ActivityNotification) getIntent().getSerializableExtra("notification");
			}
			if (an.getClicked().equals("false")) {
				if (NineShowApplication.activityNotifications != null) {
					for (ActivityNotification item : NineShowApplication.activityNotifications) {
						if (item.equals(an)) {
							item.setClicked("true");
						}
					}
					// The count drops only when the global list exists.
					NineShowApplication.activityNotificationCount--;
					NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancel(1);
				}
				if (NineShowApplication.currentUser != null) {
					an.setClicked("true");
					NotificationDatabaseHelper.getInstance(AdvertiseActivity.this).updateActivityClicked(an);
					NotificationDatabaseHelper.getInstance(AdvertiseActivity.this).deleteActivity(an);
				}
				BroadcastManager.getInstance().sendBroadcast(
						"action_refersh_message_center",
						1048581, null);

			}
		}

		// Appends the app channel as "from" for the "我的任务" page, after the token and isInitSuccess
		// parameters.
		if (TextUtils.equals(advertiseMentTitle,"我的任务")) {
			url = url + "&from=" + AppConfig3.getInstance().deviceInfo.getChannel();
		}

		initWebView();

		// uploadUri is fixed once per activity as a timestamped .jpg in the dynamic dir. The crop
		// step writes to it and the REQUEST_PICKED branch uploads from it.
		File outPutDir = CommonUtils.getDynamicDir(this);
		File outputFile = new File(outPutDir, System.currentTimeMillis() + ".jpg");
		uploadUri = Uri.parse("file://" + outputFile.toString());
		StatusBarUtils.setDarkMode(this);
	}

	/**
	 * Builds the user info passed to WebViewInterface; it is called again when the 30/20 result
	 * reloads the page.
	 */
	private void initHtmlInfo() {
		info = CommonUtils.buildUserInfo(this, "");
	}

	/**
	 * Configures the WebView, attaches the clients, listeners and the "myFun" bridge, and then
	 * loads url, so it must run after url is final.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDefaultTextEncodingName("UTF-8");// 设置默认为utf-8
		webSettings.setUseWideViewPort(true); // 关键点
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);

		// Uses hardware layers from KitKat on and software layers from Honeycomb up to KitKat.
		// From Lollipop on, mixed http content is allowed in compatibility mode.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// chromium, enable hardware acceleration
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
			// older android version, disable hardware acceleration
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webView.setWebViewClient(new MyWebViewClent());
		webView.setWebChromeClient(new FileUpWebChromeClient());

		// Handles the back key inside the page before onBackPressed sees it. With history it goes
		// back, consumes the key and renames a "钻石商城" title to "我的任务". Without history it returns
		// false, so onBackPressed runs.
		webView.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
						webView.goBack(); 
						if(TextUtils.equals("钻石商城",titleTextView.getText())){
							titleTextView.setText("我的任务");
						}
						return true; 
					}
				}
				return false; 
			}
		});

		// Downloads are not handled in the app; the URL goes to whichever app handles ACTION_VIEW.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		webViewInterface = new WebViewInterface(this, info, new PageRouter(AdvertiseActivity.this, String.valueOf(info.getRid()), 1) {

			// getUrl and shareMessage only replace the url field. The new value is used by the
			// next reload, such as onRestart or a 30/20 result, and by the share button.
			@Override
			public void getUrl(String html) {
				AdvertiseActivity.this.url = html;
			}

			@Override
			public void setNavTitle(String title) {

				// Title fallback order: the title from the page, then the launch title, then
				// advertiseMentTitle, then the default string.
				if (!TextUtils.isEmpty(title)) {
					titleTextView.setText(title);
				} else if (!TextUtils.isEmpty(AdvertiseActivity.this.title)) {
					titleTextView.setText(AdvertiseActivity.this.title);
				} else if (!TextUtils.isEmpty(AdvertiseActivity.this.advertiseMentTitle)) {
					titleTextView.setText(AdvertiseActivity.this.advertiseMentTitle);
				} else {
					titleTextView.setText(R.string.title_activity_detail);
				}
			}

			// The jump2 callbacks send "act_set_main_tab_position" with position 1 and a sub-index
			// (jump2Square also sends item 0), and then close this page.
			@Override
			public void jump2Square(){
				LogUtil.error("AdvertiseActivity:jump2Square");
				Bundle bundle = new Bundle();
				bundle.putInt("position", 1);
				bundle.putInt("index", 1);
				bundle.putInt("item", 0);
				BroadcastManager.getInstance().sendBroadcast("act_set_main_tab_position", bundle);
				AdvertiseActivity.this.finish();
			}

			@Override
			public void jump2Video(){
				LogUtil.error("AdvertiseActivity:jump2Video");
				Bundle bundle = new Bundle();
				bundle.putInt("position", 1);
				bundle.putInt("index", 2);
				BroadcastManager.getInstance().sendBroadcast("act_set_main_tab_position", bundle);
				AdvertiseActivity.this.finish();
			}

			@Override
			public void jump2Mv() {
				LogUtil.error("AdvertiseActivity:jump2Mv");
				Bundle bundle = new Bundle();
				bundle.putInt("position", 1);
				bundle.putInt("index", 1);
				BroadcastManager.getInstance().sendBroadcast("act_set_main_tab_position", bundle);
				AdvertiseActivity.this.finish();
			}

			@Override
			public void shareMessage(String h5Url) {
				AdvertiseActivity.this.url = h5Url;
			}

			@Override
			public void jump2Main() {
				// Position 0 with no index selects the first main tab.
				Bundle bundle = new Bundle();
				bundle.putInt("position", 0);
				BroadcastManager.getInstance().sendBroadcast("act_set_main_tab_position", bundle);
				AdvertiseActivity.this.finish();
			}

			@Override
			public void getUploadImg(String h5Url) {
				uploadImg(h5Url);
			}

			@Override
			public void getGiftNum(int giftNum) {
				LogUtil.error("getGiftNum : " + giftNum);
				showGiftDialog(giftNum);
			}

			@Override
			public void getAdVideo() {
				// Only a signed-in user gets an ad, because loadTTAd reads the user id.
				if(NineShowApplication.currentUser != null){
					showProgressDialog("加载中...请稍候");
					loadTTAd();
				}
			}

			@Override
			public void bindMobile() {
				AccountBindPhoneActivity.Companion.startActivity(AdvertiseActivity.this,0);
			}

			@Override
			public void backLoadUrl(String url) {
				Log.e("backLoadUrl", "backLoadUrl: " + url);
				// Posted to the WebView's message queue so that loadUrl runs on the UI thread.
				AdvertiseActivity.this.webView.post(new Runnable() {
					@Override
					public void run() {
						AdvertiseActivity.this.webView.loadUrl(url);
					}
				});

			}

			@Override
			public void jump2Info() {
				// Needs a signed-in user with a non-zero uid. It fetches that user's profile and
				// opens EditUserInfoFragment only when data comes back.
				if(NineShowApplication.currentUser == null )return;

				LogUtil.error("AdvertiseActivity:jump2Info");
				if(NineShowApplication.currentUser.getUid() == 0) {
					ToastUtils.show("参数错误!");
					return;
				}
				showProgressDialog("加载中...");
				RemoteApi.getInstance().getPersonalInfo(0,NineShowApplication.currentUser.getUid(), new ResultCallbacks.PersonalInfoCallback() {
					@Override
					public void getData(PersonalInfoResult base) {
						dismissProgressDialog();
						if(base != null && base.getData() != null){
							Bundle bundle = new Bundle();
							bundle.putSerializable("personalInfo",base.getData());
							SubPageActivity.start(AdvertiseActivity.this,bundle,EditUserInfoFragment.class);
						}
					}
				});
			}

			@Override
			public void doShareavascript(final String shareJson) {
				// shareAdvertise parses the JSON and shares it on the UI thread.
				AdvertiseActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						shareAdvertise(shareJson);
					}
				});
			}

		});

		// Registered as "myFun", so page scripts call window.myFun methods. It is added before
		// loadUrl so that the first page can see it.
		webView.addJavascriptInterface(webViewInterface, "myFun");
		webView.loadUrl(url);
		// The log masks the token value, so "a=1&token=abc&b=2" is logged as "a=1&token=***&b=2".
		LogUtil.infoWithTag("http", "url = " + (url == null ? null : url.replaceAll("token=[^&]*", "token=***")));
	}

	/**
	 * Parses the page's share JSON into ShareAdvertise and opens the share flow. Malformed JSON is
	 * only printed, and nothing is shared.
	 */
	private void shareAdvertise(String shareJson) {
		webViewPause = false;
		Gson gson = new GsonBuilder().create();
		try {
			final ShareAdvertise shareInfo = gson.fromJson(shareJson, ShareAdvertise.class);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShareUtils.shareAdvertise(AdvertiseActivity.this, shareInfo);
				}
			});
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests a rewarded video sized to the screen for the current user id. It needs mTTAdNative
	 * from the "我的任务" setup and a signed-in user. When the ad loads it is stored, both listeners
	 * are attached and PLAYADVIDEO is sent, so mHandler shows it.
	 */
	private void loadTTAd() {
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId("918253879")
				.setSupportDeepLink(true)
				.setImageAcceptedSize(NineShowApplication.getScreenShortSide(this),NineShowApplication.getScreenLongSide(this))
				.setRewardName("棒棒糖") //奖励的名称
				.setRewardAmount(1)   //奖励的数量
				.setUserID(String.valueOf(NineShowApplication.currentUser.getUid()))//用户id
				.setMediaExtra("media_extra") //附加参数
				.setOrientation(1) //期望视频的播放方向
				.build();

		mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
			@Override
			public void onError(int code, String message) {
				UmengStatistics.onEvent("98001");
			}

			@Override
			public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {

				UmengStatistics.onEvent("98002");
				dismissProgressDialog();
				mttRewardVideoAd = ttRewardVideoAd;
				mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

					@Override
					public void onAdShow() {
						UmengStatistics.onEvent("98004");
					}

					@Override
					public void onAdVideoBarClick() {

					}

					@Override
					public void onAdClose() {
						UmengStatistics.onEvent("98005");
						// Closing the ad calls app_playAdVideo() in the page.
						webView.loadUrl("javascript:app_playAdVideo()");
					}

					@Override
					public void onVideoComplete() {
						UmengStatistics.onEvent("98006");
					}

					@Override
					public void onVideoError() {
						UmengStatistics.onEvent("98007");
					}

					@Override
					public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
						if(rewardVerify) {
							UmengStatistics.onEvent("98008");
						} else {
							UmengStatistics.onEvent("98009");
						}
					}

					@Override
					public void onSkippedVideo() {

					}
				});
				mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
					@Override
					public void onIdle() {

					}

					@Override
					public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
						UmengStatistics.onEvent("98010");
					}

					@Override
					public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
						UmengStatistics.onEvent("98012");
					}

					@Override
					public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
						UmengStatistics.onEvent("98013");
					}

					@Override
					public void onDownloadFinished(long totalBytes, String fileName, String appName) {
						UmengStatistics.onEvent("98014");
					}

					@Override
					public void onInstalled(String fileName, String appName) {
						UmengStatistics.onEvent("98015");
					}
				});

				// The ad is shown from the main-thread handler, and only after both listeners are
				// attached.
				mHandler.sendEmptyMessage(PLAYADVIDEO);
			}

			@Override
			public void onRewardVideoCached() {

			}
		});
	}


	private WebViewInterface webViewInterface;

	/**
	 * Dispatches on the request code. Every branch except the camera one, which returns early,
	 * then passes the result to handlerChoseMedia and UMShareAPI. As a result, a pending page file
	 * callback is answered by whichever result arrives next.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		webViewPause = true;
		// For this result pair the user info is rebuilt, the current url reloaded and "myFun"
		// registered again. The new router overrides only getUrl, so the other callbacks use
		// PageRouter's own methods.
		if(resultCode == 20 && requestCode == 30){

			initHtmlInfo();
			webView.loadUrl(url);
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent,
											String contentDisposition, String mimetype,
											long contentLength) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});

			webView.addJavascriptInterface(new WebViewInterface(this, info , new PageRouter(AdvertiseActivity.this, String.valueOf(info.getRid()), 1) {
				@Override
				public void getUrl(String html) {

					AdvertiseActivity.this.url = html;
				}
			}), "myFun");
		}else if(resultCode == 20 && requestCode == 31){
			//钻石充值
			ZhiFuActivity.Companion.start(this);
		}else if(requestCode == REQUEST_CAMERA){
			// Prefers the Intent's data and falls back to photoUri, the MediaStore row that
			// takePhoto created, because a capture may return no data. The image is then cropped.
			if(resultCode==RESULT_OK) {
				Uri uri = null;
				if (data != null && data.getData() != null) {
					uri = data.getData();
				}
				if (uri == null && photoUri != null) {
					uri = photoUri;
				}
				doCropPhoto(uri);
			}
			return;
		}else if(requestCode  == REQUEST_PHOTO){
			if (resultCode == RESULT_OK && data != null) {
				doCropPhoto(data.getData());
			}
		}else if(requestCode == REQUEST_PICKED){
			// Crop result: the file at uploadUri is uploaded to imgPath, with the URL built by
			// uploadImageMakePostURLNew. This happens only when the file exists and uploadImg has
			// set imgPath; the reply arrives in mHandler.
			if(resultCode == RESULT_OK){
				if(uploadUri != null){
					File file = new File(uploadUri.getPath());
					if (file.exists() && !TextUtils.isEmpty(imgPath)) {
						ImageUploader.upload(uploadImageMakePostURLNew(imgPath), uploadUri.getPath(), mHandler);
						showProgressDialog("正在上传中...请稍候");
					}else{
						CommonUtils.showToast("图片存储异常");
					}
				}
			}
		}else if(requestCode == PermissionHelper.AUTO_START_REQUEST_CODE) {
			//手动开启自启动返回
			boolean isHavePer = PermissionHelper.getInstance().hasAutoStartPermission(AdvertiseActivity.this);
			// Return from the auto-start settings: when the permission is now granted, the flag is
			// saved, the app is torn down and the main tab opens.
			if(isHavePer){
				AppPrefs.getInstance().setHaveGrantedPermission(true);
				AppInitializer.tearDownApp();
				goMain();
			}
		}

		handlerChoseMedia(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * From Lollipop on, the array callback gets the picked URI, or mCM when a camera capture
	 * returns no data; a cancel or any other request code gives null. Older versions answer mUM
	 * only for FCR and turn a content URI into a file URI. Each callback is cleared after its
	 * single answer.
	 */
	public void handlerChoseMedia(int requestCode, int resultCode, Intent data) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (mUMA == null) {
				return;
			}
			Uri[] results = null;
			if (resultCode == RESULT_OK && requestCode == FCR) {
				if (data == null) {
					if (mCM != null) {
						results = new Uri[]{Uri.parse(mCM)};
					}
				} else {
					String dataString = data.getDataString();
					if (dataString != null) {
						results = new Uri[]{Uri.parse(dataString)};
					}
				}
			}
			mUMA.onReceiveValue(results);
			mUMA = null;
		} else if (requestCode == FCR) {
			if (mUM == null) {
				return;
			}
			Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
			Uri fileUri = result != null ? getFilePathFromContentUri(result, getContentResolver()) : result;
			mUM.onReceiveValue(fileUri);
			mUM = null;
		}
	}

	/**
	 * Reads the "_data" column of the first row to turn a content URI into a file URI. The query
	 * must return a cursor with that column.
	 */
	public static Uri getFilePathFromContentUri(Uri contentUri, ContentResolver contentResolver) {
		String[] filePathColumn = {"_data"};
		Cursor cursor = contentResolver.query(contentUri, filePathColumn, null, null, null);
		cursor.moveToFirst();
		String filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
		cursor.close();
		return Uri.fromFile(new File(filePath));
	}


	/**
	 * Builds a crop request that writes a JPEG to uploadUri instead of returning a bitmap, so the
	 * REQUEST_PICKED branch reads the file.
	 */
	private Intent getCropImageIntent(Uri photoUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("return-data", false);
		intent.putExtra("output", uploadUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		return intent;
	}


	class FileUpWebChromeClient extends WebChromeClient {

		// 以下 openFileChooser 由旧版 WebView 调用

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			// The openFileChooser overloads have no @Override because older WebViews look them up
			// by signature. Each one stores the callback in mUM and opens a chooser under FCR.
			webViewPause = false;
			mUM = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			AdvertiseActivity.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"),
					FCR);
		}

		/**
		 * This variant accepts any MIME type; the other two accept only images.
		 */
		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			webViewPause = false;
			mUM = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			AdvertiseActivity.this.startActivityForResult(Intent.createChooser(intent, "File Browser"),
					FCR);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
									String capture) {
			webViewPause = false;
			mUM = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			AdvertiseActivity.this.startActivityForResult(Intent.createChooser(intent, "File Chooser"),
					FCR);
		}

		/**
		 * Any earlier pending callback is answered with null before the new one is kept. The
		 * chooser offers gallery images, plus a camera capture when a camera app exists and a temp
		 * file could be created. Returning true tells WebView that the callback will be answered.
		 */
		@Override
		public boolean onShowFileChooser(WebView webView,
										 ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			webViewPause = false;
			if (mUMA != null) {
				mUMA.onReceiveValue(null);
			}
			mUMA = filePathCallback;
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
				File photoFile = null;
				try {
					photoFile = createImageFile();
					takePictureIntent.putExtra("PhotoPath", mCM);
				} catch (IOException ex) {
				}
				if (photoFile != null) {
					mCM = "file:" + photoFile.getAbsolutePath();
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				} else {
					takePictureIntent = null;
				}
			}
			Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
			contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
			contentSelectionIntent.setType("image/*");
			Intent[] intentArray;
			if (takePictureIntent != null) {
				intentArray = new Intent[]{takePictureIntent};
			} else {
				intentArray = new Intent[0];
			}

			Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
			chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
			chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
			AdvertiseActivity.this.startActivityForResult(chooserIntent, FCR);
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			mProgressBar.setProgress(newProgress);
			// The bar stays visible until progress reaches 100.
			if (newProgress != 100) {
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mProgressBar.setVisibility(View.GONE);
			}

		}
	}

	public class MyWebViewClent extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			// Every load error shows the same toast; the page itself is left as WebView renders
			// it.
			Toast.makeText(AdvertiseActivity.this.getApplicationContext(),
					"Failed loading app!", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onReceivedSslError(WebView view,
									   SslErrorHandler handler, SslError error) {
			// SSL errors cancel the load instead of proceeding.
			handler.cancel();
		}

		// 伪协议处理
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// Non-http resources other than blob:, data and about: are passed to another app
			// through ACTION_VIEW, and a failed launch shows a toast. Returning null lets WebView
			// carry on with its own handling.
			if (!url.startsWith("http") && !url.startsWith("https")) {
				try {
					if (!url.startsWith("blob:") && !url.startsWith("data") && !url.startsWith("about:")) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return null;
					}
				} catch (Exception e) {
					CommonUtils.showToast("暂未安装相关应用");
				}
				return null;
			} else return super.shouldInterceptRequest(view, url);
		}

		// 支持第三方协议跳转
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			if(isThirdBlue && (url.startsWith("weixin://") || url.startsWith("mailto://") ||
					url.startsWith("tel://") ||url.startsWith("dianping://") ||
					url.startsWith("openapp.jdmobile://") || url.startsWith("alipays://"))){
				openBrowser(url);
				return true;
			}else if(url.startsWith("alipays://")){
				if(!checkAliPayInstalled()){
					ToastUtils.show(NineShowApplication.appContext,"支付失败!支付宝未安装!");
				}else{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
				return true;
			}else{
				return false;
			}
		}
	}

	/**
	 * Upload target given by the page through uploadImg; it is read when the crop result arrives.
	 */
	private String imgPath;

	/**
	 * Opens the URL in an external handler and finishes this page only when a handler resolves;
	 * otherwise nothing happens.
	 */
	private void openBrowser(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
			finish();
		}
	}



	// 检测支付宝是否安装
	public boolean checkAliPayInstalled() {

		// Returns true when any installed app resolves a view intent for the alipays scheme.
		boolean hasInstalledAlipayClient = false;
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(NineShowApplication.appContext.getPackageManager());
		if (componentName != null) {
			hasInstalledAlipayClient = true;
		}
		return hasInstalledAlipayClient;
	}


	/**
	 * MediaStore row that takePhoto creates for the camera output.
	 */
	private Uri photoUri;
	private Uri uploadUri;
	private Dialog loadingDialog;
	private boolean havePermission;//是否具备自启动、后台弹出页面权限
	private String[] phonePermission = {Manifest.permission.READ_PHONE_STATE};//获取 IMEI码、IMSI码
	private String[] sdcardPermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};//申请读取、写入

	/**
	 * The dialog is created on the first call and reused afterwards, so its text stays the message
	 * from that first call.
	 */
	public void showProgressDialog(String msg) {
		if (loadingDialog == null)
			loadingDialog = CommonUtils.createLoadingDialog3(AdvertiseActivity.this, msg, true);
		loadingDialog.show();
	}

	public void dismissProgressDialog() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}


	private static final int PLAYADVIDEO = 5;//播放广告
	/**
	 * Belongs to the main thread, where the activity builds it. It receives upload replies from
	 * ImageUploader and the show request from loadTTAd.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// The reply is a JSON string. On code 200 the returned imgurl is wrapped in
				// ImageLoadBase and passed as JSON to the page's upLoadImgResult. Any other code,
				// or JSON that cannot be parsed, shows a failure toast. The dialog closes in every
				// case.
				case 1000:
					String responseJSON = (String) msg.obj;
					if (responseJSON != null) {
						try {
							JSONObject obj = new JSONObject(responseJSON);
							if (obj.optInt("code") == 200) {
								String imgurl = obj.optString("imgurl");
								Gson gson = new Gson();
								ImageLoadBase base = new ImageLoadBase(200, imgurl);
								String basejson = gson.toJson(base);
								ToastUtils.show(NineShowApplication.appContext, "照片上传成功!");
								webView.loadUrl("javascript:upLoadImgResult('" + basejson.toString() + "')");
							} else {
								ToastUtils.show(NineShowApplication.appContext, "头像上传失败" + "    code = " + obj.optInt("code") + " message = " + obj.getString("message"));
								uploadExseption();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							uploadExseption();
						}
					}

					dismissProgressDialog();
					break;
				// Both codes are handled as a network failure.
				case 1001:
				case 1002:
					ToastUtils.show(NineShowApplication.appContext, "网络异常，请重试");
					dismissProgressDialog();
					uploadExseption();
					break;
				case PLAYADVIDEO:
					if (mttRewardVideoAd != null) {
						mttRewardVideoAd.showRewardVideoAd(AdvertiseActivity.this);
						// Clearing the reference means a repeated message shows nothing.
						mttRewardVideoAd = null;
					}
					break;
			}
		}
	};

	private void uploadExseption() {
	}

	protected void invokePhoto() {
		// Opens the gallery picker; if no picker app exists, the request is dropped without
		// notice.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
			startActivityForResult(intent, REQUEST_PHOTO);
		} catch (ActivityNotFoundException localActivityNotFoundException) {
		}
	}

	protected void doCropPhoto(Uri uri) {
		// Sends the image to a crop app under REQUEST_PICKED; if none is installed, nothing
		// happens and no upload follows.
		Intent intent = getCropImageIntent(uri);
		try {
			startActivityForResult(intent, REQUEST_PICKED);
		} catch (ActivityNotFoundException localActivityNotFoundException) {
		}
	}
	
	protected void takePhoto() {
		// Inserts an empty MediaStore image row titled with the current time and asks the camera
		// to write into it. The URI is kept in photoUri for results that carry no data.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String time = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, time);
		photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * Stores the target URL and shows a dialog with camera, gallery and cancel items. A tap first
	 * checks storage permission; if it is missing, it is requested and the action runs only after
	 * it is granted.
	 */
	public void uploadImg(String imgPath) {
		this.imgPath = imgPath;
		String items[] = {getString(R.string.update_icon_camera), getString(R.string.update_icon_gallery),getString(R.string.cancel)};
		/**获取美化过的dialog*/
		AlertDialog alertDialog = new AlertDialog.Builder(AdvertiseActivity.this, R.style.CustomBgTransparentDialog).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		/*将自定义好的布局设置进去*/
		View v = getLayoutInflater().inflate(R.layout.shop_poplayout, null);
		window.setContentView(v);
		TextView title = (TextView) v.findViewById(R.id.vipName);
		title.setText("上传照片");
		ListView shoplist = (ListView) v.findViewById(R.id.shop_pop_listview);
		ShopMonthAdapter adapter = new ShopMonthAdapter(this, items);
		shoplist.setAdapter(adapter);
		shoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				boolean apply = PermissionHelper.getInstance().hasStoragePermission(AdvertiseActivity.this);
				if(!apply){
					applySDCardPermission(parent, view, position, id);
				}else{
					setDialogClick(parent, view, position, id);
					alertDialog.dismiss();
				}
			}
		});
	}

	private void applySDCardPermission(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Replays the tapped item through setDialogClick only when the callback reports granted.
		PermissionHelper.getInstance().requestPermissions(AdvertiseActivity.this, sdcardPermission, new PermissionHelper.PermissionCallback() {
			@Override
			public void onResult(boolean granted, List<String> grantedList, List<String> deniedList) {
				if(granted){
					setDialogClick(parent, view, position, id);
				}
			}
		});
	}

	/**
	 * Request codes for camera, gallery and crop. They differ from FCR and from 30 and 31, so
	 * onActivityResult can tell the results apart.
	 */
	private int REQUEST_PHOTO = 0x1, REQUEST_CAMERA = 0x2, REQUEST_PICKED = 0x3;

	/**
	 * adapter里边的点击监听
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	private void setDialogClick(AdapterView<?> parent,View view, int position, long id){
		// Position 0 is the camera and 1 the gallery; position 2, cancel, does nothing. Both
		// actions need mounted external storage.
		if (position == 0) {
			// 打开相机
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				takePhoto();
			} else {
				Toast.makeText(AdvertiseActivity.this, "未检测到sd卡", Toast.LENGTH_SHORT).show();
			}
		} else if (position == 1) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				invokePhoto();
			} else {
				Toast.makeText(AdvertiseActivity.this, "未检测到sd卡", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public String uploadImageMakePostURLNew(String postUrl) {
		String reqTime = CommonUtils.currentTimeMillisString();
		StringBuffer url = new StringBuffer(postUrl);
		if(postUrl.indexOf("?") == -1){
			url.append("?os=1&imei=" + NineShowApplication.deviceId);
		}else{
			url.append("&os=1&imei=" + NineShowApplication.deviceId);
		}
		url.append("&reqtime=" + reqTime);
		if (NineShowApplication.currentUser == null || TextUtils.isEmpty(NineShowApplication.currentUser.getToken())) {
			url.append("&ncode=" + CommonUtils.generateEncryptKey(NineShowApplication.deviceId + 1 + reqTime));
		} else {
			url.append("&token=" + NineShowApplication.currentUser.getToken() +
					"&ncode=" + CommonUtils.generateEncryptKey(NineShowApplication.currentUser.getToken() + NineShowApplication.deviceId + 1 + reqTime));
		}
		return url.toString();
	}

	public String uploadImageMakePostURL(String postUrl){
		return postUrl;
	}

	private void initTitleBar() {
		titleTextView = findViewById(R.id.title);
		// Title fallback order: the launch title, then advertiseMentTitle, then the default
		// string.
		if (!TextUtils.isEmpty(title)) {
			titleTextView.setText(title);
		} else if (!TextUtils.isEmpty(advertiseMentTitle)) {
			titleTextView.setText(advertiseMentTitle);
		} else {
			titleTextView.setText(R.string.title_activity_detail);
		}

		ImageView back = (ImageView) findViewById(com.ixvavel.sixninexiu.appunion.R.id.left_btn);
		ImageView shareButton = (ImageView) findViewById(R.id.iv_share_button);
		if (noShareBtn) {
			shareButton.setVisibility(View.GONE);
		} else {
			shareButton.setVisibility(View.VISIBLE);
		}
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdvertiseActivity.this.finish();
			}
		});

		// Shares the current url with the token removed. When no title was given, the title is set
		// to "九秀活动", and that value also stays in the title field.
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				UmengStatistics.onEvent("95000");

				ShareAdvertise shareInfo = new ShareAdvertise();
				if(TextUtils.isEmpty(title)){
					title = "九秀活动";
				}
				shareInfo.setShareTitle(title);

				// Removes the token parameter and the "&" after it, then any "?" or "&" left at
				// the end. "p?token=a&id=5" becomes "p?id=5", and "p?id=5&token=a" becomes
				// "p?id=5&" and then "p?id=5".
				shareInfo.setShareUrl(url == null ? null : url.replaceAll("([?&])token=[^&]*&?", "$1").replaceAll("[?&]$", ""));
				shareInfo.setShareContent(desc);

				ShareUtils.shareAdvertiseToAll(AdvertiseActivity.this, shareInfo);

			}
		});
	}

	private void settingTitileBar(Boolean isFullScreen) {
		// true hides the title bar and makes the window fullscreen; false only shows the bar.
		if (isFullScreen) {
			findViewById(R.id.rl_titlebar).setVisibility(View.GONE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			findViewById(R.id.rl_titlebar).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Page-time statistics start here and stop in onPause.
		UmengStatistics.onPageStart(this);
		UmengStatistics.onActivityResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		// 结束计算时长
		UmengStatistics.onPageEnd(this);
		UmengStatistics.onActivityPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads url on return, picking up any value the page set through getUrl or shareMessage.
		if (webView!=null) {
			webView.loadUrl(url);
		}
	}

	private void applyPermission() {
		// Asks for phone-state permission. On success it saves the grant, tears down app state and
		// reopens the main tab; otherwise it shows the denied-permission dialog.
		PermissionHelper.getInstance().requestPermissions(AdvertiseActivity.this, phonePermission, new PermissionHelper.PermissionCallback() {
			@Override
			public void onResult(boolean success, List<String> grantedList, List<String> deniedList) {
				if(success){
					havePermission = true;
					AppPrefs.getInstance().setHaveGrantedPermission(true);
					AppInitializer.tearDownApp();
					goMain();
				}else{
					PermissionHelper.getInstance().showPermissionDeniedDialog(AdvertiseActivity.this,true);
				}
			}
		});
	}

	private void goMain() {
		Intent closeIntent = new Intent(AdvertiseActivity.this, MainTabActivity.class);
		startActivity(closeIntent);
		CommonUtils.finishWithAnimation(AdvertiseActivity.this, true);
	}
	/**
	 * Created only in onCreate for the "我的任务" page.
	 */
	private TTAdNative mTTAdNative;
	/**
	 * Loaded ad waiting for mHandler to show it; null again once shown.
	 */
	private TTRewardVideoAd mttRewardVideoAd;

	private void showGiftDialog(int giftNum) {
		// A positive gift count shows the dialog in its true form, whose click loads and shows an
		// ad for a signed-in user. A count of zero or less shows the false form with no click
		// handler.
		if (giftNum>0) {
			ExcitationVideoDialog videoDialog = new ExcitationVideoDialog(this, true);
			videoDialog.show();
			videoDialog.setOnClickCallback(new BaseDialog.OnDialogClickListener() {
				@Override
				public void onClickType(int type) {
					if (NineShowApplication.currentUser != null) {
						showProgressDialog("加载中...请稍候");
						loadTTAd();
					}
				}
			});
		}else {
			new ExcitationVideoDialog(this, false).show();
		}
	}
}
