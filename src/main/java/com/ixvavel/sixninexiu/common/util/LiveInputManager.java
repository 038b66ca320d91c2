/*
 * Wires the chat input bar of a live room. The edit box, face icon, target-clear button, gift
 * entry and send button all share one click handler, and a text watcher swaps send and gift
 * visibility as the text changes. Room state and actions are delegated to the ChatHost. A send
 * passes a login check, a network check and a room speaking-level check before
 * ChatPermission.sendInput receives the edit box. The face panel is a FacePanelController built
 * over a ViewStub, and updateHint keeps the hint and the clear button in step with the chosen
 * target user.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NetworkClient;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;

/**
 * 聊天输入模块控制器
 */
public class LiveInputManager implements View.OnClickListener {

	private EditText inputEdit;
	private ImageView faceIcon;
	private View faceDeleteButton;
	private View giftButton;
	private TextView giftTextView;
	private View sendButton;
	private View inputView;

	private ChatHost roomController;
	private FacePanelController facePanel;
	private int roomType;
	private Context context;

	/** 直播加载聊天布局 */
	public LiveInputManager(Context context, View inputView, ChatHost roomController,int roomType) {
		this.context = context;
		this.roomController = roomController;
		this.roomType = roomType;

		this.inputView = inputView;

		// initViews runs last because it reads context, roomController, roomType and inputView.
		// When inputView is null it inflates a fresh ns_chat_layout that is not attached to any
		// parent here.
		initViews();
	}

	@SuppressLint("NewApi")
	private void initViews() {

		// 初始化聊天布局
		if (inputView == null) {
			LogUtil.infoWithTag("LiveInputManager", "mLiveInputView  被回收 ");
			inputView = View.inflate(context, R.layout.ns_chat_layout, null);
		}

		faceIcon = (ImageView) inputView.findViewById(R.id.live_face_icon);
		faceDeleteButton = inputView.findViewById(R.id.live_face_del);
		inputEdit = (EditText) inputView.findViewById(R.id.live_chat_input);
		sendButton = inputView.findViewById(R.id.live_chat_send);
		// giftButton and giftTextView are looked up by the same id, so both refer to the first
		// view with that id and the same listener is set on it twice.
		giftButton = inputView.findViewById(R.id.live_chat_gift);
		giftButton.setOnClickListener(this);
		giftTextView = (TextView) inputView.findViewById(R.id.live_chat_gift);
		giftTextView.setOnClickListener(this);
		// Room type 3 never shows the gift entry. The text watcher below keeps it hidden for this
		// room type.
		if (roomType == 3) {
			giftButton.setVisibility(View.GONE);
			giftTextView.setVisibility(View.GONE);
		}
		sendButton.setOnClickListener(this);
		faceDeleteButton.setOnClickListener(this);
		faceIcon.setOnClickListener(this);
		inputEdit.setOnClickListener(this);

		inputEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// With no ChatHost the watcher does nothing, leaving visibility as initViews set
				// it.
				if(roomController == null)
					return ;
				// Non-empty text shows send and hides the gift entry, but the swap is skipped
				// while send is already on screen. Emptied text hides send and restores the gift
				// entry, except in room type 3.
				if (s != null && s.toString().length() > 0) {
					if (!sendButton.isShown()) {
							sendButton.setVisibility(View.VISIBLE);
							giftButton.setVisibility(View.GONE);
					}
				} else {
						sendButton.setVisibility(View.GONE);	//按钮显示隐藏
						giftButton.setVisibility(roomType == 3 ? View.GONE : View.VISIBLE);
				}
				// The clear-target button is hidden in private chat and for the uid-0 target. For
				// any other target it shows only while the box is empty, and with no target user
				// it is left untouched.
				if (roomController.isPrivateChat()) {
					faceDeleteButton.setVisibility(View.GONE);
				} else if (null != roomController.getTargetUser()) {
					if (roomController.getTargetUser().getUid() == 0) {
						faceDeleteButton.setVisibility(View.GONE);
					} else {
						if (s != null && s.toString().length() > 0) {
							faceDeleteButton.setVisibility(View.GONE);
						} else {
							faceDeleteButton.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
		facePanel = new FacePanelController(roomController, context,
				inputEdit, (ViewStub) inputView.findViewById(R.id.live_face_stub));

		faceDeleteButton.setVisibility(View.GONE);
	}
	
	/**
	 * 等级发言判断
	 * 
	 * @return
	 */
	private boolean checkSendPermission() {
		// Room info is read before the login check. Rules by sendType: -1 needs manager level
		// above 2, 0 lets anyone speak, 2 needs manager level 2 or more, and 1 or any other value
		// needs wealth level of at least sendType. For example, sendType 5 with wealth 3 fails and
		// toasts the limit with 5. A null user fails without a toast.
		int sendType = roomController.getRoomInfo().getSendType(); // 房间等级发送权限
		UserBase user = NineShowApplication.currentUser;
		if (user == null) {
			return false;
		}
		UserBase currentUser = NineShowApplication.currentUser;
		if (sendType == -1) { // 房间管理员
			if(currentUser.getManagerLevel() > 2){
				return true;
			}else{
				ToastUtils.show(context, "当前房间仅允许房间管理员发言");
				return false;
			}
		} else if (sendType == 0) { // 都可以
			return true;
		} else if (sendType == 1) { // 财富等级1及以上
			if (user.getWealthlevel() >= 1) {
				return true;
			} else {
				ToastUtils.show(context, context.getResources().getString(R.string.tips_chat_limit, sendType+""));
				return false;
			}
		} else if (sendType == 2) { // 房间管理员
			if (currentUser.getManagerLevel() >= 2) {
				return true;
			} else {
				ToastUtils.show(context, "当前房间仅允许房间管理员发言");
				return false;
			}
		} else {
			if (user.getWealthlevel() >= sendType) {
				return true;
			} else {
				ToastUtils.show(context, context.getResources().getString(R.string.tips_chat_limit, sendType+""));
				return false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch first requires a logged-in user. Without one it opens the login helper,
		// which needs context to be an Activity for the cast.
		switch (v.getId()) {
		case R.id.live_chat_input: // 输入
			if (NineShowApplication.currentUser == null) {
				CommonUtils.hideKeyboard(context);
				CommonUtils.initLoginHelper((Activity) context, NineShowApplication.appContext.getResources().getString(R.string.live_login_audience));
				return;
			}
			break;
		// 禮物
		case R.id.live_chat_gift:
			if (NineShowApplication.currentUser == null) {
				CommonUtils.initLoginHelper((Activity) context,
						NineShowApplication.appContext.getResources().getString(R.string.live_login_gift));
			} else {
				UmengStatistics.onEvent("90012");
				// While input is shown, the root layout stops intercepting touches and the
				// keyboard is hidden. The face panel is hidden too, and onFacePanelClosed runs
				// only when that hide returns true.
				if (roomController.isInputShown()) {
					roomController.getRootLayout().requestDisallowInterceptTouchEvent(true);
					CommonUtils.hideKeyboard(context); // 隐藏键盘与表情
					if (showFacePanel()) {
						roomController.onFacePanelClosed();
					}
				}
				roomController.showGiftPanel();
			}
			break;
		// 表情
		case R.id.live_face_icon:
			if (NineShowApplication.currentUser == null) {
				CommonUtils.initLoginHelper((Activity) context,
						NineShowApplication.appContext.getResources().getString(R.string.live_login_audience));
				return;
			} else {
				UmengStatistics.onEvent("90009");
				// Opening swaps the icon to live_input_icon and posts the panel show 50 ms later
				// on the icon. Closing restores the face icon, hides the panel, refocuses the edit
				// box and hides the soft input.
				if (isFacePanelShown()) {
					faceIcon.setImageResource(R.drawable.live_input_face_icon);
					facePanel.hide();
					LogUtil.error("live_face_icon  getIsShow true");
					inputEdit.requestFocus();
					CommonUtils.hideSoftInput(inputEdit.getContext());
				} else {
					faceIcon.setImageResource(R.drawable.live_input_icon);
					faceIcon.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							facePanel.show();
						}
					}, 50);

				}
			}
			break;
		case R.id.live_face_del: // 清空对象
			if (NineShowApplication.currentUser == null) {
				CommonUtils.initLoginHelper((Activity) context,
						NineShowApplication.appContext.getResources().getString(R.string.live_login_audience));
				return;
			} else {
				// Resets the target to a uid-0 user, which updateHint treats as everyone.
				UserBase userBase = new UserBase(0, "所有人");
				roomController.getChatPermission().setTargetUser(userBase);
				updateHint(roomController.getChatPermission().getTargetUser());
				faceDeleteButton.setVisibility(View.GONE);
			}

			break;
		case R.id.live_chat_send: // 发送
			if (NineShowApplication.currentUser == null) {
				CommonUtils.initLoginHelper((Activity) context,
						NineShowApplication.appContext.getResources().getString(R.string.live_login_audience));
				return;
			}
			//是否有网络 
			if (NineShowApplication.netType.equals(NineShowApplication.NetType.NONET)) {
				CommonUtils.showToast("当前没有网络！");
				NetworkClient.refreshNetType();
				break;
			}
			if(checkSendPermission()){
				roomController.getChatPermission().sendInput(roomController.isPrivateChat(), inputEdit);
			}
			break;
		default:
			break;
		}
	}

	public void updateHint(
			UserBase userBase) {
		if(roomController == null)
			return ;
		// In private chat the clear button is hidden. Otherwise a target with a nonzero uid shows
		// it, while null or uid 0 leaves it as it was. The hint names the target's nickname, or
		// everyone for null or uid 0.
		if (roomController.isPrivateChat()) {
			faceDeleteButton.setVisibility(View.GONE);
		} else {
			if (null != userBase) {
				if (userBase.getUid() != 0) {
					faceDeleteButton.setVisibility(View.VISIBLE);
				}

			}
		}
		if (userBase != null && userBase.getUid() != 0) {
			inputEdit.setHint("对" + userBase.getNickname() + "说");
		} else {
			inputEdit.setHint("对所有人说");
		}
	}

	public boolean isFacePanelShown() {
		return (facePanel != null && facePanel != null) ? facePanel
				.isShown() : false;
	}

	/**
	 * Resets the face icon and hides the panel, returning hide's result, or false with no panel.
	 * The gift branch uses this result to decide on onFacePanelClosed.
	 */
	public boolean showFacePanel() {
		faceIcon.setImageResource(R.drawable.live_input_face_icon);
		return (facePanel != null && facePanel != null) ? facePanel
				.hide() : false;
	}
	
	/**
	 * Returns the gift view's explicit layout width in pixels. It returns -1 when there is no view
	 * or the width is not positive, as with MATCH_PARENT or WRAP_CONTENT.
	 */
	public int getGiftWidth(){
		if (giftTextView != null
				&& giftTextView.getLayoutParams().width > 0) {
			return giftTextView.getLayoutParams().width;
		}
		return -1;
	}

}
