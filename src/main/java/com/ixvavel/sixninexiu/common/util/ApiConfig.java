/*
 * Builds the server addresses for mic connection, voice-room seat lists, heart clearing, treasure
 * checks and room lookups by joining one shared base with a fixed path. One lazily created
 * instance hands out the addresses through instance methods. Only the Agora token address is a
 * static constant, so it can be read without getting the instance.
 */
package com.ixvavel.sixninexiu.common.util;

/**
 * Server addresses of the mic connection, voice-room and room requests.
 */
public class ApiConfig {

    private static final String API = "https://api.liveshow.example";

    public static final String AGORA_TOKEN_URL = API + "/live/mic/getAgoraToken";

    private static ApiConfig instance;

    /**
     * Synchronized so that two threads asking first at the same moment do not each build an
     * instance.
     */
    public static synchronized ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }

    private ApiConfig() {
    }

    /** The room address request of RemoteApi.requestRoomUrl. */
    public String getBaseUrl() {
        return API + "/live/room/getRoomUrl";
    }

    public String getApplyMicUrl() {
        return API + "/live/mic/applyMic";
    }

    public String getHeartbeatUrl() {
        return API + "/live/mic/heartbeat";
    }

    public String getMicOnUrl() {
        return API + "/live/mic/micOn";
    }

    public String getMicOffUrl() {
        return API + "/live/mic/micOff";
    }

    public String getMicUpUrl() {
        return API + "/live/mic/micUp";
    }

    public String getMicActionUrl() {
        return API + "/live/mic/micAction";
    }

    public String getMicConnectUrl() {
        return API + "/live/mic/connect";
    }

    public String getMicJoinUrl() {
        return API + "/live/mic/join";
    }

    /**
     * The voice room's seat loader posts the room id as "rid" here and reads seats mic1 to mic8
     * from the answer's "data".
     */
    public String getVoiceMicUrl() {
        return API + "/live/voice/getMicList";
    }

    public String getClearHeartUrl() {
        return API + "/live/voice/clearHeart";
    }

    public String getCanGetTreasureUrl() {
        return API + "/live/treasure/canGetTreasure";
    }
}
