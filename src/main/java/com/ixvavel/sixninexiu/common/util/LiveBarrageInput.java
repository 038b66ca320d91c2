/*
 * Shows a bottom popup where a live-room user writes either a flying-screen message or a
 * broadcast, picks standard or VIP emoji, and posts the text to the server. showPanel stores the
 * mode, builds the popup and its views on the first call, then reapplies the mode's title, button
 * text and 50-character limit through updateModeViews. The submit click reads the trimmed text and
 * routes it by mode to sendBroadcast or sendBarrage2. Both senders handle the reply codes the same
 * way: 200 closes the panel, 4202 opens a quick-pay dialog, 9002 or 9003 opens an identity dialog,
 * and anything else shows a toast. The view fields are only filled inside showPanel, so it must
 * run before any click or mode update. The static sendBarrageWithCallback posts a flying-screen
 * message without using the panel.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.FaceGridAdapter;
import com.ixvavel.sixninexiu.adapter.ViewListPagerAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.constants.AppConstants;
import com.ixvavel.sixninexiu.fragment.ShopFragment;
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.ixvavel.sixninexiu.view.dialog.DialogCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click handler serves the standard-emoji icon, the VIP-emoji icon and the submit button; the
 * close button and the emoji grids have their own listeners.
 */
public class LiveBarrageInput implements View.OnClickListener {
	/**
	 * Passing this to showPanel selects broadcast mode; any other value selects flying-screen
	 * mode.
	 */
	public static final int MODE_BROADCAST = 4;

	/**
	 * Taken from the host at construction; the submit path casts it to Activity to hide the
	 * keyboard, so the host must supply an Activity context.
	 */
	private Context context;
	private String roomId;
	private PopupWindow popupWindow;
	/**
	 * Kept so limitLength can detach the previous watcher; each showPanel call reaches
	 * limitLength, and without the removal watchers would pile up on the same EditText.
	 */
	private TextWatcher mTextWatcherLength;
	private TextView tv_title;
	private EditText et_content;
	private ImageView iv_face;
	private ImageView iv_vip_emoji;
	private TextView tv_maxcount;
	private LinearLayout ll_face_list;
	private LinearLayout ll_vip_face_list;
	private Button bt_submit;
	/**
	 * Written by each showPanel call and read by updateModeViews and by submit.
	 */
	private int mode;

	private ChatHost mHost;

	public LiveBarrageInput(ChatHost mHost, String roomId){
		this.mHost=mHost;
		this.roomId = roomId;
		context = mHost.getContext();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.face:
				// Opening one emoji panel hides the other, so at most one panel is visible;
				// tapping the icon of the open panel closes it.
				if (ll_face_list.getVisibility() == View.GONE) {
					ll_vip_face_list.setVisibility(View.GONE);
					ll_face_list.setVisibility(View.VISIBLE);
				} else {
					ll_face_list.setVisibility(View.GONE);
				}
				break;
			case R.id.live_vip_icon:
				// A VIP level below 1 gets a purchase prompt that opens the shop page; level 1 or
				// above toggles the VIP panel the same way as the standard one.
				if (NineShowApplication.currentUser.getViplevel() < 1) {
					//非VIP用户，提示购买VIP
					CommonUtils.showSimpleConfirmDialog(context, "VIP表情,是否购买VIP?", AppConstants.typeThree, new CommonUtils.ConfirmCallback() {
						@Override
						public void confirm(String result) {
							if(context instanceof MBLiveRoomActivity){
								((MBLiveRoomActivity) context).isStopPlay = false;
							}
							Intent intent = new Intent(context, SubPageActivity.class);
							// The ShopFragment class is passed under the key "CLASSFRAMENT" for
							// SubPageActivity to read.
							intent.putExtra("CLASSFRAMENT", ShopFragment.class);
							context.startActivity(intent);
						}

						@Override
						public void cancle() {
						}
					});
				} else {
					if (ll_vip_face_list.getVisibility() == View.GONE) {
						ll_face_list.setVisibility(View.GONE);
						ll_vip_face_list.setVisibility(View.VISIBLE);
					} else {
						ll_vip_face_list.setVisibility(View.GONE);
					}
				}
				break;
			case R.id.submit:
				if(context!=null){
					InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (manager != null) {
						// The keyboard is hidden through the currently focused view's window token
						// before the message is sent.
						manager.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(),0);
					}
				}
				// Trimming means text made only of whitespace counts as empty and produces the
				// prompt toast instead of a request.
				String mContent = et_content.getText().toString().trim();
				if (!TextUtils.isEmpty(mContent)) {
					if (mode == MODE_BROADCAST) {
						LogUtil.errorWithTag("LiveBroadCastManager", "sendBroadCast(mContent)" );
						sendBroadcast(mContent);
					} else {
						LogUtil.errorWithTag("LiveBroadCastManager", "sendBarrage(mContent)" );
						sendBarrage2(mContent);
					}
				} else {
					CommonUtils.showToast("请输入内容");
				}
				// The field is cleared whether or not a request went out; the content was already
				// copied into mContent for the asynchronous send.
				et_content.setText("");
				break;
		}
	}

	/**
	 * Counts the characters of the raw text, so an inserted face name and its trailing space count
	 * toward the limit.
	 */
	private int getContentLength() {
		String content = et_content.getText().toString();
		return content.length();
	}

	/**
	 * The two modes differ only in title and button text; both use a 50-character limit and start
	 * with both emoji panels hidden, which resets the panels each time the popup is reopened.
	 */
	private void updateModeViews() {
		if(mode==MODE_BROADCAST){
			tv_title.setText("发布广播(价格5000九币)");
			// The watcher is installed first, and the hint is then computed from the text
			// currently in the field, which may remain from an earlier opening.
			limitLength(50);
			updateMaxCountHint(50);
			bt_submit.setText("发布广播");

			iv_face.setVisibility(View.VISIBLE);
			ll_face_list.setVisibility(View.GONE);

			iv_vip_emoji.setVisibility(View.VISIBLE);
			ll_vip_face_list.setVisibility(View.GONE);
		}else{
			tv_title.setText("发布飞屏(价格1000九币)");
			limitLength(50);
			updateMaxCountHint(50);
			bt_submit.setText("发布飞屏");

			iv_face.setVisibility(View.VISIBLE);
			ll_face_list.setVisibility(View.GONE);

			iv_vip_emoji.setVisibility(View.VISIBLE);
			ll_vip_face_list.setVisibility(View.GONE);
		}
	}

	private View rootView;

	private RelativeLayout btn_close;
	/**
	 * Runs once, from the first showPanel call; every later showing reuses these views and their
	 * listeners.
	 */
	private void initViews() {
		tv_title = (TextView) rootView.findViewById(R.id.title);
		et_content = (EditText) rootView.findViewById(R.id.editcontent);
		iv_face = (ImageView) rootView.findViewById(R.id.face);
		iv_vip_emoji = (ImageView) rootView.findViewById(R.id.live_vip_icon);
		tv_maxcount = (TextView) rootView.findViewById(R.id.maxcount);
		ll_face_list = (LinearLayout) rootView.findViewById(R.id.face_panel);
		ll_vip_face_list = (LinearLayout) rootView.findViewById(R.id.vip_face_panel);
		ViewPager face_viewpager = (ViewPager) rootView.findViewById(R.id.face_viewpager);
		CirclePageIndicator face_viewpager_indicator = (CirclePageIndicator) rootView.findViewById(R.id.face_viewpager_indicator);
		ViewPager vip_face_viewpager = (ViewPager) rootView.findViewById(R.id.vip_face_viewpager);
		CirclePageIndicator vip_face_viewpager_indicator = (CirclePageIndicator) rootView.findViewById(R.id.vip_face_viewpager_indicator);

		bt_submit = (Button) rootView.findViewById(R.id.submit);


		iv_face.setOnClickListener(this);
		iv_vip_emoji.setOnClickListener(this);
		bt_submit.setOnClickListener(this);


		ArrayList<View> viewList = new ArrayList<View>();

		// Ceiling division at 20 icons per page; for example 45 icons gives 2 full pages plus a
		// remainder of 5, so 3 pages.
		int pagerSize1 = ApiConstants.liveFaceIconsSecond.length / 20;
		int extSize1 = ApiConstants.liveFaceIconsSecond.length % 20;
		if (extSize1 > 0) {
			pagerSize1 += 1;
		}
		for (int k = 0; k < pagerSize1; k++) {
			GridView gridview = (GridView) View.inflate(context, R.layout.live_room_face_gridview, null);

			// Each page adapter gets its page index k, and false marks the standard set; the VIP
			// pages below pass true.
			FaceGridAdapter adapter = new FaceGridAdapter(context, k,false);
			gridview.setAdapter(adapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A tap that comes too soon after the previous one is ignored.
					if (CommonUtils.isShortInterval()) {
						return;
					}
					// The adapter's item id, not the grid position, indexes the face-name array
					// below.
					long itemId = parent.getAdapter().getItemId(position);
					SmileyParser smileys = SmileyParser.getInstance(); // 得到表情列表
					String[] from = smileys.getFaceNames();
					//取得对象的内容
					Editable editalbe = et_content.getText();
					//取得开始设置表情的位置
					int cursorPositionStart = et_content.getSelectionStart();
					// Insertion is allowed only while at least 14 of the 50 characters remain,
					// i.e. while the text has at most 36 characters; the last cell of each page is
					// a delete key and is always allowed. At 37 characters a face tap shows the
					// limit toast, but delete still works.
					if (50 - editalbe.toString().length() >= 14 || position >= parent.getAdapter().getCount() - 1) {
						// Delete looks only at the text before the cursor. index1 is the last "["
						// and index2 is the position just past the last "] ". If neither exists
						// (index2 becomes -1 + 2 = 1), one character is removed. If a "] " token
						// ends before the cursor, one character is removed. Otherwise everything
						// from "[" to the cursor is removed. For example, with "hi[ab] " and the
						// cursor at 7, index1 is 2 and index2 is 7, so characters 2 to 7 are
						// deleted.
						if (position == parent.getAdapter().getCount() - 1) {
							if (cursorPositionStart > 0) {
								String str = et_content.getText().toString();
								if (!TextUtils.isEmpty(str)) {
									str = str.substring(0, cursorPositionStart);
									int index1 = str.lastIndexOf("[");
									int index2 = str.lastIndexOf("] ");
									index2 += 2;
									if (index1 == -1 || index2 == 1) {
										et_content.getEditableText().delete(str.length() - 1, cursorPositionStart);
									} else {
										if (index2 < cursorPositionStart) {
											et_content.getEditableText().delete(cursorPositionStart - 1, cursorPositionStart);
										} else {
											et_content.getEditableText().delete(index1, cursorPositionStart);
										}
									}
								}
							}
						} else {
							// The face name plus a trailing space is expanded by SmileyParser and
							// inserted at the cursor rather than appended at the end.
							CharSequence addEmotion = smileys.expandFace(from[(int) itemId] + " ");
							editalbe.insert(cursorPositionStart, addEmotion);
						}
					} else {
						ToastUtils.show(context, "表情输入已达上限");
					}
				}
			});
			viewList.add(gridview);
		}
		ViewListPagerAdapter adapter = new ViewListPagerAdapter(viewList);
		face_viewpager.setAdapter(adapter);
		face_viewpager_indicator.setViewPager(face_viewpager);


		ArrayList<View> viewList2 = new ArrayList<View>();
		// The VIP set uses 21 icons per page; for example 50 icons gives 2 full pages plus a
		// remainder of 8, so 3 pages.
		int pagerSize2 = ApiConstants.liveFaceIconsThird.length / 21;
		int extSize2 = ApiConstants.liveFaceIconsThird.length % 21;
		if (extSize2 > 0) {
			pagerSize2 += 1;
		}
		for (int k = 0; k < pagerSize2; k++) {
			GridView gridview = (GridView) View.inflate(context, R.layout.live_room_face_gridview, null);

			FaceGridAdapter adapter2 = new FaceGridAdapter(context, k,true);
			gridview.setAdapter(adapter2);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				private int cursorPositionStart;
				private int cursorPositionEnd;
				private SmileyParser smileys;

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (CommonUtils.isShortInterval()) {
						return;
					}
					long itemId = parent.getAdapter().getItemId(position);
					smileys = SmileyParser.getInstance(); // 得到表情列表
					String[] from = smileys.getFaceNames();
					//取得对象的内容
					Editable editalbe = et_content.getText();
					//取得开始设置表情的位置
					cursorPositionStart = et_content.getSelectionStart();
					//取得结束设置表情的位置
					cursorPositionEnd = et_content.getSelectionEnd();
					// The same 14-character headroom rule and delete-key handling apply here as in
					// the standard grid.
					if (50 - editalbe.toString().length() >= 14 || position >= parent.getAdapter().getCount() - 1) {
						if (position == parent.getAdapter().getCount() - 1) {
							if (cursorPositionStart > 0) {
								String str = et_content.getText().toString();
								if (!TextUtils.isEmpty(str)) {
									str = str.substring(0, cursorPositionStart);
									int index1 = str.lastIndexOf("[");
									int index2 = str.lastIndexOf("] ");
									index2 += 2;
									if (index1 == -1 || index2 == 1) {
										et_content.getEditableText().delete(str.length() - 1, cursorPositionStart);
									} else {
										if (index2 < cursorPositionStart) {
											et_content.getEditableText().delete(cursorPositionStart - 1, cursorPositionStart);
										} else {
											et_content.getEditableText().delete(index1, cursorPositionStart);
										}
									}
								}
							}
						} else {
							CharSequence addEmotion = smileys.expandFace(from[(int) itemId] + " ");
							editalbe.insert(cursorPositionStart, addEmotion);
						}
					} else {
						ToastUtils.show(context, "表情输入已达上限");
					}
				}
			});
			viewList2.add(gridview);
		}
		ViewListPagerAdapter adapter2 = new ViewListPagerAdapter(viewList2);
		vip_face_viewpager.setAdapter(adapter2);
		vip_face_viewpager_indicator.setViewPager(vip_face_viewpager);

		// The close button only dismisses the popup; the dismiss listener set in showPanel then
		// hides the keyboard.
		btn_close = rootView.findViewById(R.id.view_close_btn);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopup();
			}
		});
	}

	private int cursorPosition;

	/**
	 * Remaining = maxLength minus the current length. When it is negative the text is cut to
	 * exactly maxLength; for example 53 characters with a limit of 50 gives -3, and substring(0,
	 * 53 - 3) keeps the first 50.
	 */
	private void updateMaxCountHint(int maxLength) {
		int curLength = maxLength - getContentLength();
		if (curLength >= 0) {
			tv_maxcount.setText("最多能输入" + curLength + "字");
		} else {
			tv_maxcount.setText("最多能输入0字");
			String inputString = et_content.getText().toString();
			inputString = inputString.substring(0, getContentLength() + curLength);
			et_content.setText(inputString);
		}
	}

	/**
	 * The popup is built only on the first call, so text left in the field survives between
	 * openings unless a submit cleared it.
	 */
	public void showPanel(int mode) {
		this.mode = mode;
		CommonUtils.hideKeyboard(context);
		if (popupWindow == null) {
			View pop = LayoutInflater.from(mHost.getContext()).inflate(R.layout.edit_broadcast, null);
			// The popup is focusable so the EditText can receive typing, and it is as wide as the
			// screen.
			popupWindow = new PopupWindow(pop, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			// With outside touch enabled, a tap outside the popup dismisses it; the transparent
			// drawable keeps the layout's own look.
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setAnimationStyle(R.style.bottomAnimation);
			// ADJUST_RESIZE lets the window resize when the soft keyboard opens, so the input is
			// not covered.
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					CommonUtils.hideKeyboard(context);
				}
			});

			popupWindow.update();

			rootView = popupWindow.getContentView();
			initViews();
		}
		// Shown at the bottom of the host's anchor window; updateModeViews runs afterwards because
		// it needs the views that initViews created.
		popupWindow.showAtLocation(mHost.getAnchorView(), Gravity.BOTTOM, 0, 0);
		updateModeViews();
	}

	/**
	 * The null check makes this safe to call before showPanel has ever built the popup.
	 */
	public void dismissPopup(){
		if(popupWindow!=null)
			popupWindow.dismiss();
	}

	/**
	 * 余额不足
	 */
	private void handleInsufficientBalance(Context context, JSONObject jsonObject, final int rid) {
		//余额不足
		ToastUtils.showToast(context.getString(R.string.yue_not_enough));
		// Without a "data" object only the toast appears.
		JSONObject object = jsonObject.optJSONObject("data");
		if (object == null) {
			return;
		}
		// diffMoney falls back to 0 when absent and is handed, together with the room id, to the
		// quick-pay dialog; its dismiss callback does nothing.
		long mygold = object.optLong("diffMoney");

		DialogCallback.OnDismissCallback emptyCall = () -> { };
		ZhiFuFastCDialog.Companion.show(context, rid, mygold, emptyCall);
	}

	/**
	 * 发送飞屏
	 */
	private void sendBarrage2(final String content) {

		// Sends the room id and message text as a flying-screen request; the reply is handled in
		// the callbacks below.
		HttpClient client = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);//房间id
		params.put("msg", content);//信息
		client.post(ApiConstants.sendFlywordUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				// Every transport failure is reported to the user as a timeout.
				CommonUtils.showToast("连接超时");
			}

			@Override
			public void onSuccess(int i, Header[] headers, String s) {
				if (s != null) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(s);
						// A missing "code" reads as 0 and so falls through to the generic failure
						// toast.
						int code = jsonObject.optInt("code");
						String message = jsonObject.optString("message");
						if (code == 200) {
							dismissPopup();
						} else if (code == 4202) {
							// roomId must be numeric text here; a non-numeric id throws
							// NumberFormatException, which the JSONException catch below does not
							// handle.
							handleInsufficientBalance(context, jsonObject, Integer.parseInt(roomId));
						} else if ("9002".equals(String.valueOf(code)) || "9003".equals(String.valueOf(code))) {
							AccountIdentityDialog.Companion.showDialog(context, String.valueOf(code), message);
						} else {
							if (TextUtils.isEmpty(message)) {
								message = "发送飞屏失败";
							}
							CommonUtils.showToast(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Sends the same flying-screen request without the panel and also includes the current user's
	 * wealth level, so a current user must be set. On code 200 it calls the callback; on 4202 it
	 * shows only a toast and opens no quick-pay dialog.
	 */
	public static void sendBarrageWithCallback(Context context, String roomId, String content, SuccessCallback callback){
		HttpClient client = HttpClient.getInstance();
		HttpClient instance = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);//房间id
		params.put("msg", content);//信息
		params.put("srclevel", NineShowApplication.currentUser.getWealthlevel());//财富等级
		client.post(ApiConstants.sendFlywordUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				CommonUtils.showToast("连接超时");
			}

			@Override
			public void onSuccess(int i, Header[] headers, String s) {
				if (s != null) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(s);
						int code = jsonObject.optInt("code");
						String message = jsonObject.optString("message");
						if (code == 200) {
							callback.onSuccess();
						} else if (code == 4202) {
							ToastUtils.showToast(context.getString(R.string.yue_not_enough));
						} else if ("9002".equals(String.valueOf(code)) || "9003".equals(String.valueOf(code))) {
							AccountIdentityDialog.Companion.showDialog(context, String.valueOf(code), message);
						} else {
							if (!TextUtils.isEmpty(message)) {
								ToastUtils.showToast(message);
							} else {
								ToastUtils.showToast("发送飞屏失败");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	// 最大字数限制
	private void limitLength(final int maxCount) {
		// Detaches the watcher left by a previous mode so only one length limit is active.
		if (mTextWatcherLength != null) {
			et_content.removeTextChangedListener(mTextWatcherLength);
		}

		mTextWatcherLength = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any excess is removed one character at a time just before the cursor, not from
				// the end of the text. For example, pasting 5 characters into 48 at any point
				// gives 53, and the last 3 pasted characters are dropped.
				cursorPosition = et_content.getSelectionStart();
				while (s.toString().length() > maxCount) {
					s.delete(cursorPosition - 1, cursorPosition);
					cursorPosition--;
				}
				// The remaining-count hint is refreshed after every edit.
				updateMaxCountHint(maxCount);
			}
		};

		et_content.addTextChangedListener(mTextWatcherLength);
	}

	/**
	 * Called by sendBarrageWithCallback only when the server returns code 200.
	 */
	public interface SuccessCallback{
		void onSuccess();
	}

	/**
	 * 发送广播
	 */
	private void sendBroadcast(String content) {
		// Same request and reply handling as sendBarrage2, but posted to the broadcast endpoint,
		// and failures are also logged under the LiveBroadCastManager tag.
		HttpClient client = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", roomId);//房间id
		params.put("msg", content);//信息
		client.post(ApiConstants.sendLoudspeakerUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				CommonUtils.showToast("连接超时");
				LogUtil.errorWithTag("LiveBroadCastManager", "sendBroadCast_failure" );
			}

			@Override
			public void onSuccess(int i, Header[] headers, String s) {
				if (s != null) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(s);
						int code = jsonObject.optInt("code");
						String message = jsonObject.optString("message");
						if (code == 200) {
							dismissPopup();
						} else if (code == 4202) {
							// Like sendBarrage2, this expects roomId to be numeric text.
							handleInsufficientBalance(context, jsonObject, Integer.parseInt(roomId));
						} else if ("9002".equals(String.valueOf(code)) || "9003".equals(String.valueOf(code))) {
							AccountIdentityDialog.Companion.showDialog(context, String.valueOf(code), message);
						} else if (!TextUtils.isEmpty(message)) {
							CommonUtils.showToast(message);
						} else {
							CommonUtils.showToast("发送广播失败");
						}
					} catch (JSONException e) {
						// A reply that is not valid JSON is logged and otherwise ignored, so the
						// panel stays open and the user sees no message.
						LogUtil.errorWithTag("LiveBroadCastManager", "sendBroadCast_error" );
						e.printStackTrace();
					}
				}
			}
		});
	}

}
