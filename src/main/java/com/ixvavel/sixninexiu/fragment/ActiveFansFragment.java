/*
 * Shows a live room's fan-club page inside a fragment and lets the viewer join, renew, do daily
 * tasks or browse rankings. onCreateView inflates the layout once, initViews and initTaskViews
 * wire the views, then loadTrueLoveInfo fetches the page data, which bindFansInfo uses to choose
 * one of three layouts. A member gets the task list and notice marquee through loadTaskList; the
 * room's own anchor gets the fan ranking through loadFansRank; any other viewer gets the join
 * prompt. setRoomParams must supply the room id and both helpers before the view is created,
 * because loading and binding read them. Purchases start from dialogs, and both a pay-success
 * broadcast and a pay result of 0 on payHandler reload the page data.
 */
package com.ixvavel.sixninexiu.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.TranslucentPayActivity;
import com.ixvavel.sixninexiu.adapter.LoveFansRankAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.LoveFansListResult;
import com.ixvavel.sixninexiu.bean.TrueLoveFansInfo;
import com.ixvavel.sixninexiu.bean.TrueLoveTaskResult;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FloatPanelController;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.constants.AppConstants;
import com.ixvavel.sixninexiu.pay.CertVerifier;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.view.MyRoundCornerProgressBar;
import com.ixvavel.sixninexiu.view.dialog.DialogCallback;
import com.ixvavel.sixninexiu.view.dialog.ParentsModleHintDialog;
import com.ixvavel.sixninexiu.view.marqueetextview.MarqueeFactory;
import com.ixvavel.sixninexiu.view.marqueetextview.MarqueeView;
import com.ixvavel.sixninexiu.view.marqueetextview.TextMarqueeFactory;
import com.ixvavel.sixninexiu.view.mzbanner.MZBannerView;
import com.ixvavel.sixninexiu.view.mzbanner.holder.BannerHolder;
import com.ixvavel.sixninexiu.view.mzbanner.holder.BannerHolderCreator;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnPayProcessListener so the MiCommplatform SDK can report pay results to
 * finishPayProcess, and OnClickListener so the header views share the single onClick dispatcher.
 */
@SuppressLint("SimpleDateFormat")
public class ActiveFansFragment extends BaseFragment3 implements View.OnClickListener, OnPayProcessListener {
	/**
	 * Used as a Message.what on payHandler; its value differs from the result codes 0 and -1001
	 * that share the same switch.
	 */
	private static final int PAY_REQUEST_CODE = 10000;
	private RelativeLayout rootLayout;
	private ViewPager bannerPager;
	private AdBannerPagerAdapter pagerAdapter;
	private LinearLayout bottomLayout;
	private LinearLayout rechargeLayout;
	private LinearLayout shareLayout;
	private LinearLayout giftLayout;
	private LinearLayout headerLayout;
	private LinearLayout footerLayout;
	private FrameLayout contentFrame;
	private LinearLayout loadingLayout;
	private LinearLayout noOneLayout;
	private LinearLayout emptyLayout;
	private ImageView anchorIcon;
	private TextView nicknameView;
	private TextView usernameView;
	private TextView loveTitleView;
	private TextView valueView;
	private TextView rankView;
	private TextView fansCountView;
	private MarqueeView marqueeView;
	private MarqueeFactory<TextView, String> marqueeFactory;
	private TextView anchorFansView;
	private View myLoveInfoView;
	private TextView myLoveValueView;
	private TextView loveLevelView;
	private ImageView charmRankIcon;
	private ImageView fansRankIcon;
	private TextView dailyWatchBtn;
	private TextView dailyChatBtn;
	private TextView dailyShareBtn;
	private TextView dailyGiftBtn;
	private TextView dailyRechargeBtn;
	private LinearLayout fansPriorityLayout;
	private Button rechargeButton;
	private ListView fansListView;
	private TextView renewView;
	private View rootView;
	private Context context;
	private String roomId;
	private ChatHost roomActionHelper;
	private TextView groupTitleView;
	private ImageView editTitleIcon;
	private ImageView decorIcon;
	private PopupWindow notePopup;
	private TextView groupNameView;
	private TextView remarkView;
	private TextView hintView;
	private TextView subtitleView;
	private LoveFansRankAdapter fansAdapter;
	private ScrollView scrollView;
	private View taskBottomView;
	private View taskLayout;
	private MyRoundCornerProgressBar progressBar;
	private FloatPanelController taskActionHelper;
	private View placeholderView;
	/**
	 * Measured once, when the popup is first built in toggleNotePopup, and reused on every later
	 * toggle.
	 */
	private int notePopupWidth;
	private int notePopupHeight;
	/**
	 * The same list instance is handed to fansAdapter, so loadFansRank must change it in place and
	 * call notifyDataSetChanged rather than assign a new list.
	 */
	private List<UserBase> userList = new ArrayList<>();
	ThreadPoolExecutor executor;
	private boolean isOnDestroy = false;
	/**
	 * Holds the latest page data; it stays null until the first successful load, which is why
	 * showRechargeDialog checks it before reading the expiry.
	 */
	private TrueLoveFansInfo loveFansInfo;
	private int retryCount = 0;
	/**
	 * These four arrays run parallel to taskIcons and taskButtons, with index 0 to 4 standing for
	 * the same task in each.
	 */
	private String[] taskTitles;
	private String[] taskDescs;
	private String[] taskValues;
	private String[] taskActions;
	/**
	 * Kept as a field so the order callbacks in requestPayOrder can dismiss the dialog that was
	 * shown before the request.
	 */
	private Dialog loadingDialog;
	private String orderId;
	/**
	 * Routes pay traffic onto the looper of the thread that built the fragment: what 0 reloads the
	 * page, -1001 shows a toast, and PAY_REQUEST_CODE starts the SDK payment with the MiBuyInfo in
	 * obj. Any other code reaches no case, and any exception is logged rather than thrown.
	 */
	private Handler payHandler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:
						CommonUtils.showToast("充值成功！已经到账。");
						// Reloading makes bindFansInfo redraw the page, so it switches to the
						// member layout once the purchase shows up in the data.
						loadTrueLoveInfo();
						break;
					case -1001:
						CommonUtils.showToast("正在支付中，请不要重复操作.");
						break;
					case PAY_REQUEST_CODE: {
						MiBuyInfo miBuyInfo = (MiBuyInfo) msg.obj;
						try {
							// This fragment is passed as the listener, so the outcome comes back
							// through finishPayProcess and then to this handler as a new message.
							MiCommplatform.getInstance().miUniPay(getActivity(), miBuyInfo, ActiveFansFragment.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
				super.handleMessage(msg);
			} catch (Exception ex) {
				LogUtil.errorWithTag("e", ex.getMessage() + "");
			}
		}

	};

	/**
	 * -1 means no pay method has been chosen yet; showPayDialog sets it from the row clicks and
	 * resets it whenever that dialog is dismissed.
	 */
	private int payType = -1;

	@Override
	public void finishPayProcess(int code, @androidx.annotation.Nullable String data) {
		// The SDK result code becomes the message what, delayed by one second, so a code of 0 or
		// -1001 lands in the matching case of payHandler; the data string is not used.
		payHandler.sendEmptyMessageDelayed(code, 1000);
	}

	/**
	 * Requests the first page of this room's fan ranking (page 0, up to 20 rows). bindFansInfo
	 * calls it only when the viewer is the room's anchor and not a member.
	 */
	private void loadFansRank() {
		NSRequestParams params = new NSRequestParams();
		params.put("page", 0);
		params.put("pagesize", 20);
		params.put("rid", this.roomId);
		HttpClient.getInstance().request("https://api.liveshow.example/api/truelove/fansRankList", params,
				new JsonHttpResponseHandler<LoveFansListResult>() {

					@Override
					public void onSuccess(int statusCode, String msg, LoveFansListResult response) {
						// A null response leaves the current rows and layouts as they are.
						if (response != null) {
							// The list is refilled with the returned rows, and the empty layout
							// shows only when no rows came back.
							userList.clear();
							if (response.getData() != null && response.getData().getRankList() != null) {
								// Each rank row is copied into a UserBase because the adapter
								// draws UserBase items; the row's points become the user's score.
								for (LoveFansListResult.DataBean.RankListBean rank : response.getData().getRankList()) {
									UserBase user = new UserBase();
									user.setNickname(rank.getNickname());
									user.setHeadimage120(rank.getHeadimage());
									user.setBadgeTitle(rank.getBadgeTitle());
									user.setLoveLevel(rank.getLoveLevel());
									user.setScore(rank.getPoints());
									userList.add(user);
								}
							}
							fansAdapter.notifyDataSetChanged();
							if (userList.size() <= 0) {
								noOneLayout.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						// A failed request shows the same empty layout as a reply with no rows.
						noOneLayout.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * Called when the view is first created, after a pay result of 0, and on the pay-success
	 * broadcast. A non-null reply replaces loveFansInfo and redraws the page; a failure shows the
	 * server's error text as a toast.
	 */
	private void loadTrueLoveInfo() {
		NSRequestParams params = new NSRequestParams();
		params.put("rid", this.roomId);
		HttpClient.getInstance().request("https://api.liveshow.example/api/truelove/getTrueLoveInfo", params,
				new JsonHttpResponseHandler<TrueLoveFansInfo>() {
					@Override
					public void onSuccess(int statusCode, String msg, TrueLoveFansInfo response) {
						if (response != null) {
							loveFansInfo = response;
							bindFansInfo(loveFansInfo);
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						ToastUtils.show(NineShowApplication.appContext, error_msg);
					}
				});
	}

	/**
	 * Requested only from the member branch of bindFansInfo. The reply carries two lists: the task
	 * states feed updateTaskButtons and the log lines feed the notice marquee.
	 */
	private void loadTaskList() {
		NSRequestParams params = new NSRequestParams();
		params.put("rid", this.roomId);
		HttpClient.getInstance().request("https://api.liveshow.example/api/truelove/taskList", params,
				new JsonHttpResponseHandler<TrueLoveTaskResult>() {
					@Override
					public void onSuccess(int statusCode, String msg, TrueLoveTaskResult response) {
						if (response != null) {
							updateTaskButtons(response.getData().getList());
							showNotices(response.getData().getLogList());
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						ToastUtils.show(NineShowApplication.appContext, error_msg);
					}
				});
	}

	/**
	 * Shared by the header banner, the renew dialog banner and AdBannerPagerAdapter, whose
	 * getCount returns this array's length.
	 */
	private int[] bannerImages = new int[]{R.drawable.true_love_ad_1, R.drawable.true_love_ad_2, R.drawable.true_love_ad_3};

	@Override
	@SuppressLint("HandlerLeak")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Ordered like the task rows in initTaskViews: index 0 is the watch row through index 4, the
	 * recharge row.
	 */
	private int[] taskIcons = new int[]{R.drawable.fans_task_watch, R.drawable.fans_task_activity, R.drawable.fans_task_share, R.drawable.fans_task_gift, R.drawable.fans_task_recharge};

	/**
	 * Needs rootView already inflated, since every lookup goes through it. It also sets context,
	 * which initTaskViews and updateTaskButtons read later.
	 */
	private void initViews() {
		context = getActivity();

		Configuration configuration = getResources().getConfiguration();
		if (configuration != null) {
			int mode = configuration.orientation;
			// In landscape the content area's height is set to the screen's long side. In portrait
			// it is half the short side; on a 1080 by 1920 screen that gives 540 px. Any other
			// orientation keeps the height from the layout.
			if (mode == Configuration.ORIENTATION_LANDSCAPE) {
				FrameLayout fansPicLayout = rootView.findViewById(R.id.fl_fans_content);
				ViewGroup.LayoutParams layoutParams = fansPicLayout.getLayoutParams();
				layoutParams.height = NineShowApplication.getScreenLongSide(NineShowApplication.appContext);
				fansPicLayout.setLayoutParams(layoutParams);
			} else if (mode == Configuration.ORIENTATION_PORTRAIT) {
				FrameLayout fansPicLayout = rootView.findViewById(R.id.fl_fans_content);
				ViewGroup.LayoutParams layoutParams = fansPicLayout.getLayoutParams();
				layoutParams.height = NineShowApplication.getScreenShortSide(NineShowApplication.appContext) / 2;
				fansPicLayout.setLayoutParams(layoutParams);
			}
		}

		nicknameView = (TextView) rootView.findViewById(R.id.tv_title_nickname);
		loveTitleView = (TextView) rootView.findViewById(R.id.tv_loveactive_title);
		renewView = (TextView) rootView.findViewById(R.id.tv_renew);
		valueView = (TextView) rootView.findViewById(R.id.tv_value);
		rankView = (TextView) rootView.findViewById(R.id.tv_rank);
		fansCountView = (TextView) rootView.findViewById(R.id.tv_fas_num);

		taskLayout = rootView.findViewById(R.id.task_layout);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
		noOneLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_one_love_you);
		marqueeView = (MarqueeView) rootView.findViewById(R.id.marquee_textview);
		// The marquee stays hidden until bindFansInfo or showNotices decides there is something to
		// scroll.
		marqueeView.setVisibility(View.GONE);
		marqueeFactory = new TextMarqueeFactory(getActivity());
		marqueeView.setMarqueeFactory(marqueeFactory);

		anchorFansView = (TextView) rootView.findViewById(R.id.tv_anchor_love_fans);
		anchorFansView.setVisibility(View.GONE);

		myLoveInfoView = rootView.findViewById(R.id.my_truelove_info);
		loveLevelView = (TextView) rootView.findViewById(R.id.iv_love_level);
		myLoveValueView = (TextView) rootView.findViewById(R.id.my_love_value);
		fansRankIcon = rootView.findViewById(R.id.iv_fans_rank_list);
		fansPriorityLayout = (LinearLayout) rootView.findViewById(R.id.fans_priority);
		// INVISIBLE keeps the space taken while the page data loads; bindFansInfo later sets it to
		// VISIBLE or GONE.
		fansPriorityLayout.setVisibility(View.INVISIBLE);

		rechargeButton = (Button) rootView.findViewById(R.id.bt_recharge);

		renewView.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		loveTitleView.setOnClickListener(this);
		anchorIcon = (ImageView) rootView.findViewById(R.id.mb_lovefans_icon);

		usernameView = (TextView) rootView.findViewById(R.id.tv_username);

		charmRankIcon = (ImageView) rootView.findViewById(R.id.rank_list);
		charmRankIcon.setOnClickListener(this);

		fansRankIcon.setOnClickListener(this);

		bannerView = (MZBannerView) rootView.findViewById(R.id.banner);
		// The int array is boxed into a List<Integer> because setPages takes a list; each page's
		// holder then gets one drawable id.
		List<Integer> bannerImages2 = new ArrayList<>();
		for (int i = 0; i < bannerImages.length; i++) {
			bannerImages2.add(this.bannerImages[i]);
		}
		bannerView.setIndicatorVisible(false);
		bannerView.setPages(bannerImages2, new BannerHolderCreator<BannerItemHolder>() {
			@Override
			public BannerItemHolder createViewHolder() {
				return new BannerItemHolder();
			}
		});

		fansListView = (ListView) rootView.findViewById(R.id.mbop_activefans_lv);
		// The adapter wraps userList itself, so later changes to the list appear after
		// notifyDataSetChanged.
		fansAdapter = new LoveFansRankAdapter(getActivity(), userList);
		fansListView.setAdapter(fansAdapter);
		editTitleIcon = (ImageView) rootView.findViewById(R.id.iv_edit_group_title);
		taskBottomView = rootView.findViewById(R.id.task_bottom);
		editTitleIcon.setOnClickListener(this);

		// Run last, because it uses context, which is set at the top of this method.
		initTaskViews();
	}

	private MZBannerView bannerView;

	/**
	 * Opens a bottom-anchored, full-width sheet with the naming rules and a name field. Save
	 * passes the entered text to submitGroupTitle; the save button does not dismiss the sheet.
	 */
	public void showEditTitleDialog() {
		AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.mblive_activefans_edit_title, null);
		// The dialog is shown first so its window exists; gravity, width, animation and the
		// content view are then applied to that window.
		dialog.show();

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.dialogWindowAnim);
		// AlertDialog can set FLAG_ALT_FOCUSABLE_IM when created, which keeps the soft keyboard
		// away from its views; clearing it lets the name field take input.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		dialog.setContentView(view);

		TextView tip01 = (TextView) view.findViewById(R.id.tv_tip_01);
		TextView tip02 = (TextView) view.findViewById(R.id.tv_tip_02);
		TextView tip03 = (TextView) view.findViewById(R.id.tv_tip_03);

		tip01.setText(Html.fromHtml("1.设置真爱团昵称后,真爱粉可以为您在 <font color=\"#FD265C\">全站代言</font>"));
		tip02.setText(Html.fromHtml("2.团勋章昵称格式最多为<font color=\"#FD265C\">3个汉字</font>或数字、英文,也可以中英结合"));
		tip03.setText(Html.fromHtml("3.每月(30天)仅限<font color=\"#FD265C\">一次</font>修改机会,如果有不符合命名标准的昵称,官方有权修改."));

		final TextView loveNameEdit = (TextView) view.findViewById(R.id.et_love_name);
		TextView btSave = (TextView) view.findViewById(R.id.tv_save);

		btSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Appending an empty string turns the CharSequence into a String; an empty result
				// is then ignored by submitGroupTitle.
				String name = loveNameEdit.getText() + "";
				submitGroupTitle(name);
			}
		});
	}

	/**
	 * Shows the renew sheet with the membership expiry and its own banner. The button closes the
	 * sheet and starts payment through DialogCallback, tagged "trueLove" with the numeric room id.
	 */
	private void showRechargeDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.mblive_activefans_charge, null);
		dialog.show();

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		dialog.setContentView(view);

		TextView deadlineTextView = (TextView) view.findViewById(R.id.tv_deadline);
		// Before the first load the expiry line keeps the layout's default text; once loaded, the
		// expire value is formatted by CommonUtils.formatDate.
		if (loveFansInfo != null) {
			deadlineTextView.setText(Html.fromHtml("到期时间 : <font color=\"#FD265C\">" + CommonUtils.formatDate(loveFansInfo.getData().getUserData().getExpire()) + "</font>"));
		}
		MZBannerView bannerView = (MZBannerView) view.findViewById(R.id.banner);
		List<Integer> bannerImages2 = new ArrayList<>();
		for (int i = 0; i < bannerImages.length; i++) {
			bannerImages2.add(this.bannerImages[i]);
		}
		bannerView.setIndicatorVisible(false);
		bannerView.setPages(bannerImages2, new BannerHolderCreator<BannerItemHolder>() {
			@Override
			public BannerItemHolder createViewHolder() {
				return new BannerItemHolder();
			}
		});

		Button rechargeButton = (Button) view.findViewById(R.id.bt_recharge);

		rechargeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Integer.parseInt throws NumberFormatException when roomId is null or not a
				// decimal number, so the room id must be numeric.
				int rid = Integer.parseInt(roomId);
				DialogCallback dialogCallback = new DialogCallback(getActivity(), "trueLove", rid);
				dialogCallback.startPay();
			}
		});
	}

	/**
	 * Shows a loading dialog and asks CertVerifier for an order for the given gift id and amount.
	 * On a reply whose code is 200, it reads the order id and hands it to startMiPay.
	 */
	private void requestPayOrder(String giftId, int mount) {
		loadingDialog = CommonUtils.createLoadingDialog(getActivity(), "请稍候...", true);
		loadingDialog.show();
		CertVerifier.requestOrder(giftId, mount + "", NineShowApplication.currentUser, Integer.parseInt(roomId), getActivity(), new CertVerifier.OrderCallback() {
			@Override
			public void failure() {
				// Both callbacks return early when the host activity is finishing, so no dialog or
				// toast touches a closing screen.
				if (getActivity().isFinishing()) {
					return;
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				CommonUtils.showToast("服务器连接超时，请重试");
			}

			@Override
			public void success(String response) {
				if (getActivity().isFinishing()) {
					return;
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (response != null) {
					LogUtil.error("getOrderdate-----" + response);
					try {
						JSONObject obj = new JSONObject(response);
						String errorCode = obj.optString("code");
						String errorMsg = obj.optString("message");
						// optString turns a numeric code into text too, so both 200 and "200" in
						// the JSON reach this branch.
						if ("200".equals(errorCode)) {
							JSONObject jsonObject = obj.optJSONObject("data");
							orderId = jsonObject.optString("orderid");
							int type = jsonObject.optInt("type", -1);
							startMiPay(orderId);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Builds the SDK purchase with the user info, a fixed fee value of 100 and the order id. It
	 * then posts the purchase to payHandler, so miUniPay runs from that handler's looper rather
	 * than from the order callback.
	 */
	private void startMiPay(String orderId) {
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		//设置用户信息
		miBuyInfo.setCpUserInfo(NineShowApplication.cpUserInfo);
		miBuyInfo.setFeeValue(100);
		miBuyInfo.setCpOrderId(orderId);
		payHandler.sendMessage(payHandler.obtainMessage(PAY_REQUEST_CODE, miBuyInfo));
	}

	/**
	 * Makes one banner page: the banner calls createView to inflate the page and keep its image
	 * view, then bindData to set the page's drawable id as that view's background. createView must
	 * run before bindData, or the image view is still null.
	 */
	public static class BannerItemHolder implements BannerHolder<Integer> {
		private ImageView bannerImageView;

		@Override
		public View createView(Context context) {
			View view = LayoutInflater.from(context).inflate(R.layout.active_fans_banner_item, null);
			bannerImageView = view.findViewById(R.id.banner_image);
			return view;
		}

		@Override
		public void bindData(Context context, int position, Integer data) {
			bannerImageView.setBackgroundResource(data);
		}
	}

	/**
	 * Pager adapter over bannerImages that inflates one page per drawable and adds it to the
	 * container itself.
	 */
	public class AdBannerPagerAdapter extends PagerAdapter {

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View layout = inflater.inflate(R.layout.ns_activefans_ad_pageitem,
					container, false);
			ImageView icon = (ImageView) layout.findViewById(R.id.icon);
			// position indexes bannerImages directly, which holds because getCount returns that same
			// array's length.
			icon.setImageResource(bannerImages[position]);

			container.addView(layout);
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the exact view returned by instantiateItem, which isViewFromObject matches
			// by identity.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			if (bannerImages != null) {
				return bannerImages.length;
			}
			return 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}
	}


	private FrameLayout popupFrame;

	/**
	 * The view tree is built and loaded only once and then reused, so a later onCreateView returns
	 * the same rootView without fetching the data again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.mblive_activefans_layout, null);

			initViews();
			loadTrueLoveInfo();
		}
		return rootView;
	}

	private static final String TAG = "ActiveFans";

	@Override
	public void onDestroy() {
		isOnDestroy = true;
		BroadcastManager.getInstance().sendBroadcast("action_show_chat_and_footer_view");

		LogUtil.infoWithTag(TAG, "onDestroy  initFillView   isOnDestroy = " + isOnDestroy);
		if (marqueeView != null) {
			marqueeView.stopFlipping();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Builds the note popup on first use, then toggles it: a second call while it is showing
	 * dismisses it.
	 */
	private void toggleNotePopup(View targetView) {
		if (notePopup == null) {
			View contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.true_love_note_popup_view, null, false);
			notePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is set so the outside-touchable popup can be dismissed by
			// touches outside it.
			notePopup.setBackgroundDrawable(new BitmapDrawable());
			notePopup.setOutsideTouchable(true);
			notePopup.setTouchable(true);

			// Measuring with zero specs (UNSPECIFIED) gives the content's natural size before it
			// is shown; 20 px is added to the width.
			contentView.measure(0, 0);
			notePopupWidth = contentView.getMeasuredWidth() + 20;
			notePopupHeight = contentView.getMeasuredHeight();
			notePopup.getContentView();

		}
		if (notePopup.isShowing()) {
			notePopup.dismiss();
		} else {
			int neededHeight = targetView.getHeight();
			// The x offset places the popup one popup-width to the left of the anchor. The y
			// offset moves it up from the anchor's bottom so the two centres line up; a 60 px
			// popup beside a 40 px anchor gives -(100)/2 = -50.
			notePopup.showAsDropDown(targetView, -notePopupWidth, -(notePopupHeight + neededHeight) / 2);
		}
	}

	/**
	 * Ignores null or empty titles. Otherwise it posts the title, and when the reply parses it
	 * shows the server message; only code 200 also updates groupTitleView, when that view exists.
	 */
	private void submitGroupTitle(final String title) {
		if (TextUtils.isEmpty(title)) {
			return;
		}

		HttpClient httpClient = HttpClient.getInstance();

		NSRequestParams params = new NSRequestParams();
		params.put("title", title);

		httpClient.request("https://api.liveshow.example/ucenter/lovefans/setGroupFans", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s, BaseResultInfo baseResultInfo) {
				ToastUtils.show(getActivity(), "网络连接错误!");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String s, BaseResultInfo baseResultInfo) {
				if (baseResultInfo != null) {
					if (baseResultInfo.getCode() == 200) {
						if (groupTitleView != null) {
							groupTitleView.setText(title);
						}
					}
					ToastUtils.show(getActivity(), baseResultInfo.getMessage());
				}
			}

			@Override
			protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
				BaseResultInfo result = null;
				Gson gson = new GsonBuilder().create();
				try {
					result = gson.fromJson(rawJsonData, BaseResultInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				return result;
			}
		});
	}

	/**
	 * Dispatches taps by view id. The web-page entries check for a live activity, skip repeated
	 * taps through CommonUtils.isShortInterval, and open AdvertiseActivity with a URL carrying the
	 * room id and the current user's token.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_loveactive_title:
				if (getActivity() == null) {
					return;
				}
				if (CommonUtils.isShortInterval()) {
					return;
				}
				Intent intent3 = new Intent(getActivity(), AdvertiseActivity.class);
				intent3.putExtra("url", "https://www.liveshow.example/mobileapp/mobile_love?rid=" + roomId + "&token=" + NineShowApplication.currentUser.getToken());
				intent3.putExtra("title", "真爱团");
				intent3.putExtra("advertiseMentTitle", "真爱团");
				intent3.putExtra("noShare", true);
				startActivity(intent3);
				break;
			case R.id.tv_renew:
				if (CommonUtils.isShortInterval()) {
					return;
				}
				showRechargeDialog();
				break;
			case R.id.tv_anchoranchorlovefans_rang:
				Intent intent4 = new Intent(getActivity(), AdvertiseActivity.class);
				intent4.putExtra("url", "https://www.liveshow.example/activity/activity_trueLove?tab=1");
				intent4.putExtra("title", "主播真爱粉丝榜");
				intent4.putExtra("advertiseMentTitle", "主播真爱粉丝榜");
				startActivity(intent4);
				break;

			case R.id.rank_list:
				if (getActivity() == null) {
					return;
				}
				if (CommonUtils.isShortInterval()) {
					return;
				}
				Intent intent1 = new Intent(getActivity(), AdvertiseActivity.class);
				intent1.putExtra("url", "https://www.liveshow.example/mobileapp/mobile_charm?rid=" + roomId + "&token=" + NineShowApplication.currentUser.getToken());
				intent1.putExtra("title", "魅力排行榜");
				intent1.putExtra("advertiseMentTitle", "魅力排行榜");
				intent1.putExtra("noShare", true);
				startActivity(intent1);
				break;

			case R.id.iv_fans_rank_list:
				if (getActivity() == null) {
					return;
				}
				if (CommonUtils.isShortInterval()) {
					return;
				}
				Intent intent2 = new Intent(getActivity(), AdvertiseActivity.class);
				intent2.putExtra("url", "https://www.liveshow.example/mobileapp/mobile_fans?rid=" + roomId + "&token=" + NineShowApplication.currentUser.getToken());
				intent2.putExtra("title", "真爱粉丝排行榜");
				intent2.putExtra("advertiseMentTitle", "真爱粉丝排行榜");
				intent2.putExtra("noShare", true);
				startActivity(intent2);
				break;

			case R.id.iv_edit_group_title:
				showEditTitleDialog();
				break;

			case R.id.bt_recharge:
				if (CommonUtils.isShortInterval()) {
					return;
				}
				showPayDialog();
				break;

			default:
				break;
		}
	}

	/**
	 * Always true, so the back key may close this page at any time.
	 */
	public boolean canCloseOnBack() {
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Owned copy of the notice lines; marqueeFactory receives this list, so it is cleared and
	 * refilled rather than replaced.
	 */
	private List<String> noticeList = new ArrayList<>();

	/**
	 * An empty log hides both the marquee and the task footer. Otherwise the lines are copied in,
	 * the marquee starts flipping, and the footer is shown.
	 */
	private void showNotices(List<String> list) {
		if (list.size() <= 0) {
			marqueeView.setVisibility(View.GONE);
			taskBottomView.setVisibility(View.GONE);
		} else {
			noticeList.clear();
			noticeList.addAll(list);
			marqueeView.setVisibility(View.VISIBLE);
			marqueeView.startFlipping();
			marqueeFactory.setData(noticeList);
			taskBottomView.setVisibility(View.VISIBLE);
		}
	}

	private TextView noticeView;

	/**
	 * Fills the header from the room data, then picks a layout. A member sees their own love
	 * value, level badge, tasks and marquee; the room's own anchor sees the fan ranking and the
	 * edit-title icon; everyone else sees the join prompt.
	 */
	private void bindFansInfo(TrueLoveFansInfo loveFansInfo) {
		nicknameView.setText(loveFansInfo.getData().getAnchorNickname());
		usernameView.setText(loveFansInfo.getData().getBadge());
		ImageLoader.loadImage(getActivity(), loveFansInfo.getData().getAnchorHeadimage(), anchorIcon);
		// Each count goes through a string into a long before formatting, so a points value of
		// 12345 becomes "12345", then 12345L, and is then passed to formatCount2.
		valueView.setText(CommonUtils.formatCount2(Long.parseLong(loveFansInfo.getData().getPoints() + "")));
		rankView.setText(loveFansInfo.getData().getMonthrank() + "");
		fansCountView.setText(CommonUtils.formatCount2(Long.parseLong(loveFansInfo.getData().getFans() + "")));

		boolean isAnchorSelf = false;
		// Needs roomActionHelper from setRoomParams and a non-null current user; the viewer counts
		// as the anchor when the room's artist uid equals the user's uid.
		if (roomActionHelper.getRoomInfo().getArtistuid() == NineShowApplication.currentUser.getUid()) { //当前是主播自己
			isAnchorSelf = true;
		}

		if (loveFansInfo.getData().isIsTrueLove()) {
			anchorFansView.setVisibility(View.GONE);
			fansListView.setVisibility(View.GONE);
			myLoveInfoView.setVisibility(View.VISIBLE);
			fansPriorityLayout.setVisibility(View.GONE);
			taskLayout.setVisibility(View.VISIBLE);

			marqueeView.setVisibility(View.VISIBLE);
			renewView.setVisibility(View.VISIBLE);
			myLoveValueView.setText(CommonUtils.formatCount2(Long.parseLong(loveFansInfo.getData().getUserData().getPoints() + "")));
			CommonUtils.setLoveLevelBackground(loveFansInfo.getData().getBadge(), loveFansInfo.getData().getUserData().getLoveLevel(), loveLevelView);
			loveLevelView.setText(loveFansInfo.getData().getBadge());
			// Tasks and notices are fetched only for members, so the other layouts never load
			// them.
			loadTaskList();
		} else {
			if (isAnchorSelf) {
				editTitleIcon.setVisibility(View.VISIBLE);
				fansListView.setVisibility(View.VISIBLE);
				anchorFansView.setVisibility(View.VISIBLE);
				fansPriorityLayout.setVisibility(View.GONE);
				// Only the anchor branch loads the ranking; the plain-viewer branch shows the join
				// prompt and keeps the list hidden.
				loadFansRank();
			} else {
				anchorFansView.setVisibility(View.GONE);
				editTitleIcon.setVisibility(View.GONE);
				fansPriorityLayout.setVisibility(View.VISIBLE);
				fansListView.setVisibility(View.GONE);
			}
			renewView.setVisibility(View.GONE);
			myLoveInfoView.setVisibility(View.GONE);
			taskLayout.setVisibility(View.GONE);
			marqueeView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceive(String action, int resultCode, Bundle args) {
		// The pay screen sends this action after a membership purchase. addActions registers it,
		// and the page info is reloaded.
		if (action.equals("act_love_fans_pay_success")) {
			loadTrueLoveInfo();
		}
	}

	@Override
	public boolean isBroadcastEnabled() {
		// Always true, so this fragment takes part in broadcasts; addActions lists the one action
		// it handles.
		return true;
	}

	@Override
	public void addActions(IntentFilter filter) {
		filter.addAction("act_love_fans_pay_success");
	}

	/**
	 * Loads the task texts from resources; each array needs at least five entries, because rows 0
	 * to 4 index into them. Every row's tap hides the task panel through taskActionHelper before
	 * doing its own action.
	 */
	private void initTaskViews() {
		taskTitles = context.getResources().getStringArray(R.array.true_love_tasks);
		taskDescs = context.getResources().getStringArray(R.array.true_love_tasks_desc);
		taskValues = context.getResources().getStringArray(R.array.true_love_tasks_value);
		taskActions = context.getResources().getStringArray(R.array.true_love_tasks_action);

		View taskWatch = rootView.findViewById(R.id.task_daily_watch);
		dailyWatchBtn = taskWatch.findViewById(R.id.tv_task_btn);
		taskWatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				taskActionHelper.hide();
			}
		});

		// The watch and chat rows do nothing beyond hiding the panel.
		bindTaskItem(taskWatch, 0, dailyWatchBtn);

		View taskChat = rootView.findViewById(R.id.task_daily_chat);
		dailyChatBtn = taskChat.findViewById(R.id.tv_task_btn);
		bindTaskItem(taskChat, 1, dailyChatBtn);

		taskChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				taskActionHelper.hide();
			}
		});

		View taskShare = rootView.findViewById(R.id.task_daily_share);
		dailyShareBtn = taskShare.findViewById(R.id.tv_task_btn);
		bindTaskItem(taskShare, 2, dailyShareBtn);

		taskShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				taskActionHelper.hide();
				// Share and gift hand off to the room through roomActionHelper, which opens its
				// share sheet or gift panel.
				roomActionHelper.showShare();
			}
		});

		View taskGift = rootView.findViewById(R.id.task_daily_send_gift);
		dailyGiftBtn = taskGift.findViewById(R.id.tv_task_btn);
		bindTaskItem(taskGift, 3, dailyGiftBtn);


		taskGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (roomActionHelper != null) {
					taskActionHelper.hide();
					roomActionHelper.showGiftPanel();
				}
			}
		});

		View taskRecharge = rootView.findViewById(R.id.task_daily_recharge);
		dailyRechargeBtn = taskRecharge.findViewById(R.id.tv_task_btn);
		bindTaskItem(taskRecharge, 4, dailyRechargeBtn);

		taskRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() == null) {
					return;
				}
				taskActionHelper.hide();
				Intent rechargeIntent = new Intent(getActivity(), ZhiFuActivity.class);
				// The recharge row opens the pay screen directly with the room id as an int, so
				// roomId must parse as a number here.
				rechargeIntent.putExtra("rid", Integer.parseInt(roomId));
				getActivity().startActivity(rechargeIntent);
			}
		});

		// The buttons are added in server task order, because updateTaskButtons maps list item i
		// to taskButtons element i.
		taskButtons.add(dailyWatchBtn);
		taskButtons.add(dailyChatBtn);
		taskButtons.add(dailyShareBtn);
		taskButtons.add(dailyGiftBtn);
		taskButtons.add(dailyRechargeBtn);

		// When the MiCommplatform SDK reports no logged-in account, the host activity is finished.
		if (!MiCommplatform.getInstance().isLogged()) {
			getActivity().finish();
		}
	}

	/**
	 * Filled once by initTaskViews; because rootView is cached, it is not filled again for a
	 * reused view.
	 */
	private ArrayList<TextView> taskButtons = new ArrayList<>();

	/**
	 * Applies states only when the server returns exactly five tasks; any other count leaves the
	 * buttons as they are. With statuses [1, 0, 0, 1, 0], the watch and gift buttons get the
	 * finished style, text and grey color, and the other three get the active background.
	 */
	private void updateTaskButtons(List<TrueLoveTaskResult.DataBean.ListBean> list) {
		if (list.size() == 5) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getStatus() == 1) {
					TextView button = taskButtons.get(i);
					button.setBackground(context.getResources().getDrawable(R.drawable.fans_task_finished_btn_shape));
					button.setText("已完成");
					button.setTextColor(context.getResources().getColor(R.color.active_fans_task_grey));
				} else {
					// Unfinished tasks keep the action text that bindTaskItem set, so only the
					// background changes.
					taskButtons.get(i).setBackground(context.getResources().getDrawable(R.drawable.fans_task_btn_shape));
				}
			}
		}
	}

	/**
	 * Fills one task row's icon, title, description, value and button text from the arrays at the
	 * given index.
	 */
	private void bindTaskItem(View taskView, int index, TextView button) {
		ImageView cellIcon = taskView.findViewById(R.id.iv_left_icon);
		cellIcon.setImageResource(taskIcons[index]);

		TextView cellTitle = taskView.findViewById(R.id.iv_cell_title);
		cellTitle.setText(taskTitles[index]);
		TextView cellDesc = taskView.findViewById(R.id.tv_describe);
		cellDesc.setText(taskDescs[index]);
		TextView cellValue = taskView.findViewById(R.id.tv_task_value);
		cellValue.setText(taskValues[index]);

		button.setText(taskActions[index]);
	}

	/**
	 * Must be called before the view is created: loadTrueLoveInfo sends roomId, bindFansInfo reads
	 * roomActionHelper, and the task rows use taskActionHelper.
	 */
	public void setRoomParams(String roomId, ChatHost roomActionHelper, FloatPanelController taskActionHelper) {
		this.roomId = roomId;
		this.roomActionHelper = roomActionHelper;
		this.taskActionHelper = taskActionHelper;
	}

	/**
	 * Shows the pay-method sheet. Tapping a row moves the checkmark and sets payType, and the
	 * recharge button opens TranslucentPayActivity with that type for one membership purchase.
	 */
	private void showPayDialog() {
		if (getActivity() == null) {
			return;
		}
		final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.active_fans_pay_layout, null);
		dialog.show();

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setContentView(view);
		final ImageView aliPay = (ImageView) view.findViewById(R.id.pay_ali_checked);
		final ImageView wxPay = (ImageView) view.findViewById(R.id.pay_wechat_checked);
		RelativeLayout rl_alipay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
		RelativeLayout rl_wechat = (RelativeLayout) view.findViewById(R.id.rl_wechat);
		Button rechargeBtn = (Button) view.findViewById(R.id.bt_recharge);
		// Each row shows its own checkmark and hides the other, so exactly one appears after a
		// tap.
		rl_alipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aliPay.setVisibility(View.VISIBLE);
				wxPay.setVisibility(View.GONE);
				if (AppConstants.typeOneTen != 0) {
					payType = AppConstants.typeOneTen;
				} else {
					payType = 110;
				}
				payType = 155;

			}
		});

		rl_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aliPay.setVisibility(View.GONE);
				wxPay.setVisibility(View.VISIBLE);
				if (AppConstants.typeOneTwentySix != 0) {
					payType = AppConstants.typeOneTwentySix;
				} else {
					payType = 126;
				}
				payType = 153;

			}
		});

		rechargeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() == null) {
					dialog.cancel();
					return;
				}
				// When no row was tapped, the button assigns a pay type itself before launching,
				// so -1 is never sent.
				if (payType == -1) {
					if (AppConstants.typeOneTen != 0) {
						payType = AppConstants.typeOneTen;
					} else {
						payType = 110;
					}
					payType = 155;
				}
				UserBase u = NineShowApplication.currentUser;
				if (u != null) {
					// For a user with family_module equal to 1, a hint dialog is shown and the pay
					// screen is not opened.
					if (u.getFamily_module() == 1) {
						new ParentsModleHintDialog(getActivity()).show();
						return;
					}
				}
				Intent intent = new Intent(getActivity(), TranslucentPayActivity.class);
				Bundle b = new Bundle();
				// The pay screen gets a count of "1", the chosen type, formType 10001, the
				// "trueLove" subtype and the room id as an int.
				b.putString("count", "1");
				b.putInt("type", payType);
				b.putInt("formType", 10001);
				b.putString("subtype", "trueLove");
				b.putInt("rid", Integer.parseInt(roomId));
				intent.putExtras(b);
				getActivity().startActivity(intent);
				ToastUtils.show(NineShowApplication.appContext, "正在启动支付,请稍等...");
				dialog.cancel();
			}
		});

		// Any dismissal, including the cancel after launching, resets payType to -1, so the next
		// sheet starts with no choice.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				payType = -1;
			}
		});
	}
}
