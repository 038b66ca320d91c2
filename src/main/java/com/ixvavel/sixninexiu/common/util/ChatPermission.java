/*
 * Gates every chat send from a live room, then hands the text to the AudioHelper passed in. The
 * entry points check login, a phone-state permission, the muted flag and the room's send type. The
 * send methods then apply a wealth-based rate limit, length caps and a no-repeat rule before
 * calling sendMessage or sendOpenGroupMessage, with 3 for public text and 4 for whispers. All send
 * paths share lastSendTime and the text paths share lastMessage, so one path can throttle another.
 * It also tracks chat targets and recent users, and fetches a free-flower count for a
 * FlowerCountListener.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.FlowerBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChatPermission {
    private Context context;
    private ChatHost roomHolder;
    private UserBase targetUser;
    private UserBase whisperUser;
    /**
     * Kept by recordRecentUser to at most six entries, with index 0 never evicted there.
     */
    private ArrayList<UserBase> recentUsers;
    /**
     * Shared by sendTextMessage, trySendText and sendWhisperText, so a whisper that repeats the
     * last public text is refused too.
     */
    private String lastMessage;
    /**
     * Starts at 0, so the first send of any kind always passes the interval check. It is set only
     * after the sender call returns without a JSONException.
     */
    private long lastSendTime;

    private FlowerCountListener listener;
    /**
     * Set from outside this class. Only sendColorBar and sendChatInput read it; the other public
     * send methods do not.
     */
    public boolean muted;
    private Dialog loadingDialog;
    /**
     * Recomputed from the sender's wealth level at the start of each send attempt, so it holds
     * only the last attempt's threshold. That is 5000 or 3000 ms in sendChatMessage, and 3000 or
     * 1000 ms on the text paths.
     */
    private long sendInterval;

    private AudioHelper messageSender;

    /**
     * Both targets start as a uid-0 user nicknamed 所有人, which the public send paths match to send
     * with os -1. When isCreate is true, roomHolder must be non-null because its room info is read
     * at once. The flower request that follows runs asynchronously, so a listener set right after
     * construction may still receive the count.
     */
    public ChatPermission(Context context, AudioHelper messageSender, ChatHost roomHolder, boolean isCreate) {
        targetUser = new UserBase(0, "所有人");
        whisperUser = new UserBase(0, "所有人");;
        recentUsers = new ArrayList<UserBase>();
        muted = false;
        listener = null;

        this.messageSender = messageSender;
        this.context = context;
        this.roomHolder = roomHolder;
        if (isCreate) {
            onRoomLoaded(NineShowApplication.currentUser,roomHolder.getRoomInfo());
        }
    }

    /**
     * With no listener set, the count is dropped.
     */
    private void notifyFlowerCount(int flowerCount) {
        if (listener != null) {
            listener.onFlowerCount(flowerCount);
        }
    }

    /**
     * Requests the free-flower list with empty signed parameters, after turning off URL encoding
     * on the HttpClient instance. Only a response with code 200 whose first data entry is non-null
     * reaches the listener, as that entry's have count.
     */
    private void loadFreeFlowers() {
        HttpClient instance = HttpClient.getInstance();
        instance.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        instance.getSigned("https://api.liveroom.example/common/getFreeList", params, new BaseJsonHttpResponseHandler<FlowerBean>() {
            @Override
            public void onSuccess(int i, Header[] headers, String s, FlowerBean flowerBean) {
                if (flowerBean != null && flowerBean.getCode() == 200) {
                    List<FlowerBean.DataBean> data = flowerBean.getData();
                    if (data != null && data.size() > 0 && data.get(0) != null) {
                        int have = data.get(0).getHave();
                        notifyFlowerCount(have);

                    }
                }

            }

            // Malformed JSON is logged and yields null rather than a failure, so onSuccess
            // receives null and reports nothing.
            @Override
            protected FlowerBean parseResponse(String s, boolean b) throws Throwable {
                Gson gson = new GsonBuilder().create();
                FlowerBean flowerBean = null;
                try {
                    flowerBean = gson.fromJson(s, FlowerBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return flowerBean;
            }

            // Failures are only logged; the listener gets no call.
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s, FlowerBean flowerBean) {
                throwable.printStackTrace();
            }
        });
    }

    public UserBase getWhisperUser() {
        return this.whisperUser;
    }

    public UserBase getTargetUser() {
        return targetUser;
    }

    /**
     * Returns the live list, not a copy, so entries callers add count against the cap of six in
     * recordRecentUser.
     */
    public ArrayList<UserBase> getRecentUsers() {
        return recentUsers;
    }

    /**
     * Builds and shows the dialog only when none exists yet. dismissLoadingDialog does not clear
     * the field, so once a dialog has been created, later calls show nothing new.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null && context != null) {
            loadingDialog = CommonUtils.createLoadingDialog2(context, "信息获取中...", false);
            loadingDialog.show();
        }
    }

    /**
     * A null user gives level 0; otherwise the level comes from CommonUtils.getUserLevel applied
     * to the credit string.
     */
    public static int getCreditLevel(UserBase userBase) {
        return userBase != null ? CommonUtils.getUserLevel(userBase.getCredit()) : 0;
    }

    /**
     * Checks run in a fixed order, each ending the call with its own prompt: logged in,
     * phone-state permission, room info present, the room's send type, then the muted flag. Only
     * after all of them does the image markup go through sendChatMessage and its separate rate
     * limit.
     */
    public void sendColorBar(int spanSize, boolean isPublic) {
        if (!NineShowApplication.sharedHelper.isLoggedIn()) {
            showToast(NineShowApplication.appContext.getResources().getString(R.string.live_login_audience));
            return;
        }
        if (!PermissionManager.create().isPhoneStateOrRead(context)) {
            Intent intent = new Intent(context, LoginEntryActivity.class);
            context.startActivity(intent);
            return;
        }
        if (roomHolder == null || roomHolder.getRoomInfo() == null) {
            CommonUtils.showToast("房间状态异常，请重新进房");
            return;
        }
        if (!checkSendPermission(roomHolder.getRoomInfo().getSendType())) {
            return;
        }

        String content;
        // Sizes 4, 5 and 7 use a 17px image numbered one higher, e.g. 4 gives color_bar_5. Sizes
        // 10 to 15 use a 37px image with the same number, e.g. 12 gives color_bar_12. Any other
        // size uses a 30px image numbered one higher, e.g. 2 gives color_bar_3.
        if (spanSize == 4 || spanSize == 5 || spanSize == 7) {
            content = "<img style=\"height:" + (17) + "px;\" src=\"https://img.img.liveroom.example/public/img//color_bar/color_bar_" + (spanSize + 1) + ".gif\"/>";

        } else if (spanSize >= 10 && spanSize <= 15) {
            int temSize = spanSize;
            content = "<img style=\"height:" + (37) + "px;\" src=\"https://img.img.liveroom.example/public/img//color_bar/color_bar_" + (temSize) + ".gif\"/>";
        } else {
            int temSize = spanSize + 1;
            content = "<img style=\"height:" + (30) + "px;\" src=\"https://img.img.liveroom.example/public/img//color_bar/color_bar_" + (temSize) + ".gif\"/>";
        }
        // Any exception from the send is logged and swallowed, so the caller gets no signal that
        // the bar was not sent.
        try {
            if (muted) {
                CommonUtils.showToast("您已被禁言");
                return;
            }
            sendChatMessage(content, isPublic, NineShowApplication.currentUser);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both this setter and setTargetUser push the chosen user into the PK chat panel when a PK
     * fragment exists, so the panel shows whichever was called last.
     */
    public void setWhisperUser(UserBase userBase) {
        whisperUser = userBase;
        if (roomHolder != null && roomHolder.getPkFragment() != null) {
            roomHolder.getPkFragment().getChatPanel().setChatUser(userBase);
        }
    }

    public void setTargetUser(UserBase userBase) {
        targetUser = userBase;
        if (roomHolder != null && roomHolder.getPkFragment() != null) {
            roomHolder.getPkFragment().getChatPanel().setChatUser(userBase);
        }
    }

    /**
     * uid 0, the 所有人 placeholder, is never recorded. A user already at index 0 leaves the list
     * unchanged, and one found elsewhere is moved to the end. A new user is appended, first
     * evicting index 1 when six are held. Example: [A,B,C,D,E,F] plus G gives [A,C,D,E,F,G];
     * adding C then gives [A,D,E,F,G,C].
     */
    public void recordRecentUser(UserBase userBase) {
        if (userBase.getUid() == 0) {
            return;
        }
        boolean shouldAdd = true;
        for (int i = 0; i < recentUsers.size(); i++) {
            UserBase temp = recentUsers.get(i);
            if (temp.getUid() == userBase.getUid()) {
                if (i != 0) {
                    recentUsers.remove(temp);
                    break;
                } else {
                    shouldAdd = false;
                    break;
                }
            }
        }
        if (shouldAdd) {
            if (recentUsers.size() < 6) {
                recentUsers.add(userBase);
            } else {
                recentUsers.remove(1);
                recentUsers.add(userBase);
            }
        }

    }

    /**
     * Returns 0 when either argument is null. For the room's artist the level is derived from
     * credit, and stays -1 when credit is empty or the conversion throws. For anyone else it is
     * the stored wealth level.
     */
    public static int getDisplayLevel(UserBase userBase, RoomInfo roomInfo) {
        int level = -1;

        if (userBase != null && roomInfo != null) {
            if (userBase.getUid() == roomInfo.getArtistuid()) {
                //自己是主播
                if (!TextUtils.isEmpty(userBase.getCredit())) {
                    try {
                        level = CommonUtils.getUserLevel(userBase.getCredit());
                    } catch (Exception e) {
                    }
                }
            } else {
                level = userBase.getWealthlevel();
            }
        } else {
            level = 0;
        }

        return level;
    }

    /**
     * Room type 19 allows whispers for anyone. Otherwise a user below wealth level 5 is refused
     * unless is_anchor is 1. Room info must already be known to be non-null, as sendChatInput
     * ensures.
     */
    private boolean canWhisper(UserBase userBase, Context context) {
        if (roomHolder.getRoomInfo().getRoomType() == 19) {
            return true;
        }
        if (userBase.getWealthlevel() < 5 && userBase.getIs_anchor() != 1) {
            CommonUtils.showToast("五富以下不能私聊");
            return false;
        }
        return true;
    }

    /**
     * Users below wealth level 3 wait 5000 ms between sends, others 3000 ms. A public send to the
     * 所有人 placeholder passes os -1, and any other target passes that user's os. lastMessage is
     * left untouched, so these messages never trip the no-repeat check.
     */
    private void sendChatMessage(String message,boolean isPublic,UserBase currentuser) {
        long interval = System.currentTimeMillis() - lastSendTime;

        sendInterval = (currentuser.getWealthlevel() < 3) ? 5000 : 3000;

        if (interval < sendInterval) {
            ToastUtils.showToast(context, "您说话太快了，坐下来喝杯茶吧");
            return;
        }
        try {
            if (isPublic) {
                if ("所有人".equals(targetUser.getNickname())) {
                    messageSender.sendMessage(3, NineShowApplication.currentUser, targetUser, -1, message);
                } else {
                    messageSender.sendMessage(3, NineShowApplication.currentUser, targetUser, targetUser.getOs(), message);
                }
            } else {
                messageSender.sendMessage(4,NineShowApplication.currentUser, whisperUser, whisperUser.getOs(), message);
            }
            lastSendTime = System.currentTimeMillis();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles public text, with a rate limit of 3000 ms up to wealth level 15 and 1000 ms above.
     * Unless isNotsendOpenGroup is true, the trimmed length is capped. VIP ids 800002 to 800004
     * get 80 characters at any level; otherwise level 0 gets 15, levels 1 to 10 get 50, and 11 or
     * more get 80. For example, a level-5 user typing 51 characters is refused. A negative level
     * matches no branch and has no cap.
     */
    public void sendTextMessage(EditText editText,UserBase currentUser,int openGroupType,boolean isNotsendOpenGroup) {

        long interval = System.currentTimeMillis() - lastSendTime;
        LogUtil.debugWithTag("ghghghgh","11111111111111111111111");
        sendInterval = (currentUser.getWealthlevel() <= 15) ? 3000 : 1000;


        if (interval < sendInterval) {
            // Below wealth level 4 the prompt suggests levelling up; the wait itself is the same.
            if (currentUser.getWealthlevel() < 4) {
                ToastUtils.showToast(context, "您说话太快了，升级后发言频率可提高哦。");
            } else {
                ToastUtils.showToast(context, "您说话太快了，坐下来喝杯茶吧");
            }
            return;
        }
        String message = editText.getText().toString().trim();
        if (!isNotsendOpenGroup) {
            if (currentUser.getVipId() == 800004 || currentUser.getVipId() == 800003 || currentUser.getVipId() == 800002){
                if (message.length() > 80) {
                    ToastUtils.showToast(context, "聊天最多输入80个字");
                    return;
                }
            }else if (currentUser.getWealthlevel() == 0) {
                if (message.length() > 15) {
                    ToastUtils.showToast(context, "聊天最多输入15个字");
                    return;
                }
            } else if (currentUser.getWealthlevel() >= 1 && currentUser.getWealthlevel() <= 10) {
                if (message.length() > 50) {
                    ToastUtils.showToast(context, "聊天最多输入50个字");
                    return;
                }
            } else if (currentUser.getWealthlevel() >= 11){
                if (message.length() > 80) {
                    ToastUtils.showToast(context, "聊天最多输入80个字");
                    return;
                }
            }
        }



        // The repeat check runs before the empty check and compares against the last text accepted
        // by any text path, whispers included. lastMessage starts null, so the first message
        // always passes.
        if (message.equals(lastMessage)) {
            ToastUtils.showToast(context, "两次不能发送相同内容");
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            try {
                if ("所有人".equals(targetUser.getNickname())) {
                    messageSender.sendOpenGroupMessage(3,NineShowApplication.currentUser, targetUser, -1, message,openGroupType);
                } else {
                    messageSender.sendOpenGroupMessage(3,NineShowApplication.currentUser, targetUser, targetUser.getOs(), message,openGroupType);
                }
                // Only a send that did not throw restarts the rate-limit clock, but lastMessage is
                // recorded and the field cleared either way.
                lastSendTime = System.currentTimeMillis();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            lastMessage = message;
            editText.setText("");
        } else {
            ToastUtils.showToast(context, "请输入内容");
        }
    }

    /**
     * Applies the same rate, length and repeat rules as sendTextMessage to a caller-supplied
     * string, with these differences. Length caps always apply, the text is not trimmed, nothing
     * is cleared, and it goes through sendMessage instead of sendOpenGroupMessage. It does not
     * read muted or the room send type. Returns true for any non-empty message that passed the
     * checks, even when the sender threw a JSONException.
     */
    public boolean trySendText(String message,UserBase currentUser) {

        long interval = System.currentTimeMillis() - lastSendTime;
        LogUtil.debugWithTag("ghghghgh","44444444444444444444444");
        sendInterval = (currentUser.getWealthlevel() <= 15) ? 3000 : 1000;


        if (interval < sendInterval) {
            if (currentUser.getWealthlevel() < 4) {
                ToastUtils.showToast(context, "您说话太快了，升级后发言频率可提高哦。");
            } else {
                ToastUtils.showToast(context, "您说话太快了，坐下来喝杯茶吧");
            }
            return false;
        }

        if (currentUser.getVipId() == 800004 || currentUser.getVipId() == 800003 || currentUser.getVipId() == 800002){
            if (message.length() > 80) {
                ToastUtils.showToast(context, "聊天最多输入80个字");
                return false;
            }
        }else if (currentUser.getWealthlevel() == 0) {
            if (message.length() > 15) {
                ToastUtils.showToast(context, "聊天最多输入15个字");
                return false;
            }
        } else if (currentUser.getWealthlevel() >= 1 && currentUser.getWealthlevel() <= 10) {
            if (message.length() > 50) {
                ToastUtils.showToast(context, "聊天最多输入50个字");
                return false;
            }
        } else if (currentUser.getWealthlevel() >= 11){
            if (message.length() > 80) {
                ToastUtils.showToast(context, "聊天最多输入80个字");
                return false;
            }
        }

        if (message.equals(lastMessage)) {
            ToastUtils.showToast(context, "两次不能发送相同内容");
            return false;
        }
        if (!TextUtils.isEmpty(message)) {
            try {
                if ("所有人".equals(targetUser.getNickname())) {
                    messageSender.sendMessage(3,NineShowApplication.currentUser, targetUser, -1, message);
                } else {
                    messageSender.sendMessage(3,NineShowApplication.currentUser, targetUser, targetUser.getOs(), message);
                }
                lastSendTime = System.currentTimeMillis();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            lastMessage = message;
            return true;
        } else {
            ToastUtils.showToast(context, "请输入内容");
        }
        return false;
    }

    /**
     * Whispers share the 3000/1000 ms rate limit and lastMessage with public text, but use a flat
     * 50-character cap whatever the VIP id or level. The message always goes to whisperUser with
     * that user's os, even while it is still the 所有人 placeholder.
     */
    public void sendWhisperText(EditText editText,UserBase currentUser) {

        long interval = System.currentTimeMillis() - lastSendTime;
        LogUtil.debugWithTag("ghghghgh","33333333333333333333333333333333");
        sendInterval = (currentUser.getWealthlevel() <= 15) ? 3000 : 1000;

        if (interval < sendInterval) {
            ToastUtils.showToast(context, "您说话太快了，坐下来喝杯茶吧");
            return;
        }
        String message = editText.getText().toString().trim();

        if (message.length() > 50) {
            ToastUtils.showToast(context, "聊天最多输入50个字");
            return;
        }

        if (message.equals(lastMessage)) {
            ToastUtils.showToast(context, "两次不能发送相同内容");
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            try {
                messageSender.sendMessage(4,NineShowApplication.currentUser, whisperUser, whisperUser.getOs(), message);
                lastSendTime = System.currentTimeMillis();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            lastMessage = message;
            editText.setText("");
        } else {
            ToastUtils.showToast(context, "请输入内容");
        }
    }

    /**
     * The context must be an Activity, because it is cast for the login helper; any other Context
     * throws ClassCastException here.
     */
    private void showToast(String toastString) {
        CommonUtils.initLoginHelper((Activity) context, toastString);
    }

    /**
     * The arguments are only null-checked; when both are present, the free-flower count is
     * fetched.
     */
    public void onRoomLoaded(UserBase userBase, RoomInfo roomInfo) {
        if (userBase != null && roomInfo != null) {
            loadFreeFlowers();
        }
    }

    public void release() {

    }

    public void setListener(FlowerCountListener listener) {
        this.listener = listener;
    }

    /**
     * Appends straight to recentUsers, skipping recordRecentUser's duplicate and six-entry rules.
     * The new whisper target is built from uid and nickname only, so fields such as os take
     * whatever that constructor sets. Unlike setWhisperUser, this does not update the PK chat
     * panel.
     */
    public void selectWhisperUser(UserBase user) {

        recentUsers.add(user);

        whisperUser = new UserBase(user.getUid(), user.getNickname());

    }

    /**
     * Defaults to open-group type 0, with length caps applied.
     */
    public void sendInput(boolean isWhisper, EditText editText) {
        sendChatInput(isWhisper, editText,0,false);
    }

    /**
     * Checks run in order: a current user, phone-state permission (otherwise the login entry
     * screen opens), muted, then room info. Public text then needs the room's send type to admit
     * the user; whispers skip that check and need canWhisper instead.
     */
    public void sendChatInput(boolean isWhisper, EditText editText,int openGroupType,boolean isNotsendOpenGroup) {
        if (NineShowApplication.currentUser == null) {
            showToast(NineShowApplication.appContext.getResources().getString(R.string.live_login_gift));
            return;
        }

        if (!PermissionManager.create().isPhoneStateOrRead(context)) {
            Intent intent = new Intent(context, LoginEntryActivity.class);
            context.startActivity(intent);
            return;
        }
        //禁言
        if (muted) {
            CommonUtils.showToast("您已被禁言");
            return;
        }

        if (roomHolder != null && roomHolder.getRoomInfo() != null) {
            if (!isWhisper) {
                if (checkSendPermission(roomHolder.getRoomInfo().getSendType())) {
                    sendTextMessage(editText, NineShowApplication.currentUser,openGroupType,isNotsendOpenGroup);
                }
            } else {
                if (canWhisper(NineShowApplication.currentUser, context)) {
                    sendWhisperText(editText, NineShowApplication.currentUser);
                }
            }
        } else {
            CommonUtils.showToast("房间状态异常，请重新进房");
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Send type 0 lets anyone speak, 1 needs wealth level 1, -1 needs a manager level above 2, and
     * 2 needs manager level 2 or more. Any other value is read as a minimum wealth level; e.g.
     * type 5 refuses a level-4 user with tips_chat_limit formatted with "5". With no current user,
     * sending is always refused.
     */
    private boolean checkSendPermission(int sendType) {
        UserBase userBase = NineShowApplication.currentUser;

        if (userBase == null) {
            return false;
        }

        switch (sendType) {
            case 0:
                return true;
            case 1:
                if (userBase.getWealthlevel() >= 1) {
                    return true;
                } else {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.tips_chat_limit, sendType + ""));
                    return false;
                }
            case -1:
                if (userBase.getManagerLevel() > 2) {
                    return true;
                } else {
                    ToastUtils.showToast(context, "当前房间仅允许房间管理员发言");
                    return false;
                }
            case 2:
                if (userBase.getManagerLevel() >= 2) {
                    return true;
                } else {
                    ToastUtils.showToast(context, "当前房间仅允许房间管理员发言");
                    return false;
                }

        }

        if (userBase.getWealthlevel() >= sendType) {
            return true;
        }
        ToastUtils.showToast(context, context.getResources().getString(R.string.tips_chat_limit, sendType + ""));
        return false;
    }

    /**
     * Receives the have count of the first free-flower entry after each successful fetch.
     */
    public interface FlowerCountListener {
        void onFlowerCount(int flowerCount);
    }
}
