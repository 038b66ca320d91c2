package com.ixvavel.sixninexiu.thirdfunc.agora;

import com.ixvavel.sixninexiu.thirdfunc.VoiceCallback;

/**
 * Stand-in (stubs/) for the voice/RTC engine behind the mic-connect feature (a device and an
 * outside service: no audio or video is captured or sent). It keeps the channel, role and mic state
 * and reports each change back through VoiceCallback, so that MicConnectManager's own logic runs;
 * it also keeps the anchor's published stream, camera side and beauty level.
 */
public class AgoraManager {

    private static AgoraManager instance;

    private VoiceCallback callback;
    private String channel;
    private String token;
    private boolean broadcaster;
    private boolean muted;
    private boolean autoSwitch;
    private int micIndex = -1;
    private int roleType;
    private int soundQuality;
    private int recordingVolume = 100;
    private String stream;
    private boolean frontCamera = true;
    private float beautyLevel;

    public static synchronized AgoraManager getInstance() {
        if (instance == null) {
            instance = new AgoraManager();
        }
        return instance;
    }

    public void initEngine() {
        channel = null;
        broadcaster = false;
    }

    public void setCallback(VoiceCallback callback) {
        this.callback = callback;
    }

    public void renewToken(String token) {
        this.token = token;
    }

    public void joinChannel(String channel, boolean asBroadcaster) {
        this.channel = channel;
        this.broadcaster = asBroadcaster;
        if (asBroadcaster && callback != null) {
            callback.onMicOn();
        }
    }

    public void setMicIndex(int micIndex) {
        this.micIndex = micIndex;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    /** Going on the mic reports the role change for the current slot, then the mic is on. */
    public void setClientRole(boolean asBroadcaster) {
        this.broadcaster = asBroadcaster;
        if (callback != null) {
            callback.onRoleChanged(micIndex, asBroadcaster ? 1 : 0, 0);
            if (asBroadcaster) {
                callback.onMicOn();
            }
        }
    }

    public void setAudienceRole(ClientRoleCallback roleCallback) {
        broadcaster = false;
        if (roleCallback != null) {
            roleCallback.onRoleResult(0);
        }
    }

    public void muteLocalAudio(boolean on, ClientRoleCallback roleCallback) {
        muted = !on;
        if (roleCallback != null) {
            roleCallback.onMuteResult(0);
        }
    }

    /** The engine's own role switch on a seat; it reports onAutoRoleSwitch only when a join fails, never here. */
    public void setAutoSwitch(boolean autoSwitch) {
        this.autoSwitch = autoSwitch;
    }

    public void setRecordingVolume(int volume) {
        this.recordingVolume = volume;
    }

    public void setSoundQuality(int soundQuality) {
        this.soundQuality = soundQuality;
    }

    public void stopChannel() {
        broadcaster = false;
    }

    public void leaveChannel() {
        channel = null;
        broadcaster = false;
        micIndex = -1;
        if (callback != null) {
            callback.onChannelLeft();
        }
    }

    /** The anchor's stream goes out (here: it is only kept) until stopPublish. */
    public void startPublish(String streamId) {
        stream = streamId;
        broadcaster = true;
    }

    public void stopPublish() {
        stream = null;
        broadcaster = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setBeautyLevel(float level) {
        beautyLevel = level;
    }

    /** The engine keeps no log here: there is nothing to upload. */
    public void uploadLog() {
    }
}
