/*
 * Reads the JSON carried in chat custom-message payloads and the collected-face list kept in
 * SharedPreferences. The message checks decode a TIMCustomElem's bytes to a string and test it for
 * marker substrings. currentItemUrl goes further, parsing the JSON to read the face URL.
 * getCollectionFaceList rebuilds an ExpressionObject from the stored JSON, and isHasCustomFace
 * searches that result for a URL. Parse errors are printed and become empty or false results
 * instead of propagating.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.text.TextUtils;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.bean.ExpressionObject;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 改类用于解析后台返回的json数据，抽离在uikit作用域，防止干扰uikit外部的解析机制
 * */
public class JsonParse {

    //判断聊天消息是否是后台的实时消息
    public static boolean isTalkMessage(MessageInfo messageInfo) {
        // The result stays false unless the element is a TIMCustomElem whose text contains both
        // "msgType" and "jximCustomTopic". These are substring checks, so no JSON is parsed and
        // the markers may appear anywhere in the text.
        boolean success = false;
        try {
            if (messageInfo.getElement() != null && messageInfo.getElement() instanceof TIMCustomElem) {
                TIMCustomElem timCustomElem = (TIMCustomElem) messageInfo.getElement();
                // The bytes are decoded with the platform default charset. A null data array
                // throws inside the try and yields false.
                String str = new String(timCustomElem.getData());//解析data
                if (!TextUtils.isEmpty(str) && str.contains("msgType")) { //有msgType表示是自定义消息
                    if (str.contains("jximCustomTopic")) {//jxim的自定义消息
                        success = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    //判断自定义消息是否是别人发送的自定义表情
    public static boolean isOtherSendCustomFace(MessageInfo messageInfo) {
        boolean success = false;
        // The cast sits outside the try, so the element must already be a TIMCustomElem; any other
        // element type throws ClassCastException to the caller.
        TIMCustomElem timCustomElem = (TIMCustomElem) messageInfo.getElement();
        try {
            String str = new String(timCustomElem.getData());//解析data
            // Messages sent by the current user give false, whatever the payload.
            if (!messageInfo.isSelf()) {//别人发的自定义表情消息
                if (!TextUtils.isEmpty(str) && str.contains("msgType")) { //有msgType表示是自定义消息
                    if (str.contains("jximCustomFace")) {//jxim的自定义消息
                        success = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Returns the "message" field of a JSON object string. optString gives "" when the field is
     * missing, and input that fails to parse also gives "" through the catch.
     */
    public static String getTalkMessage(String data) {
        String content = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            content = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    //截取自定义消息的链接！
    public static String currentItemUrl(MessageInfo messageInfo) {
        String currentItemUrl="";
        TIMCustomElem timCustomElem = (TIMCustomElem) messageInfo.getElement();
        try {
            String str = new String(timCustomElem.getData());//解析data
            // The substring tests are only a cheap filter. The full parse then requires msgType to
            // equal "jximCustomFace" exactly, so text that merely mentions the marker elsewhere
            // still returns "".
            if (!TextUtils.isEmpty(str) && str.contains("msgType")) { //有msgType表示是自定义消息
                if (str.contains("jximCustomFace")) {//jxim的自定义消息
                    JSONObject jsonObject=new JSONObject(str);
                    if(!TextUtils.isEmpty(jsonObject.optString("msgType"))&&TextUtils.equals(jsonObject.optString("msgType"),"jximCustomFace")){
                        // optString yields "" when faceUrl is absent, the same result as a
                        // non-matching message.
                        currentItemUrl = jsonObject.optString("faceUrl");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  currentItemUrl;
    }

    //判断当前的表情链接在收藏表情列表中是否存在
    public static boolean isHasCustomFace(String faceUrl) {
        // The loop does not stop at a match, so the result is true if any stored face has an equal
        // URL. Each call rereads and reparses the stored list.
        boolean hasCustomFace=false;
        // Relies on getCollectionFaceList returning data with a list.
        ExpressionObject expressionObject= JsonParse.getCollectionFaceList();
        ExpressionObject.DataBean dataBean=expressionObject.getData();
        List<ExpressionObject.CollectionFaceBean> mList=dataBean.getList();
        for (ExpressionObject.CollectionFaceBean collectionFaceBean:mList){
            if(TextUtils.equals(collectionFaceBean.getUrl(), faceUrl)){
                hasCustomFace=true;
            }
        }
        return hasCustomFace;
    }

    public static ExpressionObject getCollectionFaceList(){
        ExpressionObject expressionObject=new ExpressionObject();
        ExpressionObject.DataBean mDataBean=new ExpressionObject.DataBean();
        ArrayList<ExpressionObject.CollectionFaceBean> dataBeanList=new ArrayList<>();
        // A stored object lacking "data" or "list" still gives data with an empty list.
        mDataBean.setList(dataBeanList);
        expressionObject.setData(mDataBean);
        // The expected shape is {"data":{"list":[{"url","tm","url_s"},...],"faceText":...}}; any
        // field missing from an item becomes "" through optString.
        String collectionFaceData= SharedPreferenceUtils.getStringData("sp_collection_face_list");
        try {
            if (!TextUtils.isEmpty(collectionFaceData)) {
                JSONObject jsonObject = new JSONObject(collectionFaceData);
                JSONObject data = jsonObject.optJSONObject("data");
                if(data!=null){
                    JSONArray dataJSONArray = data.optJSONArray("list");
                    if(dataJSONArray!=null){
                        for (int i = 0; i < dataJSONArray.length(); i++) {
                            JSONObject itemJsonObject = dataJSONArray.optJSONObject(i);
                            ExpressionObject.CollectionFaceBean collectionFaceBean=new ExpressionObject.CollectionFaceBean();
                            String url=itemJsonObject.optString("url");
                            String tm=itemJsonObject.optString("tm");
                            String urlS=itemJsonObject.optString("url_s");
                            collectionFaceBean.setUrl(url);
                            collectionFaceBean.setTm(tm);
                            collectionFaceBean.setUrl_s(urlS);
                            dataBeanList.add(collectionFaceBean);
                        }
                    }
                    // faceText is read only when a data object exists; otherwise it stays at the
                    // bean's default.
                    mDataBean.setFaceText(data.optString("faceText"));
                    expressionObject.setData(mDataBean);
                }
            }else {
                mDataBean.setList(dataBeanList);
                expressionObject.setData(mDataBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Invalid stored JSON fails in the JSONObject constructor before any item is added, so
            // the list comes back empty.
            mDataBean.setList(dataBeanList);
            expressionObject.setData(mDataBean);
        }
        return expressionObject;
    }

}
