/*
 * Drives the PK panel of a live room. The panel shows up to four linked anchors, each with an
 * avatar and a contribution value, plus a countdown, per-anchor sound toggles and a header with
 * the selected anchor's name and follow button. PK data arrives through the listener methods or as
 * messages posted to the internal handler; either path fills the anchor list and rebinds the four
 * slots, and a self-rescheduling tick counts down the remaining time. Tapping a slot, or calling
 * onPKResume, picks an anchor, builds its stream URL and hands it to whichever room fragment was
 * given. The follow state for that anchor is then fetched from the server. The constructor must
 * run first, because bindViews sets every view field.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.Domain;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PKAttentionResult;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResult;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserRewardBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.r.PkPanelListener;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment2;
import com.ixvavel.sixninexiu.fragment.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Exactly one of liveFragment and roomFragment is set by the constructor, and many branches call
 * roomFragment whenever liveFragment is null. So the fragment passed in must be one of those two
 * types.
 */
public class PkPanelController extends BaseReceiver implements View.OnClickListener, PkPanelListener {

	/**
	 * anchorInfoHeader is not the constructor argument itself. bindViews looks up a child of that
	 * argument and stores it here.
	 */
	private View panelView, anchorInfoHeader; // 主播信息布局
	private LinearLayout firstSlot, secondSlot, thirdSlot, fourthSlot; // 连麦主播布局
	/**
	 * Scratch pointers that bindSlot aims at the slot it is currently filling, so one block of
	 * code can update any of the four slots.
	 */
	private LinearLayout currentSlot;
	private ImageView firstIcon, secondIcon, thirdIcon, fourthIcon, currentIcon;
	private TextView firstContribution, secondContribution, thirdContribution,
			fourthContribution, currentContribution;
	private ImageView firstVoiceOn, firstMute, secondVoiceOn, secondMute, thirdVoiceOn, thirdMute, fourthVoiceOn, fourthMute;
	// 排位赛标识
	private ImageView qualifyingIcon;
	/**
	 * The anchor last selected. It is handed to the fragment when the follow button or the
	 * nickname is tapped.
	 */
	private PKAnchorInfo currentAnchor;
	// 主播名称
	private TextView nicknameText, pkEndTimeText ;
	private TextView pkTitleText;
	private View attentionView;
	/**
	 * The value the next tick will display. tickCountdown decrements it after each display, and
	 * once it drops below zero the PK is torn down.
	 */
	private int remainingSeconds;
	// 关闭按钮
	private ImageView closeButton, rankIcon;
	/**
	 * Holds the users from the latest PK data in order. Index i feeds slot i, so only indexes 0 to
	 * 3 are ever shown.
	 */
	private List<PKAnchorInfo> anchors = new ArrayList<PKAnchorInfo>();
	/**
	 * Copy of isMic from the last PK data. A value of 1 stops onPKResume from switching streams.
	 */
	private int micState = 0;
	private LiveRoomFragment2 liveFragment;
	private LiveRoomFragment roomFragment;
	private RoomInfo roomInfo;
	private Context context;
	/**
	 * Message codes for the handler. MSG_PK_DATA carries a PKData in obj, and the other two carry
	 * nothing.
	 */
	private final int MSG_PK_DATA = 1;
	private final int MSG_TICK = 3;
	private final int MSG_RESET = 2;

	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so every UI update
	 * routed through it runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case MSG_PK_DATA:
				// A message with no payload, or with is_pk of 0, clears the panel instead of
				// rendering it.
				if (message.obj != null && ((PKData) message.obj).is_pk != 0)
					onPKData((PKData) message.obj);
				else
					onPKReset();
				break;
			case MSG_RESET:
				onPKReset();
				break;
			case MSG_TICK:
				tickCountdown();
				break;
			}
		}
	};

	public PkPanelController(Activity context, Fragment fragment,
			View panelView, RoomInfo roomInfo, View anchorInfoHeader,
			PkResultHelper pkResultHelper) {
		this.roomInfo = roomInfo;
		this.context = context;
		this.panelView = panelView;
		if (fragment instanceof LiveRoomFragment2) {
			this.liveFragment = (LiveRoomFragment2) fragment;
		} else if (fragment instanceof LiveRoomFragment) {
			this.roomFragment = (LiveRoomFragment) fragment;
		}
		bindViews(this.panelView, anchorInfoHeader);
	}

	/**
	 * Callers pass 0 to 3. The switch points the current* fields at that slot's views, and the
	 * code below fills them or hides the slot.
	 */
	private void bindSlot(int position) {
		switch (position) {
		case 0:
			currentSlot = firstSlot;
			currentIcon = firstIcon;
			currentContribution = firstContribution;
			break;

		case 1:
			currentSlot = secondSlot;
			currentIcon = secondIcon;
			currentContribution = secondContribution;
			break;

		case 2:
			currentSlot = thirdSlot;
			currentIcon = thirdIcon;
			currentContribution = thirdContribution;
			break;

		case 3:
			currentSlot = fourthSlot;
			currentIcon = fourthIcon;
			currentContribution = fourthContribution;
			break;

		default:
			break;
		}
		// Slots past the end of the list are hidden. With two anchors, for example, slots 0 and 1
		// are filled and slots 2 and 3 become GONE.
		if (position < anchors.size()) {
			currentSlot.setVisibility(View.VISIBLE);
			// The avatar URL is kept as the ImageView's tag, so a refresh with the same URL skips
			// reloading the image.
			if (!anchors.get(position).getHeadimage().equals(currentIcon.getTag())) {
				ImageLoader.loadAvatar(context,anchors.get(position).getHeadimage(), currentIcon);
				currentIcon.setTag(anchors.get(position).getHeadimage());
			}
			currentContribution.setText(anchors.get(position).getTotalprice()
					+ "");
		} else {
			currentSlot.setVisibility(View.GONE);
		}
	}
	/**
	 * The last argument is the visibility applied to all eight sound icons.
	 */
	private void hideVoiceButtons() {
		ViewVisibilityUtil.setVisibilityOf8(firstVoiceOn, firstMute, secondVoiceOn, secondMute,
				thirdVoiceOn, thirdMute, fourthVoiceOn, fourthMute, View.GONE);
	}

	/**
	 * The tens digit picks the slot (1 to 4), and the units digit picks the icon: 0 for the mute
	 * icon, 1 for the sound-on icon. For example, 21 shows the second slot's sound-on icon. Every
	 * icon is hidden first, so at most one is visible, and 0 leaves all of them hidden.
	 */
	public void showVoiceState(int state) {
		hideVoiceButtons();
		switch (state) {
		case 0:
			break;

		case 10:
			firstMute.setVisibility(View.VISIBLE);
			break;

		case 11:
			firstVoiceOn.setVisibility(View.VISIBLE);
			break;

		case 20:
			secondMute.setVisibility(View.VISIBLE);
			break;

		case 21:
			secondVoiceOn.setVisibility(View.VISIBLE);
			break;

		case 30:
			thirdMute.setVisibility(View.VISIBLE);
			break;

		case 31:
			thirdVoiceOn.setVisibility(View.VISIBLE);
			break;

		case 40:
			fourthMute.setVisibility(View.VISIBLE);
			break;

		case 41:
			fourthVoiceOn.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Only acts when a header was bound.
	 */
	public void hideAnchorInfo() {
		if (null != anchorInfoHeader) {
			ViewVisibilityUtil.setVisibilityOf4(attentionView,closeButton,nicknameText, pkTitleText, View.GONE);
			anchorInfoHeader.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onPKEnd() {
		if (null != liveFragment) {
			liveFragment.showPkView(null);
		} else {
			roomFragment.resetLiveState();
		}
		hideAnchorInfo();
		hideVoiceButtons();
	}

	@Override
	public void onPKPause() {
		if (isPKRunning()) {
			BroadcastManager.getInstance().sendBroadcast(BroadcastActions.END_PK);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tap handler is debounced by isShortInterval, so rapid repeat taps fall through to
		// break.
		case R.id.iv_close_pk:// 关闭PK
			if (CommonUtils.isShortInterval())
				break;
			UmengStatistics.onEvent("9284 ");
			if (liveFragment != null) {
				liveFragment.showPkView(v);
			} else {
				roomFragment.resetLiveState();
			}
			if (anchorInfoHeader != null) {
				closeButton.setVisibility(View.GONE);
				attentionView.setVisibility(View.GONE);
				anchorInfoHeader.setVisibility(View.INVISIBLE);
			}

			showVoiceState(0);
			break;
		// The mute icon is showing while sound is off, so tapping it turns sound on and swaps to
		// the sound-on icon (11). The voice_on cases do the reverse.
		case R.id.fristAnchor_mute:// 解除禁言
			if (CommonUtils.isShortInterval())
				break;
			applyMute(false);
			showVoiceState(11);
			break;
		case R.id.fristAnchor_voice_on:// 禁言
			if (CommonUtils.isShortInterval())
				break;
			applyMute(true);
			showVoiceState(10);
			break;
		case R.id.secondAnchor_mute:// 解除禁言
			if (CommonUtils.isShortInterval())
				break;
			applyMute(false);
			showVoiceState(21);
			break;
		case R.id.secondAnchor_voice_on:// 禁言
			if (CommonUtils.isShortInterval())
				break;
			applyMute(true);
			showVoiceState(20);
			break;
		case R.id.thirdAnchor_mute:// 解除禁言
			if (CommonUtils.isShortInterval())
				break;
			applyMute(false);
			showVoiceState(31);
			break;
		case R.id.thirdAnchor_voice_on:// 禁言
			if (CommonUtils.isShortInterval())
				break;
			applyMute(true);
			showVoiceState(30);
			break;
		case R.id.fourthAnchor_mute:// 解除禁言
			if (CommonUtils.isShortInterval())
				break;
			applyMute(false);
			showVoiceState(41);
			break;
		case R.id.fourthAnchor_voice_on:// 禁言
			if (CommonUtils.isShortInterval())
				break;
			applyMute(true);
			showVoiceState(40);
			break;
		// Slot taps need a logged-in user and the phone-state permission check; otherwise the user
		// is sent to login and the method returns. After that, taps are ignored in landscape,
		// during a debounce window, or when the room type is 5.
		case R.id.ll_pk_fristAnchor:
			if (NineShowApplication.currentUser == null) {
				CommonUtils.initLoginHelper((Activity) context,
						NineShowApplication.instance.getResources().getString(R.string.live_login_more));
				return;
			} else if (!PermissionManager.create().isPhoneStateOrRead(context)) {
				context.startActivity(new Intent(context, LoginEntryActivity.class));
				return;
			}
			if (CommonUtils.isShortInterval() || CommonUtils.isLandscape() || roomInfo.getRoomType() == 5)
				break;

			if (anchors.size() > 0) {

				// Tapping the anchor of the room already being watched does nothing.
				if (roomInfo.getRid() == anchors.get(0).getRid())
					return;
				final String streamUrl = buildStreamUrl(anchors.get(0).getDomain());
				selectAnchor(anchors.get(0), streamUrl);
				// Recording the URL stops a later onPKResume from restarting the same stream.
				lastStreamUrl = streamUrl;
				// Sound icons are set only when neither icon for this slot is visible, that is, on
				// the first selection. Later taps keep the user's earlier mute choice.
				if (firstMute.getVisibility() != View.VISIBLE
						&& firstVoiceOn.getVisibility() != View.VISIBLE) {
					showVoiceState(11);
					applyMute(false);
				}
				fetchFollowState(anchors.get(0));
				UmengStatistics.onEvent("920004");
				if(closeButton != null)
					closeButton.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ll_pk_secondAnchor:
			if (NineShowApplication.currentUser == null) {
				CommonUtils.initLoginHelper((Activity) context,
						NineShowApplication.instance.getResources().getString(R.string.live_login_more));
				return;
			} else if (!PermissionManager.create().isPhoneStateOrRead(context)) {
				context.startActivity(new Intent(context, LoginEntryActivity.class));
				return;
			}
			if (CommonUtils.isShortInterval() || CommonUtils.isLandscape() || roomInfo.getRoomType() == 5)
				break;
			
			// In audio mode this slot shows a toast and does not switch.
			if(BaseLiveRoomFragment.isAudioMode()){
				ToastUtils.showToast(NineShowApplication.instance.getResources().getString(R.string.nonsupport_in_audio_modle));
				break;
			}

			if (anchors.size() > 1) {
				if (roomInfo.getRid() == anchors.get(1).getRid())
					return;
				// This slot also makes the header visible before switching.
				if (null != anchorInfoHeader)
					anchorInfoHeader.setVisibility(View.VISIBLE);
				final String streamUrl = buildStreamUrl(anchors.get(1).getDomain());
				selectAnchor(anchors.get(1), streamUrl);
				lastStreamUrl = streamUrl;
				if (secondMute.getVisibility() != View.VISIBLE
						&& secondVoiceOn.getVisibility() != View.VISIBLE) {
					showVoiceState(21);
					applyMute(false);
				}
				fetchFollowState(anchors.get(1));
				UmengStatistics.onEvent("920004");
			}

			break;
		case R.id.ll_pk_thirdAnchor:
			if (NineShowApplication.currentUser == null) {
				CommonUtils.initLoginHelper((Activity) context,
						NineShowApplication.instance.getResources().getString(R.string.live_login_more));
				return;
			} else if (!PermissionManager.create().isPhoneStateOrRead(context)) {
				context.startActivity(new Intent(context, LoginEntryActivity.class));
				return;
			}
			if (CommonUtils.isShortInterval() || CommonUtils.isLandscape() || roomInfo.getRoomType() == 5)
				break;
			
			if (anchors.size() > 2) {
				if (roomInfo.getRid() == anchors.get(2).getRid())
					return;// 点击当前主播时，不需要做任何动作
				final String streamUrl = buildStreamUrl(anchors.get(2).getDomain());
				selectAnchor(anchors.get(2), streamUrl);
				lastStreamUrl = streamUrl;
				if (thirdMute.getVisibility() != View.VISIBLE
						&& thirdVoiceOn.getVisibility() != View.VISIBLE) {
					showVoiceState(31);
					applyMute(false);
				}
				fetchFollowState(anchors.get(2));

				UmengStatistics.onEvent("920004");
			}
			break;
		case R.id.ll_pk_fourthAnchor:
			if (NineShowApplication.currentUser == null) {
				CommonUtils.initLoginHelper((Activity) context,
						NineShowApplication.instance.getResources().getString(R.string.live_login_more));
				return;
			} else if (!PermissionManager.create().isPhoneStateOrRead(context)) {
				context.startActivity(new Intent(context, LoginEntryActivity.class));
				return;
			}
			if (CommonUtils.isShortInterval() || CommonUtils.isLandscape() || roomInfo.getRoomType() == 5)
				break;
			if (anchors.size() > 3) {
				if (roomInfo.getRid() == anchors.get(3).getRid())
					return;// 点击当前主播时，不需要做任何动作

				final String streamUrl = buildStreamUrl(anchors.get(3).getDomain());
				selectAnchor(anchors.get(3), streamUrl);
				lastStreamUrl = streamUrl;
				if (fourthMute.getVisibility() != View.VISIBLE
						&& fourthVoiceOn.getVisibility() != View.VISIBLE) {
					showVoiceState(41);
					applyMute(false);
				}
				fetchFollowState(anchors.get(3));
				UmengStatistics.onEvent("920004");
			}
			break;
		// The tap is forwarded with the current anchor only when the fragment is a
		// LiveRoomFragment2.
		case R.id.tv_pk_anchor_attention:
			if (CommonUtils.isShortInterval())
				break;
			if (liveFragment != null) {
				liveFragment.showPkAnchor(v, currentAnchor);
			}
			UmengStatistics.onEvent("920002");
			break;
		case R.id.tv_pk_anchor_nickname:
			if (CommonUtils.isShortInterval())
				break;
			if (null != liveFragment) {
				liveFragment.showPkResult(currentAnchor);
			}
			UmengStatistics.onEvent("920001");
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceive(String action, int what, Bundle bundle) {
		super.onReceive(action, what, bundle);
		if ("action_closeing_liveroom".equals(action)) {
			messageHandler.removeCallbacksAndMessages(null);
			onPKPause();
		}
	}

	@Override
	public boolean shouldRegister() {
		return true;
	}

	@Override
	public void configureFilter(IntentFilter filter) {
		super.configureFilter(filter);
		filter.addAction("action_closeing_liveroom");
	};

	@Override
	public void release() {
		BroadcastManager.getInstance().getHelper().unregister(receiver);
	}

	/**
	 * Cleared after the first PK data with users. The header is made visible only on later
	 * updates, never on the first one.
	 */
	boolean firstData = true;

	@Override
	public void onPKData(PKData pkData) {
		micState = 0;
		if (null == pkData || pkData.getIs_pk() == 0) {
			panelView.setVisibility(View.GONE);
		} else {
			// Type 6 shows the qualifying icon; every other type hides it.
			if (pkData.getType() == 6) {
				qualifyingIcon.setVisibility(View.VISIBLE);
			} else {
				qualifyingIcon.setVisibility(View.GONE);
			}
			if (null != pkData.getUser() && pkData.getUser().size() > 0) {
				anchors.clear();
				anchors.addAll(pkData.getUser());
				micState = pkData.getIsMic();

				panelView.setVisibility(View.VISIBLE);
				
				bindSlot(0);
				bindSlot(1);
				bindSlot(2);
				bindSlot(3);

				// Any pending tick is removed and a new one is sent at once. That tick displays
				// this value, so the countdown starts from the server's remaining time without
				// subtracting one.
				remainingSeconds = pkData.getRemaintime();
				pkEndTimeText.setText(CommonUtils.formatDuration(remainingSeconds));
				messageHandler.removeMessages(MSG_TICK);
				messageHandler.sendEmptyMessage(MSG_TICK);
				if(null != anchorInfoHeader && !firstData)
					anchorInfoHeader.setVisibility(View.VISIBLE);
				firstData = false;
				// While the user is on the mic, the slots become unclickable and the anchor at
				// index 1 is made current. This needs at least two users in the data.
				if (pkData.getIsMic() == 1) {// 如果用户此刻 连麦 
					firstSlot.setClickable(false);
					secondSlot.setClickable(false);
					thirdSlot.setClickable(false);
					fourthSlot.setClickable(false);
					currentAnchor = anchors.get(1);
					fetchFollowState(anchors.get(1));
					showAnchorInfo(anchors.get(1));
					if(closeButton != null)
						closeButton.setVisibility(View.GONE);
					if(null != liveFragment){
						liveFragment.showPkView(null);
						liveFragment.setEnterRoom(false);
					} else {
						roomFragment.resetLiveState();
					}
				} else { 
					firstSlot.setClickable(true);
					secondSlot.setClickable(true);
					thirdSlot.setClickable(true);
					fourthSlot.setClickable(true);
				}
			}
		}
	}

	/**
	 * Asynchronous GET keyed by the anchor's rid. A response with code 200 and isFollow equal to 1
	 * hides the follow button, and any other isFollow value shows it. Other codes change nothing.
	 */
	private void fetchFollowState(final PKAnchorInfo anchorInfo) {
		if (null == anchorInfo)
			return;
		HttpClient client = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", anchorInfo.getRid());
		client.get("https://api.liveshow.example/v2/room_userlist/getFollowData", params,
				new BaseJsonHttpResponseHandler<PKAttentionResult>() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String arg2, PKAttentionResult obj) {
						if (null != obj && obj.getCode() == 200) {
							if (obj.getData().getIsFollow() == 1) {
								setFollowState(true);
							} else {
								setFollowState(false);
							}

						}
					}

					@Override
					protected PKAttentionResult parseResponse(String arg0,
							boolean arg1) throws Throwable {
						Gson gson = new GsonBuilder().create();
						PKAttentionResult obj = null;
						// A parse error shows a toast and returns null, and onSuccess then ignores
						// the null result.
						try {
							obj = gson.fromJson(arg0, PKAttentionResult.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							ToastUtils.showToast(NineShowApplication
									.instance, "数据解析异常，请重试");
						}
						return obj;
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							Throwable arg2, String arg3,
							PKAttentionResult arg4) {
						ToastUtils.showToast(NineShowApplication.instance,
								"数据解析异常，请重试");
					}
				});

	}

	/**
	 * Displays the current value, decrements it and reschedules itself one second later. Starting
	 * from 2, it shows 2, 1 and 0 at zero, one and two seconds, finds -1 at three seconds and ends
	 * the PK.
	 */
	private void tickCountdown() {
		if ( remainingSeconds >= 0) {
			pkEndTimeText.setText(CommonUtils.formatDuration(remainingSeconds));
			remainingSeconds--;
			messageHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
		} else {
			// Ending the PK broadcasts the end action, clears the panel, restores the room view
			// through the fragment, and hides the sound icons and the header.
			BroadcastManager.getInstance().sendBroadcast("end_the_pk");
			onPKReset();
			if(null != liveFragment){
				liveFragment.showPkView(null);
			} else {
				roomFragment.resetLiveState();
			}
			showVoiceState(0);
			hideAnchorInfo();
		}
	}

	/**
	 * true means already following, so the follow button is hidden.
	 */
	public void setFollowState(boolean follow) {
		if (null != attentionView)
			if (follow) {
				attentionView.setVisibility(View.GONE);
			} else {
				attentionView.setVisibility(View.VISIBLE);
			}
	}

	/**
	 * The URL last handed to the fragment. It starts empty and onPKStart empties it again.
	 */
	private String lastStreamUrl = "";

	/**
	 * @param mute
	 *            true 关闭声音，false 开启声音
	 */
	private void applyMute(boolean mute) {

		// The flag goes to whichever fragment is present. It applies to the PK stream as a whole,
		// whatever slot icon was tapped.
		if (liveFragment != null) {
			liveFragment.setPkVideoMuted(mute);
		} else {
			roomFragment.setPkVideoMuted(mute);
		}
	}

	/**
	 * Sets the current anchor, asks the fragment to play the given stream and refreshes the
	 * header. Callers update lastStreamUrl themselves.
	 */
	public void selectAnchor(PKAnchorInfo anchor, String streamUrl) {
		this.currentAnchor = anchor;
		if (null != liveFragment) {
			liveFragment.showPkStatus(anchor, streamUrl);
		} else {
			roomFragment.showPkStatus(anchor, streamUrl);
		}
		showAnchorInfo(anchor);
	}
	

	/**
	 * Set to true when onPKResume switches to another anchor's stream.
	 */
	public boolean anchorSwitched = false; // 主动切换PK主播的标志
	@Override
	public void onPKResume() {
		if(micState == 1)//如果用户此刻 连麦就不进行切换压stream
			return;
		PKAnchorInfo anchor = null;
		int i = 0;
		if (anchors.size() > 0) {
			for (; i < anchors.size(); i++) {
				if (roomInfo.getRid() != anchors.get(i).getRid()) {
					anchor = anchors.get(i);
					break;
				}
			}
			if (null != anchor) {
				final String streamUrl = buildStreamUrl(anchor.getDomain());
				// The stream is only restarted when the URL differs from the last one shown, so
				// repeated calls for the same anchor do nothing. onPKStart clears the stored
				// URL, which forces the next call to switch again.
				if (!lastStreamUrl.equals(streamUrl)) {
					selectAnchor(anchor, streamUrl);
					lastStreamUrl = streamUrl;
					showVoiceState((i + 1) * 10);
					fetchFollowState(anchor);
					anchorSwitched = true;
				}
				// The close button is shown even when the URL matched and no switch happened.
				if(closeButton != null)
					closeButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Joins the video domain and flow. An empty flow yields "", which matches the initial
	 * lastStreamUrl, so onPKResume does not switch to such an anchor while lastStreamUrl is still
	 * empty.
	 */
	private String buildStreamUrl(Domain domain) {
		if(!android.text.TextUtils.isEmpty(domain.getVideo_flow())){
			return domain.getVideo_domain() + domain.getVideo_flow();
		}else{
			return "";
		}

	}

	/**
	 * Acts only when the header views were bound, which closeButton being set shows. The title is
	 * first made visible and then kept only if the rank icon is visible. An empty nickname hides
	 * both the name and the close button.
	 */
	public void showAnchorInfo(PKAnchorInfo anchorInfo) {
		if (null != closeButton) {
			ViewVisibilityUtil.setVisibilityOf3(attentionView,closeButton,pkTitleText, View.VISIBLE);
			if(null != rankIcon && rankIcon.getVisibility() == View.VISIBLE)
				ViewUtils2.showView(pkTitleText);
			else
				ViewUtils2.hideView(pkTitleText);
			if (null != anchorInfo){
				if (TextUtils.isEmpty(anchorInfo.getNickname())) {
					nicknameText.setVisibility(View.GONE);
					closeButton.setVisibility(View.GONE);
				} else {
					nicknameText.setText(anchorInfo.getNickname());
					nicknameText.setVisibility(View.VISIBLE);
					closeButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Any pending tick is removed first, so only one countdown chain runs at a time. One is
	 * subtracted because the first tick fires at once. A total of 5 therefore shows 4, 3, 2, 1 and
	 * 0, and the PK ends after five displayed seconds. onPKData uses the remaining time without
	 * this subtraction.
	 */
	@Override
	public void onPKTimeUpdate(int totalSeconds) {
		messageHandler.removeMessages(MSG_TICK);
		remainingSeconds = totalSeconds - 1;
		messageHandler.sendEmptyMessage(MSG_TICK);
	}

	/**
	 * The constructor assigns the fragment fields before calling this method, so the
	 * LiveRoomFragment2 check below sees them. Header views are bound only when a header is given.
	 */
	private void bindViews(View view, View headerView) {
		if (headerView != null) {
			nicknameText = (TextView) headerView.findViewById(R.id.tv_pk_anchor_nickname);
			pkTitleText = (TextView) headerView.findViewById(R.id.tv_mic_pk_main);
			rankIcon = (ImageView) headerView.findViewById(R.id.iv_rank);
			attentionView = headerView.findViewById(R.id.tv_pk_anchor_attention);
			attentionView.setVisibility(View.GONE);
			anchorInfoHeader = headerView.findViewById(R.id.ll_pk_anchor_info_header);
			closeButton = (ImageView) headerView.findViewById(R.id.iv_close_pk);
			closeButton.setOnClickListener(this);
			attentionView.setOnClickListener(this);
			if (liveFragment != null && liveFragment instanceof LiveRoomFragment2) {
				nicknameText.setOnClickListener(this);
			}
		}
		// The panel starts hidden until PK data with users arrives.
		if (panelView != null) {
			panelView.setVisibility(View.GONE);
		}
		qualifyingIcon = (ImageView) view.findViewById(R.id.iv_qualifying);
		firstSlot = (LinearLayout) view.findViewById(R.id.ll_pk_fristAnchor);
		firstIcon = (ImageView) view.findViewById(R.id.fristAnchor_icon);
		firstContribution = (TextView) view.findViewById(R.id.fristAnchor_contributionvalue);
		secondSlot = (LinearLayout) view.findViewById(R.id.ll_pk_secondAnchor);
		secondIcon = (ImageView) view.findViewById(R.id.secondAnchor_icon);
		secondContribution = (TextView) view.findViewById(R.id.secondAnchor_contributionvalue);
		thirdSlot = (LinearLayout) view.findViewById(R.id.ll_pk_thirdAnchor);
		thirdIcon = (ImageView) view.findViewById(R.id.thirdAnchor_icon);
		thirdContribution = (TextView) view.findViewById(R.id.thirdAnchor_contributionvalue);
		fourthSlot = (LinearLayout) view.findViewById(R.id.ll_pk_fourthAnchor);
		fourthIcon = (ImageView) view.findViewById(R.id.fourthAnchor_icon);
		fourthContribution = (TextView) view.findViewById(R.id.fourthAnchor_contributionvalue);
		pkEndTimeText = (TextView) view.findViewById(R.id.tv_pk_endtime);
		firstVoiceOn = (ImageView) view.findViewById(R.id.fristAnchor_voice_on);
		firstMute = (ImageView) view.findViewById(R.id.fristAnchor_mute);
		secondVoiceOn = (ImageView) view.findViewById(R.id.secondAnchor_voice_on);
		secondMute = (ImageView) view.findViewById(R.id.secondAnchor_mute);
		thirdVoiceOn = (ImageView) view.findViewById(R.id.thirdAnchor_voice_on);
		thirdMute = (ImageView) view.findViewById(R.id.thirdAnchor_mute);
		fourthVoiceOn = (ImageView) view.findViewById(R.id.fourthAnchor_voice_on);
		fourthMute = (ImageView) view.findViewById(R.id.fourthAnchor_mute);
		firstVoiceOn.setOnClickListener(this);
		firstMute.setOnClickListener(this);
		secondVoiceOn.setOnClickListener(this);
		secondMute.setOnClickListener(this);
		thirdVoiceOn.setOnClickListener(this);
		thirdMute.setOnClickListener(this);
		fourthVoiceOn.setOnClickListener(this);
		fourthMute.setOnClickListener(this);
		firstSlot.setOnClickListener(this);
		secondSlot.setOnClickListener(this);
		thirdSlot.setOnClickListener(this);
		fourthSlot.setOnClickListener(this);
	}

	@Override
	public void onPKReset() {
		panelView.setVisibility(View.GONE);
		anchors.clear();
		showVoiceState(0);
		hideAnchorInfo();
	}

	@Override
	public void onRewardReceived(String uid, String prize,
			UserRewardBean bean) {
		int index = -1;
		for (int i = 0; i < anchors.size(); i++) {
			if(uid.equals(anchors.get(i).getUid()+"")){
				anchors.get(i).setTotalprice(prize);
				index = i;
				break;
			}
		}
		if(index >= 0){
			bindSlot(index);
		}
	}

	@Override
	public void onPKStart() {
		lastStreamUrl = "";
	}

	@Override
	public void onPKStateChanged(boolean hide) {
		if (null != attentionView)
			if (hide) {
				attentionView.setVisibility(View.GONE);
			} else {
				attentionView.setVisibility(View.VISIBLE);
			}
	}

	@Override
	public void onPKMessage(Message message) {
		messageHandler.sendMessage(message);
	}

	@Override
	public void onPKResult(PKResult pkResult) {
		
	}

	public boolean isMuteLocked() {
		return false;
	}

	@Override
	public boolean isPKRunning() {
		return true;
	}
}
