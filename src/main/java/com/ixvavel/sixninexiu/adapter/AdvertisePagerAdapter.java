/*
 * Feeds a looping banner of ad images into a ViewPager and routes each tap by the ad's focus type.
 * instantiateItem inflates a page and loads the image for position modulo the list size. It
 * attaches a click handler that throttles taps and checks login. The handler then opens a room, a
 * link, an app advertisement or an in-app web page, and records the click for statistics. Room ads
 * go through enterRoom, which asks the server for the room type and falls back to type 0 when the
 * request fails or the reply code is not 200. The context must be an Activity, because page
 * inflation casts it.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.api.PermissionHelper;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.thirdfunc.jump.JumpHelper;

import java.util.List;

public class AdvertisePagerAdapter extends PagerAdapter{
	/**
	 * Read on every page build and every tap, always indexed modulo its size, so edits by the
	 * caller show up on the next page built.
	 */
	private List<AdvertiseInfo> advertises;
	private Context context;
	
	public AdvertisePagerAdapter(List<AdvertiseInfo> advertises, Context context) {
		this.advertises = advertises;
		this.context = context;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	// Near-endless count so the banner can loop; positions wrap by the list size.
	@Override
	public int getCount() {
		// A non-null but empty list still reports Integer.MAX_VALUE pages; instantiateItem covers
		// that case by returning the inflated page before any image or click handling.
		return advertises != null?Integer.MAX_VALUE:0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The cast to Activity is needed for getLayoutInflater, so a non-Activity context throws
		// here.
		View view = ((Activity) this.context).getLayoutInflater().inflate(
				R.layout.ns_livehall_ad_pageitem, container, false);
		if(advertises.size() == 0){
			return view;
		}
		
		ImageView adImage = (ImageView) view.findViewById(R.id.icon);

			
		// Wrapping maps the huge virtual position onto the real list: with 3 ads, position 7 shows
		// ad 7 % 3 = 1.
		ImageLoader.loadImageWithPlaceholder(context, advertises.get(position%advertises.size()).getFocus_pic_url(), adImage, R.drawable.advertise_banner_moren);
		
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				// Ignores taps that come too soon after the previous one, so a double tap does not
				// open two screens.
				if (CommonUtils.isShortInterval())
					return;
				
				// When not logged in, the login screen has already been started and the ad action
				// is dropped.
				if(!checkLoginAndRedirect(context))
					return;
				
				AdvertiseInfo advertiseInfo = advertises.get(position%advertises.size());
				if(advertiseInfo == null)
					return;
				
				// A type 1 ad with room id 0 opens nothing, yet it still falls through to the
				// click statistics below.
				if(advertiseInfo.getFocus_type() == 1){
					if(advertiseInfo.getFocus_rid() != 0){
						enterRoom(advertiseInfo.getFocus_rid() + "");
					}
				}else if(advertiseInfo.getFocus_type() == 3){

					JumpHelper.openUrl(context, advertiseInfo.getFocus_link_url());
				}else if(advertiseInfo.getFocus_type() == 4){
					// Type 4 copies the download, package, open-name, link and title fields into
					// an AdvertiseMent for JumpHelper.
					AdvertiseMent advertiseMent = new AdvertiseMent();
					advertiseMent.setDownload_url(advertiseInfo.getDownload_url());
					advertiseMent.setPackage_name(advertiseInfo.getPackage_name());
					advertiseMent.setOpen_name(advertiseInfo.getOpen_name());
					advertiseMent.setLink_url(advertiseInfo.getFocus_link_url());
					advertiseMent.setTitle(advertiseInfo.getFocus_title());
					JumpHelper.openAdvertise(context, advertiseMent);
					
				}else{
					// Every focus type other than 1, 3 and 4 opens the ad link in
					// AdvertiseActivity with url, title and desc extras.
					Intent intent = new Intent(context, AdvertiseActivity.class);
					intent.putExtra("url", advertiseInfo.getFocus_link_url());
					intent.putExtra("title", advertiseInfo.getFocus_title());
					intent.putExtra("desc", advertiseInfo.getFocus_desc());
					context.startActivity(intent);
				}
				
				// Runs after every branch that got past the null check, including the type 1 ad
				// with room id 0 that opened nothing.
				UmengStatistics.onEvent("91101");
				UmengStatistics.submitAdClick(2, advertiseInfo.getId(), 1);
			}
		});
		
		container.addView(view);
		return view;
	}

	/**
	 * Asks the server for the room's details, then enters it through CommonUtils.enterRoomWithInfo
	 * using the returned room type and rid.
	 */
	public void enterRoom(final String rid){
		LogUtil.error("---enterRoom--");
		NSRequestParams params = new NSRequestParams();
		params.put("rid", rid);
		params.put("imei", NineShowApplication.deviceId);
		// The token is sent only for a logged-in user; guests send only rid and device id.
		if(NineShowApplication.currentUser != null){
			params.put("token", NineShowApplication.currentUser.getToken());
		}
		HttpClient2.getInstance().request("https://api.liveshow.example/v2/room_live/enterRoom", params, new ResponseCallback<EnterRoomResultInfo>() {

			@Override
			public void onSuccess(int statusCode, String responseString,
					EnterRoomResultInfo resultInfo) {
				if(context == null)
					return;
				
				// A missing reply or a non-200 code still enters the room, with room type 0 and
				// the requested rid.
				if(resultInfo == null || resultInfo.getCode() != 200){
					CommonUtils.enterRoomWithInfo(context, 0, "" + rid, 0, "");
					return;
				}
				
				RoomInfo roomInfo = resultInfo.getData();
				
				// A 200 reply with no room data ends here, and no room is opened.
				if(roomInfo == null){
					return;
				}
				
				CommonUtils.enterRoomWithInfo(context, roomInfo.getRoomType() , roomInfo.getRid() + "", 0, "");
				
			}

			@Override
			public void onFailure(int statusCode, String responseString) {
				if(context == null)
					return;
				
				CommonUtils.enterRoomWithInfo(context, 0, "" + rid, 0, "");
			}
			
		});
	}

	/**
	 * Returns false for a null context. Otherwise it returns the login state and starts
	 * LoginEntryActivity when the user is not logged in, so callers only need to check the result.
	 */
	private boolean checkLoginAndRedirect(Context mContext) {
		boolean result = PermissionHelper.getInstance().isLogin(mContext);
		if (mContext == null) return false;
		if (!result) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginEntryActivity.class);
			mContext.startActivity(intent);
		}
		return result;
	}
}
