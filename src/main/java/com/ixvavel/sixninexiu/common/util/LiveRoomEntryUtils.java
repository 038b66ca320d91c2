/*
 * Starts the current user's own live broadcast. enterLiveRoom fetches signed room info for the
 * user's room id, and startBroadcastIfAllowed routes anchors to startDirectLive or startPlayLive
 * by room type. showPlaySelectDialog offers the same two launches from a bottom sheet, plus a
 * video-record entry through requireLogin. Which options the sheet shows depends on anchor status,
 * room type and signed state. The public static enterPending flag gates the code-200 path: a
 * response that arrives while it is 1 is ignored. It is set to 1 just before
 * startBroadcastIfAllowed, which sets it back to 0, and dismissing the selection sheet also resets
 * it.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MBPlayLiveRoomActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BanUniversalBean;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.ShareInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.view.ShareAlerDialog;
import com.ixvavel.sixninexiu.view.dialog.BanUniversalDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomEntryUtils {
    /**
     * 0 means no launch is underway and 1 means one is. Because it is public and static, any class
     * can read or reset it.
     */
    public static int enterPending;

    /**
     * currentUser must be non-null here; enterLiveRoom checks this before its request. Non-anchors
     * get a refusal toast and nothing launches. Room types 18 and 19 go to startDirectLive and
     * every other type goes to startPlayLive. For example, the fallback room built for codes
     * 4206/4203 passes type 0 and so reaches startPlayLive. The flag is cleared on both outcomes.
     */
    private static void startBroadcastIfAllowed(Context context, RoomInfo roomInfo, int roomType) {
        if (NineShowApplication.currentUser.getIs_anchor() != 1) {
            ToastUtils.showToast(context, "请先去网站申请成为主播，才能开播哦~");
            enterPending = 0;
            return;
        }
        if (roomType == 19 || roomType == 18) {
            startDirectLive(context, roomInfo);
        } else {
            startPlayLive(context, roomInfo);
        }
        enterPending = 0;
    }

    private static void startPlayLive(Context context, RoomInfo roomInfo) {
        // roomInfo.getShare() must be non-null; both enterLiveRoom paths attach a ShareInfo first.
        // The play type is set to 6 here, overwriting the 0 that the 4206/4203 fallback stores.
        roomInfo.getShare().setPlayType(6);
        // The activity receives the fragment class to host and the room info wrapped in a Bundle
        // under "roominfo".
        Intent intent = new Intent(context, MBPlayLiveRoomActivity.class);
        intent.putExtra("CLASSFRAMENT", LiveRoomFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("roominfo", roomInfo);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
        UmengStatistics.onEvent("50002");
    }

    /**
     * Does nothing without a logged-in user. Otherwise it requests room info for that user's rid
     * and handles the reply asynchronously.
     */
    public static void enterLiveRoom(final Context context) {
        if (NineShowApplication.currentUser == null) {
            return;
        }
        UmengStatistics.onEvent("50001");
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("rid", NineShowApplication.currentUser.getRid());
        HttpClient.getInstance().getSigned("https://api.liveshow.example/live/roomlive/getRoomLiveInfo", requestParams, new BaseJsonHttpResponseHandler<EnterRoomResultInfo>() {
            @Override
            public void onSuccess(int i, Header[] headers, String s, EnterRoomResultInfo roomResultInfo) {
                Log.e("RRRRRR", "rawJsonResponse= ==== " + s);
                // A non-null roomResultInfo means Gson parsed the body. The raw JSON is still read
                // again to catch code 5202, which shows the ban dialog on the UI thread and
                // broadcasts a ban refresh; that needs the context to be an Activity.
                if (roomResultInfo != null) {
                    try {
                        JSONObject jsonRoot4 = new JSONObject(s);
                        int code = jsonRoot4.optInt("code");
                        if(code==5202){
                            BanUniversalBean banUniversalBean = new BanUniversalBean();
                            banUniversalBean.setType(2);
                            // A missing data object throws here, and the empty catch skips the ban
                            // dialog, leaving the code-200 check below to run.
                            banUniversalBean.setBanReason(jsonRoot4.optJSONObject("data").optString("msg"));
                            banUniversalBean.setBeatyNumber(jsonRoot4.optJSONObject("data").optString("accountid"));
                            banUniversalBean.setNickName(jsonRoot4.optJSONObject("data").optString("nickname"));
                            banUniversalBean.setUid(jsonRoot4.optJSONObject("data").optString("uid"));
                            banUniversalBean.setUnBlockTime(jsonRoot4.optJSONObject("data").optString("removeTm"));
                            if (context != null) {
                                final Activity activity = (Activity) context;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BanUniversalDialog.create(activity,banUniversalBean).show();
                                        BroadcastManager.getInstance().sendBroadcast("action_ban_anchorrefresh");
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                    }
                    LogUtil.infoWithTag("GetAnchorMassageUtils", "===================" + s);
                    // Only code 200 with non-null data launches. The room's share fields are
                    // copied into a ShareInfo so that startPlayLive can later set its play type.
                    if (roomResultInfo.getCode() == 200) {
                        RoomInfo roomInfo = roomResultInfo.getData();
                        if (roomInfo != null) {
                            roomInfo.setOpentime(CommonUtils.getCurrentTime());
                            // 存储分享的信息
                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.setContent(roomInfo.getShareContent());
                            shareInfo.setImage(roomInfo.getShareImage());
                            shareInfo.setTitle(roomInfo.getShareTitle());
                            shareInfo.setUrl(roomInfo.getShareUrl());
                            roomInfo.setShare(shareInfo);
                            // 还没有提交回调结果,重复的提交直接无视之
                            if (enterPending == 1) {
                                return;
                            }
                            enterPending = 1;
                            startBroadcastIfAllowed(context, roomInfo, roomInfo.getRoomType());
                        }
                    } else {
                        // Any other parsed code shows the server's message as a toast.
                        Toast.makeText(context, roomResultInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // When Gson could not parse the body, the raw JSON decides the outcome. Codes
                    // 4206 and 4203 still start a broadcast with an empty room (rid 0, play type
                    // 0). Any other code toasts the code and message joined by a colon. A body
                    // that is not JSON is only printed.
                    try {
                        JSONObject jsonRoot5 = new JSONObject(s);
                        int code = jsonRoot5.optInt("code");
                        String message = jsonRoot5.optString("message");
                        if (code == 4206 || code == 4203) {
                            // 进入开播界面
                            RoomInfo roomInfo = new RoomInfo();
                            roomInfo.setRid(0);
                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.setPlayType(0);
                            roomInfo.setShare(shareInfo);
                            startBroadcastIfAllowed(context, roomInfo, 0);
                        } else {
                            Toast.makeText(context, code + ":" + message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, EnterRoomResultInfo roomResultInfo) {
                // Network or HTTP failures show only a busy toast and leave enterPending
                // unchanged.
                Toast.makeText(context, "服务器忙", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected EnterRoomResultInfo parseResponse(String s, boolean b) throws Throwable {
                // Parse errors are logged and yield null, which sends onSuccess down its raw-JSON
                // branch instead of failing the request.
                EnterRoomResultInfo roomResultInfo = null;
                try {
                    Gson gson = new Gson();
                    roomResultInfo = gson.fromJson(s, EnterRoomResultInfo.class);
                } catch (Exception e) {
                    LogUtil.error(e.toString());
                }
                return roomResultInfo;
            }
        });
    }


    /**
     * Logged-out users are sent to LoginActivity. Logged-in users start video recording through
     * CommonUtils with 1000, which needs the context to be an Activity, and two stats events are
     * logged.
     */
    public static void requireLogin(Context context) {
        if (NineShowApplication.currentUser == null) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            CommonUtils.startVideoRecord((Activity) context, 1000);
            UmengStatistics.onEvent("930009");
            UmengStatistics.onEvent("50004");
        }
    }

    public static void showPlaySelectDialog(final Context context, final RoomInfo roomInfo, int roomType) {
        final ShareAlerDialog dialog = new ShareAlerDialog(context, R.style.share_dialog_new);
        dialog.show();
        // The sheet is as wide as the screen's short side and 230dp tall, and it is anchored to
        // the bottom with a slide animation.
        dialog.getWindow().setLayout(NineShowApplication.getScreenShortSide(context), CommonUtils.dpToPx(context, 230.0F));
        dialog.setCanceledOnTouchOutside(true);
        Window wd = dialog.getWindow();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_play_pager_select, null);
        wd.setGravity(Gravity.BOTTOM);
        wd.setContentView(view);
        wd.setWindowAnimations(R.style.bottomAnimation);
        final View videoPlayIcon = view.findViewById(R.id.ll_start_video_play_ico);
        final View receiverPlayIcon = view.findViewById(R.id.ll_start_reciver_play_ico);
        final View dynamicIcon = view.findViewById(R.id.ll_with_dynamic_ico);
        final View dismissIcon = view.findViewById(R.id.iv_dissmiss);

        // 主播的时候 显示直接开播 or 自由开播隐藏本身
        if (NineShowApplication.currentUser.getIs_anchor() != 1) {
            // Non-anchors see only the dynamic and dismiss options.
            videoPlayIcon.setVisibility(View.GONE);
            receiverPlayIcon.setVisibility(View.GONE);
        } else {
            // For anchors, type 18, or type 19 on a signed room, passes only the video icon to
            // setVisibilityOrToggle with GONE. Other signed rooms pass only the receiver icon, and
            // unsigned rooms of other types make both launch icons visible.
            if (roomType == 18 || (roomType == 19 && roomInfo.getSigned() == 1)) {
                ViewVisibilityUtil.setVisibilityOrToggle(videoPlayIcon, View.GONE);
            } else if (roomInfo.getSigned() == 1) {
                ViewVisibilityUtil.setVisibilityOrToggle(receiverPlayIcon, View.GONE);
            } else {
                ViewVisibilityUtil.setVisibilityOf2(receiverPlayIcon, videoPlayIcon, View.VISIBLE);
            }
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch options close the sheet after starting, which also resets
                // enterPending through the dismiss listener. The dynamic option leaves the sheet
                // open.
                switch (v.getId()) {
                    case R.id.ll_with_dynamic_ico:
                        requireLogin(context);
                        break;
                    case R.id.ll_start_video_play_ico:
                        startPlayLive(context, roomInfo);
                        ViewVisibilityUtil.dismissDialog(dialog);
                        break;
                    case R.id.ll_start_reciver_play_ico:
                        startDirectLive(context, roomInfo);
                        ViewVisibilityUtil.dismissDialog(dialog);
                        break;
                    case R.id.iv_dissmiss:
                        ViewVisibilityUtil.dismissDialog(dialog);
                        break;
                    default:
                        break;
                }
            }
        };
        videoPlayIcon.setOnClickListener(clickListener);
        receiverPlayIcon.setOnClickListener(clickListener);
        dynamicIcon.setOnClickListener(clickListener);
        dismissIcon.setOnClickListener(clickListener);

        // Any dismissal, whether by button, launch or touch outside, clears enterPending so that a
        // later enterLiveRoom response is not dropped.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                enterPending = 0;
            }
        });
    }

    /**
     * roomInfo is not read here; the voice live start always receives type 19, whatever the room's
     * own type.
     */
    private static void startDirectLive(Context context, RoomInfo roomInfo) {
        LiveRoomHelper.INSTANCE.openVoiceLiveStart(context, 19);
        UmengStatistics.onEvent("50003");
    }

}
