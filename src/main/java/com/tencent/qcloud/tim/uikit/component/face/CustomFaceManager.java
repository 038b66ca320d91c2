/*
 * Stores the user's collected stickers as one JSON string in shared preferences under
 * sp_collection_face_list. Adding reads the current list through JsonParse, puts the new item
 * first and writes the whole list back. Deleting writes whatever list the caller passes, replacing
 * the stored one.
 */
package com.tencent.qcloud.tim.uikit.component.face;

import com.tencent.qcloud.tim.uikit.bean.ExpressionObject;
import com.tencent.qcloud.tim.uikit.utils.GsonUtil;
import com.tencent.qcloud.tim.uikit.utils.JsonParse;
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;

import java.util.ArrayList;

/**
 * 收藏表情管理类
 */
public class CustomFaceManager {

    /**
     * 添加收藏图片到列表，返回头部
     *
     * @param name
     * @param url
     */
    public static void addImageCacheData(String name,String url) {
        ArrayList<ExpressionObject.CollectionFaceBean> beanArrayList = JsonParse.getCollectionFaceList().getData().getList();
        //获取要添加收藏图片的数组
        beanArrayList.add(0, new ExpressionObject.CollectionFaceBean(name,url));
        ExpressionObject exp = new ExpressionObject();
        ExpressionObject.DataBean data = new ExpressionObject.DataBean();
        data.setList(beanArrayList);
        exp.setData(data);
        SharedPreferenceUtils.putStringData("sp_collection_face_list", GsonUtil.toJson(exp));
    }

    public static void deleteImageCacheData(ArrayList<ExpressionObject.CollectionFaceBean> beanArrayList) {
        // The caller must pass the list with the removed items already taken out, because nothing
        // is merged with the stored list.
        ExpressionObject exp = new ExpressionObject();
        ExpressionObject.DataBean data = new ExpressionObject.DataBean();
        data.setList(beanArrayList);
        exp.setData(data);
        SharedPreferenceUtils.putStringData("sp_collection_face_list", GsonUtil.toJson(exp));
    }

}
