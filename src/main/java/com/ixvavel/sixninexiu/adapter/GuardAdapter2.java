/*
 * Lists the user's guard entries. Each row shows the anchor name, the days left until expiry,
 * whether the anchor is live, a level image, an avatar and a toggle for an entry effect. Rows come
 * in two view types, chosen by whether the item has a head frame, and the type decides whether the
 * avatar ImageView is used directly or wrapped by a HeadBoxView that also loads the frame. The
 * renew button leads to showMonthPicker, whose popup stores the chosen value in the shared month
 * field and then calls buyGuard. buyGuard posts that value with the item's gid and anchor uid.
 * Toggle changes go through GuardToggleListener to setGuardCarStatus, which posts the new state
 * and sets the toggle from the reply.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.GuardItem;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.VipLevelPopup;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.HeadBoxView;
import com.ixvavel.sixninexiu.view.MyToggleButton;
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuardAdapter2 extends BaseAdapter implements OnClickListener {

	Context context;
	private List<GuardItem> guards = new ArrayList<GuardItem>();

	private final String coinName = "九币";

	/** 选定的月 */
	private int month = 0;

	private Button actionButton;
	private TextView firstText, secondText, thirdText, fourthText, fifthText;
	private LinearLayout firstLayout, secondLayout, thirdLayout, fourthLayout;
	private TextView firstValueText, secondValueText, thirdValueText,
			fourthValueText, fifthValueText;
	/**
	 * Holds the most recent popup so that the quick-pay dialog's callback in buyGuard can dismiss
	 * it.
	 */
	private VipLevelPopup monthDialog;

	/**
	 * Keeps the caller's list reference rather than a copy of its contents, so changes to that
	 * list appear once the adapter is refreshed.
	 */
	public GuardAdapter2(List<GuardItem> guards, Context context, View view) {
		this.guards = guards;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Reports no rows for an empty or null list, since getItemViewType and getView index into
		// guards.
		if (guards == null || guards.size() == 0)
			return 0;
		return guards.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * getItemViewType returns only typeNone and typePlain, which fits the count of 2 from
	 * getViewTypeCount, since Android expects types from 0 to count minus 1.
	 */
	private final int typeNone = 0;
	private final int typePlain = 1;
	private final int typeTwo = 2;
	private final int typeThree = 3;

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// An empty head frame, or the literal text "false" or "null", counts as no frame. For
		// example, a headframe of "null" gives typeNone and the plain avatar.
		if (TextUtils.isEmpty(guards.get(position).getHeadframe())
				|| guards.get(position).getHeadframe().equals("false")
				|| guards.get(position).getHeadframe().equals("null")) {
			type = typeNone;
		} else {
			type = typePlain;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuardViewHolder holder = null;
		int type = getItemViewType(position);
		// A recycled view comes back only for a row of the same type, so the holder's avatar or
		// headBox field set here matches the type computed above.
		if (convertView == null) {
			holder = new GuardViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ns_mygurad_item, null);
			ImageView head = (ImageView) convertView
					.findViewById(R.id.ns_live_subscribe_avatar);
			if (type == typeNone) {
				holder.avatar = head;
			} else {
				holder.headBox = new HeadBoxView(context);
				holder.headBox.setHeadImage(head);
			}
			holder.nameView = (TextView) convertView
					.findViewById(R.id.anchor_name);
			holder.idView = (TextView) convertView.findViewById(R.id.id);
			holder.playView = (TextView) convertView.findViewById(R.id.isplay);

			holder.levelView = (ImageView) convertView.findViewById(R.id.level);

			holder.remindView = (TextView) convertView
					.findViewById(R.id.tv_guard_maturity_remind);
			holder.subscribeButton = (Button) convertView
					.findViewById(R.id.ll_ns_live_subscribe_btn);
			holder.contextLayout = convertView
					.findViewById(R.id.context_layout);
			holder.splitLine = convertView.findViewById(R.id.ns_split_line);
			holder.giftToggle = (MyToggleButton) convertView.findViewById(R.id.gurad_btn);
			convertView.setTag(holder);
		} else {
			holder = (GuardViewHolder) convertView.getTag();
		}

		final GuardItem item = guards.get(position);

		// Zero or a negative number of days shows the expired text. Otherwise the count is shown,
		// for example 5 gives "还有 5 天到期".
		if (item.getDueTime() <= 0) {
			holder.idView.setText("守护已到期");
		} else {
			holder.idView.setText("还有 " + item.getDueTime() + " 天到期");
		}

		holder.nameView.setText("守护: " + item.getAnchor_nickname());

		// Only the exact string "1" shows the live marker, and any other value hides it.
		if (item.getAnchor_isplay().equals("1")) {
			holder.playView.setVisibility(View.VISIBLE);
		} else {
			holder.playView.setVisibility(View.GONE);
		}

		NineShowApplication.loadImage(context, holder.levelView,
				item.getUrl());
		ImageView head;
		if (type == typeNone) {
			head = holder.avatar;
		} else {
			head = holder.headBox.getIv_head();
			holder.headBox.loadBoxImage(item.getHeadframe());
		}

		ImageLoader.loadAvatar(context, item.getHeadimage(), head);

		// Listeners are set again on every bind, because a recycled view's old closures still
		// refer to the item of the row it showed before.
		holder.subscribeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A logged-in user whose family module is 1 gets a hint dialog instead of the
				// purchase popup.
				if (NineShowApplication.currentUser != null
						&& NineShowApplication.currentUser.getFamily_module() == 1) {
					new ParentsModleHintDialog(context).show();
				} else {
					showMonthPicker(context, item);
				}

			}
		});
		holder.contextLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// parseInt needs anchor_isplay to be numeric text, and its int value is passed
				// along with the rid and nickname.
				CommonUtils.enterRoomWithInfo(context, 0, item.getRid(),
						Integer.parseInt(item.getAnchor_isplay()),
						item.getAnchor_nickname());
			}
		});
		
		// Only a guard_status of "1" shows the toggle as on.
		if("1".equals(item.getGuard_status())){
			holder.giftToggle.setGiftStatus(true);
		}else{
			holder.giftToggle.setGiftStatus(false);
		}
		
		// The reminder shows only when is_fast_expiration is exactly 1.
		if(item.getIs_fast_expiration() == 1){
			holder.remindView.setVisibility(View.VISIBLE);
		}else{
			holder.remindView.setVisibility(View.GONE);
		}

		holder.giftToggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		// A new listener on each bind ties the toggle to this row's item and holder, and replaces
		// the listener from the row this view showed before.
		holder.giftToggle.setOnToggleStateChangeListener(new GuardToggleListener(this, holder, item));
		

		// The divider is hidden only under the last row.
		if (position < guards.size() - 1) {
			holder.splitLine.setVisibility(View.VISIBLE);
		} else {
			holder.splitLine.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Picks the price list and title from guardType 0 or 1. Any other type leaves the list empty
	 * and the title null.
	 */
	private void showMonthPicker(final Context context, final GuardItem item) {
		String title = null;
		final ArrayList<Integer> priceList = new ArrayList<Integer>();
		if (item.getGuardType() == 0) {
			fillPriceOptions(0, priceList);
			title = "普通守护";
		} else if (item.getGuardType() == 1) {
			fillPriceOptions(1, priceList);
			title = "钻石守护";
		}

		// The cast requires the context passed in to be an Activity.
		monthDialog = new VipLevelPopup((Activity) context, priceList, title,
				true) {

			@Override
			protected void onPurchase(int index, int t) {
				// The popup's second argument, not the index, becomes month, and buyGuard reads it
				// right after.
				month = t;
				buyGuard(context, item);
			}

			@Override
			protected void loadData() {

			}
		};

	}

	/**
	 * 点击守护座驾 开启关闭
	 * 
	 * @param status
	 *            是否是开启 ： true开启否则false
	 */
	void setGuardCarStatus(boolean status, final GuardItem guard,
			final MyToggleButton toggleButton) {
		HttpClient httpClient = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("rid", guard.getRid());

		// Sends 1 to turn the effect on and 2 to turn it off, for the item's rid.
		if (status) {
			params.put("status", 1);
		} else {
			params.put("status", 2);
		}

		httpClient.post("https://api.liveshow.example/user/guardCar", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// An empty reply changes nothing. Code 200 sets the toggle to its own current
				// status. Any other code, a JSON error, or a network failure forces the toggle
				// off.
				if (!TextUtils.isEmpty(responseString)) {
					try {
						JSONObject json = new JSONObject(responseString);
						int code = json.optInt("code");
						String msg = json.optString("message");
						if (code == 200) {

							ToastUtils.showToast(context, msg);
							if (toggleButton.getStatus()) {
								toggleButton.setGiftStatus(true);
							} else {
								toggleButton.setGiftStatus(false);
							}

						} else {
							ToastUtils.showToast(context, "专属进场特效启用失败!错误码:"
									+ code + " 错误原因: " + msg);
							toggleButton.setGiftStatus(false);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(context, "专属进场特效启用失败!");
						toggleButton.setGiftStatus(false);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				ToastUtils.showToast(context, "专属进场特效启用失败!");
				toggleButton.setGiftStatus(false);
			}
		});
	}
	
	/**
	 * 填充出价列表
	 */
	protected void fillPriceOptions(int type, ArrayList<Integer> priceList) {
		// Type 0 and type 1 each add four rising amounts. Any other type adds nothing, and the
		// list is appended to rather than cleared.
		if (type == 0) {
			priceList.add(299000);
			priceList.add(897000);
			priceList.add(1794000);
			priceList.add(3588000);
		} else if (type == 1) {
			priceList.add(499000);
			priceList.add(1497000);
			priceList.add(2994000);
			priceList.add(5988000);
		}
	}
	
	private void buyGuard(final Context context, final GuardItem item) {
		// Stops before sending any request when no user is logged in.
		if (NineShowApplication.currentUser == null) {
			CommonUtils.showToast("请登录！");
			return;
		}
		
		HttpClient httpClient2 = HttpClient.getInstance();
		NSRequestParams requestParams = new NSRequestParams();
		requestParams.put("gid", item.getGid());
		requestParams.put("month", month);
		requestParams.put("anchor_uid", item.getUid());

		httpClient2.post("https://api.liveshow.example/shop/buyGuard", requestParams,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
                      Log.e("buynobel", "onSuccess" + responseString);
						if (responseString != null) {

							try {
								JSONObject jsonObjectA = new JSONObject(
										responseString);

								// optString turns a numeric JSON code into text, so a code of 200
								// still matches "200".
								String code = jsonObjectA.optString("code");
								if ("200".equals(code)) {
									CommonUtils.showToast("购买成功");
                                    BroadcastManager.getInstance().sendBroadcast("action_refersh");

									// The first element of the data array holds the new money and
									// tokencoin values, which replace the current user's balances.
									JSONArray jsonArray = jsonObjectA
											.optJSONArray("data");
									if (jsonArray.length() > 0) {
										try {
											JSONObject jsonObjectB = jsonArray
													.getJSONObject(0);

											if (NineShowApplication.currentUser != null) {
												NineShowApplication.currentUser
														.setMoney(jsonObjectB
																.optLong("money"));
												NineShowApplication.currentUser
														.setTokencoin(jsonObjectB
																.optLong("tokencoin"));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								} else if ("4305".equals(code)) {
									CommonUtils.showToast("已经存在欲购买的贵族守护，或者已存在的比欲购买的等级高");
								} else if ("4301".equals(code)) {
									ToastUtils
											.showToast(context.getString(R.string.yue_not_enough));
									// For code 4301, diffMoney from the data object is passed to
									// the quick-pay dialog, whose callback dismisses the month
									// popup.
									JSONObject dataObject = jsonObjectA.optJSONObject("data");
									if (dataObject != null) {
										long diffMoney = dataObject.optLong("diffMoney");
										ZhiFuFastCDialog.Companion.show(context, 0,
												diffMoney, () -> {
													if (monthDialog != null) {
														monthDialog.dismiss();
													}
												});
									}
								}else if("9002".equals(code) || "9003".equals(code)){
                                    String message = jsonObjectA.optString("message");
                                    // Codes 9002 and 9003 pass the code and the server message on
                                    // to the identity dialog.
                                    AccountIdentityDialog.Companion.showDialog(GuardAdapter2.this.context,code,message);
                                } else {
									CommonUtils.showToast("购买失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
								CommonUtils.showToast("购买失败，请重试！");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// A network failure is only logged, and no toast is shown.
						Log.e("buyvip", "onFailure" + responseString);
					}

					@Override
					public void onStart() {
						super.onStart();
						Log.e("buynobel", "start");
					}
				});
	}

	/**
	 * Each holder sets only one of avatar and headBox, depending on the row type when it was
	 * created.
	 */
	class GuardViewHolder {
		public ImageView avatar;
		public HeadBoxView headBox;
		public TextView nameView;
		private TextView idView;
		public TextView playView;
		public ImageView levelView;
		public TextView remindView;
		Button subscribeButton;
		public View contextLayout;
		public View splitLine;
		public MyToggleButton giftToggle;
	}

	@Override
	public void onClick(View v) {

	}
}
