/*
 * Runs one-to-one voice calls: call-state changes travel as JSON custom messages in C2C chat
 * conversations, and the audio goes through a TRTC room. An outgoing call runs sendVoiceCall, then
 * createVideoCallRequest, which builds the call with assembleOnlineCall, sends state 0 and arms a
 * 60-second timeout on mHandler. Incoming messages reach onNewComingCall through onNewMessage and
 * are dispatched by voiceState; each case updates the status, stops the ring, leaves the room and
 * posts a CallEvent for the UI. The current call lives in mOnlineCall, and static status fields
 * are also rewritten by the accept, reject, cancel, hang-up and timeout methods. onDraw turns the
 * same messages into chat bubbles. setUISender must supply a chat layout before an outgoing call,
 * because those paths use mUISender without a null check.
 */
package com.tencent.qcloud.tim.uikit.trcaudiocall;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.CallEvent;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.trcaudiocall.voicecallwindow.VoiceCallWindowManager;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudListener;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends TRTCCloudListener so that, once onCreate registers this instance, the room callbacks
 * onEnterRoom, onError and onExitRoom land here.
 */
public class CustomAVCallUIController extends TRTCCloudListener {
    private static final String TAG = CustomAVCallUIController.class.getSimpleName();
    /**
     * Public and static. When true, sendVideoCallAction routes every state except 0, 4 and 6
     * through the chat layout, whatever isRevokeMessage says.
     */
    public static boolean isInChatlayout = false;
    // 发起邀请后等待对方接听的超时时间
    private static final int VIDEO_CALL_OUT_GOING_TIME_OUT = 60 * 1000;
    private static final int VIDEO_CALL_STATUS_BUSY = 2; // 通话中
    public static final int VIDEO_CALL_STATUS_FREE = 1; // 空闲
    private static final int VIDEO_CALL_STATUS_WAITING = 3; // 等待接听
    /**
     * Created on the first getInstance call and kept afterwards, so every caller shares the call
     * state held in this instance.
     */
    private static CustomAVCallUIController mController;
    public static final int SDKAPPID_DEBUG = 1400378980;
    public static final int SDKAPPID = 1400313044;
    /**
     * Rewritten by every assembleOnlineCall call with the current room id; sendVoiceCall reads it
     * right after createVideoCallRequest to open the call screen.
     */
    public static int ROOMID = SDKAPPID_DEBUG;
    /**
     * Static and public, so other classes read and reset it. It holds one of the three status
     * constants: free 1, busy 2 or waiting 3. Most terminal paths put it back to free.
     */
    public static int mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
    /**
     * Starts at 6 (USER_CURRENT_FREE). userLogOut reads it to pick which final state message, if
     * any, to send before logging out.
     */
    private int mCurrentUserAction = 6;
    private static final int USER_CURRENT_REQUEST = 4;
    private static final int USER_CURRENT_CALLING = 5;
    private static final int USER_CURRENT_COMECALL = 7;
    private static final int USER_CURRENT_FREE = 6;
    /**
     * Holds the outgoing timeout and the delayed busy and logout tasks. Each
     * removeCallbacksAndMessages(null) call here cancels all of them at once, the timeout
     * included.
     */
    private Handler mHandler = new Handler();
    private VoiceMessage mOnlineCall;
    private TRTCCloud mTRTCCloud;
    private String nickName;
    private String faceUrl;
    public static String userID = "";
    public static String userSign = "";
    public static Long sendTime = System.currentTimeMillis();
    //c2c会话
    public static final int STARTC2CCONVERSATION = 1024;
    /**
     * Set by onEnterRoom or setmEnterRoomTime; the duration sent with state 5 is measured from it.
     */
    private long mEnterRoomTime;

    //聊天界面，用于发送消息和获取会话信息
    private ChatLayout mUISender;

    private CustomAVCallUIController() {
    }

    private Runnable mVideoCallOutgoingTimeOut = new Runnable() {
        // Fires 60 seconds after createVideoCallRequest unless one of the accept, cancel, reject
        // or dismiss paths clears the handler first. It sends state 3 (no answer) to the callee.
        @Override
        public void run() {
            TUIKitLog.i(TAG, "time out, dismiss outgoing dialog");
            mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
            EventBus.getDefault().post(new CallEvent(1));
            //悬浮窗显示中
            if (VoiceCallWindowManager.mIsShowFloatView) {
                exitSendMessage(3, mOnlineCall);
            } else {
                sendVideoCallAction(3, mOnlineCall, true);
            }
            //执行多媒体挂断，清理界面，数据
            dismissDialog();
            exitWindow();
            AudioPlayer.getInstance().stopCallPlay();
        }
    };

    /**
     * A null argument starts a new outgoing call: fresh call id, a random room id (any int,
     * negative included), the open chat's peer as invitee and the stored nick name and avatar. A
     * non-null argument copies the received call so later replies reuse its call id and room.
     * Either way ROOMID follows the new room.
     */
    private void assembleOnlineCall(VoiceMessage data) {
        //组装房间信息
        mOnlineCall = new VoiceMessage();
        if (data == null) {
            mOnlineCall.setCallId(createCallID());
            mOnlineCall.setRoomId(new Random().nextInt());
            // Needs mUISender and its chat info, so this branch can only run after setUISender.
            mOnlineCall.setInviteeUser(mUISender.getChatInfo().getId());
            mOnlineCall.setRequestUser(userID);
            mOnlineCall.setInviterUser(TIMManager.getInstance().getLoginUser());
            mOnlineCall.setNickName(nickName);
            mOnlineCall.setFaceUrl(faceUrl);
            mOnlineCall.setMsgVoiceTpye("2");
            mOnlineCall.setSource("android");
        } else {
            mOnlineCall.setCallId(data.getCallId());
            mOnlineCall.setRoomId(data.getRoomId());
            mOnlineCall.setInviteeUser(data.getInviteeUser());
            mOnlineCall.setRequestUser(data.getRequestUser());
            mOnlineCall.setInviterUser(data.getInviterUser());
            mOnlineCall.setNickName(data.getNickName());
            mOnlineCall.setFaceUrl(data.getFaceUrl());
            mOnlineCall.setMsgVoiceTpye(data.getMsgVoiceTpye());
            mOnlineCall.setSource("android");
        }
        ROOMID = mOnlineCall.getRoomId();
    }

    /**
     * Builds the app id, a dash, the login user, a dash, and then 32 characters drawn at random
     * from a 62-character alphanumeric alphabet, which keeps call ids from different calls apart.
     */
    private String createCallID() {
        Random random = new Random();
        StringBuilder buffer = new StringBuilder();
        buffer.append(SDKAPPID_DEBUG);
        buffer.append("-");
        buffer.append(TIMManager.getInstance().getLoginUser());
        buffer.append("-");
        for (int i = 0; i < 32; i++) {
            String str = "AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz0123456789";
            int num = random.nextInt(str.length());
            buffer.append(str.charAt(num));
        }
        return buffer.toString();
    }

    private void exitWindow() {
        // Resets the floating call window's data through VoiceCallWindowManager.
        VoiceCallWindowManager.initDatas(TUIKit.getAppContext(), true);
    }

    public static CustomAVCallUIController getInstance() {
        if (mController == null) {
            mController = new CustomAVCallUIController();
        }
        return mController;
    }

    /**
     * 收到了某个人给我发来的信息，本地通过逻辑运行后可以发送出去了
     *
     * @param data 信息内容
     */
    private void onNewComingCall(VoiceMessage data) {
        long min = (System.currentTimeMillis() / 1000 - sendTime);
        //超过60秒的信息不处理
        if (min > 60) {
            return;
        }
        //在直播间内，直接回复对方
        if (PushContants.ISINLIVEROOM) {
            // While the user is in a live room, every incoming call message is answered with state
            // 8 and the local call is torn down, whatever its own state was.
            mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
            sendVideoCallAction(8, data, false);
            if (null != mTRTCCloud) {
                mTRTCCloud.exitRoom();
            }
            mCurrentUserAction = USER_CURRENT_FREE;
            return;
        }
        //根据信息内容的voiceState判断下一步执行的动作
        switch (data.getVoiceState()) {
            // State 0 is a new invitation. It is accepted only when the status is free; in any
            // other status a state 6 (busy) reply goes back, and the local call is left alone.
            case 0:
                //来电
                if (mCurrentVideoCallStatus == VIDEO_CALL_STATUS_FREE) {
                    // The status becomes waiting here, and the call is copied into mOnlineCall
                    // before the call screen opens, so accept or reject later answer this call.
                    mCurrentVideoCallStatus = VIDEO_CALL_STATUS_WAITING;
                    //组装房间信息对象mOnlineCall
                    assembleOnlineCall(data);
                    PushContants.NICKNAME = data.getNickName();
                    //播放提示音
                    AudioPlayer.getInstance().startCallPlay(TUIKit.getAppContext());
                    //音频切换
                    AudioManager manager = TUIKit.getAudioManager();
                    // Plays the ringtone on the loudspeaker; createVideoCallRequest and
                    // soundSwitching(true) switch back to earpiece communication mode.
                    manager.setMode(AudioManager.MODE_NORMAL);
                    manager.setSpeakerphoneOn(true);

                    mCurrentUserAction = USER_CURRENT_COMECALL;
                    //弹出来电界面
                    TrtcUserModel trtcUserModel = new TrtcUserModel();
                    trtcUserModel.userId = data.getInviteeUser();
                    trtcUserModel.userName = data.getNickName();
                    trtcUserModel.userAvatar = data.getFaceUrl();
                    // The last argument is 1 on this incoming path and 2 on the outgoing path in
                    // sendVoiceCall.
                    TRTCAudioCallActivity.startCall(TUIKit.getAppContext(), trtcUserModel, data.getRoomId(), 1);
                } else {
                    //自己不空闲，回复对方忙
                    sendVideoCallAction(6, data, false);
                }
                break;
            case 1:
                //对方取消
                dismissDialog();
                if (null != mTRTCCloud) {
                    mTRTCCloud.exitRoom();
                }
                mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
                EventBus.getDefault().post(new CallEvent(1));
                exitWindow();
                AudioPlayer.getInstance().stopCallPlay();
                break;
            case 2:
                //对方拒绝
                dismissDialog();
                if (null != mTRTCCloud) {
                    mTRTCCloud.exitRoom();
                }
                mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
                //显示拒绝的UI界面，关闭对话
                EventBus.getDefault().post(new CallEvent(2));
                exitWindow();
                AudioPlayer.getInstance().stopCallPlay();
                break;
            case 3:
                //无应答
                dismissDialog();
                mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
                EventBus.getDefault().post(new CallEvent(3));
                exitWindow();
                AudioPlayer.getInstance().stopCallPlay();
                break;
            case 4:
                //对方接听
                dismissDialog();
                mCurrentVideoCallStatus = VIDEO_CALL_STATUS_BUSY;
                //从data对象中组装后续的数据
                assembleOnlineCall(data);
                EventBus.getDefault().post(new CallEvent(4));
                AudioPlayer.getInstance().stopCallPlay();
                mCurrentUserAction = USER_CURRENT_CALLING;
                break;
            case 5:
                // The peer hung up. Unlike cases 1 to 3, this case leaves the ringtone alone and
                // shows a centered toast.
                dismissDialog();
                //强制退出房间，状态要统一发送
                if (null != mTRTCCloud) {
                    mTRTCCloud.exitRoom();
                }
                mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
                //显示已挂断
                EventBus.getDefault().post(new CallEvent(5));
                exitWindow();
                ToastUtil.MakeToastCenterBlack("已挂断");
                break;
            case 6:
                //对方忙
                if (mCurrentVideoCallStatus == VIDEO_CALL_STATUS_BUSY) {
                    if (TextUtils.equals(data.getCallId(), mOnlineCall.getCallId())) {
                        dismissDialog();
                    }
                }
                // After 2000 ms the UI gets CallEvent 6, the room is exited, the ring stops and
                // the status returns to free.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new CallEvent(6));
                        if (null != mTRTCCloud) {
                            mTRTCCloud.exitRoom();
                        }
                        AudioPlayer.getInstance().stopCallPlay();
                        mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
                        ToastUtil.MakeToastCenterBlack("对方暂时忙，请稍后再拨");
                    }
                }, 2000);
                break;
            case 7:
            case 8:
                //对方超时或在直播间内，无法接通
                mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
                if (null != mTRTCCloud) {
                    mTRTCCloud.exitRoom();
                }
                AudioPlayer.getInstance().stopCallPlay();
                ToastUtil.MakeToastCenterBlack("对方暂时忙，请稍后再拨");
                exitWindow();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new CallEvent(6));
                        // Clears every pending task, including this one's siblings and any
                        // outgoing timeout still queued.
                        mHandler.removeCallbacksAndMessages(null);
                    }
                }, 2000);
                break;
            //对方异常退出，直接全部挂断，自动变空闲
            case 9:
                // Besides the teardown, this case stores true under the key userID + "boolean" and
                // an empty string under the userID key, the same boolean flag that cancel and
                // reject set.
                mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
                //清理trtc连接，挂断，清空信息
                if (null != mTRTCCloud) {
                    mTRTCCloud.exitRoom();
                }
                SharedPreferenceUtils.writeBooleanValue(userID + "boolean", true);
                SharedPreferenceUtils.putStringData(userID, "");
                AudioPlayer.getInstance().stopCallPlay();
                ToastUtil.MakeToastCenterBlack("对方异常退出");
                exitWindow();
                EventBus.getDefault().post(new CallEvent(9));
                break;
            default:
                TUIKitLog.e(TAG, "unknown data.voiceState: " + data.getVoiceState());
                break;
        }
    }

    //开始打电话流程信息发送
    public void createVideoCallRequest() {
        // Marks the status busy before sending, so an invitation that arrives meanwhile gets a
        // busy reply in onNewComingCall. State 0 always goes out directly to the C2C conversation.
        mCurrentVideoCallStatus = VIDEO_CALL_STATUS_BUSY;
        assembleOnlineCall(null);
        sendVideoCallAction(0, mOnlineCall, true);
        // Clears old delayed tasks before arming the timeout, so only one timeout is pending per
        // call.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(mVideoCallOutgoingTimeOut, VIDEO_CALL_OUT_GOING_TIME_OUT);
        mCurrentUserAction = USER_CURRENT_REQUEST;
        AudioPlayer.getInstance().startCallPlay(mUISender.getContext());
        AudioManager audioManager = TUIKit.getAudioManager();
        // Switches from the loudspeaker to earpiece communication mode for the outgoing ring and
        // the call.
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    //关闭包括trcloud的所有
    public void dismissDialog() {
        // Shared teardown for the local side: it sends nothing, but it cancels every delayed task,
        // including the outgoing timeout.
        if (null != mTRTCCloud) {
            mTRTCCloud.exitRoom();
        }
        mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
        mHandler.removeCallbacksAndMessages(null);
    }

    //退出房间并直接向对方发送状态信息
    public void exitSendMessage(int voiceState, VoiceMessage data) {
        // Works like sendVideoCallAction, with three differences: it always sends directly to the
        // invitee's C2C conversation, it puts userID into requestUser, and unless the state is 9
        // it logs out of IM and resets the window 500 ms later. The room is exited and the status
        // reset even when data is null.
        if (null != mTRTCCloud) {
            mTRTCCloud.exitRoom();
        }
        mCurrentUserAction = USER_CURRENT_FREE;
        mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
        if (data == null) {
            return;
        }
        Gson gson = new Gson();
        VoiceMessage customMessage = new VoiceMessage();
        customMessage.setVersion(2);
        customMessage.setCallId(data.getCallId());
        customMessage.setRoomId(data.getRoomId());
        customMessage.setVoiceState(voiceState);
        customMessage.setInviteeUser(data.getInviteeUser());
        customMessage.setInviterUser(data.getInviterUser());
        customMessage.setRequestUser(userID);
        customMessage.setMsgVoiceTpye(data.getMsgVoiceTpye());
        customMessage.setFaceUrl(data.getFaceUrl());
        customMessage.setNickName(data.getNickName());
        customMessage.setSource("android");
        if (voiceState == 5) {
            // Rounds the call length to the nearest second. For example, 61,600 ms gives (61,600 +
            // 500) / 1000 = 62, while 61,400 ms gives 61.
            customMessage.setDuration((int) ((System.currentTimeMillis() - mEnterRoomTime + 500) / 1000));
        }
        String data1 = gson.toJson(customMessage);
        MessageInfo info = MessageInfoUtil.buildCustomMessage(data1);
        // Marks the local copy as sent by this user and already read, so it does not count as
        // unread.
        info.setSelf(true);
        info.setRead(true);
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, data.getInviteeUser());
        conversation.sendMessage(info.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                TUIKitLog.i(TAG, "sendMessage fail:" + i + "=" + s);
                // 发送失败时移除本地消息
                if (mUISender != null) {
                    // Deletes the locally shown copy only when a chat layout is attached.
                    mUISender.getChatManager().deleteMessage(0, info, true);
                }
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                TUIKitLog.i(TAG, "sendMessage onSuccess");
            }
        });
        mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
        // Clears every pending task before scheduling the delayed logout, so no outgoing timeout
        // can fire after it.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().post(new CallEvent(6));
        if (voiceState != 9) {
            //延迟退出登录并关闭窗口
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    logout4TuiKit();
                    AudioPlayer.getInstance().stopCallPlay();
                    exitWindow();
                }
            }, 500);
        }
    }

    public VoiceMessage getmOnlineCall() {
        // Returns the current call, or null before the first assembleOnlineCall.
        return mOnlineCall;
    }

    //直接接口挂断
    public void hangup(boolean isInuse) {
        // Sends state 5 with the duration since mEnterRoomTime. isInuse decides, as
        // isRevokeMessage, whether the message may go through the chat layout. The room is not
        // exited here.
        TUIKitLog.i(TAG, "hangup");
        mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
        sendVideoCallAction(5, mOnlineCall, isInuse);
        mCurrentUserAction = USER_CURRENT_FREE;
        AudioPlayer.getInstance().stopCallPlay();
        ToastUtil.MakeToastCenterBlack("已挂断");
    }

    /**
     * After a successful IM logout, the conversation list is cleared through
     * ConversationManagerKit. Errors are only logged.
     */
    public void logout4TuiKit() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "logout4TuiKit onError: ");
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "logout4TuiKit onSuccess: ");
                //断开连接的时候清理会话列表
                ConversationManagerKit.getInstance().destroyNsConversation();
            }
        });
    }

    public void onCreate(String nickName, String faceUrl) {
        // Must run before any room work: until then mTRTCCloud is null, every exitRoom call is
        // skipped, and no room callbacks reach this listener.
        this.mTRTCCloud = TRTCCloud.sharedInstance(TUIKit.getAppContext());
        this.mTRTCCloud.setListener(this);
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    /**
     * @param parent      消息内容容器
     * @param data        源信息
     * @param messageInfo 聊天窗口中消息的model对象
     */
    public void onDraw(ICustomMessageViewGroup parent, VoiceMessage data, MessageInfo messageInfo) {
        //根据不同的状态显示不同的信息
        LayoutInflater inflater = LayoutInflater.from(TUIKit.getAppContext());
        // Inflates one bubble holding both an incoming and an outgoing text view. It fills both
        // with the same status text, then shows only the one that matches the message direction.
        View view = inflater.inflate(R.layout.voice_custom_message, null, false);
        // With null data nothing is added to the container, so the message shows no content view.
        if (data == null) {
            TUIKitLog.i(TAG, "onCalling null data");
            return;
        }
        TextView voiceCustomMessageother = view.findViewById(R.id.voice_custom_message_other);
        TextView voiceCustomMessageself = view.findViewById(R.id.voice_custom_message_self);
        //显示样式按消息原本的方向决定
        boolean isSelf = messageInfo.isSelf();
        // Stays as the default text for outgoing states 6, 7 and 8. Any state with no branch, such
        // as 0 or 4, shows the generic ended text.
        String character = "呼叫失败";
        if (!isSelf) {
            if (data.getVoiceState() == 1) {
                character = "对方已取消";
            } else if (data.getVoiceState() == 2) {
                character = "已拒绝";
            } else if (data.getVoiceState() == 3) {
                character = "未接通";
            } else if (data.getVoiceState() == 5) {
                // Duration is in seconds, as set when state 5 is sent.
                character = "聊天时长 " + DateTimeUtil.formatSecondsTo00(data.getDuration());
            } else if (data.getVoiceState() == 6) {
                character = "未接通";
            } else if (data.getVoiceState() == 7) {
                character = "连接失败";
            } else if (data.getVoiceState() == 8) {
                messageInfo.setSelf(true);
                character = "未接通";
            } else if (data.getVoiceState() == 9) {
                character = "对方异常退出";
            } else {
                character = "已结束";
            }

        } else {
            if (data.getVoiceState() == 1) {
                character = "已取消";
            } else if (data.getVoiceState() == 2) {
                character = "对方已拒绝";
            } else if (data.getVoiceState() == 3) {
                character = "对方无应答";
            } else if (data.getVoiceState() == 5) {
                character = "聊天时长 " + DateTimeUtil.formatSecondsTo00(data.getDuration());
            } else if (data.getVoiceState() == 6 || data.getVoiceState() == 7 || data.getVoiceState() == 8) {
                // 保持"呼叫失败"
            } else if (data.getVoiceState() == 9) {
                character = "异常退出";
            } else {
                character = "已结束";
            }
        }
        //对方消息样式
        voiceCustomMessageother.setText(character);
        //自己消息样式
        voiceCustomMessageself.setText(character);

        //根据消息方向显示对应样式
        if (isSelf) {
            voiceCustomMessageself.setVisibility(View.VISIBLE);
            voiceCustomMessageother.setVisibility(View.GONE);
        } else {
            voiceCustomMessageself.setVisibility(View.GONE);
            voiceCustomMessageother.setVisibility(View.VISIBLE);
        }
        //添加到消息容器
        parent.addMessageContentView(view);
    }

    @Override
    public void onEnterRoom(long elapsed) {
        TUIKitLog.i(TAG, "onEnterRoom " + elapsed);
        Toast.makeText(mUISender.getContext(), "开始通话", Toast.LENGTH_SHORT).show();
        mEnterRoomTime = System.currentTimeMillis();
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        TUIKitLog.i(TAG, "trtc onError");
        mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
        Toast.makeText(mUISender.getContext(), "通话异常: " + errMsg + "[" + errCode + "]", Toast.LENGTH_LONG).show();
        if (null != mTRTCCloud) {
            mTRTCCloud.exitRoom();
        }
    }

    @Override
    public void onExitRoom(int reason) {
        TUIKitLog.i(TAG, "onExitRoom " + reason);
        Toast.makeText(mUISender.getContext(), "结束通话", Toast.LENGTH_SHORT).show();
        mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
    }

    public void onNewMessage(List<TIMMessage> timMessages) {
        // convert2VideoCallData reduces the batch to a single VoiceMessage or null; only a
        // non-null result is processed.
        VoiceMessage lastMessage = CustomMessage.convert2VideoCallData(timMessages);
        if (lastMessage != null) {
            onNewComingCall(lastMessage);
        }
    }

    /**
     * 往c2c会话发送信息
     *
     * @param voiceState      状态
     * @param data            模型
     * @param isRevokeMessage 是否通过当前聊天界面发送
     */
    public void sendVideoCallAction(int voiceState, VoiceMessage data, boolean isRevokeMessage) {
        // Copies the call into a fresh version 2 message carrying the given state and serializes
        // it with Gson. A null call sends nothing.
        if (data == null) {
            return;
        }
        Gson gson = new Gson();
        VoiceMessage customMessage = new VoiceMessage();
        customMessage.setVersion(2);
        customMessage.setCallId(data.getCallId());
        customMessage.setRoomId(data.getRoomId());
        customMessage.setVoiceState(voiceState);
        customMessage.setInviteeUser(data.getInviteeUser());
        customMessage.setInviterUser(data.getInviterUser());
        customMessage.setRequestUser(data.getRequestUser());
        customMessage.setMsgVoiceTpye(data.getMsgVoiceTpye());
        customMessage.setFaceUrl(data.getFaceUrl());
        customMessage.setNickName(data.getNickName());
        customMessage.setSource("android");
        if (voiceState == 5) {
            customMessage.setDuration((int) ((System.currentTimeMillis() - mEnterRoomTime + 500) / 1000));
        }
        String data1 = gson.toJson(customMessage);
        MessageInfo info = MessageInfoUtil.buildCustomMessage(data1);
        info.setExtra("语音通话");
        //在当前聊天界面内时通过界面发送，否则直接发到C2C会话
        if (voiceState != 4 && voiceState != 0 && voiceState != 6 && (isRevokeMessage && TextUtils.equals(mOnlineCall.getInviteeUser(), data.getInviteeUser()) && mUISender != null || isInChatlayout)) {
            // States 0, 4 and 6 always take the direct branch. Any other state goes through the
            // chat layout when isInChatlayout is set, or when isRevokeMessage is true, the
            // message's invitee matches mOnlineCall's and a chat layout is attached. For example,
            // hangup(true) on the current call uses the layout, while setRejectPhone, which passes
            // false, sends directly unless isInChatlayout is set.
            mUISender.sendMessage(info, false);
        } else {
            // The direct send bypasses the layout, so the message is marked as self and read here,
            // and a failed send removes its local copy.
            info.setSelf(true);
            info.setRead(true);
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, data.getInviteeUser());
            conversation.sendMessage(info.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    TUIKitLog.i(TAG, "sendMessage fail:" + i + "=" + s);
                    // 发送失败时移除本地消息
                    if (mUISender != null) {
                        mUISender.getChatManager().deleteMessage(0, info, true);
                    }

                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    TUIKitLog.i(TAG, "sendMessage onSuccess");
                }
            });
        }
    }

    public void sendVoiceCall() {
        // Continues only after audio permission is granted. It refuses while the floating call
        // window is shown or the user is in a live room.
        PermissionManager.create().showAudio((FragmentActivity) mUISender.getContext(), new PermissionManager.AllGrantedCallBack() {
            @Override
            public void allGranted() {
                //悬浮窗显示中说明正在通话，提示后返回
                if (VoiceCallWindowManager.mIsShowFloatView) {
                    ToastUtil.toastShortMessage(mUISender.getContext().getString(R.string.trtcaudiocall_toast_voice_call));
                    return;
                }
                //判断有无开启直播，开启了直接return
                if (PushContants.ISINLIVEROOM) {
                    ToastUtil.toastShortMessage("直播间内无法使用此功能");
                    return;
                } else {
                    // Must run before startCall: it assigns the new room to ROOMID, which the call
                    // screen then receives.
                    createVideoCallRequest();

                    TrtcUserModel trtcUserModel = new TrtcUserModel();
                    trtcUserModel.userId = mUISender.getChatInfo().getId();
                    trtcUserModel.userName = mUISender.getChatInfo().getChatName();
                    trtcUserModel.userAvatar = PushContants.OPPOSITEUSERAVATAR;

                    TRTCAudioCallActivity.startCall(mUISender.getContext(), trtcUserModel, ROOMID, 2);
                }
            }
        });
    }

    //接听来电
    public void setAcceptPhone() {
        // Clears delayed tasks first so no queued action fires after the call is accepted. State 4
        // is always sent directly to the conversation.
        TUIKitLog.i(TAG, "VIDEO_CALL_ACTION_ACCEPTED");
        mHandler.removeCallbacksAndMessages(null);
        sendVideoCallAction(4, mOnlineCall, false);
        mCurrentVideoCallStatus = VIDEO_CALL_STATUS_BUSY;
        mCurrentUserAction = USER_CURRENT_CALLING;
        AudioPlayer.getInstance().stopCallPlay();
    }

    //取消拨打电话
    public void setCanclePhone() {
        // Cancels the outgoing timeout, sends state 1 and sets the same boolean preference flag as
        // reject and case 9. The room is not exited here.
        TUIKitLog.i(TAG, "VIDEO_CALL_ACTION_SPONSOR_CANCEL");
        mHandler.removeCallbacksAndMessages(null);
        sendVideoCallAction(1, mOnlineCall, true);
        mCurrentUserAction = USER_CURRENT_FREE;
        AudioPlayer.getInstance().stopCallPlay();
        mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
        SharedPreferenceUtils.writeBooleanValue(CustomAVCallUIController.userID + "boolean", true);
    }

    //拒接来电
    public void setRejectPhone() {
        // Frees the status before sending state 2, so a new invitation that arrives meanwhile is
        // not answered busy.
        TUIKitLog.i(TAG, "VIDEO_CALL_ACTION_REJECT");
        mHandler.removeCallbacksAndMessages(null);
        mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
        sendVideoCallAction(2, mOnlineCall, false);
        mCurrentUserAction = USER_CURRENT_FREE;
        AudioPlayer.getInstance().stopCallPlay();
        SharedPreferenceUtils.writeBooleanValue(CustomAVCallUIController.userID + "boolean", true);
    }

    public void setUISender(ChatLayout UISender) {
        // The layout is used to send call messages, read the chat peer and give contexts for
        // toasts and permission requests.
        TUIKitLog.i(TAG, "setUISender: " + UISender);
        mUISender = UISender;
    }

    public void setmCurrentVideoCallStatus(int mCurrentVideoCallStatus) {
        // More than a setter: it also exits the room and resets the user action to free.
        CustomAVCallUIController.mCurrentVideoCallStatus = mCurrentVideoCallStatus;
        if (null != mTRTCCloud) {
            mTRTCCloud.exitRoom();
        }
        mCurrentUserAction = USER_CURRENT_FREE;
    }

    public void soundSwitching(boolean isHandsFree) {
        // true selects earpiece communication mode with the speaker off; false selects normal mode
        // with the loudspeaker on, as used for the incoming ring.
        AudioManager audioManager = TUIKit.getAudioManager();
        if (isHandsFree) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
    }

    //呼叫超时
    public void timeOutOff() {
        // Sends state 7 to the peer, then leaves the room; unlike dismissDialog it leaves pending
        // handler tasks in place.
        TUIKitLog.i(TAG, "TIMEOUT");
        mCurrentVideoCallStatus = VIDEO_CALL_STATUS_FREE;
        sendVideoCallAction(7, mOnlineCall, true);
        if (null != mTRTCCloud) {
            mTRTCCloud.exitRoom();
        }
        mCurrentUserAction = USER_CURRENT_FREE;
        AudioPlayer.getInstance().stopCallPlay();
    }

    //用户退出登录
    public void userLogOut() {
        // Maps the user action to a final state before logout: 1 while calling out, 5 during a
        // call, 2 for an unanswered incoming call. None of these is 9, so exitSendMessage also
        // logs out after 500 ms; otherwise logout happens at once.
        if (mCurrentUserAction == USER_CURRENT_REQUEST) {
            //正在呼叫，取消拨打电话
            exitSendMessage(1, mOnlineCall);
        } else if (mCurrentUserAction == USER_CURRENT_CALLING) {
            //正在通话中，退出登录，主动触发挂断
            exitSendMessage(5, mOnlineCall);
        } else if (mCurrentUserAction == USER_CURRENT_COMECALL) {
            //收到电话，拒接
            exitSendMessage(2, mOnlineCall);
        } else {
            logout4TuiKit();
        }
    }

    /**
     * Lets the call screen set the start used for the state 5 duration, in place of the
     * onEnterRoom callback.
     */
    public void setmEnterRoomTime(long mEnterRoomTime) {
        this.mEnterRoomTime = mEnterRoomTime;
    }
}
