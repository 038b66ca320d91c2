/*
 * Keeps the home-page tag list as raw JSON in a preferences file. requestHomeTags fetches the list
 * from the server, and on a 200 code saveHomeTabJson stores the whole response. getHomeTabJson
 * later returns that stored JSON, or a default string resource when nothing has been saved yet.
 * reportGuideTotal is a separate static report call, sent only when a flag in a second preferences
 * file is set. The shared instance from getInstance and any directly built instance read and write
 * the same preferences file.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.HomeTagInfo;
import com.ixvavel.sixninexiu.bean.OperationGiftResultInfo;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;

/**
 * 首页标签管理
 */
public class HomeTagManager {
	private final PrefsStore prefs;
	private static HomeTagManager instance;
	private static final String HOME_TAG_PREF = "NineShowHomeTag";
	private final static String TAG = "g4";

	private static boolean isInitialized = false;

	/**
	 * This is built during class initialization, so NineShowApplication.appContext must already be
	 * set the first time this class is touched.
	 */
	private static PrefsStore liveSpPrefs = new PrefsStore(
			NineShowApplication.appContext, "nslive");

	public HomeTagManager() {
		this.prefs = new PrefsStore(NineShowApplication.appContext, HOME_TAG_PREF);
	}

	private boolean isAppRun() {
		return this.prefs.getBoolean("app_run_tag", false);
	}

	/**
	 * Creates the instance lazily on the first call and hands back that same one afterwards.
	 */
	public static HomeTagManager getInstance() {
		if (instance == null)
			instance = new HomeTagManager();
		return instance;
	}
	
	/**
	 * 已保存的首页标签Json，没有保存时返回默认标签
	 * @return
	 */
	public String getHomeTabJson(){
		String JsonDefult = NineShowApplication.appContext.getResources().getString(R.string.home_tab_defult);//默认标签
		// The stored value is the full raw response body saved by requestHomeTags, including its
		// code field, so readers must parse it in the server's response shape.
		String JsonTabs =  prefs.getString("home_tab_json", JsonDefult);//响应的Json Tabs值
		return JsonTabs ;
	}
	
	/**
	 * 获取标签
	 */
	public   void requestHomeTags () {
		NSRequestParams nsRequestParams = new NSRequestParams();
		HttpClient.getInstance().request("https://api.liveshow.example/common/getHomeTagList", nsRequestParams, new JsonHttpResponseHandler<HomeTagInfo>() {

				@Override
				public void onSuccess(int statusCode, String rawJsonResponse,
						HomeTagInfo response) {

		            LogUtil.errorWithTag("NineShowOtherHttpManager", "rawJsonResponse" + rawJsonResponse);
					// Only a parsed response with code 200 overwrites the stored JSON. A null
					// parse, any other code or a failure keeps the previous value, or the default.
					if (response != null && response.getCode() == 200) {
						saveHomeTabJson(rawJsonResponse);		
					}
				}

				@Override
				public void onFailure(int statusCode, String error) {
					
				}
			});
	}
	
	/**
	 * 保存首页Json标签数据
	 */
	public void saveHomeTabJson(String rawJsonResponse){
		prefs.putString("home_tab_json", rawJsonResponse);
	}
	
	private void setAppRunTag(boolean isSetExtra) {
		this.prefs.putBoolean("app_run_tag", isSetExtra);
	}
	
	/**
	 * 引导接口
	 * @param type   类型
	 */
	public static void reportGuideTotal(int type) {

		// The report is skipped unless showGuideTag is true in the nslive preferences; a missing
		// key counts as false.
		if (!liveSpPrefs.getBoolean("showGuideTag", false)) {
		    return;
	    }
		
		NSRequestParams params = new NSRequestParams();
		params.put("channel", NineShowApplication.appChannel);
		params.put("type", type);

		HttpClient.getInstance().request("https://api.liveshow.example/guide/guide/reportTotal",
				params, new JsonHttpResponseHandler<OperationGiftResultInfo>() {

					@Override
					public void onSuccess(int statusCode, String rawJsonData,
							OperationGiftResultInfo response) {

						if (response != null) {
							response.getCode();
						}
					}

					@Override
					public void onFailure(int statusCode, String error) {

					}
				});
	}
}
