/*
 * Loads three notification switches from the server when the view is created, lets the user flip
 * them locally by tapping their rows, and sends all three back in one request when the back button
 * is pressed, then closes the hosting activity. On the wire each switch is 1 for on and 2 for off.
 * The view must be bound before the fetch starts, because the fetch callback writes straight into
 * the checkboxes. The start-broadcast reminder row sends users who are not signed in to login, and
 * otherwise opens a sub page.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.appunion.R;
import com.ixvavel.sixninexiu.bean.MessageNoticeSetBean;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.login.LoginActivity;

/**
 * 消息通知
 */
public class NoticeSettingFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Sent and read as private_status, the private-message switch.
	 */
	private CheckBox msgAcceptCb;

	/**
	 * Maps to attention_status on the server, not to any sound setting.
	 */
	private CheckBox msgVoiceCb;

	/**
	 * Maps to comment_status on the server.
	 */
	private CheckBox friends_notice_btn;

	/**
	 * Fetches the saved settings and checks each box only when its field equals 1, so 2 or any
	 * other value leaves it unchecked; a null result leaves the boxes as the layout inflated them.
	 */
	private void setupBackButton() {
		RemoteApi.getInstance().getMessageNotice(new ResultCallbacks.MessageNoticeCallback() {
			@Override
			public void onResult(MessageNoticeSetBean.DataBean dataBean) {
				if (dataBean != null) {
					friends_notice_btn.setChecked(dataBean.getComment_status()==1);
					msgVoiceCb.setChecked(dataBean.getAttention_status()==1);
					msgAcceptCb.setChecked(dataBean.getPrivate_status()==1); // 是否接受私信
				}
			}
		});
	}

	/**
	 * All three boxes checked gives (1, 1, 1); the callback does nothing, so the result of the
	 * save is not used.
	 */
	private void saveNoticeSettings() {
		// 1 为开启，2 为关闭
		int comment_status = friends_notice_btn.isChecked() ? 1 : 2;
		int attention_status = msgVoiceCb.isChecked() ? 1 : 2;
		int private_status = msgAcceptCb.isChecked() ? 1 : 2; // 是否接受私信
		RemoteApi.getInstance().setMessageNotice(comment_status, attention_status, private_status, new ResultCallbacks.IntCallbackAlt() {
			@Override
			public void getData(int data) {

			}
		});
	}

	public void broadcastManager() {
		// The save is only started here, not awaited, so the activity finishes whatever the
		// request's outcome.
		saveNoticeSettings();
		// getActivity() returns null once the fragment is detached.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Row taps only toggle the local checkbox; nothing reaches the server until left_btn is
		// pressed.
		switch (v.getId()) {
			case R.id.left_btn:
				broadcastManager();
				break;
			case com.ixvavel.sixninexiu.R.id.ll_friends_notice:  // 加好友通知状态
				friends_notice_btn.setChecked(!friends_notice_btn.isChecked());
				break;
			case com.ixvavel.sixninexiu.R.id.ll_voice_setting:
				msgVoiceCb.setChecked(!msgVoiceCb.isChecked());
				break;
			case com.ixvavel.sixninexiu.R.id.ll_accept_setting: // 私信状态
				msgAcceptCb.setChecked(!msgAcceptCb.isChecked());
				break;
			case com.ixvavel.sixninexiu.R.id.ly_start_remind: // 开播提醒
				// Without a signed-in user, the login screen opens instead and the statistics
				// event and preference change below are skipped.
				if (NineShowApplication.currentUser==null){
					startActivity(new Intent(getActivity(), LoginActivity.class));
					return;
				}
				UmengStatistics.onEvent("999023");
				AppPrefs.getInstance().setPushRoomMsg(false);
				Intent intent = new Intent(getActivity(), SubPageActivity.class);
				// SubPageActivity receives the fragment class to host through this extra key.
				intent.putExtra("CLASSFRAMENT", MessageRemindFragment.class);
				startActivity(intent);
				break;
		}

	}

	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(com.ixvavel.sixninexiu.R.layout.notify_peimission_layout, null);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must run before setupBackButton so the checkbox fields are assigned when its callback
		// fires.
		initViews(view);
		setupBackButton();
	}

	private void initViews(View view) {

		TextView title = view.findViewById(R.id.title);
		title.setText("消息通知设置");
		view.findViewById(R.id.left_btn).setOnClickListener(this);
		view.findViewById(com.ixvavel.sixninexiu.R.id.ly_start_remind).setOnClickListener(this);
		view.findViewById(com.ixvavel.sixninexiu.R.id.ll_friends_notice).setOnClickListener(this);
		view.findViewById(com.ixvavel.sixninexiu.R.id.ll_voice_setting).setOnClickListener(this);
		view.findViewById(com.ixvavel.sixninexiu.R.id.ll_accept_setting).setOnClickListener(this);

		friends_notice_btn = view.findViewById(com.ixvavel.sixninexiu.R.id.friends_notice_btn);
		msgVoiceCb = view.findViewById(com.ixvavel.sixninexiu.R.id.msg_voice_cb);
		msgAcceptCb = view.findViewById(com.ixvavel.sixninexiu.R.id.msg_accept_cb);
	}
}
