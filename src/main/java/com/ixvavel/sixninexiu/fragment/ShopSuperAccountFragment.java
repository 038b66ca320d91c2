/*
 * Shows a shop list of purchasable numeric accounts grouped by digit length (3 to 7), lets the
 * user switch lengths with tabs or search by id, and opens a bottom purchase dialog for a tapped
 * account. Server responses are parsed by handleAccountResponse into accountsByLength, copied into
 * accountGroups for the selected length, and then pushed to the list through the Handler, which
 * builds the adapter on first use. The purchase dialog shares fields (buyMode, yearMode,
 * buyTimeView, buyDialog) with getBuyMonths, updatePrice, formatPrice and buyAccount, so those
 * methods read whatever dialog was opened last. Buying for someone else first checks the recipient
 * id through verifyRecipient, and only then calls buyAccount.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.adapter.SuperAccountAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.Account;
import com.ixvavel.sixninexiu.bean.Accounts;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.UserReturnHelper;
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is both the click listener for the five length tabs and the account-click callback
 * for SuperAccountAdapter rows.
 */
@SuppressLint("NewApi")
public class ShopSuperAccountFragment extends BaseFragment3 implements SuperAccountAdapter.OnAccountClickListener, OnClickListener{

	/**
	 * Created in onCreate on the main thread; message 0 follows a full list load and message 1
	 * follows a search, and both refresh the list before toggling searchLayout.
	 */
	private Handler handler;
	private int screenWidth;
	private TextView tabView3,tabView4, tabView5, tabView6, tabView7;
	// 当前选中标签下标
	private int selectedTab = 0;
	private static final int TAB_INDEX_FIRST = 0;
	private static final int TAB_INDEX_SECOND = 1;
	private static final int BUY_MODE_MONTH = 0;
	private static final int BUY_MODE_YEAR = 1;
	private static final int SEND_MODE_SELF = 0;
	private static final int SEND_MODE_OTHER = 1;
	//赠送模式
	private int buyMode = 0;
	//购买模式,月或年的标记
	private int yearMode = 0;
	private ListView accountListView;
	private HorizontalScrollView titleScrollView;
	private SuperAccountAdapter accountAdapter;
	/**
	 * List object handed to SuperAccountAdapter; it is cleared and refilled in place instead of
	 * replaced, and stays null until the first non-empty response.
	 */
	private ArrayList<Accounts> accountGroups;
	/**
	 * Server data keyed by digit length as a string ("3" to "7"); each successful response
	 * replaces the whole map.
	 */
	private HashMap<String, ArrayList<Account>> accountsByLength;
	private RelativeLayout searchLayout;
	private TextView searchBackView;
	private EditText searchInput;
	private ImageView searchButton;
	private int pendingFlag = 0;
	private int selectionCount = 0;
	private boolean loading = false;
	private TextView receiverNameView,sendTypeView,monthlyButton,yearlyButton,buyTimeView,timeUnitView,buyPriceView,halfPriceView,restMoneyView,buyButton,rechargeView;
	private EditText receiverAccountInput;
	private String profitUid;
	private PopupWindow monthPopup;
	private BuyMonthAdapter monthAdapter;
	/**
	 * Choices shown in the duration popup; rebuilt for each dialog and refilled by
	 * fillMonthOptions whenever the unit changes.
	 */
	private ArrayList<String> monthOptions;
	/**
	 * Only the most recently opened purchase dialog is kept; recharge and balance callbacks reshow
	 * this instance.
	 */
	private AlertDialog buyDialog;
	/**
	 * Holds the tab views in length order, so position = length - 3 (length 3 at 0, length 7 at
	 * 4).
	 */
	private ArrayList<View> tabViews = new ArrayList<View>();
	/**
	 * Replaced by every request's onStart and dismissed by that request's callbacks, so
	 * overlapping requests share one reference.
	 */
	private Dialog loadingDialog;
	/**
	 * Undiscounted price, unit price times total months; any halving happens only in the text from
	 * formatPrice.
	 */
	long totalPrice;
	/**
	 * Reads the duration shown in the dialog and converts it to months, e.g. "2" in year mode
	 * gives 24, while "2" in month mode stays 2. buyTimeView must hold digits only, or
	 * Integer.valueOf throws.
	 */
	private int getBuyMonths() {
		int months = Integer.valueOf(buyTimeView.getText().toString().trim());
		if (yearMode != 0) {
			months *= 12;
		}
		return months;
	}

	/**
	 * Fetches the full account list; the response goes through handleAccountResponse with message
	 * id 0, which shows the length-3 tab. Also used to reset the screen after a search or a
	 * purchase.
	 */
	private void loadAccountList() {
		HttpClient.getInstance().post("https://api.liveshow.example/shop/accountList", new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				handleAccountResponse(responseString, "获取靓号列表失败，请重试！", 0);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (getActivity() != null) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}

			}

			// Opens the loading dialog only while attached to an activity, since
			// createLoadingDialog needs one.
			public void onStart() {

				super.onStart();
				if (getActivity() != null) {
					loadingDialog = CommonUtils.createLoadingDialog(getActivity(), "靓号信息获取中...", true);
					loadingDialog.show();
				}
			}
		});
	}


	/**
	 * The list request is started here, after the views from onCreateView exist, because the
	 * response handling touches searchLayout and the list view.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		loadAccountList();
	}

	/**
	 * Maps each tab's view id to the digit length it shows; selectTab expects a length, not a tab
	 * position.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_title_item_3:
				selectTab(3);
			break;
			case R.id.tv_title_item_4:
				selectTab(4);
				break;
			case R.id.tv_title_item_5:
				selectTab(5);
				break;
			case R.id.tv_title_item_6:
				selectTab(6);
				break;
			case R.id.tv_title_item_7:
				selectTab(7);
				break;
		}
	}

	@Override
	public String getTitle() {
		return "商城靓号";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On the first message the adapter is created around accountGroups; later messages only
		// notify it, which relies on accountGroups being edited in place.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (getActivity() != null) {
					if (accountAdapter == null) {
						accountAdapter = new SuperAccountAdapter(getActivity(), accountGroups, ShopSuperAccountFragment.this);
						accountListView.setAdapter(accountAdapter);
					} else {
						accountAdapter.notifyDataSetChanged();
					}
				}
				// Any other message id only refreshes the list without changing searchLayout.
				switch (msg.what) {
				case 0:
					searchLayout.setVisibility(View.GONE);
					break;
				case 1:
					searchLayout.setVisibility(View.VISIBLE);
					break;
				}
			}
		};

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the returned view becomes the fragment's root.
		View v = inflater.inflate(R.layout.shop_super_account_layout, null);
		initViews(v);
		return v;
	}
	
	private void initViews(View v){
		searchLayout = (RelativeLayout) v.findViewById(R.id.shop_super_search_ll);
		searchBackView = (TextView) v.findViewById(R.id.shop_super_search_back);
		searchInput = (EditText) v.findViewById(R.id.shop_super_chooseAccount);
		searchButton = (ImageView) v.findViewById(R.id.shop_super_search);
		accountListView = (ListView) v.findViewById(R.id.shop_superaccount_listView);

		tabView3 = v.findViewById(R.id.tv_title_item_3);
		tabView4 = v.findViewById(R.id.tv_title_item_4);
		tabView5 = v.findViewById(R.id.tv_title_item_5);
		tabView6 = v.findViewById(R.id.tv_title_item_6);
		tabView7 = v.findViewById(R.id.tv_title_item_7);

		tabView3.setOnClickListener(this);
		tabView4.setOnClickListener(this);
		tabView5.setOnClickListener(this);
		tabView6.setOnClickListener(this);
		tabView7.setOnClickListener(this);

		titleScrollView = (HorizontalScrollView)v.findViewById(R.id.hsv_title);

		tabViews.add(tabView3);
		tabViews.add(tabView4);
		tabViews.add(tabView5);
		tabViews.add(tabView6);
		tabViews.add(tabView7);

		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String searchId = searchInput.getText().toString().trim();
				// Searches need at least three non-blank characters; shorter input only shows a
				// toast and sends nothing.
				if (!TextUtils.isEmpty(searchId) && searchId.length() >= 3) {
					searchAccount(searchId);
				} else {
					CommonUtils.showToast("请输入最少3位的靓号！");
				}
			}
		});

		searchBackView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadAccountList();
			}
		});

		searchInput.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacts only to the key-down of Enter, so one press triggers one search; the
				// keyboard is hidden first.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					InputMethodManager imManager = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imManager.isActive()) {
						imManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
					LogUtil.error("我被搜索了");
					String searchId = searchInput.getText().toString().trim();
					if (!TextUtils.isEmpty(searchId) && searchId.length() >= 3) {
						searchAccount(searchId);
					} else {
						CommonUtils.showToast("请输入最少3位的靓号！");
					}
					// Consuming Enter keeps the EditText from handling it as well; other keys
					// return false and behave normally.
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 加载点击选中标签后的数据
	 * 
	 * @param index
	 *            标签值
	 */
	private void showAccountsForTab(int index) {
		// Does nothing until a response has created accountGroups. Otherwise the list is reduced
		// to at most one group, for the given length; a length with no entries leaves the list
		// empty.
		if (accountGroups == null)
			return;
		accountGroups.clear();
		ArrayList<Account> acs = accountsByLength.get(index + "");
		if(acs != null && acs.size() > 0){
			Accounts ac = new Accounts();
			ac.setLength(index + "");
			ac.setAccounts(acs);
			accountGroups.add(ac);
		}
		if(accountAdapter != null){
			accountAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Month mode lists "1" to "11" (the loop stops before 12) and year mode lists "1" and "2"; any
	 * other mode leaves the list unchanged.
	 */
	private void fillMonthOptions(int mode) {
		switch(mode) {
		case BUY_MODE_MONTH:
			monthOptions.clear();
			for(int i=1; i<12; i++) {
				monthOptions.add(i + "");
			}
			break;
		case BUY_MODE_YEAR:
			monthOptions.clear();
			monthOptions.add(1 + "");
			monthOptions.add(2 + "");
			break;
		}
		
	}

	/**
	 * 切换开通周期的月/年
	 * 
	 * @param mode
	 */
	private void switchBuyUnit (int mode) {
		// Restyles the two unit buttons, sets the unit label, resets the duration to "1" and
		// refills the popup choices. yearMode is set before fillMonthOptions, so getBuyMonths and
		// the popup agree on the new unit.
		switch(mode) {
		case BUY_MODE_MONTH:
			monthlyButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_rectangle_cornerandredsolid));
			monthlyButton.setTextColor(getResources().getColor(R.color.white));
			yearlyButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_rectangle_cornerandgreysolid));
			yearlyButton.setTextColor(getResources().getColor(R.color.black));
			timeUnitView.setText(getResources().getString(R.string.month));
			buyTimeView.setText("1");
			yearMode = 0;
			fillMonthOptions(yearMode);
			if (monthAdapter != null) {
				monthAdapter.notifyDataSetChanged();
			}
			break;
		case BUY_MODE_YEAR:
			monthlyButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_rectangle_cornerandgreysolid));
			monthlyButton.setTextColor(getResources().getColor(R.color.black));
			yearlyButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_rectangle_cornerandredsolid));
			yearlyButton.setTextColor(getResources().getColor(R.color.white));
			timeUnitView.setText(getResources().getString(R.string.year));
			buyTimeView.setText("1");
			yearMode = 1;
			fillMonthOptions(yearMode);
			if (monthAdapter != null) {
				monthAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	/**
	 * index is a digit length (3 to 7), or 0 to only clear the highlight. The previously selected
	 * tab is always reset first, so exactly one tab stays highlighted after a non-zero call.
	 */
	private void selectTab(int index){

	    ((TextView)tabViews.get(selectedTab)).setTextColor(Color.parseColor("#000000"));
		((TextView)tabViews.get(selectedTab)).setBackgroundResource(R.drawable.shop_car_title_btn_not);
        if(index == 0){
            return;
        }
            // Turns the length into a tab position, e.g. length 5 gives position 2.
            selectedTab = index-3;
		((TextView)tabViews.get(selectedTab)).setTextColor(Color.parseColor("#ffffff"));
			((TextView)tabViews.get(selectedTab)).setBackgroundResource(R.drawable.shop_car_title_btn_on);
		// Scrolls the title bar to an edge only for the first and last tabs (lengths 3 and 7).
		if (selectedTab == 0){
			titleScrollView.scrollTo(-200,0);
		}else if(selectedTab == 4){
			titleScrollView.scrollTo(200,0);
		}
		showAccountsForTab(index);
	}

	@Override
	public void onAccountClick(Context context, final Account account) {
		// When the current user has family mode set to 1, a hint dialog is shown and no purchase
		// dialog opens.
		if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getFamily_module() == 1){
			new ParentsModleHintDialog(context).show();
			return;
		}

		showBuyDialog(context, account);
	}

	/**
	 * Builds and shows the purchase dialog for one account, then wires its buttons to shared
	 * fragment state.
	 */
	private void showBuyDialog(final Context context, final Account account){
		// Returns without a dialog if the passed activity is already finishing.
		if(context instanceof Activity && ((Activity) context).isFinishing()){
            return;
        }
		// Each new dialog starts as a purchase for oneself in month units; both constants equal 0.
		buyMode = BUY_MODE_MONTH;
		yearMode = BUY_MODE_MONTH;
		buyDialog = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
		buyDialog.setView(getActivity().getLayoutInflater().inflate(R.layout.shop_super_account_dialog, null));
		buyDialog.setCanceledOnTouchOutside(true);
		buyDialog.show();
		Window window = buyDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// This second inflation is the view placed into the window by setContentView, and every
		// view lookup below uses it.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.shop_super_account_dialog, null);
		WindowManager.LayoutParams lp = buyDialog.getWindow().getAttributes();
		lp.width = NineShowApplication.getScreenShortSide(getActivity());
		buyDialog.getWindow().setAttributes(lp);

		/** 将自定义的布局文件设置给dialog */
		window.setContentView(view);
		window.setWindowAnimations(R.style.bottomAnimation);

		receiverNameView = view.findViewById(R.id.shop_super_recievername);
		receiverAccountInput = view.findViewById(R.id.shop_super_recieveraccount);
		sendTypeView = view.findViewById(R.id.shop_super_sendtype);
		monthlyButton = view.findViewById(R.id.shop_super_buymonthly);
		yearlyButton = view.findViewById(R.id.shop_super_buyyear);
		buyTimeView = view.findViewById(R.id.shop_super_buytime);
		timeUnitView = view.findViewById(R.id.shop_super_timeunit);
		buyPriceView = view.findViewById(R.id.shop_super_buyprice);
		restMoneyView = view.findViewById(R.id.shop_super_restmoney);
		buyButton = view.findViewById(R.id.shop_super_buy);
		halfPriceView = view.findViewById(R.id.tvHalfPrice);
		rechargeView = view.findViewById(R.id.shop_super_recharge);
		TextView tv_delettime = view.findViewById(R.id.tv_delettime);
		TextView tv_add = view.findViewById(R.id.tv_add);
		TextView titleView = view.findViewById(R.id.shop_super_title);
		titleView.setText("靓号（" + account.getAccountid() + "）");
		titleView.setCompoundDrawables(null, null, null, null);
		// Recharge hides the purchase dialog while the payment dialog is open; its callback
		// reshows it and refreshes the balance from the current user.
		rechargeView.setOnClickListener(v -> {
		    if (context == null){
		        return;
            }

		    ZhiFuFastCDialog.Companion.show(context, () -> {
                if (restMoneyView != null && buyDialog != null) {
                    buyDialog.show();
                    restMoneyView.setText(NineShowApplication.currentUser.getMoney() + "");
                }

            });
            buyDialog.dismiss();
        });

		tv_delettime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int time = Integer.parseInt(buyTimeView.getText().toString());
				// Duration never goes below 1; at 1 the click does nothing.
				if (time <= 1){
					return;
				}

				buyTimeView.setText(time - 1 + "");
				totalPrice = Long.valueOf(account.getPrice())*getBuyMonths();
				buyPriceView.setText(formatPrice(totalPrice));
			}
		});

		// Caps the duration per unit: 12 in month mode and 2 in year mode, e.g. price 100 in year
		// mode going from 1 to 2 gives 100 × 24 = 2400.
		tv_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int time = Integer.parseInt(buyTimeView.getText().toString());
				if(yearMode == 0) {
					if (time >= 12) {
						return;
					}
					buyTimeView.setText(time + 1 + "");
					totalPrice = Long.valueOf(account.getPrice()) * getBuyMonths();
					buyPriceView.setText(formatPrice(totalPrice));
				}else{
					if (time >= 2) {
						return;
					}
					buyTimeView.setText(time + 1 + "");
					totalPrice = Long.valueOf(account.getPrice()) * getBuyMonths();
					buyPriceView.setText(formatPrice(totalPrice));
				}

			}
		});
		UserBase currentUser = NineShowApplication.currentUser;
		// With no current user or no nickname, setup stops here, so the send-type, unit, duration
		// and buy handlers are not attached and no price or balance is filled in.
		if (currentUser == null || currentUser.getNickname() == null) {
			return;
		}	
		
		receiverNameView.setText(currentUser.getNickname());

		// Toggles between buying for oneself and for another user; switching to another user
		// clears any id typed earlier.
		sendTypeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(buyMode) {
				case SEND_MODE_SELF:
					receiverNameView.setVisibility(View.GONE);
					receiverAccountInput.setVisibility(View.VISIBLE);
					receiverAccountInput.setText("");
					sendTypeView.setText(getResources().getString(R.string.sendToSelf));
					buyMode = SEND_MODE_OTHER;

					// Price is redrawn because formatPrice applies the half price only when buying
					// for oneself.
					updatePrice(account);
					break;
				case SEND_MODE_OTHER:
					receiverNameView.setVisibility(View.VISIBLE);
					receiverAccountInput.setVisibility(View.GONE);
					sendTypeView.setText(getResources().getString(R.string.sendToOthers));
					buyMode = SEND_MODE_SELF;

					updatePrice(account);
					break;
				}
			}
		});
		monthlyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// switchBuyUnit runs only when the unit actually changes, so tapping the active
				// unit keeps the chosen duration.
				if (yearMode == BUY_MODE_YEAR) {
					switchBuyUnit(BUY_MODE_MONTH);
				}

				updatePrice(account);
			}

		});
		yearlyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yearMode == BUY_MODE_MONTH) {
					switchBuyUnit(BUY_MODE_YEAR);
				}

				updatePrice(account);
			}

		});
		monthOptions = new ArrayList<String>();
		fillMonthOptions(yearMode);
		// Each tap builds a new focusable popup list as wide as the duration field, shown just
		// below it; choosing a row sets the duration and reprices.
		buyTimeView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ListView animalListView = new ListView(getActivity());
				animalListView.setCacheColorHint(0);
				animalListView.setVerticalScrollBarEnabled(false);
				animalListView
						.setBackgroundColor(getResources().getColor(R.color.white));
				animalListView.setCacheColorHint(0);
				animalListView.setFooterDividersEnabled(true);
				animalListView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_rectangle_corner));
				monthPopup = new PopupWindow(animalListView, buyTimeView.getWidth(),
						ViewGroup.LayoutParams.WRAP_CONTENT, true);

				monthAdapter = new BuyMonthAdapter(account);
				animalListView.setAdapter(monthAdapter);
				monthPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				monthPopup.showAsDropDown(buyTimeView, 0,
						-5);

			}
		});
		// Shows the price for the default one-month duration before any interaction.
		updatePrice(account);
		restMoneyView.setText(NineShowApplication.currentUser.getMoney() + "");
		buyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buying for another user requires a non-empty recipient id and goes through
				// verifyRecipient, which calls buyAccount only after the server confirms the id.
				if (buyMode == SEND_MODE_OTHER) {
					profitUid = receiverAccountInput.getText().toString().trim();
					if (TextUtils.isEmpty(profitUid)) {
						CommonUtils.showToast("请输入对方靓号");
						return;
					}
					verifyRecipient(profitUid, account, buyDialog);
				} else {
					buyAccount(account, getBuyMonths());
					buyDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Parses a list or search response. Only code 200 is handled; other codes do nothing, and a
	 * JSONException shows errorMsg. handleMsgId is 0 for the full list and 1 for a search, and
	 * also chooses the empty-result behaviour.
	 */
	private void handleAccountResponse(String response, String errorMsg, int handleMsgId) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int code = jsonObject.optInt("code");
			String data;
			if (code == 200) {
				data = jsonObject.optString("data");
				if(!TextUtils.isEmpty(data)) {
					Type type = new TypeToken<HashMap<String, ArrayList<Account>>>() {}.getType();
					Gson gson = new Gson();
					if(accountsByLength != null) {
						accountsByLength = null;
					}
					accountsByLength = gson.fromJson(data, type);
				} else {
					// No data means nothing was found; the previous map must not be shown again.
					accountsByLength = new HashMap<String, ArrayList<Account>>();
				}
				// An empty map (from a missing "data" or an empty object) goes to the empty-result
				// branch below.
				if (accountsByLength != null && accountsByLength.size() > 0) {
					if (accountGroups != null) {
						accountGroups.clear();
					} else {
						accountGroups = new ArrayList<Accounts>();
					}

					// 搜索结果：把各位数的靓号都放进列表
					if (errorMsg.equals("搜索靓号失败，请重试！")) {
						// Search results keep every length from 3 to 7 that has matches, one group
						// per length, all shown at once.
						for (int i = 3; i <= 7; i++) {
							ArrayList<Account> acs = accountsByLength.get(i + "");
							if (acs != null && acs.size() > 0) {
								Accounts ac = new Accounts();
								ac.setLength("7");
								ac.setAccounts(accountsByLength.get(i + ""));
								accountGroups.add(ac);
							}
						}
						// Clears the tab highlight since search results are not tied to one tab.
						selectTab(0);
						if (accountAdapter != null) {
							accountAdapter.notifyDataSetChanged();
						}
					} else {
						// A full list always opens on the length-3 tab.
						showAccountsForTab(3);
						selectTab(3);
					}

					// Sent after accountGroups exists, so the handler can create the adapter on
					// the first load.
					handler.sendEmptyMessage(handleMsgId);
				} else {
					// An empty full list clears the screen; an empty search shows a toast and
					// reloads the full list instead.
					if (handleMsgId == 0) {
						CommonUtils.showToast("靓号列表为空！");
						if (accountGroups != null && accountAdapter != null) {
							accountGroups.clear();
							accountAdapter.notifyDataSetChanged();
						}
					} else {
						CommonUtils.showToast("没有查找到符合条件的靓号！");
						loadAccountList();
					}
				}
			}
		} catch (JSONException e) {
			// A body that is not valid JSON ends here and shows the caller's failure text.
			e.printStackTrace();
			CommonUtils.showToast(errorMsg);
		}
	}

	/**
	 * Recomputes totalPrice from the account's unit price and getBuyMonths, e.g. 300 × 3 months =
	 * 900, then shows it through formatPrice.
	 */
	private void updatePrice(Account account) {
		totalPrice = Long.valueOf(account.getPrice())*getBuyMonths();
		buyPriceView.setText(formatPrice(totalPrice));
	}

	/**
	 * Sends the search text as accountid; the reply goes to handleAccountResponse with message id
	 * 1, so searchLayout becomes visible on a match.
	 */
	private void searchAccount(String accountid) {
		HttpClient client = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.add("accountid", accountid);
		client.request("https://api.liveshow.example/shop/search", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				loadingDialog.dismiss();
				handleAccountResponse(responseString, "搜索靓号失败，请重试！", 1);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (getActivity() != null) {
					loadingDialog.dismiss();
				}
			}

			public void onStart() {

				super.onStart();
				loadingDialog = CommonUtils.createLoadingDialog(getActivity(), "靓号信息获取中...", true);
				loadingDialog.show();
			}
		});

	}

	/**
	 * 验证收礼对象的合法性
	 * 
	 * @param id
	 *            赠送靓号的用户
	 * @param ac
	 *            当前购买的靓号
	 * @param dialog
	 *            弹出dialog
	 */
	public  void verifyRecipient(final String id, final Account ac, final Dialog dialog) {
		// Asks the server whether the typed recipient id exists before a gift purchase. The
		// purchase dialog is closed on every outcome except "not found" (4303), which keeps it
		// open so the id can be corrected.
		HttpClient client = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.put("accountid", id);
		client.request("https://api.liveshow.example/shop/searchAccountid", params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog = CommonUtils.createLoadingDialog(getActivity(), "查询中...", true);
				loadingDialog.show();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				loadingDialog.dismiss();
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {

				loadingDialog.dismiss();
				if (response != null) {
					try {
						JSONObject json = new JSONObject(response);
						String msg = json.optString("message");
						String code = json.optString("code");
						LogUtil.errorWithTag("buyvip","searchAccountId：responseString=" + response + ";msg=" + msg);
						// The code is compared as a string, so numeric and string "200" both
						// match; the purchase then uses the duration still shown in the closed
						// dialog.
						if ("200".equals(code)) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							buyAccount(ac, getBuyMonths());
						} else if ("4303".equals(code)) {
							// The reminder dialog only informs; both callbacks are empty.
							CommonUtils.showOneButtonRemindDialog(getActivity(), "确定", "抱歉，您输入的数字id查无此人！", 1, new CommonUtils.ConfirmCallback() {

								@Override
								public void confirm(String str) {
								}

								@Override
								public void cancle() {

								}
							});
						} else {
							// For other codes the server message is preferred, with a generic text
							// when it is blank.
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							if (!TextUtils.isEmpty(msg)){
								CommonUtils.showToast(msg);
							}else{
								CommonUtils.showToast("服务端异常！");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						CommonUtils.showToast("查询失败，请重试！");
					}
				} else {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					CommonUtils.showToast("服务端异常！");
				}

			}
		});
	}
	
	  /**
	   * Popup adapter that reads the fragment's monthOptions directly, so refilling that list and
	   * notifying shows the new choices.
	   */
	  public class BuyMonthAdapter extends BaseAdapter {
		  private Account account;
	  	  public BuyMonthAdapter(Account account) {
			  this.account = account;
		  }

		  public int getCount() {
			return monthOptions == null ? 0 : monthOptions.size(); 
	    }

	    public Object getItem(int position) {
			return monthOptions == null ? null : monthOptions.get(position);
	    }

	    public long getItemId(int position) {
	      return monthOptions == null ? 0 : position;
	    }

	    /**
	     * A fresh row is inflated for every position; the passed view is not reused.
	     */
	    public View getView(final int position, View v, ViewGroup arg2) {
	      View view = LayoutInflater.from(getActivity()).inflate(
	          R.layout.shop_superaccount_dialog_list_item, arg2, false);
	      TextView techName = (TextView)view.findViewById(R.id.tv_name);
	      techName.setText(monthOptions.get(position));
	      techName.setOnClickListener(new OnClickListener() {
			  // Choosing a row closes the popup, sets the duration and reprices with this
			  // adapter's account.
			  public void onClick(View paramAnonymousView) {
				  monthPopup.dismiss();
				  buyTimeView.setText(monthOptions.get(position));
				  updatePrice(account);
			  }
	      });
	      return view;
	    }
	  }

	/**
	 * 金额减半显示
	 * */
	private String formatPrice(long price) {
		String val;
		// Halves the displayed price only for a user marked as returned who buys for themselves,
		// with integer division, e.g. 7501 shows as 3750; the half-price label is shown or hidden
		// to match.
		if (UserReturnHelper.isReturned() && buyMode == SEND_MODE_SELF) {
			halfPriceView.setVisibility(View.VISIBLE);
			val = String.valueOf(price / 2);
		} else {
			halfPriceView.setVisibility(View.GONE);
			val = String.valueOf(price);
		}
		return val;
	}
	/**
	 * 实现靓号购买请求
	 * 
	 * @param ac
	 * @param months
	 */
	private void buyAccount(final Account ac, int months) {
		// Sends the account id and the total month count (two years is sent as "24"); the
		// recipient uid is added only in gift mode and comes from the last value saved by the buy
		// button.
		HttpClient client = HttpClient.getInstance();
		NSRequestParams params = new NSRequestParams();
		params.add("accountid", ac.getAccountid());
		params.add("month", months + "");
		if (buyMode == SEND_MODE_OTHER) {
			params.add("profituid", profitUid);
		}
		client.request("https://api.liveshow.example/shop/buyAccoutid", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				loadingDialog.dismiss();
				Log.e("super", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.optInt("code");
					// On success the user's balance is replaced by the server's "money" value, the
					// account is removed from the local list and the full list is fetched again;
					// without "data" none of this happens.
					if (jsonObject.optInt("code") == 200) {
						CommonUtils.showToast("购买靓号成功！");
						JSONObject data = jsonObject.optJSONObject("data");
						if (data != null) {
							String money = data.optString("money");
							if (NineShowApplication.currentUser != null) {
								NineShowApplication.currentUser.setMoney(Long.valueOf(money));
							}
							removeAccount(ac);
							loadAccountList();
						}
					} else if (4301 == code) {//余额不足
						// Code 4301 means the balance is too low; other known codes map to fixed
						// toasts or an identity dialog, and unknown codes show the server message.
						handleInsufficientBalance(jsonObject);
					} else if (4302 == code) {//未登录
						CommonUtils.showToast("用户未登录");
					} else if (409 == code) {
						CommonUtils.showToast("该靓号已被占用");
					} else if ("9002".equals(String.valueOf(code)) || "9003".equals(String.valueOf(code))) {
						AccountIdentityDialog.Companion.showDialog(getContext(), String.valueOf(code), jsonObject.optString("message"));
					} else {
						ToastUtils.show(jsonObject.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CommonUtils.showToast("购买失败，请重试！");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (getActivity() != null) {
					loadingDialog.dismiss();
				}
			}

			public void onStart() {

				super.onStart();
				loadingDialog = CommonUtils.createLoadingDialog(getActivity(), "购买中...", true);
				loadingDialog.show();
			}
		});
	}

	/**
	 * Shows a low-balance toast and, when "data" is present, opens the payment dialog with the
	 * shortfall ("diffMoney", 0 if absent); afterwards the last purchase dialog is shown again
	 * with its previous choices.
	 */
	private void handleInsufficientBalance(JSONObject jsonObject) {
		ToastUtils.show(getContext().getString(R.string.yue_not_enough));
		JSONObject data = jsonObject.optJSONObject("data");
		if(data == null)
			return;
		long diffMoney = data.optLong("diffMoney");

		ZhiFuFastCDialog.Companion.show(getActivity(), 0, Long.valueOf(diffMoney), () -> {
		    if (buyDialog != null) {
		        buyDialog.show();

            }

		});
	}

	/**
	 * Finds the group whose length equals the account's bit count and that contains it, then
	 * removes the account and drops the group once it is empty.
	 */
	private void removeAccount(Account acc) {
		for (int i = 0; i < accountGroups.size(); i++) {
			Accounts ac = accountGroups.get(i);
			if (ac.getLength().equals(acc.getBit()) && ac.getAccounts().contains(acc)) {
				ac.getAccounts().remove(acc);
				if (ac.getAccounts().size() == 0) {
					accountGroups.remove(i);
				}
				accountAdapter.notifyDataSetChanged();
				// Stops after the first match, so removing a group does not disturb the loop
				// index.
				break;
			}
		}
	}
}
