package com.ixvavel.sixninexiu.fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.ChatPermission;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.PkResultHelper;
import com.ixvavel.sixninexiu.common.util.PkEndView;
import com.ixvavel.sixninexiu.common.util.PrivateChatPanel;
import com.ixvavel.sixninexiu.common.util.GiftPanel;
import com.ixvavel.sixninexiu.common.util.PkRankManager;
import com.ixvavel.sixninexiu.common.util.ActionCallbacks;
import com.ixvavel.sixninexiu.common.util.ChatSender;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.HttpCallbacks;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.JsonCallbackHandler;
import com.ixvavel.sixninexiu.common.callback.GiftListener;
import com.ixvavel.sixninexiu.adapter.LiveRoomChatAdapter;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.core.RoomController;
import com.ixvavel.sixninexiu.view.banner.live.BannerView;
import com.ixvavel.sixninexiu.view.banner.live.BannerItem;
import com.ixvavel.sixninexiu.view.banner.live.BannerItemImpl;
import com.ixvavel.sixninexiu.view.dialog.MBLiveMoreDialog;
import com.ixvavel.sixninexiu.view.liveroom.WebViewScrollImpl;

import cz.msebera.android.httpclient.Header;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomFragment2 extends BaseFragment3 implements View.OnClickListener, ChatHost, PkResultHelper.OnResultListener, PkEndView, CommonHelper.ActivityClickListener {
    private static final String HTTPS_PREFIX = "https://";
    private RecyclerView recyclerView;
    private LiveRoomChatAdapter chatAdapter;
    private static final int DELAY_MILLIS = 2000;
    public  MBLiveRoomFragment bottomBar;

    public ChatPermission chatController2;

    private ViewStub giftEffectStub;
    private PrivateChatPanel giftEffectManager;
    public View rootView;
    private ImageView avatarView;
    private TextView titleText;
    private BannerView bannerView;
    private ViewPager viewPager;
    private ViewStub stubView;
    private GiftPanel chatController;
    private GiftListener bannerData;
    private PkRankManager eventManager;
    private WebViewScrollImpl webScroll;
    public ImageView coverImage;
    private boolean isReady;
    private int liveState;
    private boolean hidden;
    private int roomType;
    private UserBase userInfo;
    public RoomController roomController;
    private boolean isLoaded;
    private LinkedList<BannerItem> bannerQueue;
    public boolean isEnabled;

    // Shows a countdown banner for the room's active talent card.
    private void loadCardTime(String rid) {
        // Room types 8, 18 and 19 never get a card banner, and nothing is requested without a
        // bannerView.
        if (bannerView != null && roomType != 8 && roomType != 19 && roomType != 18) {
            HttpClient httpClient = HttpClient.getInstance();
            // URL encoding is turned off on the shared HttpClient instance, so the setting stays
            // in place for every later request made through that instance.
            httpClient.setURLEncodingEnabled(false);
            NSRequestParams params = new NSRequestParams();
            params.put("rid", rid);
            httpClient.get("https://api.liveshow.example/api/useCard/getCardHaveTime", params, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseString);
                        if (jsonObject.optInt("code") == 200) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            // optLong returns 0 when "time" is missing. The banner then stays
                            // hidden because of the cardTime > 0 check below.
                            Long cardTime = data.optLong("time");
                            int card_type = data.optInt("card_type");
                            // The banner is only shown while liveState is 0. This is checked when
                            // the response arrives, not when the request is sent.
                            if (cardTime > 0 && liveState == 0) {
                                bannerView.setVisibility(View.VISIBLE);
                                // A card_type other than 1, 2 or 3 still queues a banner, but with
                                // empty text.
                                String text = "";
                                if (card_type == 1) {
                                    text = NineShowApplication.applicationContext.getResources().getString(R.string.contenttalent_singtip);
                                } else if (card_type == 2) {
                                    text = NineShowApplication.applicationContext.getResources().getString(R.string.contenttalent_dancetip);
                                } else if (card_type == 3) {
                                    text = NineShowApplication.applicationContext.getResources().getString(R.string.contenttalent_gametip);
                                }
                                // The banner is built with the card's remaining time as it came
                                // from the server.
                                BannerItemImpl item = new BannerItemImpl(3, cardTime);
                                item.setText(text);
                                // Old users keep the banner already at the head of the queue
                                if (NineShowApplication.currentUser != null) {
                                    // Inserting at index 1 needs at least one queued item. The
                                    // size check keeps add(1, item) from throwing on an empty
                                    // queue, and an empty queue falls through to addFirst.
                                    if (NineShowApplication.currentUser.getIs_old_user() > 0 && bannerQueue.size() > 0) {
                                        bannerQueue.add(1, item);
                                    } else {
                                        bannerQueue.addFirst(item);
                                    }
                                } else {
                                    bannerQueue.addFirst(item);
                                }
                                // The view is restarted after every insert so the newly queued
                                // item is picked up.
                                bannerView.start();

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                }
            });
        }
    }

    private ChatSender attentionManager;
    private MBLiveMoreDialog moreDialog;

    private View contentView2;

    @Override
    public void setLeaveEnabled(boolean b) {
        this.hidden = b;

    }

    @Override
    public void showUserCard2(final UserBase user) {
        // The chat controller is given the user and released before the private chat panel takes
        // over.
        if (chatController != null) {
            chatController.setUser(user);
            chatController.release();
        }

        // The panel is created lazily, once per fragment. If getActivity() is null on the first
        // call, giftEffectManager stays null and openChatWith below throws.
        if (giftEffectManager == null && getActivity() != null) {
            giftEffectManager = new PrivateChatPanel(getActivity(), giftEffectStub, this);
            giftEffectManager.setCallback(bannerData);
        }
        switchPage(false);
        // The unread count is cleared before the chat opens, so the opened conversation starts at
        // zero.
        user.setUnRead(0);
        giftEffectManager.openChatWith(user);
        // Other components are told to hide the close button while the private chat is showing.
        BroadcastManager.getInstance().sendBroadcast("action_hide_mblive_close_btn", 1048581, null);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    protected ActionCallbacks micManager;

    private void applyFloatValue(String name, float value) {
        if (micManager != null) {
            // Both callbacks get the same name and value. Each one is null-checked on its own, so
            // either can be absent.
            ActionCallbacks meg11 = micManager;
            if (meg11.getFirstCallback() != null) {
                meg11.getFirstCallback().setFloatValue(name, value);
            }
            if (meg11.getSecondCallback() != null) {
                meg11.getSecondCallback().setFloatValue(name, value);
            }
        }
    }

    @Override
    public void updateUser(UserBase base) {
        if (chatController2 != null) {
            chatController2.updateUser(base);

        }
        syncUser(base);
    }

    public void showMessage(ChatMessage message) {
        if (bottomBar != null) {
            // When there is no bottomBar, messages always go to the main chat list. Otherwise the
            // bottomBar's show-all flag picks the target.
            if (bottomBar.isShowAllMessages()) {
                dispatchChatMessage(message);
            } else {
                dispatchMessageToBottom(message);
            }
        } else {
            dispatchChatMessage(message);
        }
    }

    private JSONArray array;
    private int i;

    // Fetches the chat history and inserts it at the pending position, if one is set.
    private void loadGiftList(String rid) {
        HttpCallbacks.getInstance().getChatLog(rid, new ApiCallbacks.JsonArrayCallback() {

            @Override
            public void onResult(JSONArray result) {
                if (result != null && result.length() > 0) {
                    array = result;
                    // i is the pending insert position, and -1 means none. It is reset after one
                    // insert so the history is inserted only once. The array is kept even when
                    // nothing is inserted, so it can be used later.
                    if (i >= 0) {
                        chatAdapter.insertHistoryMessages(array, i);
                        i = -1;
                        scrollChatToBottom();
                    }
                }
            }
        });
    }

    public void followRoom(RoomInfo roomInfo, String token) {
        followRoomWithView(roomInfo, token, false, null);
    }

    public void followRoomWithView(final RoomInfo roomInfo, String token, final boolean flag, final View v) {
        HttpClient2 httpClient = HttpClient2.getInstance();
        NSRequestParams params = new NSRequestParams();
        // Room types 8 and 10 follow the user on the voice mic and send the room id. Every other
        // room type follows the artist.
        if (roomInfo != null && (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10)) {
            params.put("followuid", roomInfo.getVoiceMicInfo().getMicUid());
            params.put("rid", roomInfo.getRid());
        } else {
            // This branch is also reached when roomInfo is null, and getArtistuid() would then
            // throw.
            params.put("followuid", roomInfo.getArtistuid());
            if (flag) {
                // "f=popup" is added only for non-voice rooms when the request comes from a popup.
                params.put("f", "popup");
            }
        }

        params.put("identify", 1);
        params.put("token", token);
        httpClient.post("https://api.liveshow.example/user/subscribeFollow", params, new JsonCallbackHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String url, String rawJsonBody, BaseResultInfo response) {
                // A null parsed response is ignored without any feedback to the user.
                if (response == null) {
                    return;
                }
                // Results that arrive after the activity has gone or is finishing are dropped,
                // which avoids showing toasts on a dead activity.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (response.getCode() == 200) {
                        // The follow flag is set on the same object that was used to build the
                        // request, so voice rooms update the mic info and other rooms update the
                        // room itself.
                        if (roomInfo != null && (roomInfo.getRoomType() == 8 || roomInfo.getRoomType() == 10)) {
                            roomInfo.getVoiceMicInfo().setIsFollow(1);
                        } else {
                            roomInfo.setIsfollow(true);
                        }
                        // The view that triggered the follow, if one was passed, is hidden once
                        // the follow succeeds.
                        if (v != null) {
                            v.setVisibility(View.GONE);
                        }
                        if (attentionManager != null) {
                            attentionManager.refreshFollowState(roomInfo);
                        }
                        resumePlayback();
                        ToastUtils.show(getActivity(), "关注成功");
                        showRealLoveGuide();
                    } else if (4403 == response.getCode()) {
                        ToastUtils.show(getActivity(), "不是主播，无法关注！");
                    } else if (4404 == response.getCode()) {
                        ToastUtils.show(getActivity(), "用户在您的黑名单列表，无法关注！");
                    } else if (4405 == response.getCode()) {
                        ToastUtils.show(getActivity(), "您被对方拉黑了，无法关注！");
                    } else {
                        String printMessage = response.getMessage();
                        if (TextUtils.isEmpty(printMessage)) {
                            printMessage = "关注失败！" + " 错误码 = " + response.getCode();
                        }
                        ToastUtils.show(getActivity(), printMessage);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String rawJsonData) {
            }
        });
    }
}
