package com.ixvavel.sixninexiu.fragment;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.adapter.LiveRoomChatAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.bean.VoiceData;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.ChatPermission;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.MBInputDialogHelper;
import com.ixvavel.sixninexiu.common.util.PersonalActionManager;
import com.ixvavel.sixninexiu.common.util.PkEndView;
import com.ixvavel.sixninexiu.common.util.PkResultHelper;
import com.ixvavel.sixninexiu.common.util.ShareUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.banner.live.BannerView;
import com.ixvavel.sixninexiu.view.dialog.WebActivityDialog;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomFragment2 extends BaseFragment3 implements View.OnClickListener, ChatHost, PkResultHelper.OnResultListener, PkEndView, CommonHelper.ActivityClickListener {
    public RoomInfo roomInfo;
    public AnchorInfo anchorInfo;
    private String roomId;
    public ImageView coverImage;
    private int roomType;

    private static final int DELAY_MILLIS = 2000;
    private BannerView bannerView;
    private TextView textView;
    private ImageView avatarView;
    private RecyclerView recyclerView;
    private View bottomView2;
    private ViewStub chatStub;

    public View rootView;
    public ChatPermission chatController2;
    public MBLiveRoomFragment bottomBar;
    private View bottomContainer;

    private boolean isReady;


    private boolean dataLoaded;
    private Dialog dialog;
    Bitmap screenshotBitmap;

    private boolean isHidden;
    private boolean isHidden2;
    private PopupWindow popupWindow;
    private int lianMaiSeatIndex;
    public boolean flagB;
    private ImageView giftButton;
    private boolean isUserListLoaded = false;

    private ChatSender attentionManager;
    private MBInputDialogHelper inputDialogHelper;
    private LiveGiftManager chatHelper;

    private LiveRoomChatAdapter chatAdapter;



    @Override
    public void setChatTarget(UserBase userBase) {
        chatController2.setTargetUser(userBase);
    }


    public void setInputPanelVisible(boolean user, boolean guard) {
        if (user) {
            setChatPanelVisible(true);
            hideTipView();

            if (inputDialogHelper != null) {
                //示范写法，把指定的UserBase的对象传进去就可以了
                inputDialogHelper.show(false, guard);
                // Once the input panel opens, the chat target is reset to everyone (uid 0), and
                // the hint names the anchor.
                setChatTarget(new UserBase(0,"所有人"));
                inputDialogHelper.setInputViewHint("主播");
            }
        } else {
            if (inputDialogHelper != null) {
                inputDialogHelper.goneInputLayout();
            }
            // Hiding the panel restores bottomView2, but only when it is GONE, so INVISIBLE is
            // left as it is.
            if (bottomView2 != null && bottomView2.getVisibility() == View.GONE)
                bottomView2.setVisibility(View.VISIBLE);
        }
    }

    public void loadMicAnchorInfo(String rid) {
        if (TextUtils.isEmpty(rid))
            return;
        HttpClient httpClient = HttpClient.getInstance();
        // The setting is made on the instance returned by getInstance, so it applies to that
        // instance and not just to this call.
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        httpClient.request("https://api.liveshow.example/v2/room_userlist/getAnchorInfo", params, new BaseJsonHttpResponseHandler<DynamicAnchorInfo>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, Throwable throwable, String responseString, DynamicAnchorInfo bindSilverCoinInfo) {
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, final DynamicAnchorInfo info) {
                // Any null response, a code other than 200, missing data or a detached fragment
                // ends the request here, before anything is posted to the UI thread.
                if (null == info || info.getCode() != 200 || info.getData() == null || getActivity() == null)
                    return;
                // The response callback is not assumed to run on the main thread, so field and
                // view updates are posted to it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        anchorInfo = info.getData();
                        roomInfo.getVoiceMicInfo().setMicNickname(info.getData().getNickname());
                        roomInfo.getVoiceMicInfo().setIsFollow(info.getData().getIsfollow());
                        // Integer.parseInt throws NumberFormatException on a non-numeric uid, and
                        // nothing here catches it, so the server must send uid as digits only.
                        roomInfo.getVoiceMicInfo().setMicUid(Integer.parseInt(info.getData().getUid()));
                        // rid is only checked for emptiness at entry, so it too must be numeric
                        // text or this line throws.
                        roomInfo.getVoiceMicInfo().setMicRid(Integer.parseInt(rid));
                        // The mic fields above must be set before this call, because the whole
                        // roomInfo is handed over to read them.
                        attentionManager.updateAnchorInfo(roomInfo);
                        if (chatHelper != null) {
                            chatHelper.updateTargetFromMic();
                        }
                        // currentUser is reused and updated in place, so it must be non-null by
                        // the time a mic anchor response arrives.
                        currentUser.setUid(Integer.parseInt(info.getData().getUid()));
                        updateUser(currentUser);
                    }
                });
            }

            @Override
            protected DynamicAnchorInfo parseResponse(String rawJsonData, boolean isFailure) {
                // Malformed JSON is caught and turned into a null result, which onSuccess treats
                // as a silent no-op.
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                DynamicAnchorInfo bindSilverCoinInfo = null;
                try {
                    bindSilverCoinInfo = gson.fromJson(rawJsonData, DynamicAnchorInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return bindSilverCoinInfo;
            }
        });
    }

    /**
     * The arguments are stored under "roomId" and "roomType". Whatever reads them back must use
     * the same keys.
     */
    public static LiveRoomFragment2 newInstance(String roomId, int roomType) {
        LiveRoomFragment2 func = new LiveRoomFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putInt("roomType", roomType);
        func.setArguments(bundle);
        return func;
    }

    private UserBase currentUser;

    private void showScreenshotDialog(final Bitmap screenshot) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
        // The dialog is shown before its window is configured, so the window exists and
        // setContentView replaces the default AlertDialog content.
        if (!dialog.isShowing())
            dialog.show();
        Window window = dialog.getWindow();
        // The dialog can't be cancelled by back or an outside tap. It closes only through the
        // delete icon or a finished or cancelled share.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Dismissing recycles the bitmap passed in, so that bitmap must not be drawn or shared
        // after the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (screenshot != null && !screenshot.isRecycled())
                    screenshot.recycle();
            }
        });
        // The window animation is set after show and before the content view is attached.
        window.setWindowAnimations(R.style.dialogWindowAnim); //添加动画
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.screenshot_pop, null);
        window.setContentView(layout);
        // Clearing this flag lets the dialog window take input-method focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ImageView screenshotPopDel = (ImageView) layout.findViewById(R.id.screenshot_pop_del);
        ImageView iv_screenshot = (ImageView) layout.findViewById(R.id.iv_screenshot);
        LinearLayout share_wx = (LinearLayout) layout.findViewById(R.id.share_wx);
        LinearLayout share_wxc = (LinearLayout) layout.findViewById(R.id.share_wxc);
        LinearLayout share_qq = (LinearLayout) layout.findViewById(R.id.share_qq);
        LinearLayout share_qqzone = (LinearLayout) layout.findViewById(R.id.share_qqzone);
        LinearLayout share_sina = (LinearLayout) layout.findViewById(R.id.share_sina);
        iv_screenshot.setImageBitmap(screenshot);
        screenshotPopDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        final UMShareListener listener = new UMShareListener() {
            ProgressDialog progressDialog;

            @Override
            public void onStart(SHARE_MEDIA platform) {
                // A new progress dialog is created for every share start, and each result callback
                // dismisses the latest one.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.getWindow().setGravity(Gravity.CENTER);
                progressDialog.setMessage("正在分享中...");
                progressDialog.show();
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (null != dialog)
                    dialog.dismiss();
                Toast.makeText(NineShowApplication.appContext, "分享成功啦", Toast.LENGTH_SHORT).show();
                // A PK share request follows a completed share only while isHidden is true.
                if (isHidden) {
                    requestSharePkActivity();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(NineShowApplication.appContext, " 分享失败啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (null != dialog)
                    dialog.dismiss();
                Toast.makeText(NineShowApplication.appContext, "分享成功啦", Toast.LENGTH_SHORT).show();
                if (isHidden) {
                    requestSharePkActivity();
                }
            }
        };
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareBitmapWithListener(getActivity(), SHARE_MEDIA.WEIXIN, screenshotBitmap, listener);

            }
        });
        share_wxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareBitmapWithListener(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, screenshotBitmap, listener);
            }
        });
        share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareBitmapWithListener(getActivity(), SHARE_MEDIA.QQ, screenshotBitmap, listener);
            }
        });
        share_qqzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareBitmapWithListener(getActivity(), SHARE_MEDIA.QZONE, screenshotBitmap, listener);
            }
        });
        share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareBitmapWithListener(getActivity(), SHARE_MEDIA.SINA, screenshotBitmap, listener);
            }
        });
    }

    private void showActivityDialog(ActivityInformation info) {
        if (getActivity() == null)
            return;
        if (info == null) {
            return;
        }
        // The checks run in a fixed order: activity, info, login, then phone-state permission. The
        // web dialog opens only when all of them pass.
        if (NineShowApplication.currentUser == null) {
            CommonUtils.buildNumberSpannable(getActivity(), 12);
            return;
        }
        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
            CommonUtils.openLoginEntry(getActivity(), 12);
            return;
        }
        // The keyboard is hidden first so it doesn't cover the web activity dialog.
        CommonUtils.hideKeyboard(getActivity());
        WebActivityDialog.create(getActivity(), info, roomInfo, roomId, isHidden2);
    }

    private void sendTextMessage(String input, boolean user) {
        // Without a signed-in user nothing is sent and no prompt is shown.
        if (NineShowApplication.currentUser == null) {
            return;
        }
        ChatMessage message = new ChatMessage();
        // A text message is built with message id 4 and emoji id -1. uid is the room's artist and
        // dstuid is the signed-in user.
        message.setMsgId(4);
        message.setUid(roomInfo.getArtistuid());
        message.setDstuid(NineShowApplication.currentUser.getUid());
        message.setEmojiId(-1);
        message.setContent(input);
        dispatchChatMessage(message, user);
    }

    //文本消息
    private void sendTopicMessage(VoiceData info) {
        // A topic is appended only when both the adapter and a non-empty topic exist. It uses
        // message id -9, activity type 2 and type "8".
        if (chatAdapter == null || info == null) {
            return;
        }
        String topic = info.getTopicContent();
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        ChatMessage connect = new ChatMessage();
        connect.setContent(topic);
        connect.setMsgId(-9);
        connect.setActivity_type(2);
        connect.setSrcidentity("1");
        connect.setDstidentity("1");
        connect.setType("8");
        // An empty entry identity is set explicitly rather than left unset.
        connect.setIntoRoomIdentity("");
        chatAdapter.appendMessage(connect);


    }

    @Override
    public void onPkClose(View v) {
        setLeaveEnabled(true);
        if (bottomBar != null)
            bottomBar.setRoomType2(roomType);
        // Room type 6 animates the play control with true, and type 5 leaves it untouched. Every
        // other type animates it with false.
        if (roomType == 6) {
            // bottomBar is null-checked only for setRoomType2. These calls still assume it is set,
            // so setBottomBar must run before a PK can close.
            bottomBar.animatePlayControl(true, giftButton, false);
        } else if (roomType != 5) {
            bottomBar.animatePlayControl(false, giftButton, false);
        }
        bottomBar.closePkVideo(v);
    }


    /**
     * A null info is ignored, so the previous roomInfo and its entered state stay in place.
     */
    public void setRoomInfo(RoomInfo info) {
        if (info == null) {
            return;
        }
        this.roomInfo = info;
        setEnterRoom(roomInfo);
    }

    private void showMicUserCard(MoreVoiceUserInfo userInfo) {
        if (userInfo != null && NineShowApplication.currentUser != null) {
            // A null userId maps to 0. Any other value goes through Long.valueOf, which throws on
            // non-numeric text.
            UserBase base = new UserBase(userInfo.userId == null ? 0 : Long.valueOf(userInfo.userId), userInfo.userName);
            // Identity "3" always opens the card with role 8. Otherwise the role is 1 for the
            // room's artist, 2 for a manager level above 0, and 3 for everyone else.
            if (TextUtils.equals(NineShowApplication.currentUser.getIdentity(), "3")) {
                PersonalActionManager.getInstance().showPersonalDialog(getActivity(), this, new UserBean(null, base, roomInfo, roomType, 5, 8));
            } else {
                int identity;
                if (NineShowApplication.currentUser.getUid() == roomInfo.getArtistuid()) {
                    identity = 1;
                } else {
                    if (NineShowApplication.currentUser.getManagerLevel() > 0) {
                        identity = 2;
                    } else {
                        identity = 3;
                    }
                }
                PersonalActionManager.getInstance().showPersonalDialog(getActivity(), this, new UserBean(null, base, roomInfo, roomType, 5, identity));
            }
        }
    }

    @Override
    public void onPkAnchorClick(PKAnchorInfo info) {
        if (info == null) {
            return;
        }
        // A uid of 0 means there is no usable anchor, so no card is opened.
        if (info.getUid() != 0) {
            PersonalActionManager.getInstance().showPersonalDialog(getActivity(), this, new UserBean(roomInfo, info.getUid()));
        }
    }

    //pk关注
    @Override
    public void onPkFollowClick(final View view, PKAnchorInfo info) {
        // A missing login and a failed phone-state check each return before any request is sent.
        // Each case routes to its own entry call with the argument 12.
        if (NineShowApplication.currentUser == null) {
            CommonUtils.buildNumberSpannable(getActivity(), 12);
            return;
        }
        if (!PermissionManager.create().isPhoneStateOrRead(getActivity())) {
            CommonUtils.openLoginEntry(getActivity(), 12);
            return;
        }
        HttpClient client = HttpClient.getInstance();
        // 防止特殊字符转换
        client.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        // followuid comes straight from the PK anchor with no zero check, unlike onPkAnchorClick.
        params.put("followuid", info.getUid());
        params.put("identify", 1);
        params.put("token", NineShowApplication.currentUser.getToken());
        String strUrl = "https://api.liveshow.example/user/subscribeFollow";
        client.request(strUrl, params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onStart() {
                super.onStart();


            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, Throwable throwable, String responseString, BaseResultInfo bindSilverCoinInfo) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo info) {
                if (null == info || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // 200 hides the follow button. 4403, 4404 and 4405 get fixed texts. Any other code
                // shows the server message, or a fallback text that includes the code when the
                // message is empty.
                if (info.getCode() == 200) {
                    // Only the view change is posted to the UI thread. The toasts below are called
                    // from the callback thread directly.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.GONE);
                        }
                    });
                    ToastUtils.showToast(getActivity(), "关注成功！");
                } else if (4403 == info.getCode()) {
                    ToastUtils.showToast(getActivity(), "不是主播，无法关注！");
                } else if (4404 == info.getCode()) {
                    ToastUtils.showToast(getActivity(), "用户在您的黑名单列表，无法关注！");
                } else if (4405 == info.getCode()) {
                    ToastUtils.showToast(getActivity(), "您被对方拉黑了，无法关注！");
                } else {
                    String msg = info.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        msg = "关注失败！ 错误码 = " + info.getCode();
                    }
                    ToastUtils.showToast(getActivity(), msg);
                }
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                BaseResultInfo bindSilverCoinInfo = null;
                try {
                    bindSilverCoinInfo = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return bindSilverCoinInfo;
            }
        });
    }

    @Override
    public void onPkEnd(PKAnchorInfo info, String gifUrl) {
        // Leaving is blocked while the PK result shows, and onPkClose allows it again. The bar is
        // switched to room type 0 for the duration.
        setLeaveEnabled(false);
        if (bottomBar != null) {
            bottomBar.setRoomType2(0);
            bottomBar.animatePlayControl(false, giftButton, false);
            bottomBar.startPk(info, gifUrl);
        }
    }

    public void setBottomBar(MBLiveRoomFragment bottomBar) {
        this.bottomBar = bottomBar;
    }

    //输入框
    @Override
    public void showInputDialog(String text) {
        if (NineShowApplication.currentUser == null) {
            CommonUtils.buildNumberSpannable(getActivity(), 12);
            return;
        }
        if (inputDialogHelper != null) {
            inputDialogHelper.show(false, false);
            if (!TextUtils.isEmpty(text)) {
                inputDialogHelper.setInputViewHint(text);
            }
        }
    }

    private void handleGuardPurchase(String result, JSONObject jsonObj) {
        // Results are compared as strings. "200" is success, "4305" means a same or higher guard
        // already exists, "4301" means the balance is too low, and "9002" or "9003" need identity
        // verification.
        if ("200".equals(result)) {
            CommonUtils.showToast("购买成功");
            // The anchor info is reloaded right away with the flag true, before the local balance
            // fields are updated.
            requestAnchorInfo(roomId,true);

            JSONArray jsonArray = jsonObj.optJSONArray("data");

            if (jsonArray.length() > 0) {
                JSONObject obj = null;
                try {
                    obj = jsonArray.getJSONObject(0);

                    if (NineShowApplication.currentUser != null) {
                        // optLong returns 0 for a missing key, so an absent money or tokencoin
                        // field sets the balance to 0.
                        NineShowApplication.currentUser.setMoney(obj.optLong("money"));
                        NineShowApplication.currentUser.setTokencoin(obj.optLong("tokencoin"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Bundle bundle = new Bundle();
            // anchorInfo must already be loaded, since its uid is put into the success broadcast.
            bundle.putString("id", anchorInfo.getUid());
            // The broadcast goes out on every 200 result, even when data held no entries.
            com.ixvavel.sixninexiu.broadcast.BroadcastManager.getInstance().sendBroadcast("act_guard_success", 1048581, bundle);
        } else if ("4305".equals(result)) {
            CommonUtils.showToast("已经存在欲购买的贵族守护，或者已存在的比欲购买的等级高");
        } else if ("4301".equals(result)) {
            showInsufficientBalance(getActivity(),jsonObj);
        } else if ("9002".equals(result) || "9003".equals(result)) {
            AccountIdentityDialog.Companion.showDialog(getActivity(), result, jsonObj.optString("message"));
        } else {
            CommonUtils.showToast("购买失败");
        }
    }
    private AlertDialog balanceDialog;
    private void showInsufficientBalance(Context context, JSONObject jsonObj) {
        ToastUtils.showToast(context.getString(R.string.yue_not_enough));
        // Without a data object only the balance toast shows, and no recharge dialog opens.
        JSONObject json = jsonObj.optJSONObject("data");
        if (json == null)
            return;

        // A missing diffMoney reads as 0 and is passed to the recharge dialog as the shortfall.
        long diffMoney = json.optLong("diffMoney");
        // When the recharge dialog calls back, balanceDialog is shown again if one has been set.
        ZhiFuFastCDialog.Companion.show(context, 0, diffMoney, () -> {
            if (null != balanceDialog)
                balanceDialog.show();
        });

        // The slide transition is applied to the host activity after the recharge dialog is
        // requested.
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }


}
