/*
 * Shows a blacklist of users as list rows and removes entries through a signed server call.
 * getView binds each BlackItem into a cached holder, styling anchors and plain users differently,
 * and attaches a RemoveClickListener to each row. That listener opens a confirm dialog whose
 * RemoveConfirmCallback calls removeFromBlacklist with this adapter's list and handler. On a
 * success code the static helpers remove the entry from the shared list in place and send empty
 * message 0 to the handler, so the list owner refreshes the view when that message arrives. Both
 * helpers stop with a login toast when no user is signed in.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BlackItem;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.view.SwipeView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class BlackListAdapter extends BaseAdapter {
	Context context;
	/**
	 * getView reads this list object and the static helpers change it, so a removal by index shows
	 * up in the rows once the owner refreshes the adapter.
	 */
	ArrayList<BlackItem> blackItems;
	/**
	 * Receives empty message 0 after a successful removal; the adapter never calls
	 * notifyDataSetChanged itself after a removal.
	 */
	Handler handler;
	public BlackListAdapter(Context context, ArrayList<BlackItem> blackItems, Handler handler) {
        this.context = context;
        this.blackItems = blackItems;
        this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getView indexes blackItems directly, which holds because it
		// is only asked for positions below this count.
		return blackItems == null ? 0 : blackItems.size();
	}

	@Override
	public Object getItem(int i) {
		return blackItems == null ? null : blackItems.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		
        final BlackItem item = blackItems.get(position);
        final BlackItemViewHolder itemViewHolder;
        
		// A row is inflated once and its child views are cached in the view tag, so recycled rows
		// skip every findViewById call.
		if (convertView == null) {
            itemViewHolder = new BlackItemViewHolder();
			convertView = View.inflate(context, R.layout.blacklist_item, null);
			itemViewHolder.swipeView = (SwipeView)convertView.findViewById(R.id.swipeView);
            itemViewHolder.cancelBlack = convertView.findViewById(R.id.cacel_black);
            itemViewHolder.contextLayout = convertView.findViewById(R.id.context_layout);
            itemViewHolder.levelIcon = convertView.findViewById(R.id.anthor_level);
            itemViewHolder.anchorName = convertView.findViewById(R.id.anchor_name);
            itemViewHolder.onlineLayout = convertView.findViewById(R.id.ll_online);
            itemViewHolder.subscribeLayout = convertView.findViewById(R.id.ll_subscribe_btn);
            itemViewHolder.subscribeButton = convertView.findViewById(R.id.ns_live_subscribe_btn);
            itemViewHolder.startTime = convertView.findViewById(R.id.anchor_start_time);
            itemViewHolder.accountNum = convertView.findViewById(R.id.anchor_account_num);
            itemViewHolder.subscribeAvatar = convertView.findViewById(R.id.ns_live_subscribe_avatar);
            convertView.setTag(itemViewHolder);
		} else {
            itemViewHolder = (BlackItemViewHolder) convertView.getTag();
		}
		//非主播
		if(item.getIsanchor() == 0) {
            itemViewHolder.onlineLayout.setVisibility(View.GONE);
            CommonUtils.setUserLevelIcon(
            		item.getWealthlevel()+"",itemViewHolder.levelIcon,item.getUid()+"",context);
		} else {
			// Status 1 shows the live block with the formatted stream duration and viewer count;
			// any other status hides it.
			if(item.getStatus() == 1) {
	            itemViewHolder.onlineLayout.setVisibility(View.VISIBLE);
	            itemViewHolder.startTime.setText("开播"+com.ixvavel.sixninexiu.common.util.TimeFormatUtil.formatDuration(item.getTimeLength()));
	            itemViewHolder.accountNum.setText(item.getUsercount());
			} else {
				itemViewHolder.onlineLayout.setVisibility(View.GONE);
			}
			CommonUtils.setHostLevelIcon(item.getCreditlevel()+"", itemViewHolder.levelIcon);
            // Tapping an anchor row enters the room when the bound item's status is 1 at tap time,
            // otherwise opens the profile page for its uid.
            itemViewHolder.contextLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(item.getStatus() == 1) {
						AnchorInfo anchorInfo = new AnchorInfo();
						anchorInfo.setRoomType(item.getRoom_type());
						anchorInfo.setStatus(item.getStatus());
						anchorInfo.setRid(item.getRid());
						anchorInfo.setPhonehallposter(item.getPhonehallposter());
						anchorInfo.setHeadimage(item.getHeadimage());
						// The item carries one head image, so the same URL fills both the normal
						// and the 120 avatar fields.
						anchorInfo.setHeadimage120(item.getHeadimage());
						CommonUtils.enterRoom(context, anchorInfo);
					} else {
						PersonalInforActivity.start(context, true , item.getUid());
					}
				}
			});

		}
		ImageLoader.loadAvatar(context, item.getHeadimage(), itemViewHolder.subscribeAvatar);
        itemViewHolder.anchorName.setText(item.getNickName());
        // Swiping is turned off, so the subscribe layout's click is the only way to remove a row.
        itemViewHolder.swipeView.setCanSwipe(false);
        itemViewHolder.subscribeLayout.setVisibility(View.VISIBLE);
        // A new listener is made on each bind so that it carries this row's current position.
        itemViewHolder.subscribeLayout.setOnClickListener(new RemoveClickListener(this,position));

		return convertView;
	}
    public void setBlackItems(ArrayList<BlackItem> blackItems){
        this.blackItems=blackItems;
    }

	/**
	 * Posts dstuid for the item at position, so position must be valid in items or get throws
	 * before any request is sent. Code 200 removes the entry at that captured index and sends
	 * message 0; 4403 shows a user-does-not-exist toast and 400 an operation-failed toast; other
	 * codes do nothing. A null body shows a server-error toast, JSON parse errors are printed and
	 * swallowed, and a transport failure changes nothing.
	 */
	public static void removeFromBlacklist(final int position, final ArrayList<BlackItem> items, final Handler handler) {
		if (NineShowApplication.currentUser == null) {
			ToastUtils.showToast(NineShowApplication.appContext, "请先登录！");
			return;
		}
		
		HttpClient client = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("dstuid", items.get(position).getUid());
		client.postSigned("https://api.liveshow.example/tcmsg/tim/delBlackStaus", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (responseString != null) {
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						String resultCode = jsonObject.optString("code");
						LogUtil.errorWithTag("LiveUtil", "responseString="+responseString);
						if ("200".equals(resultCode)) {
							CommonUtils.showToast("移出成功！");
							items.remove(position);
							handler.sendEmptyMessage(0);
						} else if ("4403".equals(resultCode)) {
							CommonUtils.showToast("用户不存在！");
						} else if ("400".equals(resultCode)) {
							CommonUtils.showToast("操作失败！");
						}
					} catch (Exception e){
						e.printStackTrace();
					}
				} else {
					CommonUtils.showToast("服务端异常！");
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {

			}
		});
	}

	/**
	 * Follows the same steps as removeFromBlacklist but posts uid and the caller's type to another
	 * endpoint; code 200 likewise removes the entry at position, sends message 0 and shows the
	 * same success toast.
	 */
	public static void setBlackStatus(final int type, final int position, final ArrayList<BlackItem> items, final Handler handler) {
		if (NineShowApplication.currentUser == null) {
			ToastUtils.showToast(NineShowApplication.appContext, "请先登录！");
			return;
		}
		HttpClient client = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("uid", items.get(position).getUid());
		params.put("type", type);
		client.postSigned("https://api.liveshow.example/user/setBlack", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (responseString != null) {
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						String resultCode = jsonObject.optString("code");
						LogUtil.errorWithTag("LiveUtil", "responseString="+responseString);
						if ("200".equals(resultCode)) {
							CommonUtils.showToast("移出成功！");
							items.remove(position);
							handler.sendEmptyMessage(0);
						} else if ("4403".equals(resultCode)) {
							CommonUtils.showToast("用户不存在！");
						} else if ("400".equals(resultCode)) {
							CommonUtils.showToast("操作失败！");
						}
					} catch (Exception e){
						e.printStackTrace();
					}
				} else {
					CommonUtils.showToast("服务端异常！");
				}

			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {

			}
		});
	}
	
/**
 * Holds one row's child views, found once at inflation and reused through the view tag.
 */
class BlackItemViewHolder	{

		SwipeView swipeView;
		TextView cancelBlack;
		LinearLayout contextLayout;
		ImageView levelIcon;
		TextView anchorName;
		ImageView subscribeAvatar;
		LinearLayout onlineLayout;
		LinearLayout subscribeLayout;
		TextView subscribeButton;
		TextView startTime;
		TextView accountNum;

	}

}
