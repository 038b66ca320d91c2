/*
 * Turns server JSON and Tencent IM custom message payloads into the app's beans. The list parsers
 * walk a JSON array and copy named fields into one bean per item. Their opt* reads turn missing
 * fields into empty strings or 0. The message helpers decode a TIMCustomElem's bytes as text and
 * choose its kind by substring checks for "msgType" and a type word. The is* checks also verify
 * the element type, while the parse* helpers cast directly, so they expect a message an is* check
 * has accepted. Failures are caught and printed, leaving a partly or wholly default result.
 */
package com.ixvavel.sixninexiu.common;

import android.text.TextUtils;

import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.RankInfo;
import com.ixvavel.sixninexiu.bean.SubLabelsAnchor;
import com.ixvavel.sixninexiu.bean.UploadToken;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.bean.TalkBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser {
    /**
     * 解析主播列表
     *
     * @param jsonArray 解析主播列表的json
     * @return 解析后的主播列表
     */
    public static ArrayList<AnchorInfo> parseAnchorList(JSONArray jsonArray) {
        ArrayList<AnchorInfo> anchorInfoArrayList = new ArrayList<>();

        try {
            // A null array throws NullPointerException, which the JSONException catch does not
            // handle.
            for (int idx = 0; idx < jsonArray.length(); idx++) {
                AnchorInfo anchorInfo = new AnchorInfo();
                JSONObject anchorJson = jsonArray.getJSONObject(idx);
                String userCount = anchorJson.optString("usercount");
                String nickName = anchorJson.optString("nickname");
                String rid = anchorJson.optString("rid");
                String uid = anchorJson.optString("uid");
                // Unlike the other fields, this read is required. A missing headimage120, or an
                // item that is not an object, throws JSONException and ends the whole loop, so the
                // returned list holds only the anchors parsed before that item.
                String avatar = anchorJson.getString("headimage120");

                // optString gives "" when the key is absent. If subTag is present but not an
                // object, optJSONObject returns null and the tag is skipped; mainTag below works
                // the same way.
                if (!TextUtils.isEmpty(anchorJson.optString("subTag"))) {
                    JSONObject subTag = anchorJson.optJSONObject("subTag");
                    if (subTag != null) {
                        String subTagName = subTag.optString("name");
                        String subTagImg = subTag.optString("tagImg");
                        SubLabelsAnchor subLabelsAnchor = new SubLabelsAnchor();
                        subLabelsAnchor.setName(subTagName);
                        subLabelsAnchor.setTagImg(subTagImg);

                        anchorInfo.setSubTag(subLabelsAnchor);
                    }
                }
                if (!TextUtils.isEmpty(anchorJson.optString("mainTag"))) {
                    JSONObject subTag = anchorJson.optJSONObject("mainTag");
                    if (subTag != null) {
                        String mainTagName = subTag.optString("name");
                        String mainTagImg = subTag.optString("tagImg");
                        SubLabelsAnchor mainMainTag = new SubLabelsAnchor();
                        mainMainTag.setName(mainTagName);
                        mainMainTag.setTagImg(mainTagImg);

                        anchorInfo.setMainTag(mainMainTag);
                    }
                }
                // optInt yields 0 for absent or non-numeric values, so tagId, tag and roomType
                // default to 0.
                int tagId = anchorJson.optInt("tagImgId");
                int tag = anchorJson.optInt("tag");
                String posterUrl = anchorJson.optString("phonehallposter");
                int roomType = anchorJson.optInt("roomType");

                anchorInfo.setUid(uid);
                anchorInfo.setUsercount(userCount);
                anchorInfo.setNickname(nickName);
                anchorInfo.setRid(rid);
                anchorInfo.setTagId(tagId);
                anchorInfo.setTag(tag);
                anchorInfo.setPhonehallposter(posterUrl);
                anchorInfo.setHeadimage120(avatar);
                anchorInfo.setRoomType(roomType);

                anchorInfoArrayList.add(anchorInfo);
            }
        } catch (JSONException e) {
            // Only JSONException is caught, and the anchors built so far are still returned.
            e.printStackTrace();
        }

        return anchorInfoArrayList;
    }

    /**
     * 将分享的房间解析为主播信息
     *
     * @param messageInfo 分享的信息
     * @return 主播信息
     */
    public static AnchorInfo parseRoomShareAnchor(MessageInfo messageInfo) {
        AnchorInfo anchorInfo = new AnchorInfo();
        // The cast sits outside the try, so an element of another type throws ClassCastException
        // to the caller.
        TIMCustomElem elem = (TIMCustomElem) messageInfo.getElement();
        try {
            // new String decodes the payload bytes with the platform default charset.
            String jsonStr = new String(elem.getData());
            // Both words only need to appear somewhere in the text. Nothing checks that msgType's
            // value is livingRoomShare.
            if (!TextUtils.isEmpty(jsonStr) && jsonStr.contains("msgType") && jsonStr.contains("livingRoomShare")) {
                JSONObject json = new JSONObject(jsonStr);
                String rid = json.optString("roomId");
                String roomType = json.optString("roomType");
                if (!TextUtils.isEmpty(rid)) {
                    anchorInfo.setRid(rid);
                }
                if (!TextUtils.isEmpty(roomType)) {
                    // A non-numeric roomType throws NumberFormatException, which is caught below.
                    // The rid set just before is kept.
                    anchorInfo.setRoomType(Integer.parseInt(roomType));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return anchorInfo;
    }

    /**
     * 解析排行榜的信息
     *
     * @param metaData 排行榜的json
     * @return 解析后的排行榜列表信息
     */
    public static List<RankInfo> parseRankList(String metaData) {
        List<RankInfo> rankList = new ArrayList<RankInfo>();
        try {
            JSONObject json = new JSONObject(metaData);
            // Each level is checked, so a missing data or list, or one of the wrong JSON type,
            // yields an empty list. Invalid metaData also yields an empty list through the catch.
            if (!TextUtils.isEmpty(json.optString("data"))) {
                JSONObject dataObj = json.optJSONObject("data");
                if (dataObj != null) {
                    if (!TextUtils.isEmpty(dataObj.optString("list"))) {
                        JSONArray listArray = dataObj.optJSONArray("list");
                        if (listArray != null) {
                            for (int i = 0; i < listArray.length(); i++) {
                                JSONObject listItem = listArray.optJSONObject(i);
                                RankInfo rankInfo = new RankInfo();
                                String headimage120 = listItem.optString("headimage120");
                                String nickname = listItem.optString("nickname");
                                String uid = listItem.optString("uid");
                                String rid = listItem.optString("rid");
                                String status = listItem.optString("status");
                                String score = listItem.optString("score");
                                String follow = listItem.optString("follow");
                                String headframe = listItem.optString("headframe");
                                String identity = listItem.optString("identity");
                                // Only roomType is read as an int, 0 when absent. All other fields
                                // stay strings, "" when absent.
                                int roomType = listItem.optInt("roomType");

                                rankInfo.setHeadimage120(headimage120);
                                rankInfo.setNickname(nickname);
                                rankInfo.setUid(uid);
                                rankInfo.setRid(rid);
                                rankInfo.setStatus(status);
                                rankInfo.setScore(score);
                                rankInfo.setFollow(follow);
                                rankInfo.setHeadframe(headframe);
                                rankInfo.setIdentity(identity);
                                rankInfo.setRoomType(roomType);

                                rankList.add(rankInfo);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rankList;
    }

    /**
     * 是否为自定义表情
     *
     * @param messageInfo 消息
     * @return true:是自定义表情 false:不是自定义表情
     */
    public static boolean isCustomFace(MessageInfo messageInfo) {
        try {
            // isCustomElem rules out null messages and other element types, so the cast below
            // cannot fail.
            if (isCustomElem(messageInfo)) {
                TIMCustomElem elem = (TIMCustomElem) messageInfo.getElement();
                String jsonStr = new String(elem.getData());
                if (!TextUtils.isEmpty(jsonStr) && jsonStr.contains("msgType") && jsonStr.contains("jximCustomFace")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否为自定义的信息
     *
     * @param messageInfo 消息
     * @return true:是自定义的信息 false:不是自定义的信息
     */
    private static boolean isCustomElem(MessageInfo messageInfo) {
        // Requires a non-null message of type MSG_TYPE_CUSTOM whose element is a TIMCustomElem.
        // The separate null check is already implied by instanceof.
        return messageInfo != null && messageInfo.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM && messageInfo.getElement() != null && messageInfo.getElement() instanceof TIMCustomElem;
    }

    /**
     * 是否为直播间分享信息
     *
     * @param messageInfo 消息
     * @return true: 是直播间分享的信息 false: 不是直播间分享的信息
     */
    public static boolean isLivingRoomShare(MessageInfo messageInfo) {
        try {
            // Same shape as isCustomFace; only the word searched for differs.
            if (isCustomElem(messageInfo)) {
                TIMCustomElem elem = (TIMCustomElem) messageInfo.getElement();
                String jsonStr = new String(elem.getData());
                if (!TextUtils.isEmpty(jsonStr) && jsonStr.contains("msgType") && jsonStr.contains("livingRoomShare")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否为短视频分享信息
     *
     * @param messageInfo 消息
     * @return true: 是短视频分享的信息 false: 不是短视频分享的信息
     */
    public static boolean isShortVideoShare(MessageInfo messageInfo) {
        try {
            if (isCustomElem(messageInfo)) {
                TIMCustomElem elem = (TIMCustomElem) messageInfo.getElement();
                String jsonStr = new String(elem.getData());
                // Any payload text containing both msgType and shortVideoShare matches, wherever
                // the words appear.
                if (!TextUtils.isEmpty(jsonStr) && jsonStr.contains("msgType") && jsonStr.contains("shortVideoShare")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否为语音聊天的信息
     *
     * @param messageInfo 消息
     * @return true: 是语音聊天信息 false: 不是语音聊天信息
     */
    public static boolean isVoiceMessage(MessageInfo messageInfo) {
        try {
            if (isCustomElem(messageInfo)) {
                TIMCustomElem elem = (TIMCustomElem) messageInfo.getElement();
                String jsonStr = new String(elem.getData());
                // Unlike the other checks, this one looks only for the key msgVoiceTpye and does
                // not require msgType.
                if (!TextUtils.isEmpty(jsonStr) && jsonStr.contains("msgVoiceTpye")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 解析发送文字
     *
     * @param metaData 文字
     * @return 解析后的语句
     */
    public static TalkBean parseTalk(String metaData) {
        TalkBean talk = new TalkBean();
        try {
            JSONObject json = new JSONObject(metaData);
            // If data is absent or not an object, talk and id stay unset.
            JSONObject dataJson = json.optJSONObject("data");
            if (dataJson != null) {
                // talk and id are copied only when non-empty; otherwise the TalkBean keeps its
                // default values.
                if (!TextUtils.isEmpty(dataJson.optString("talk"))) {
                    talk.setTalk(dataJson.optString("talk"));
                }
            }
            if (dataJson != null) {
                if (!TextUtils.isEmpty(dataJson.optString("id"))) {
                    talk.setId(dataJson.optString("id"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return talk;
    }

    /**
     * 解析上传token
     *
     * @param metaData 返回的json
     * @return 解析后的上传token
     */
    public static UploadToken parseUploadToken(String metaData) {
        UploadToken uploadToken = new UploadToken();
        try {
            // Invalid JSON or a missing data object leaves the UploadToken with neither field set.
            JSONObject json = new JSONObject(metaData);
            JSONObject dataJson = json.optJSONObject("data");
            if (dataJson != null) {
                String key = dataJson.optString("token");
                // data.key goes to setKey and data.token goes to setToken. The local named key
                // holds the token value.
                uploadToken.setKey(dataJson.optString("key"));
                uploadToken.setToken(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uploadToken;
    }

    /**
     * 接收到短视频分享房间的信息
     *
     * @param messageInfo 消息
     */
    public static VideoRoomBean.VideoInfo parseVideoInfo(MessageInfo messageInfo) {
        VideoRoomBean.VideoInfo videoInfo = new VideoRoomBean.VideoInfo();
        // Same precondition as parseRoomShareAnchor: the element must be a TIMCustomElem, normally
        // confirmed first with isShortVideoShare.
        TIMCustomElem elem = (TIMCustomElem) messageInfo.getElement();
        try {
            String jsonStr = new String(elem.getData());
            if (!TextUtils.isEmpty(jsonStr) && jsonStr.contains("msgType") && jsonStr.contains("shortVideoShare")) {
                JSONObject json = new JSONObject(jsonStr);
                String videoId = json.optString("videoId");
                String imageurl = json.optString("imageUrl");
                String videourl = json.optString("videoUrl");
                videoInfo.setVideourl(videourl);
                videoInfo.setImageurl(imageurl);
                // The image and video URLs are set even when empty. A non-numeric videoId throws
                // NumberFormatException, which is caught below after both URLs are already set.
                if (!TextUtils.isEmpty(videoId)) {
                    videoInfo.setVideoid(Integer.parseInt(videoId));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A payload that does not match returns a VideoInfo with all its defaults.
        return videoInfo;
    }

    /**
     * 解析广告列表信息
     */
    public static List<AdvertiseInfo> parseAdvertiseList(String metaData) {
        List<AdvertiseInfo> advertiseInfoList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(metaData);
            // Here data must hold an array, unlike the object that parseRankList expects.
            if (!TextUtils.isEmpty(json.optString("data"))) {
                JSONArray jsonArray = json.optJSONArray("data");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonItem = jsonArray.optJSONObject(i);
                        AdvertiseInfo advertiseInfo = new AdvertiseInfo();
                        String id = jsonItem.optString("id");
                        String focus_pic_url = jsonItem.optString("focus_pic_url");
                        String focus_link_url = jsonItem.optString("focus_link_url");
                        String focus_link_url_f = jsonItem.optString("focus_link_url_f");
                        String focus_title = jsonItem.optString("focus_title");
                        String focus_type = jsonItem.optString("focus_type");
                        String filter = jsonItem.optString("filter");
                        String focus_pic_url_big = jsonItem.optString("focus_pic_url_big");
                        String focus_kind = jsonItem.optString("focus_kind");
                        String focus_rid = jsonItem.optString("focus_rid");
                        String mobile_find_url = jsonItem.optString("mobile_find_url");
                        String download_url = jsonItem.optString("download_url");
                        String package_name = jsonItem.optString("package_name");
                        String open_name = jsonItem.optString("open_name");
                        // loop_time is 0 when absent or non-numeric.
                        int loop_time = jsonItem.optInt("loop_time");

                        advertiseInfo.setId(id);
                        advertiseInfo.setFocus_pic_url(focus_pic_url);
                        advertiseInfo.setFocus_link_url(focus_link_url);
                        advertiseInfo.setFocus_link_url_f(focus_link_url_f);
                        advertiseInfo.setFocus_title(focus_title);
                        // focus_type, focus_kind and focus_rid map "" to -1, and focus_rid is
                        // parsed as a long. A non-numeric value throws NumberFormatException. That
                        // is not a JSONException, so it leaves the method and no list is returned.
                        advertiseInfo.setFocus_type(TextUtils.isEmpty(focus_type) ? -1 : Integer.parseInt(focus_type));
                        advertiseInfo.setFilter(filter);
                        advertiseInfo.setFocus_pic_url_big(focus_pic_url_big);
                        advertiseInfo.setFocus_kind(TextUtils.isEmpty(focus_kind) ? -1 : Integer.parseInt(focus_kind));
                        advertiseInfo.setFocus_rid(TextUtils.isEmpty(focus_rid) ? -1 : Long.parseLong(focus_rid));
                        advertiseInfo.setMobile_find_url(mobile_find_url);
                        advertiseInfo.setDownload_url(download_url);
                        advertiseInfo.setPackage_name(package_name);
                        advertiseInfo.setOpen_name(open_name);
                        advertiseInfo.setLoop_time(loop_time);

                        advertiseInfoList.add(advertiseInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return advertiseInfoList;
    }

    /**
     * 解析自定义表情地址
     *
     * @param messageInfo 消息
     */
    public static String parseCustomFaceUrl(MessageInfo messageInfo) {
        // Returns "" unless the payload is a custom face with a non-empty faceUrl. Like
        // parseRoomShareAnchor, the cast below expects a TIMCustomElem.
        String url = "";
        TIMCustomElem elem = (TIMCustomElem) messageInfo.getElement();
        try {
            String jsonStr = new String(elem.getData());
            if (!TextUtils.isEmpty(jsonStr) && jsonStr.contains("msgType") && jsonStr.contains("jximCustomFace")) {
                JSONObject json = new JSONObject(jsonStr);
                if (!TextUtils.isEmpty(json.optString("faceUrl"))) {
                    url = json.optString("faceUrl");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return url;
    }
}
