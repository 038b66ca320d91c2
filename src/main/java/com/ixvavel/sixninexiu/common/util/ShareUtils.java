/*
 * Wraps the UMeng share library's ShareAction so the app can share a live room, an advertisement,
 * a short video, server-supplied link data, plain text or an image. Each entry point builds a
 * payload (a web link card, a mini-program card for SHARE_MEDIA.WEIXIN room shares, text, or an
 * image) and sends it to one platform, or first shows a bottom-sheet grid or the library's own
 * panel to pick one. Room, video and advertisement paths first write the static shareType, plus
 * shareRoomId or shareVideoId, because a ShareListener reads those statics when the library
 * reports back and then posts a statistics request whose handlers clear the id. These statics are
 * shared by every caller, so a share started before an earlier one reports back replaces the
 * values the earlier listener will read. Methods that take the caller's own UMShareListener post
 * no statistics from this class.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.ShareAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.NativeVideo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.ShareAdvertise;
import com.ixvavel.sixninexiu.bean.ShareInfo;
import com.ixvavel.sixninexiu.bean.SharePhoneLive;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.view.ShareAlerDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * UMENG分享封装类
 */
public class ShareUtils {
    /**
     * The KEY_* strings are the keys the two dialogs pass to ShareAdapter and match again on
     * click, so list position and key stay paired; reportRoomShare sends the same texts as
     * literals rather than through these constants.
     */
    public final static String KEY_WX_CIRCLE = "wx_circle";
    public final static String KEY_WX_FRIEND = "wx_frend";
    public final static String KEY_QQ_FRIEND = "qq_frend";
    public final static String KEY_QQ_ZONE = "qq_zone";
    public final static String KEY_WEIBO = "wb";
    /**
     * KEY_NS_FRIEND 统计时使用
     */
    public final static String KEY_NS_FRIEND = "ns_friend";
    
    /**
     * CODE_* values pick a platform in shareRoomByType and share(); the video methods switch on
     * the literals 1 to 5, which equal these codes. No switch here matches CODE_NONE, so it falls
     * to each method's default platform.
     */
    public static final int CODE_NONE = -1;
    
    public static final int CODE_QQ = 1;
    
    public static final int CODE_WEIXIN = 2;
    
    public static final int CODE_WEIXIN_CIRCLE = 3;
    
    public static final int CODE_QZONE = 4;
    
    public static final int CODE_SINA = 5;
    
    /**
     * 分享当前广告
     */
    public static final int TYPE_ADVERTISE = 0;
    
    /**
     * 分享当前直播间
     */
    public static final int TYPE_ROOM = 1;
    
    /**
     * 分享 视频
     */
    public static final int TYPE_VIDEO = 2;

    /**
     * Room id in text form, written by the room share methods and read by reportRoomShare. It is
     * reset to "" when the report request finishes either way, and an empty value means no room
     * report is sent.
     */
    public static String shareRoomId = "";
    
    /**
     * Video id in text form, written by the two video share methods and cleared by
     * postVideoShareStatistics once its request finishes. Unlike the room id, it is posted even
     * when empty.
     */
    public static String shareVideoId = "";
    
    /**
     * TYPE_* value of the latest share started. ShareListener reports a room when it reads 1, a
     * video when it reads 2, and nothing for 0.
     */
    public static int shareType = TYPE_ADVERTISE; 
    
    /**
     * Platforms offered, in this order, by the library's own share panel that
     * shareAdvertiseWithCallback opens.
     */
    static final SHARE_MEDIA[] displayMedias = { SHARE_MEDIA.WEIXIN,
        SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
        SHARE_MEDIA.QZONE };
    
	/**
	 * Result listener handed to ShareAction. It shows toasts through the application context
	 * rather than the stored context, reports statistics according to the static shareType, and
	 * forwards the outcome to an optional ShareCallback.
	 */
	static class ShareListener implements UMShareListener {
	    private Context context;
	    private ShareCallback callback;
	    
	    public void setContext(Context context){
	        this.context = context;
	    }
	    
		/**
		 * Leaves callback null, so the listener only toasts and reports.
		 */
		public ShareListener() {
			
		}

	    public ShareListener(Context context, ShareCallback callback) {
	        this.context = context;
            this.callback = callback;
        }
	    
		@Override
		public void onStart(SHARE_MEDIA media) {
			
		}

		/**
		 * A cancel is handled exactly like onResult: the same success toast, the same report, and
		 * onSuccess2 rather than onCancel2.
		 */
		@Override
		public void onCancel(SHARE_MEDIA media) {
			Toast.makeText(NineShowApplication.appContext, "分享成功啦", Toast.LENGTH_SHORT).show();
			// 1 and 2 are TYPE_ROOM and TYPE_VIDEO; TYPE_ADVERTISE shares post nothing.
			if(shareType == 1){
			    ShareUtils.reportRoomShare(media);
			}else if(shareType == 2){
			    ShareUtils.reportVideoShare();
			}
			if (callback != null) {
                callback.onSuccess2();
            }
		}
		
		/**
		 * Errors post no statistics, and shareRoomId or shareVideoId keeps its value until the
		 * next share writes over it.
		 */
		@Override
		public void onError(SHARE_MEDIA media, Throwable error) {
			Toast.makeText(NineShowApplication.appContext, " 分享失败啦，请重试", Toast.LENGTH_SHORT).show();
			 if (callback != null) {
	                callback.onFailure2();
	          }
		}
		
		@Override
		public void onResult(SHARE_MEDIA media) {
			Toast.makeText(NineShowApplication.appContext, "分享成功啦", Toast.LENGTH_SHORT).show();
		      if(shareType == 1){
	                ShareUtils.reportRoomShare(media);
	            }else if(shareType == 2){
	                ShareUtils.reportVideoShare();
	            }
			 if (callback != null) {
	                callback.onSuccess2();
	          }
		}

	}
	
	/**
	 * 给分享view提供分享地址
	 */
	public static interface UrlProvider{
		void getUrl();
	}
	/**
	 * 分享页面代理接口   
	 */
	public static interface ShareCallback{
	    /**
	     * ShareListener calls onSuccess2 after both a result and a cancel, and onFailure2 after an
	     * error; onCancel2 is not called from this class.
	     */
	    void onSuccess2();
	    
	    void onCancel2();
	    
	    void onFailure2();
	}
	
	/**
	 * 分享当前广告页面
	 * @param act
	 * @param shareAdvertise
	 */
	public static void shareAdvertise(Activity act, ShareAdvertise shareAdvertise) {
	    // With a null callback, the panel opens and the listener only toasts and reports.
	    shareAdvertiseWithCallback(act, shareAdvertise, null);
	}

	/**
	 * Builds the link card used by all link shares here; title, description and thumbnail are set
	 * exactly as passed.
	 */
	public static UMWeb buildWebMedia(String url, String title,
			String description, UMImage thumb) {
		UMWeb web = new UMWeb(url);
		web.setTitle(title); // 标题
		web.setDescription(description);// 描述
		web.setThumb(thumb); // 缩略图
		return web;
	}
	
	/**
	 * Reached only from ShareListener when shareType is 2.
	 */
	static void reportVideoShare(){
	    postVideoShareStatistics();
	}
	
	/**
	 * 对直播间进行分享
	 * @param media 目标渠道
	 * @param roomInfo 房间信息
	 */
	public static void shareRoom(final Activity context, final SHARE_MEDIA media, RoomInfo roomInfo){
	    // Statics are set before any check, so the listener created below reports this room, even
	    // though nothing is sent when getShare() is null.
	    shareType = ShareUtils.TYPE_ROOM;
	    shareRoomId = roomInfo.getRid()+"";
	    
	    // Title and content fall back when getShare() is null or its field is empty; for example,
	    // a nickname N with no share content gives content N followed by the fixed live-now text.
	    String title = "星光美女直播 ";
        if (roomInfo.getShare() != null) {
            if (!TextUtils.isEmpty(roomInfo.getShare().getTitle())) {
                title = roomInfo.getShare().getTitle();
            }
        }
        String content = roomInfo.getNickname() + "正在直播，快来看看我吧！";
        if (roomInfo.getShare() != null) {
            if(!TextUtils.isEmpty(roomInfo.getShare().getContent())){
                content = roomInfo.getShare().getContent();
            }
        }
        
        ShareListener listener = new ShareListener();
        listener.setContext(context);
        
        UMImage thumbImage = null;
        // The share is sent only when getShare() is non-null. The thumbnail is the phone-hall
        // poster if set, else the share image, else the head image.
        if(roomInfo.getShare() != null){
            if(!TextUtils.isEmpty(roomInfo.getPhonehallposter())){
                thumbImage = new UMImage(context, roomInfo.getPhonehallposter());//缩略图
             }else if(roomInfo.getShare() != null && !TextUtils.isEmpty(roomInfo.getShare().getImage())) {
                thumbImage = new UMImage(context, roomInfo.getShare().getImage());//缩略图
            }else{
                thumbImage = new UMImage(context, roomInfo.getHeadimage());//缩略图
            } 
            thumbImage.setTitle(title);
            // SHARE_MEDIA.WEIXIN gets a mini-program card whose page path carries the room id and
            // the current user's uid, or an empty uid when nobody is logged in; for example, rid
            // 123 and uid 45 give pages/live/live?share=1&rid=123&shareuid=45.
            if(media == SHARE_MEDIA.WEIXIN){
                String uid = "";
                if(NineShowApplication.currentUser != null){
                    uid = NineShowApplication.currentUser.getUid()+"";
                }
                UMMin umMin = new UMMin(roomInfo.getShare().getUrl());
                umMin.setThumb(thumbImage);  // 缩略图
                umMin.setTitle(title);   // 标题
                umMin.setDescription(content);
                umMin.setPath("pages/live/live?share=1&rid="+shareRoomId+"&shareuid="+uid);//   设置小程序页面路径
                umMin.setUserName("YOUR_MINI_PROGRAM_ID");// 设置小程序的原始id
                new ShareAction(context).setPlatform(media)
                    .withMedia(umMin)
                    .setCallback(listener)
                    .share();
            }else if(media == SHARE_MEDIA.WEIXIN_CIRCLE){
                // For WEIXIN_CIRCLE, content is used as both title and description of the card.
                new ShareAction(context).setPlatform(media)
                .withMedia(buildWebMedia(roomInfo.getShare().getUrl(), content, content, thumbImage))
                .setCallback(listener)
                .share();
            }else{
                new ShareAction(context).setPlatform(media)
                .withMedia(buildWebMedia(roomInfo.getShare().getUrl(), title, content, thumbImage))
                .setCallback(listener)
                .share();
            }
        }
	}
	
	/**
	 * 显示所有分享渠道
	 * @param info
	 * @param context
	 */
	public static void shareRoomToAll(RoomInfo info, Activity context){
	    // The list order sets the grid order, and the dialog maps the tapped position back to a
	    // key through this same list.
	    List<String> types = new ArrayList<String>();
        types.add(ShareUtils.KEY_WX_FRIEND);
        types.add(ShareUtils.KEY_WX_CIRCLE);
        types.add(ShareUtils.KEY_WEIBO);
        types.add(ShareUtils.KEY_QQ_FRIEND);
        types.add(ShareUtils.KEY_QQ_ZONE);
        ShareUtils.showRoomShareDialog(context, info, types);
	}
	/**
	 * 显示所有分享渠道 广告  
	 * @param context
	 * @param shareAdvertise
	 */
	public static void shareAdvertiseToAll(Activity context, ShareAdvertise shareAdvertise){
		List<String> types = new ArrayList<String>();
		types.add(ShareUtils.KEY_WX_FRIEND);
		types.add(ShareUtils.KEY_WX_CIRCLE);
		types.add(ShareUtils.KEY_WEIBO);
		types.add(ShareUtils.KEY_QQ_FRIEND);
		types.add(ShareUtils.KEY_QQ_ZONE);
		ShareUtils.showAdvertiseShareDialog(context, shareAdvertise, types);
	}
	
	/**
	 * Shows the dialog first, then sets its window to the screen's short side by 190.5 dp, pinned
	 * to the bottom, with the inflated share layout as content.
	 */
	private static void showAdvertiseShareDialog(final Activity activity,
			final ShareAdvertise shareAdvertise, final List<String> types) {
		final ShareAlerDialog shareDialog = new ShareAlerDialog(activity,
				R.style.share_dialog);
		shareDialog.show();
		shareDialog.getWindow().setLayout(
				NineShowApplication.getScreenShortSide((Context) activity),
				CommonUtils.dpToPx(activity, 190.5f));
		shareDialog.setCanceledOnTouchOutside(true);
		final Window window = shareDialog.getWindow();
		View view = LayoutInflater.from(activity).inflate(
				R.layout.ns_share_dialog, null);
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(view);
		window.setWindowAnimations(R.style.bottomAnimation);

		GridView gv = (GridView) view.findViewById(R.id.gv_share);
		TextView tv_cache = (TextView) view.findViewById(R.id.tv_share_cache);
		gv.setAdapter(new ShareAdapter(activity, types));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The sheet closes before sharing starts; a key not matched below only closes it.
				if (shareDialog != null) {
					shareDialog.dismiss();
				}
				String key = types.get(position);
				if (KEY_WX_FRIEND.equals(key)) {
					shareAdvertiseToMedia(activity, SHARE_MEDIA.WEIXIN,
							shareAdvertise);
				} else if (KEY_WX_CIRCLE.equals(key)) {
					shareAdvertiseToMedia(activity,
							SHARE_MEDIA.WEIXIN_CIRCLE, shareAdvertise);
				} else if (KEY_QQ_FRIEND.equals(key)) {
					shareAdvertiseToMedia(activity, SHARE_MEDIA.QQ,
							shareAdvertise);
				} else if (KEY_QQ_ZONE.equals(key)) {
					shareAdvertiseToMedia(activity, SHARE_MEDIA.QZONE,
							shareAdvertise);
				} else if (KEY_WEIBO.equals(key)) {
					shareAdvertiseToMedia(activity, SHARE_MEDIA.SINA,
							shareAdvertise);
				}
			}
		});
		// This text view acts only as a close button.
		tv_cache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareDialog != null) {
					shareDialog.dismiss();
				}
			}
		});
	}

	/**
     * 分享广告
     * @param activity
     * @param media
     * @param shareAdvertise
     */
	public static void shareAdvertiseToMedia(Activity activity,SHARE_MEDIA media, ShareAdvertise shareAdvertise){
	    // shareAdvertise must be non-null, because its content is read below without a check.
	    // Title falls back to a fixed text when the share title is empty.
	    shareType = ShareUtils.TYPE_ADVERTISE;
	    String title = "星光美女直播 ";
        if (shareAdvertise != null) {
            if(!TextUtils.isEmpty(shareAdvertise.getShareTitle())){
                title = shareAdvertise.getShareTitle();
            }
        }
        // Content is the share content, else the share title, else the fallback title; for
        // example, with both fields empty, content equals the fixed title.
        String content = title;
        if(!TextUtils.isEmpty(shareAdvertise.getShareContent())){
            content = shareAdvertise.getShareContent();
        }else if(!TextUtils.isEmpty(shareAdvertise.getShareTitle())){
            content = shareAdvertise.getShareTitle();
        }
        ShareListener listener = new ShareListener();
        listener.setContext(activity);
        
        // 默认图
        Bitmap defaultBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.share_logo);
        UMImage thumbImage = new UMImage(activity, defaultBitmap);
        // WEIXIN_CIRCLE gets only the link card; every other platform also gets content as
        // attached text.
        if(media == SHARE_MEDIA.WEIXIN_CIRCLE){
            new ShareAction(activity).setPlatform(media)
            .setCallback(listener)
            .withMedia(buildWebMedia(shareAdvertise.getShareUrl(), title, 
                content, thumbImage)).share();
        }else{
            new ShareAction(activity).setPlatform(media)
            .setCallback(listener)
            .withText(content)
            .withMedia(buildWebMedia(shareAdvertise.getShareUrl(), title, 
                content, thumbImage)).share();
        }
	}
	
	/**
	 * Only null content is refused with a toast; an empty string is still sent. The caller's
	 * listener handles the result, and shareType is left unchanged.
	 */
	public static void shareText(Activity activity, SHARE_MEDIA media,String shareContent, UMShareListener listener) {
        if (shareContent == null) {
            ToastUtils.showToast(NineShowApplication.appContext, "分享失败");
            return;
        }
        new ShareAction(activity).setPlatform(media)
        .withText(shareContent)
        .setCallback(listener).share();
    }
	
	/**
	 * Skipped when no room id is pending. The media maps to the same texts as the KEY_* constants,
	 * and an unmatched platform is sent as wx_frend. The local shareType here shadows the static
	 * field, which this method does not change.
	 */
	private static void reportRoomShare(SHARE_MEDIA media){
	    if(!TextUtils.isEmpty(shareRoomId)){
	        HttpClient httpClient = HttpClient.getInstance();
	        NSRequestParams params = new NSRequestParams();
	        params.put("rid", shareRoomId);
	        String shareType  = "wx_frend";
            if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(media)) {
                shareType = "wx_circle";
            } else if (SHARE_MEDIA.WEIXIN.equals(media)) {
                shareType = "wx_frend";
            } else if (SHARE_MEDIA.SINA.equals(media)) {
                shareType = "wb";
            } else if (SHARE_MEDIA.QQ.equals(media)) {
                shareType = "qq_frend";
            } else if (SHARE_MEDIA.QZONE.equals(media)) {
                shareType = "qq_zone";
            }
            params.put("shareType", shareType); 
	        // Both outcomes clear shareRoomId, so a later callback with no new room share posts
	        // nothing.
	        httpClient.request("https://api.liveapp.example/channel/follow/shareSock", params,
	                new AsyncHttpResponseHandler() {
	                    @Override
	                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
	                            Throwable error) {
	                        LogUtil.error("FOLLOW_SHARESOCK req onFailure");
	                        shareRoomId= "";
	                    }
	                    @Override
	                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	                        LogUtil.error("FOLLOW_SHARESOCK req onSuccess");
	                        shareRoomId= "";
	                    }
	                });
	    }
	}

	/**
     * 分享广告
     * @param act
     * @param shareAdvertise
     * @param callback
     */
	public static void shareAdvertiseWithCallback( final Activity act, ShareAdvertise shareAdvertise, ShareCallback callback){
		// Fills empty title, content and URL on the caller's ShareAdvertise object itself, so the
		// caller sees these defaults afterwards. It then opens the library's panel limited to
		// displayMedias, with a listener carrying the callback.
		shareType = ShareUtils.TYPE_ADVERTISE;
	    Bitmap defaultBitmap = BitmapFactory.decodeResource(act.getResources(),
                R.drawable.share_logo);
        UMImage thumbImage = new UMImage(act, defaultBitmap);
        ShareListener listener = new ShareListener(act,callback);
        //判空
        if(TextUtils.isEmpty(shareAdvertise.getShareTitle())){
            shareAdvertise.setShareTitle("星光美女直播");
        }
        if(TextUtils.isEmpty(shareAdvertise.getShareContent())){
            shareAdvertise.setShareContent("一大波美女想要跟你视频，速来直播间相见。");
        }
        if(TextUtils.isEmpty(shareAdvertise.getShareUrl())){
            shareAdvertise.setShareUrl("https://www.liveapp.example");
        }
        ShareAction action =
                new ShareAction(act).setDisplayList(displayMedias)
                .withMedia(buildWebMedia(shareAdvertise.getShareUrl(), shareAdvertise.getShareTitle(), 
                        shareAdvertise.getShareContent(), thumbImage));
        action.setCallback(listener).open();
        
	}
	/**
	 * Posts the video id and the app channel with no check for an empty id, then clears
	 * shareVideoId on either outcome.
	 */
	private static void postVideoShareStatistics(){
	    HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("videoid", shareVideoId);
        params.put("channel", NineShowApplication.appChannel);
        httpClient.request("https://api.liveapp.example/dynamic/videoshort/statisticShare", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        LogUtil.error("FOLLOW_SHARESOCK req onFailure");
                        shareVideoId = "";
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        LogUtil.error("FOLLOW_SHARESOCK req onSuccess");
                        shareVideoId = "";
                    }
                });
	}
	/**
	 * 房间分享对话框
	 * @param activity
	 * @param info
	 * @param types
	 */
	private static void showRoomShareDialog(final Activity activity,
			final RoomInfo info, final List<String> types) {
		// Same sheet setup as the advertisement dialog, but a tap routes to shareRoomToMedia.
		final ShareAlerDialog shareDialog = new ShareAlerDialog(activity,
				R.style.share_dialog);
		shareDialog.show();
		shareDialog.getWindow().setLayout(
				NineShowApplication.getScreenShortSide((Context) activity),
				CommonUtils.dpToPx(activity, 190.5f));
		shareDialog.setCanceledOnTouchOutside(true);
		final Window window = shareDialog.getWindow();
		View view = LayoutInflater.from(activity).inflate(
				R.layout.ns_share_dialog, null);
		window.setGravity(Gravity.BOTTOM);
		window.setContentView(view);
		window.setWindowAnimations(R.style.bottomAnimation);

		GridView gv = (GridView) view.findViewById(R.id.gv_share);
		TextView tv_cache = (TextView) view.findViewById(R.id.tv_share_cache);
		gv.setAdapter(new ShareAdapter(activity, types));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (shareDialog != null) {
					shareDialog.dismiss();
				}
				String key = types.get(position);
				if (KEY_WX_FRIEND.equals(key)) {
					shareRoomToMedia(activity, SHARE_MEDIA.WEIXIN,
							info);
				} else if (KEY_WX_CIRCLE.equals(key)) {
					shareRoomToMedia(activity,
							SHARE_MEDIA.WEIXIN_CIRCLE, info);
				} else if (KEY_QQ_FRIEND.equals(key)) {
					shareRoomToMedia(activity, SHARE_MEDIA.QQ, 
							info);
				} else if (KEY_QQ_ZONE.equals(key)) {
					shareRoomToMedia(activity, SHARE_MEDIA.QZONE,
							info);
				} else if (KEY_WEIBO.equals(key)) {
					shareRoomToMedia(activity, SHARE_MEDIA.SINA,
							info);
				}
			}
		});
		tv_cache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareDialog != null) {
					shareDialog.dismiss();
				}
			}
		});
	}
	
	
	/**
     * 分享某个直播间
     * @param context
     * @param media
     * @param roomInfo
     */
	public static void shareRoomToMedia(final Activity context, SHARE_MEDIA media, RoomInfo roomInfo){
	    
        // Differs from shareRoom for platforms other than SHARE_MEDIA.WEIXIN: the link gets "_"
        // plus the lower-cased media.toString() appended, and content is used as both title and
        // description. Nothing is sent when getShare() is null, but the statics are still set.
        shareType = 1;
        shareRoomId = roomInfo.getRid()+"";
        String title = "星光美女直播 ";
        if (roomInfo.getShare() != null) {
            if (!TextUtils.isEmpty(roomInfo.getShare().getTitle())) {
                title = roomInfo.getShare().getTitle();
            }
        }
        String content = roomInfo.getNickname() + "正在直播，快来看看我吧！";
        if (roomInfo.getShare() != null) {
            if(!TextUtils.isEmpty(roomInfo.getShare().getContent())){
                content = roomInfo.getShare().getContent();
            }
        }
        ShareListener listener = new ShareListener();
        listener.setContext(context);
        if(roomInfo.getShare() != null){
            UMImage thumbImage = null;
            if(!TextUtils.isEmpty(roomInfo.getPhonehallposter())){
               thumbImage = new UMImage(context, roomInfo.getPhonehallposter());//缩略图
            }else if(roomInfo.getShare() != null && !TextUtils.isEmpty(roomInfo.getShare().getImage())) {
               thumbImage = new UMImage(context, roomInfo.getShare().getImage());//缩略图
           }else{
               thumbImage = new UMImage(context, roomInfo.getHeadimage());//缩略图
           } 
            thumbImage.setTitle(title);
            if(media == SHARE_MEDIA.WEIXIN){
                String uid = "";
                if(NineShowApplication.currentUser != null){
                    uid = NineShowApplication.currentUser.getUid()+"";
                }
                UMMin umMin = new UMMin(roomInfo.getShare().getUrl());
                umMin.setThumb(thumbImage);  // 缩略图
                umMin.setTitle(title);   // 标题
                umMin.setDescription(content);
                umMin.setPath("pages/live/live?share=1&rid="+shareRoomId+"&shareuid="+uid);//   设置小程序页面路径
                umMin.setUserName("YOUR_MINI_PROGRAM_ID");// 设置小程序的原始id
                new ShareAction(context).setPlatform(media).withMedia(umMin).setCallback(listener).share();
            }else if(media == SHARE_MEDIA.WEIXIN_CIRCLE){
                new ShareAction(context).setPlatform(media)
                .withMedia(buildWebMedia(roomInfo.getShare().getUrl() + "_"
                        + media.toString().toLowerCase(), content, content,
						thumbImage))
                .setCallback(listener)
                .share();
            }else {
                new ShareAction(context).setPlatform(media).setCallback(listener)
                .withMedia(buildWebMedia(roomInfo.getShare().getUrl() + "_"
                        + media.toString().toLowerCase(), content, content,
                        thumbImage))
                .share();
            }
        } 
	}
	
	/**
	 * 直播间分享 
	 * @param context
	 * @param typeCode 平台类型，未匹配时为朋友圈
	 * @param roomInfo
	 */
	public static void shareRoomByType(Activity context,int typeCode, RoomInfo roomInfo){
		// Any code that is not matched, CODE_NONE included, leaves the default WEIXIN_CIRCLE; for
		// example, typeCode 7 shares to WEIXIN_CIRCLE.
		SHARE_MEDIA media = SHARE_MEDIA.WEIXIN_CIRCLE;
		switch (typeCode) {
		case CODE_QQ:
			media = SHARE_MEDIA.QQ;
			break;
		case CODE_QZONE:
			media = SHARE_MEDIA.QZONE;
			break;
		case CODE_WEIXIN:
			media = SHARE_MEDIA.WEIXIN;
			break;
		case CODE_WEIXIN_CIRCLE:
			media = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		case CODE_SINA:
			media = SHARE_MEDIA.SINA;
			break;
		}
	    shareRoomToMedia(context, media, roomInfo);
	}
	
	/** 直播间分享，带有分享回调
	 * 
	 *
	 * @param context
	 * @param media
	 * @param roomInfo
	 * @param callback
	 */
	public static void shareRoomWithCallback(final Activity context, SHARE_MEDIA media, RoomInfo roomInfo, ShareCallback callback){
        // Builds the same payloads as shareRoom, with unchanged URLs, but its listener forwards to
        // the given callback.
        shareType = 1;
        shareRoomId = roomInfo.getRid()+"";
        String title = "星光美女直播 ";
        if (roomInfo.getShare() != null) {
            if (!TextUtils.isEmpty(roomInfo.getShare().getTitle())) {
                title = roomInfo.getShare().getTitle();
            }
        }
        String content = roomInfo.getNickname() + "正在直播，快来看看我吧！";
        if (roomInfo.getShare() != null) {
            if(!TextUtils.isEmpty(roomInfo.getShare().getContent())){
                content = roomInfo.getShare().getContent();
            }
        }
        
        ShareListener listener = new ShareListener(context, callback);
        listener.setContext(context);
        
        
        if(roomInfo.getShare() != null){
            UMImage thumbImage = null;
            if(!TextUtils.isEmpty(roomInfo.getPhonehallposter())){
               thumbImage = new UMImage(context, roomInfo.getPhonehallposter());//缩略图
            }else if(roomInfo.getShare() != null && !TextUtils.isEmpty(roomInfo.getShare().getImage())) {
               thumbImage = new UMImage(context, roomInfo.getShare().getImage());//缩略图
           }else{
               thumbImage = new UMImage(context, roomInfo.getHeadimage());//缩略图
           } 
            thumbImage.setTitle(title);
            if(media == SHARE_MEDIA.WEIXIN){
                String uid = "";
                if(NineShowApplication.currentUser != null){
                    uid = NineShowApplication.currentUser.getUid()+"";
                }
                UMMin umMin = new UMMin(roomInfo.getShare().getUrl());
                umMin.setThumb(thumbImage);  // 缩略图
                umMin.setTitle(title);   // 标题
                umMin.setDescription(content);
                umMin.setPath("pages/live/live?share=1&rid="+shareRoomId+"&shareuid="+uid);//   设置小程序页面路径
                umMin.setUserName("YOUR_MINI_PROGRAM_ID");// 设置小程序的原始id
                new ShareAction(context).setPlatform(media)
                    .withMedia(umMin)
                    .setCallback(listener)
                    .share();
            }else if(media == SHARE_MEDIA.WEIXIN_CIRCLE){
                new ShareAction(context).setPlatform(media)
                .withMedia(buildWebMedia(roomInfo.getShare().getUrl(), content, content, thumbImage))
                .setCallback(listener)
                .share();
            }else{
                new ShareAction(context).setPlatform(media)
                .withMedia(buildWebMedia(roomInfo.getShare().getUrl(), title, content, thumbImage))
                .setCallback(listener)
                .share();
            }
        }
    
	}

	/**
     * 手机直播预览页面分享 	    
	 * @param context 上下文
     * @param platform SHARE_MEDIA平台
     * @param phoneLive 直播间数据
     * @param listener 回调
	 */
	public static void sharePhoneLive(Activity context, SHARE_MEDIA platform,
			SharePhoneLive phoneLive, UMShareListener listener) {
	    // Sets shareType to TYPE_ADVERTISE, so a ShareListener still waiting from an earlier room
	    // or video share reports nothing when it fires. This share's own result goes to the
	    // caller's listener.
	    shareType = ShareUtils.TYPE_ADVERTISE;
        ShareAction action = new ShareAction(context).setPlatform(platform)
                .withMedia(
                        buildWebMedia(phoneLive.getShareUrl(),
                                phoneLive.getShareTitle(), 
                                phoneLive.getShareContent(), 
                                new UMImage(context,
                                        phoneLive.getThumbUrl()))).setCallback(
                        listener);
        action.share();
	}
	
	 /**
	  * 视频分享
	  * @param type 平台类型  CODE_QQ
	  * @param video
	  * @param activity
	  */
	 public static void shareVideoByType(Activity activity,int type, NativeVideo video){
	     // Types 1 to 5 match CODE_QQ through CODE_SINA, and anything else stays QQ. Title and
	     // description are fixed texts, and a missing image becomes an empty-string image URL.
	     shareType = 2;
         shareVideoId = video.getVideoid()+"";
         SHARE_MEDIA media = SHARE_MEDIA.QQ;
         switch (type) {
         case 1:
             media = SHARE_MEDIA.QQ;
             break;
         case 2:
             media = SHARE_MEDIA.WEIXIN;
             break;
         case 3:
             media = SHARE_MEDIA.WEIXIN_CIRCLE;
             break;
         case 4:
             media = SHARE_MEDIA.QZONE;
             break;
         case 5:
             media = SHARE_MEDIA.SINA;
             break;
         }
         ShareListener listener = new ShareListener();
         listener.setContext(activity);
         new ShareAction(activity).setPlatform(media)
         .withMedia(buildWebMedia(video.getUrl(), "我在星光发布了一个精彩短视频，快来围观吧！！！", "精彩短视频，记录每一刻  你想看的，尽在星光直播！", new UMImage(activity, TextUtils.isEmpty(video.getImage())?"":video.getImage())))
         .setCallback(listener)
         .share();
	 }
	 
	 /** Shares a link that the server gave (ShareInfo), to the platform of the CODE_* type (QQ by default). */
	 public static void share(Activity activity, int type, ShareInfo info) {
	     if (activity == null || info == null) {
	         return;
	     }
	     SHARE_MEDIA media = SHARE_MEDIA.QQ;
	     switch (type) {
	     case CODE_WEIXIN:
	         media = SHARE_MEDIA.WEIXIN;
	         break;
	     case CODE_WEIXIN_CIRCLE:
	         media = SHARE_MEDIA.WEIXIN_CIRCLE;
	         break;
	     case CODE_QZONE:
	         media = SHARE_MEDIA.QZONE;
	         break;
	     case CODE_SINA:
	         media = SHARE_MEDIA.SINA;
	         break;
	     }
	     ShareListener listener = new ShareListener();
	     listener.setContext(activity);
	     new ShareAction(activity).setPlatform(media)
	     .withMedia(buildWebMedia(info.getUrl(), info.getTitle(), info.getContent(), new UMImage(activity, TextUtils.isEmpty(info.getImage()) ? "" : info.getImage())))
	     .setCallback(listener)
	     .share();
	 }

	 /**
	  * 图片转换后分享
	  * @param activity
	  * @param media
	  * @param bitmap
	  */
	 public static void shareBitmap(Activity activity, SHARE_MEDIA media,Bitmap bitmap) {
       // Refuses a null bitmap with a toast. compressStyle ends as QUALITY, because the later
       // assignment replaces SCALE, and the output format is PNG. shareType is not set, so the
       // listener acts on the value an earlier share left.
       if (bitmap == null) {
           ToastUtils.showToast(NineShowApplication.appContext, "分享失败");
           return;
       }
       UMImage umImage = new UMImage(activity,bitmap);
       umImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
       umImage.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
       umImage.compressFormat = Bitmap.CompressFormat.PNG;//PNG格式
       
       ShareListener listener = new ShareListener();
       listener.setContext(activity);
       new ShareAction(activity).setPlatform(media).withMedia(umImage).setCallback(listener).share();
   }
	 
	 /**
	  * 图片链接转换后进行分享
	  * @param activity
	  * @param media
	  * @param imageUrl
	  * @param listener
	  */
	 public static void shareImageUrl(Activity activity, SHARE_MEDIA media,String imageUrl, UMShareListener listener) {
     // Same image settings as shareBitmap, but built from a URL string. The result goes to the
     // caller's listener, and no statics are touched.
     if (imageUrl == null) {
         ToastUtils.showToast(NineShowApplication.appContext, "分享失败");
         return;
     }
     UMImage umImage = new UMImage(activity,imageUrl);
     umImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
     umImage.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
     umImage.compressFormat = Bitmap.CompressFormat.PNG;//PNG格式
     
     new ShareAction(activity).setPlatform(media)
     .withMedia(umImage).setCallback(listener).share();
     
 }
	 
	 /**
     * 图片转换后分享
     * @param activity
     * @param media
     * @param bitmap
     * @param listener
     */
    public static void shareBitmapWithListener(Activity activity, SHARE_MEDIA media,Bitmap bitmap, UMShareListener listener) {
       // Same as shareBitmap, except the caller's listener receives the result, so no toast or
       // report comes from this class.
       if (bitmap == null) {
           ToastUtils.showToast(NineShowApplication.appContext, "分享失败");
           return;
       }
       UMImage umImage = new UMImage(activity,bitmap);
       umImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
       umImage.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
       umImage.compressFormat = Bitmap.CompressFormat.PNG;//PNG格式
       
       new ShareAction(activity).setPlatform(media)
       .withMedia(umImage).setCallback(listener).share();
   }
	 /**
	  * 视频分享
	  * @param type 平台类型  CODE_QQ
	  * @param video
	  * @param activity
	  */
	 public static void shareVideoWithListener(Activity activity,
	         int type, NativeVideo video,
			UMShareListener listener) {
	     // Sets shareType to 2 and records the video id, but the caller's listener gets the
	     // result, so these statics stay set until a later ShareListener reads them or another
	     // share replaces them. Type mapping matches shareVideoByType, with QQ as the default.
	     shareType = 2;
         shareVideoId = video.getVideoid()+"";
         SHARE_MEDIA media = SHARE_MEDIA.QQ;
         switch (type) {
         case 1:
             media = SHARE_MEDIA.QQ;
             break;
         case 2:
             media = SHARE_MEDIA.WEIXIN;
             break;
         case 3:
             media = SHARE_MEDIA.WEIXIN_CIRCLE;
             break;
         case 4:
             media = SHARE_MEDIA.QZONE;
             break;
         case 5:
             media = SHARE_MEDIA.SINA;
             break;
         }
         new ShareAction(activity).setPlatform(media)
         .withMedia(buildWebMedia(video.getUrl(), video.getTitle(), video.getContent(), new UMImage(activity, video.getImage())))
         .setCallback(listener)
         .share();
	 }
	 
}
