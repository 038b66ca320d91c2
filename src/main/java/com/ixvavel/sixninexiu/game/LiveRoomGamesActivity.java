/*
 * Shows a live-room game page in a WebView, sized by the show type and game name it receives, and
 * links the page's JavaScript to app actions under the name "myFun". onCreate reads the intent
 * extras, then builds the user info before init, because init hands that info to the JavaScript
 * bridge. A loading dialog is shown once in onStart and cancelled when the page finishes or the
 * activity pauses. Broadcasts in onStart and finish hide the live room close button and then show
 * it again.
 */
package com.ixvavel.sixninexiu.game;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.HtmlUserInfo;
import com.ixvavel.sixninexiu.bean.SweetHandGuideBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.AppSettings;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.PageRouter;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.dialog.DialogCallback;

import org.json.JSONException;
import org.json.JSONObject;

import ui.statusbar.util.StatusBarUtils;

public class LiveRoomGamesActivity extends BaseActivity{
	/**
	 * These values arrive in the "show_type" extra; any other value, including the default 0,
	 * keeps the height set in the layout.
	 */
	public static final int SHOW_TYPE_WRAP = 1;// 包裹形态
	public static final int SHOW_TYPE_MATCH = 2;// 占满一屏
	public static final int SHOW_TYPE_HALF_SCREEN = 4;// 占屏幕一半
	/**
	 * Starts as the intent URL and may be replaced by the page through getUrl; the quick-pay
	 * relaunch reuses it.
	 */
	private String url = "";
	private int roomId;
	private int anchorUid;
	private WebView webView;
	private View exitView;
	private int gameType;
	private int mGameShowtype;
	private String gameName;
	private HtmlUserInfo info = null;
	/**
	 * Created only while it is null, so after the first onStart it is never shown again, even once
	 * it has been cancelled.
	 */
	private Dialog dialog;

	@Override
	protected void setStatusBar() {
		StatusBarUtils.applyStatusBar(this);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_liveroom_games);
	}
	private void init(){
		exitView = findViewById(R.id.blank_exit);
		exitView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		CommonUtils.prepareWebView(getBaseContext());
		webView = (WebView) findViewById(R.id.game_webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
	     ViewGroup.LayoutParams params = webView.getLayoutParams();
	     // A game whose name equals this literal always gets the half-screen height, whatever show
	     // type was passed.
	     if (!TextUtils.equals(gameName,"多彩九点")){
	    	 switch (mGameShowtype) {
			case SHOW_TYPE_WRAP:
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				break;
			case SHOW_TYPE_MATCH:
				params.height = NineShowApplication.getScreenLongSide(getBaseContext());
				break;
			 case SHOW_TYPE_HALF_SCREEN:
			 	// Example: a long side of 1920 and a status bar of 60 give (1920 - 60) / 2 = 930.
			 	params.height =(NineShowApplication.getScreenLongSide(getBaseContext())-NineShowApplication.getStatusBarHeight(getBaseContext()))/2;
			 	break;
			}
		}else{
			params.height =(NineShowApplication.getScreenLongSide(getBaseContext())-NineShowApplication.getStatusBarHeight(getBaseContext()))/2;
		}
	     
	     // The width always fills the screen's short side, whatever the show type.
	     params.width = NineShowApplication.getScreenShortSide(getBaseContext());
	     webView.setLayoutParams(params);
	     WebSettings settings = webView.getSettings();
		 settings.setJavaScriptEnabled(true);
         settings.setDefaultTextEncodingName("utf-8");
         settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
         settings.setLoadWithOverviewMode(true);//设置此属性，可任意比例缩放
         webView.getSettings().setDomStorageEnabled(true);
         settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
         webView.loadUrl(url);
         webView.setWebViewClient(new WebViewClient() {
 			@Override
 			public boolean shouldOverrideUrlLoading(WebView view, String url) {
 				// Hosts are compared against the URL in the original intent, not the field, which
 				// the page may have changed. Same-host links stay in the WebView. Any other link,
 				// including one with no host, goes to an external ACTION_VIEW, and a failure there
 				// is only logged. Returning true means the WebView never navigates on its own.
 				String gameHost = Uri.parse(getIntent().getStringExtra("url")).getHost();
 				String host = Uri.parse(url).getHost();
 				if (host != null && host.equalsIgnoreCase(gameHost)) {
 					view.loadUrl(url);
 				} else {
 					try {
 						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
 					} catch (Exception e) {
 						e.printStackTrace();
 					}
 				}
 				return true;
 			}
 			@Override
 			public void onReceivedSslError(WebView view,
 					SslErrorHandler handler, SslError error) {
 				// Cancelling stops loading any page that has a certificate error.
 				handler.cancel();
 			}

 			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The dialog may be null if the page finishes before onStart has created
						// it.
						if (dialog != null) dialog.cancel();
					}
				});
			}
		});
        
        // The anonymous router overrides page actions so they act on this activity: opening pages,
        // paying, closing and saving data.
        WebViewInterface webViewInterface = new WebViewInterface(this,info,new PageRouter(this,String.valueOf(roomId),3) {
			@Override
        	public void pushWebview(String url) {
				AdvertiseActivity.start(LiveRoomGamesActivity.this,false,url);
			};

			@Override
			public void goQuicklyPay() {
				// When the pay dialog closes, a new instance of this activity opens with the room,
				// the current URL and the game name. It gets no show type or game type extras, so
				// those fall back to 0.
				ZhiFuFastCDialog.Companion.show(LiveRoomGamesActivity.this, new DialogCallback.OnDismissCallback() {
					@Override
					public void ondismissCallback() {
						if (LiveRoomGamesActivity.this.url != null && LiveRoomGamesActivity.this != null){
							Intent intent = new Intent(LiveRoomGamesActivity.this,LiveRoomGamesActivity.class);
							intent.putExtra("roomId",LiveRoomGamesActivity.this.roomId);
							intent.putExtra("url",LiveRoomGamesActivity.this.url);
							intent.putExtra("gameName",LiveRoomGamesActivity.this.gameName);
							LiveRoomGamesActivity.this.startActivity(intent);
							LiveRoomGamesActivity.this.overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
						}
					}
				});
			}

			@Override
        	public void startAdvertise(String btn1, String btn2) {
				AdvertiseActivity.start(LiveRoomGamesActivity.this, false, true,btn2, btn1);
        	};
			@Override
        	public void closeWebViewPage() {
        		LiveRoomGamesActivity.this.finish();
        	};
			@Override
			public void resetWebViewBackground() {
				super.resetWebViewBackground();
				// Colour 0 is fully transparent, and alpha 0 also hides any drawable the
				// background still has.
				LiveRoomGamesActivity.this.webView.setBackgroundColor(0);
				LiveRoomGamesActivity.this.webView.getBackground().setAlpha(0);
			}

			@Override
			public void getUrl(String url) {
				LiveRoomGamesActivity.this.url = url;
			}
			@Override
			public void setSweetHandGuide(String json){
				try {
					JSONObject object = new JSONObject(json);
					// optInt gives 0 for a missing key, so only an explicit -1 skips a setting;
					// missing keys store 0.
					int isNew = object.optInt("isNew");
					int explainNum = object.optInt("explainNum");
					int todayNum = object.optInt("todayNum");
					if (isNew != -1)
					AppSettings.getInstance().setSweetHandIsNew(isNew);
					if (explainNum != -1)
					AppSettings.getInstance().setSweetHandExplainNum(explainNum);
					if (todayNum != -1)
					AppSettings.getInstance().setSweetHandTodayNum(todayNum);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public String getSweetHandShowGuide(){
				LogUtil.error("js获取信息");
				// Rebuilds the guide state from the saved settings and returns it to the page as
				// JSON.
				SweetHandGuideBean sweetHandGuide = new SweetHandGuideBean(AppSettings.getInstance().getSweetHandIsNew(),AppSettings.getInstance().getSweetHandExplainNum(),AppSettings.getInstance().getSweetHandTodayNum());
				return new Gson().toJson(sweetHandGuide);
			}
		});
        // Page scripts call the bridge methods through this name.
        webView.addJavascriptInterface(webViewInterface, "myFun");
        webView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_games_bottom_in));
	}
	
	/**
	 * Labels this page for the statistics calls in onResume and onPause. gameType 1 and 2 get
	 * fixed labels, and any other value uses the class name.
	 */
	protected String getTag() {
		switch (gameType) {
		case 1:
			return "动感足球";
		case 2:
			return "砸蛋";
		default:
			return LiveRoomGamesActivity.class.getSimpleName();
		}
	}
	 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Missing extras default to 0 or null; the checks below rely on those defaults.
    	gameType = getIntent().getIntExtra("gameType", 0);
    	roomId = getIntent().getIntExtra("roomId", 0);
    	anchorUid = getIntent().getIntExtra("anchorUid", 0);
    	url = getIntent().getStringExtra("url");
		mGameShowtype = getIntent().getIntExtra("show_type", 0);
		gameName = getIntent().getStringExtra("gameName");
    	
    	// An empty or missing URL and a room id of 0 each show a toast and finish.
    	if(TextUtils.isEmpty(url)){
    		ToastUtils.show(getApplicationContext(), "游戏加载出错!");
    		finish();
    	}
    	
    	if(roomId == 0){
    		ToastUtils.show(getApplicationContext(), "获取房间信息失败!");
    		finish();
    	}
    	
    	// Must run before init, which passes info into the JavaScript bridge.
    	initHtmlInfo();
		init();
    }

    private void initHtmlInfo(){
    	info = CommonUtils.buildUserInfo(roomId+"");
    	if(info != null){
    		info.setAnchorUid(anchorUid);
    	}
    }

    @Override
    public void finish() {
    	super.finish();
        overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
    	// Matches the hide broadcast in onStart, so the close button comes back when this page
    	// closes.
    	BroadcastManager.getInstance().sendBroadcast("action_show_mblive_close_btn", 1048581, null);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁WebView
        if (webView != null) {
			// Any exception from destroying the WebView is caught and only printed.
			try {
				webView.destroy();
			} catch (Exception e) {
				System.out.println("后台no kills");
			}
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
          webView.onPause();
        }
        UmengStatistics.onPageEnd(getTag());
        // The dialog keeps its reference after cancelling, so returning to this page does not show
        // it again.
        if (dialog != null) dialog.cancel();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
          webView.onResume();
        }
        UmengStatistics.onPageStart(getTag());
    }

	@Override
	protected void onStart() {
		super.onStart();
		BroadcastManager.getInstance().sendBroadcast("action_hide_mblive_close_btn", 1048581, null);
		if (dialog == null) {
			dialog = CommonUtils.createLoadingDialog2(LiveRoomGamesActivity.this, "正在加载中", true);
			dialog.show();
		}
	}

}
