/*
 * Holds shared constant keys: string identifiers whose values are each the lower-case form of the
 * constant's name, plus one integer request code. Because every value differs, code comparing
 * against these constants can tell each key apart by plain string equality.
 */
package com.tencent.qcloud.tim.uikit.bean;

public class Constants {

    /**
     * Keys prefixed RECEIVER_ come in groups for one operation, such as add face, delete image and
     * upload image, each with separate success and fail variants, so the outcome of each operation
     * can be told apart by key alone.
     */
    public static final String BROADCAST_STRING_KEY = "broadcast_string_key";
    public static final String RECEIVER_ADD_FACE = "receiver_add_face";
    public static final String RECEIVER_ADD_FACE_SUCCESS_NOTIFY = "receiver_add_face_success_notify";
    public static final String RECEIVER_TALK_MESSAGE_SUCCESS = "receiver_talk_message_success";
    public static final String RECEIVER_TALK_MESSAGE_FAIL = "receiver_talk_message_fail";
    public static final String RECEIVER_TALK_SENDBTN_EVENT = "receiver_talk_sendbtn_event";
    public static final String RECEIVER_TALK_MESSAGE = "receiver_talk_message";
    public static final String RECEIVER_TALK_VOICE_CALL = "receiver_talk_voice_call";
    public static final String RECEIVER_CUSTOM_VIDEO_LIVE_INFO = "receiver_custom_video_live_info";
    public static final String RECEIVER_RE_EDIT = "receiver_re_edit";
    public static final String RECEIVER_REFRESH_EXPRESSION = "receiver_refresh_expression";
    public static final String RECEIVER_ADD_FACE_SUCCESS = "receiver_add_face_success";
    public static final String RECEIVER_ADD_FACE_FAIL = "receiver_add_face_fail";
    public static final String RECEIVER_DELETE_IMAGE_SUCCESS = "receiver_delete_image_success";
    public static final String RECEIVER_DELETE_IMAGE_FAIL= "receiver_delete_image_fail";
    public static final String RECEIVER_DELETE_IMAGE = "receiver_delete_image";
    public static final String RECEIVER_UPLOAD_IMAGE_SUCCESS = "receiver_upload_image_success";
    public static final String RECEIVER_UPLOAD_IMAGE_FAIL = "receiver_upload_image_fail";
    public static final String RECEIVER_GET_UPLOAD_TOKEN = "receiver_get_upload_token";


    public static final String DATA_VIDEO_LIVE = "data_video_live";

    /**
     * Short unprefixed keys for a user id, a user name and a data payload; they differ from the
     * prefixed keys only by their exact text.
     */
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String DATA = "data";

    public static final String SP_USER_ID = "sp_user_id";
    public static final String SP_USER_HEADER = "sp_user_header";
    public static final String SP_COLLECTION_FACE_LIST = "sp_collection_face_list";


    /**
     * The only numeric constant, an int request code; nothing here ties it to the string keys.
     */
    public static final int REQUEST_CODE_PHOTO = 10001;


}
