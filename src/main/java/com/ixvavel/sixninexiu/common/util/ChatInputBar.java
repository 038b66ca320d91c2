/*
 * Wires a live-room chat input row to an AnchorVideoFragment: it finds the row's views (inflating
 * ns_chat_layout when no root view is passed), swaps the send and gift buttons as the text
 * changes, and routes clicks to the fragment to send a message, clear the reply target or open the
 * gift panel. The fragment's reply user is the shared state. Both updateReplyHint and the text
 * watcher read it to set the hint and the delete button. A FaceInputHelper built on the same
 * EditText drives the face panel that the face icon toggles.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NetworkClient;
import com.ixvavel.sixninexiu.fragment.AnchorVideoFragment;

public class ChatInputBar implements View.OnClickListener {

	private AnchorVideoFragment fragment;

	private EditText inputEdit;
	private ImageView faceIcon;
	private View faceDeleteButton;
	private View sendButton;
	private View giftButton;
	private FaceInputHelper facePanel;
	private View rootView;
	private Context context;
	/**
	 * The fragment must be non-null here, because initViews ends by reading its reply user
	 * directly; only the text watcher and updateReplyHint check for a null fragment.
	 */
	public ChatInputBar(Context ctx, View rootView, AnchorVideoFragment fragment) {
		this.context = ctx;
		this.fragment = fragment;
		this.rootView = rootView;
		initViews();
	}

	@SuppressLint("NewApi")
	private void initViews() {
		if (rootView == null) {
			rootView = View.inflate(context, R.layout.ns_chat_layout, null);
		}

		faceIcon = (ImageView) rootView.findViewById(R.id.live_face_icon);
		faceDeleteButton = rootView.findViewById(R.id.live_face_del);
		inputEdit = (EditText) rootView.findViewById(R.id.live_chat_input); 
		sendButton = rootView.findViewById(R.id.live_chat_send);
		giftButton = rootView.findViewById(R.id.live_chat_gift);

		giftButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		faceDeleteButton.setOnClickListener(this);
		faceIcon.setOnClickListener(this);
		inputEdit.setOnClickListener(this);
		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (fragment == null) {
					return;
				}
				// 要么发送或弹出礼物盒
				if (s != null && s.toString().length() > 0) {
					if (!sendButton.isShown())
					{
						sendButton.setVisibility(View.VISIBLE);
						giftButton.setVisibility(View.GONE);	
					}
				} else {
					sendButton.setVisibility(View.GONE);
					giftButton.setVisibility(View.VISIBLE);
				}
				// 要么消除对一个用户的回复或删除输入文本
				if (fragment.getReplyUser() != null) {
					if (TextUtils.isEmpty(fragment.getReplyUser().getNickname())) {
						faceDeleteButton.setVisibility(View.GONE);
					} else if (s != null && s.toString().length() > 0) {
						faceDeleteButton.setVisibility(View.GONE);
					} else {
						faceDeleteButton.setVisibility(View.VISIBLE);
					}
				}

			}
		});

		facePanel = new FaceInputHelper(context, inputEdit, (ViewStub) rootView.findViewById(R.id.live_face_stub));
		// hide delete button by default
		faceDeleteButton.setVisibility(View.GONE);
		updateReplyHint(fragment.getReplyUser());
	}


	@Override
	public void onClick(View v) {
		// Every click is gated on login. A logged-out user with an attached activity is sent to
		// login and the click is dropped; with no activity the click falls through to the cases
		// below.
		if (!NineShowApplication.sharedHelper.isLoggedIn() && fragment.getActivity() != null) {
			CommonUtils.initLoginHelper(fragment.getActivity(), fragment.getString(R.string.live_login_audience));
			return;
		}
		switch (v.getId()) {
		case R.id.live_chat_send: {
			// With no network nothing is sent; the stored network type is refreshed before
			// returning.
			if(NineShowApplication.netType.equals(NineShowApplication.NetType.NONET)){
				CommonUtils.showToast("当前没有网络！");
				NetworkClient.refreshNetType();
				return;
			}
			if (!NineShowApplication.sharedHelper.isLoggedIn() && fragment.getActivity() != null) {
				CommonUtils.initLoginHelper(fragment.getActivity(), fragment.getString(R.string.live_login_audience));
				return;
			}
			// Only non-empty text reaches the fragment. This branch leaves the box as it is, and
			// clearInput empties it.
			if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
				fragment.sendChatMessage(inputEdit.getText().toString());
			} else {
				ToastUtils.show(context, "请输出评论内容");
			}
		}
			break;

		case R.id.live_face_del: {
			// The target is cleared first so updateReplyHint reads null and restores the default
			// hint. That method never hides the button, so it is hidden here.
			fragment.clearReplyUser();
			updateReplyHint(fragment.getReplyUser());
			faceDeleteButton.setVisibility(View.GONE);
		}
			break;

		case R.id.live_chat_gift: {
			if (!NineShowApplication.sharedHelper.isLoggedIn() && fragment.getActivity() != null) {
				CommonUtils.initLoginHelper(fragment.getActivity(), fragment.getString(R.string.live_login_audience));
				return;
			}
			// 隐藏键盘,弹出礼物盒
			CommonUtils.hideSoftInput(context);
			fragment.showGiftPanel();
		}
			break;

		case R.id.live_face_icon: {
			if (!NineShowApplication.sharedHelper.isLoggedIn() && fragment.getActivity() != null) {
				CommonUtils.initLoginHelper(fragment.getActivity(), fragment.getString(R.string.live_login_audience));
				return;
			}
			// The icon shows the opposite of the panel state, and it is swapped at once even
			// though the panel itself appears only after the delayed post.
			boolean isShown = isFacePanelShown();
			if (isShown) {
				faceIcon.setImageResource(R.drawable.live_input_face_icon);
				facePanel.hide();
			} else {
				faceIcon.setImageResource(R.drawable.live_input_icon);
				faceIcon.postDelayed(new Runnable() {
					@Override
					public void run() {
						facePanel.show();
					}
				}, 50); // delay 50ms to show
			}
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the delete button for a target with a nickname but never hides it; a null target or an
	 * empty nickname only restores the default hint.
	 */
	public void updateReplyHint(UserBase newReplyTo) {
		if (fragment == null) {
			return;
		}
		if (newReplyTo != null && !TextUtils.isEmpty(newReplyTo.getNickname())) {
			faceDeleteButton.setVisibility(View.VISIBLE);
		}
		if (newReplyTo != null && !TextUtils.isEmpty(newReplyTo.getNickname())) { 
			inputEdit.setHint("回复" + newReplyTo.getNickname() + "说");
		} else {
			inputEdit.setHint("评论一下");
		}
	}

	/**
	 * Resets the icon even when no helper exists, then returns the helper's hide result, or false
	 * without a helper.
	 */
	public boolean hideFacePanel() {
		faceIcon.setImageResource(R.drawable.live_input_face_icon);
		return facePanel != null && facePanel != null && facePanel.hide();
	}

	/**
	 * Unlike hideFacePanel, the icon is reset only when the panel is actually showing, and the
	 * keyboard is hidden either way.
	 */
	public void hideKeyboardAndPanel() {
		if (facePanel != null && facePanel.isShowing()) {
			faceIcon.setImageResource(R.drawable.live_input_face_icon);
			facePanel.hide();
		}
		if (inputEdit != null) {
			CommonUtils.hideSoftInput(inputEdit.getContext());
		}
	}

	public void clearInput() {
		inputEdit.setText("");
	}

	public void showKeyboard() {
		if (inputEdit != null) {
			CommonUtils.showSoftKeyboard(inputEdit.getContext());
		}
	}

	public boolean isFacePanelShown() {
			return facePanel != null && facePanel != null && facePanel.isShowing();
	}

	/**
	 * Hands the input over to the given box: visible shows the keyboard for it, otherwise the
	 * keyboard and the face panel are closed.
	 */
	public void setInputVisible(boolean visible, EditText editText) {
		// Focus moves to the given box before the keyboard is requested; a null box leaves focus
		// where it is.
		if (visible) {
			if (editText != null) {
				editText.requestFocus();
			}
			showKeyboard();
		} else {
			hideKeyboardAndPanel();
		}
	}
}
