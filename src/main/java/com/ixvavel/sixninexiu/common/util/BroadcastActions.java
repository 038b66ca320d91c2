/*
 * Holds the action strings that senders and receivers of the app's broadcasts use to find each
 * other; a receiver sees an event only when its registered string equals the sent one exactly,
 * case included. The values mix several prefixes ("action_", "act_", "com.nineshow.", none at
 * all), so new code should refer to the constant rather than retype the literal. For example,
 * NickNameEditor sends SHOW_BACKGROUND_VIEW through BroadcastManager when its popup closes.
 * Changing a value here changes it for everything that refers to the constant, but not for
 * anything that matches the literal text.
 */
package com.ixvavel.sixninexiu.common.util;

/**
 * Only static final String constants with no state or logic, so each field's value is the whole
 * contract.
 */
public class BroadcastActions {

    //进入直播间
    public static final String ENTER_READ = "action_enter_read";//上麦下麦是否已读
    /**
     * GIFT_UP and GIFT_DOWN are a pair with distinct values, so a listener for one does not hear
     * the other.
     */
    public static final String GIFT_UP = "action_gift_up";//礼物列表上移
    public static final String GIFT_DOWN = "action_gift_down";//礼物列表下移
    public static final String GIFT_SWITCH_CHAT = "action_gift_switch_chat";//礼物消息和聊天消息切换
    public static final String HIDE_AUDIENCE_VIEW = "action_hide_audience_view";//隐藏上麦用户和下麦监听列表
    /**
     * Its counterpart SHOW_CHAT_AND_FOOTER_VIEW sits further down in the mic block, not beside it.
     */
    public static final String HIDE_CHAT_AND_FOOTER_VIEW = "action_hide_chat_and_footer_view";//隐藏聊天列表和底部功能区

    /**
     * The value shortens the name to "clickbg"; match the string as written.
     */
    public static final String HIDE_FOOTER_AND_SHOW_CLICK_BG = "action_hide_footer_and_show_clickbg";//隐藏底部功能区显示点击聊天区域的灰色背景


    /**
     * HIDE_BACKGROUND_VIEW and SHOW_BACKGROUND_VIEW pair up; NickNameEditor sends the show action,
     * with an int argument, after its nickname popup is dismissed.
     */
    public static final String HIDE_BACKGROUND_VIEW = "action_hide_background_view";//隐藏背景
    public static final String SHOW_BACKGROUND_VIEW = "action_show_background_view";//显示背景
    public static final String SHOW_TRUE_LOVE = "show_true_love";//显示真爱告白
    public static final String SHOW_PAY = "action_show_pay";//显示充值界面
    /**
     * SHOW_KEY and HIDE_KEY use the short "act_" prefix, unlike most of their neighbours.
     */
    public static final String SHOW_KEY = "act_key_show";//显示键盘
    public static final String HIDE_KEY = "act_key_hide";//隐藏键盘
    /**
     * SHOW_OPT_DIALOG, SHOW_GIFT_DIALOG and REFRESH_USER_INFO have values with no prefix at all.
     */
    public static final String SHOW_OPT_DIALOG = "show_opt_dialog";           //显示管理员权限设置弹框
    public static final String SHOW_GIFT_DIALOG = "show_gift_dialog";         //显示礼物弹框
    public static final String REFRESH_USER_INFO = "refresh_user_info";       //刷新用户信息
    public static final String OPEN_LIVE_OPTION = "action_open_live_option";  //打开直播间选项
    public static final String LIVE_MORE_VOICE_LOG_UPLOAD = "live_more_voice_log_upload";  //直播间连麦日志


    //上下麦和闭麦
    public static final String MBLIVE_BACK = "action_mblive_back";//键盘返回
    /**
     * SHOW_ and HIDE_MBLIVE_CLOSE_BTN share one stem and differ only in the verb, in both name and
     * value.
     */
    public static final String SHOW_MBLIVE_CLOSE_BTN = "action_show_mblive_close_btn";//显示关闭直播按钮
    public static final String HIDE_MBLIVE_CLOSE_BTN = "action_hide_mblive_close_btn";//隐藏关闭直播按钮
    /**
     * Pairs with HIDE_CHAT_AND_FOOTER_VIEW declared in the live-room block above.
     */
    public static final String SHOW_CHAT_AND_FOOTER_VIEW = "action_show_chat_and_footer_view";//显示聊天列表和底部功能区
    public static final String HIDE_MBLIVE_CHAT = "action_hide_mblive_chat";//隐藏直播间聊天
    public static final String INTERCEPT_PRESS_BACK = "action_intercept_press_back";//拦截返回键
    public static final String TASK_REFRESH_GAME_LIST = "action_task_refresh_gamelist";//刷新游戏列表
    public static final String USER_REFRESH_VIEW = "action_user_refresh_view";//刷新页面


    /**
     * The value's word order ("update_hall_title") differs from the constant name, so copy it
     * rather than rebuild it from the name.
     */
    public static final String HALL_TITLE_UPDATE = "action_update_hall_title";//大厅切换
    //拍照分享跳转
    public static final String PHOTO_SHARE_ACTIVITY = "photo_share_activity";


    /**
     * The three video constants share the short "vd_" prefix in their values.
     */
    public static final String VIDEO_DELETE_OK = "vd_delete_ok";//视频删除成功
    public static final String VIDEO_UP_OK = "vd_up_ok";//视频上传成功
    public static final String VIDEO_R_E_CLOSE = "vd_r_e_close";//关闭视频录制界面

    /**
     * MV_FOLLOW_CHANGE and FOLLOW_CHANGE carry the same comment but different values, so a
     * receiver registered for one misses broadcasts sent with the other.
     */
    public static final String MV_FOLLOW_CHANGE = "mv_follow_change";//点播关注改变
    public static final String FOLLOW_CHANGE = "action_follow_change";//点播关注改变
    public static final String CLICK_HOME_ANCHOR = "click_home_anchor";  //点击首页主播图片

    /**
     * mblive 播放状态信息
     */
    public static final String MB_PLAY_STATUS = "act_mb_play_status";

    /**
     * mblive 播放状态信息
     */
    public static final String MB_PLAY_STATE = "act_mb_play_state";


    /**
     * mblive 播放控制
     */
    public static final String MB_PLAY_CONTROL = "act_mb_play_control";

    /**
     * mblive pk页面显示control层
     */
    public static final String MB_PK_PLAY_CONTROL = "act_mb_pk_play_control";

    /**
     * mblive pk状态变化
     */
    public static final String MB_PK_STATUS_CONTROL = "act_mb_pk_status_control";

    /**
     * mblive 切换清屏类型
     */
    public static final String CUT_SCREEN_TYPE = "cut_screen_type";


    //私信,动态球和动态点赞通知
    public static final String DYNAMIC_PUBLISH = "dynamic_publish";//动态发布成功
    /**
     * DYNAMIC_COMMENT and DYNAMIC_PRAISE use a dotted "com.nineshow." namespace rather than an
     * underscore prefix.
     */
    public static final String DYNAMIC_COMMENT = "com.nineshow.dynamic.comment";//动态评论数量
    public static final String DYNAMIC_PRAISE = "com.nineshow.dynamic.praise";//动态通知
    public static final String MESSAGE_CENTER_REFRESH = "action_refersh_message_center";//刷新消息中心数据
    public static final String SYSTEM_MESSAGE_REFRESH_ONE = "action_systemmessage_refreshOne";//刷新系统通知数据一条
    public static final String SYSTEM_MESSAGE_REFRESH = "action_systemmessage_refresh";//刷新系统通知数据
    public static final String READ_SYSTEM_MSG = "action_read_systemmsg";//阅读系统通知
    public static final String UNREAD_SYSTEM_MSG = "action_unread_systemmsg";//未阅读系统通知
    /**
     * Its value begins with "android." while the other values in this block do not; match it
     * exactly.
     */
    public static final String DYNAMIC_SQUARE_REFRESH = "android.dynamic.square.refersh";//刷新动态广场数据
    public static final String ATTENTION_SUCCESS = "action_attention_success";//关注
    public static final String ATTENTION_CANCEL = "action_attention_cancel";//取消关注

    public static final String HIDE_PHOTO_VIEW = "action_hide_photo_view";//隐藏上传照片view
    //电话监听
    public static final String PHONE_COME_IN = "action_phone_comein";//电话进来自动暂停
    /**
     * Pairs with PHONE_COME_IN just above; both values start with "action_phone_".
     */
    public static final String PHONE_CANCEL = "action_phone_cacel";//电话完成自动开始

    public static final String SWITCH_NETWORK = "action_switch_network";//切换网络

    //直播间开播分类界面刷新接口
    public static final String REFRESH = "action_refersh";
    /**
     * REFRESH's value "action_refersh" is the leading part of this value and of
     * MESSAGE_CENTER_REFRESH's; exact matching keeps them apart, but a startsWith check on
     * REFRESH's value would catch them too.
     */
    public static final String BADGE_REFRESH = "action_refersh_badge";

    //刷新聊天室页面
    public static final String CONVERSATION_REFRESH = "action_conversation_refersh";
    //上传所有信息已阅
    public static final String UPLOAD_ALL_READ = "action_upload_allread";
    //上传系统消息已阅
    public static final String UPLOAD_SYSTEM_READ = "action_upload_systemread";
    //上传互动消息已阅
    public static final String UPLOAD_INTERACTIVE_READ = "action_upload_interactiveread";
    //上传好友消息已阅
    public static final String UPLOAD_FRIEND_READ = "action_upload_friendread";
    //上传主播消息已阅
    public static final String UPLOAD_ANCHOR_READ = "action_upload_anchorread";

    //设置数据刷新
    public static final String NEWS_UPDATE = "action_news_updata";
    public static final String VOICE_HOST_OFFLINE = "action_voice_hostoffline";

    /**
     * The three double-click values share the "action_main_" prefix; the third reads "addiention"
     * in its value, so refer to the constant rather than retyping it.
     */
    public static final String MAIN_DISCOVERY_DOUBLE_CLICK = "action_main_discovery_double_click";
    public static final String MAIN_PAGE_DOUBLE_CLICK = "action_main_page_double_click";
    public static final String MAIN_ADDICTION_DOUBLE_CLICK = "action_main_addiention_double_click";
    /**
     * CLEAR_FRIEND_RECORD and CLEAR_ALL_RECORD are separate actions: sending the second does not
     * deliver the first.
     */
    public static final String CLEAR_FRIEND_RECORD = "action_clear_friendrecord";
    public static final String CLEAR_ALL_RECORD = "action_clear_allrecord";

    public static final String MINE_REFRESH_REMIND = "action_mine_refersh_remind";//刷新我的通知

    public static final String VOICE_SETTING_REFRESH = "action_voicesetting_refersh";
    public static final String BAN_ANCHOR_REFRESH = "action_ban_anchorrefresh";//主播被禁、解禁刷新

    public static final String TEENAGERS_STATE = "action_teenagers_state";
    public static final String GOTO_CLOSE_LIVE_ROOM = "action_gotoclose_liveroom";//跳入关闭直播界面
    public static final String TEENAGERS_IS_LOGIN = "action_teenagers_is_login";//判断是否在登录页或者注册页
    public static final String CLOSING_LIVE_ROOM = "action_closeing_liveroom";//隐藏直播界面
    /**
     * CHILDREN_MODE_NIGHT, CHILDREN_MODE_LIGHT and CHILDREN_MODE_LOGIN are interleaved with
     * teen-mode actions but share the "action_childrenmodle_" value prefix.
     */
    public static final String CHILDREN_MODE_NIGHT = "action_childrenmodle_night";//儿童模式夜间模式
    public static final String CLOSING_FRAGMENT = "action_closeing_fragment";//直播界面进入Fragment直播界面隐藏让播放停止
    public static final String CHILDREN_MODE_LIGHT = "action_childrenmodle_light";//儿童模式日间模式
    public static final String NEED_PAUSE_PLAYER = "action_needpause_player";
    public static final String CHILDREN_MODE_LOGIN = "action_childrenmodle_login";//进入儿童模式登录界面
    public static final String TEENS_PARENTS_MODEL_REFRESH = "action_teens_parentsmodel_refresh";//退出青少年模式
    public static final String TEENS_CONTENT_TALENT_USE_ROOM = "action_teens_contenttalent_useroom";
    public static final String TEENS_CONTENT_TALENT_USE_CARD_INFO = "action_teens_contenttalent_usecardinformation";//使用才艺卡
    public static final String UPDATE_LIST_MUSIC = "updata_list_music";
    public static final String UPDATE_PLAYBACK_JACKET = "update_playback_jacket";

    public static final String FRIEND_LIST_REFRESH = "action_friend_list_refersh";//更新好友
    public static final String TEENS_MODEL_TIMER = "action_teens_model_timer";//青少年模式继续直播倒计时
    public static final String NAVICE_LAYOUT_DISMISS = "navice_layout_dismiss";
    public static final String TABACTIVITY_LOGIN = "action_tabactivity_login";
    /**
     * This value matches the action the Android audio system broadcasts when a stream volume
     * changes, so receivers registered for it get system events rather than app ones.
     */
    public static final String VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
    public static final String START_PLAYING_MUSIC = "start_playing_music";//开始播放歌曲
    public static final String END_PK = "end_the_pk";//结束PK
    public static final String ENTER_VOICE_ROOM_MICHAEL_SUCCESS = "enter_voice_room_michael_success";
    public static final String FRIEND_SEARCH_ADD_WAIT = "action_friend_search_add_wait";//点击加好友的iv弹出的界面相关
    /**
     * Upper-case value; matching is case-sensitive, so a lower-case spelling of it would not reach
     * its receivers.
     */
    public static final String REFRESH_NEW_GIFT_COUNT = "ACTION_REFRESH_NEW_GIFT_COUNT";
    public static final String PRE_CHANGE_BADGE = "action_pre_change_badge";
    public static final String PRE_CHANGE_FRAME = "action_pre_change_frame";
    /**
     * LOGIN, LOGOUT and LOGGING_IN share the "com.nineshow." namespace; LOGIN_SUCCESS below is a
     * separate "action_" value, so a receiver for LOGIN does not get it.
     */
    public static final String LOGIN = "com.nineshow.login";//登录广播
    public static final String LOGOUT = "com.nineshow.logout";//退出登录广播
    public static final String LOGGING_IN = "com.nineshow.logining";//登录中广播
    public static final String LOGIN_SUCCESS = "action_login_success";
    public static final String ENTER_VOICE_ROOM = "enter_voice_room";
    public static final String RANK_FOLLOW_STATE_CHANGE = "action_rank_follow_state_change";
    public static final String MAIN_TAB_ACTIVITY = "com.nineshow.maintabactivity"; //MainTabActivity 打开
    public static final String REFRESH_NEW_YEAR_REDPACKET = "ACTION_REFRESH_NEW_YEAR_REDPACKET";
    public static final String RANDOM_OPEN_LIVE_ROOM = "action_random_openliveroom"; //精神包房 进入房间信号
    public static final String SEARCH_CONCERN_CLICKED = "search_concern_clicke";
    public static final String PK_VIDEO_SCREEN_CONTROL = "pk_video_screen_control";//全屏
    public static final String CHAT_EMOJI_ANIMATION = "action_chat_emojy_animation";
    public static final String MBPLAY_OPEN_PK_PANEL = "mbplay_open_pk_pannel";
    public static final String RED_PACKAGE_HINT = "action_red_package_hint";//红包啊提示文案
    /**
     * The visible and invisible variants differ only in their last word, in both name and value.
     */
    public static final String PK_IMMORTAL_WATER_VISIBLE = "pk_immortal_water_visible";//精神包房-pk页面-水王皇冠-显示
    public static final String PK_IMMORTAL_WATER_INVISIBLE = "pk_immortal_water_invisible";//精神包房-pk页面-水王皇冠-隐藏
    public static final String PK_GO_PK = "pk_go_pk";
    public static final String IS_PK_ATTENTION = "action_is_pk_attention";//是否关注了PK双方中的一个
    public static final String UPDATE_MUSIC_PATTERN = "updata_music_pattern"; //更改播放方式
    /**
     * The three IM friend actions share "action_im_"; ADD_MESSAGE_ADD_FRIENDS after them does not.
     */
    public static final String IM_REFRESH_FRIENDS = "action_im_refresh_friends"; //IM 添加好友,合并数据
    public static final String IM_FETCH_FRIENDS = "action_im_fetch_friends"; //IM 获取好友
    public static final String IM_DELETE_FRIEND = "action_im_delete_friend";//IM删除好友
    public static final String ADD_MESSAGE_ADD_FRIENDS = "action_addmsg_messageaddfriends";//添加成功后
    public static final String START_DOWNLOAD_APK_TIPS = "tips_start_download_apk";
    public static final String HOME_PAGE_USER_GAME = "action_home_page_user_game";//首页游戏

    public static final String MV_TAB_CHANGE = "mv_tab_change";
    public static final String MV_HIDE_COVER = "mv_hide_cover";
    public static final String LIVE_OPEN_CAMERA = "live_open_camera";//进入直播间打开摄像头开关
    public static final String DOWN_APK_FAIL = "action_down_apk_fail";
    public static final String MINE_MESSAGE_NUM = "action_mine_message_num";//未读消息数量
    public static final String VOICE_OFF = "nineshow_voice_off";//音量关闭
    /**
     * USER_RETURN_PUSH_DIALOG and USER_RETURN_PERSONAL_CENTER keep upper-case values, which
     * receivers must match with the same case.
     */
    public static final String USER_RETURN_PUSH_DIALOG = "ACTION_USER_RETURN_PUSH_DIALOG";//出现提示弹窗
    public static final String USER_RETURN_PERSONAL_CENTER = "ACTION_USER_RETURN_PERSONALCENTER";//个人中心

    public static final String TURNTABLE_SHOW_POPUP = "turntable_show_popup"; //跳转到转盘页面
    public static final String RECOMMEND_HIDE = "recommend_hide"; //我的热推
    public static final String LOVE_FANS_PAY_SUCCESS = "act_love_fans_pay_success";
    public static final String REPLACE_SONGS = "replace_the_songs";  //替换歌曲
    public static final String RECORD_MUSIC_DOWNLOAD = "record_music_download";
    public static final String RECORD_MUSIC_USE = "record_music_use";

    //MV
    public static final String BUY_SONG_REFRESH = "act_buy_song_refresh"; //刷新购买

    public static final String START_NJ_GAME_IN_MAIN_TAB = "start_nj_game_in_maintab";
    public static final String SET_MAIN_TAB_POSITION = "act_set_main_tab_position";
    public static final String SHORT_VIDEO_DOUBLE_CLICK = "action_short_video_double_click";
    public static final String NAVICE_PAY_SUCCEED = "navice_pay_succeed";
    public static final String PERSONAL_INFO_REFRESH = "personal_info_refresh";
    /**
     * The value uses the "nineshow_" prefix, as VOICE_OFF's does.
     */
    public static final String COIN_UPDATE = "nineshow_coin_updata";
    public static final String CHAT_MESSAGE_UNREAD = "action_chat_message_unread";
    public static final String DYNAMIC_MESSAGE_UNREAD = "action_dynamic_message_unread";
    public static final String ON_AR_PAY_SUCCESS = "action_on_ar_pay_succes";
    public static final String AR_SPECIAL_EFFECTS = "ar_special_effects";
    public static final String PAY_GAME_OFF = "action_paygame_off";
    public static final String SOUNDS_ROOM_LIST = "action_sounds_room_list";
    public static final String SELECT_IMAGE_RETURN = "select_image_return";
    /**
     * GUARD_PAY_DIALOG and GUARD_SUCCESS both use the "act_guard_" prefix.
     */
    public static final String GUARD_PAY_DIALOG = "act_guard_pay_dialog"; //show guard pay dialog
    public static final String GUARD_SUCCESS = "act_guard_success";  //守护成功
    public static final String TASK_CLICK = "act_task_click";  //任务
    public static final String GO_TO_SECRET_ALBUM = "act_go_to_secret_album";//Go to secretAlbum camera
    public static final String REFRESH_SECRET_ALBUM = "act_refresh_secret_album";//refresh secretAlbum
    /**
     * Distinct from the secret-album refresh above; its value reads "narmal", so refer to the
     * constant rather than retyping it.
     */
    public static final String REFRESH_NORMAL_ALBUM = "act_refresh_narmal_album";//refresh normalAlbum
    /**
     * The three mic operations share "action_more_voice_mic_" and differ in the final words.
     */
    public static final String MORE_VOICE_MIC_MUTE_OPERATION = "action_more_voice_mic_mute_operation";
    public static final String MORE_VOICE_MIC_OPERATION_PER = "action_more_voice_mic_operation_per";
    public static final String MORE_VOICE_MIC_DOWN_OPERATION = "action_more_voice_mic_down_operation";//连麦下麦操作
    public static final String HOME_PAGE_DRAW_OPTION = "action_home_page_draw_option";//首页画名宝操作
    /**
     * The four short-video download values all contain "short_video"; only the progress value
     * starts with "download_".
     */
    public static final String SHORT_VIDEO_DOWNLOAD = "short_video_download";//下载短视频
    public static final String DOWNLOAD_SHORT_VIDEO_PROGRESS = "download_short_video_progress";//下载短视频百分比
    public static final String SHORT_VIDEO_DOWNLOAD_FAILED = "short_video_download_failed";//下载短视频失败
    public static final String SHORT_VIDEO_DOWNLOAD_SUCCESS = "short_video_download_success";//下载短视频成功
}
