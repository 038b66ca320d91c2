/*
 * Flattens a view tree into a list and picks the first ImageView from such a list.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ViewUtils {
    //遍历项目中的所有子控件
    public static ArrayList<View> getAllChildren(View v) {
        // A non-ViewGroup returns a list holding only itself; a ViewGroup with no children returns
        // an empty list.
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }
        ArrayList<View> result = new ArrayList<View>();
        ViewGroup vg = (ViewGroup) v;
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);

            ArrayList<View> viewArrayList = new ArrayList<View>();
            // v is added before each child's subtree, so the list holds v once per child.
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));

            result.addAll(viewArrayList);
        }
        return result;
    }

    //获取item部分的imageView图标
    public static ImageView getImageView(ArrayList<View> list){
        ImageView currentImageView = null;
        // Returns the first ImageView in list order, or null when there is none.
        for (View iv : list) {
            if (iv instanceof ImageView) {
                currentImageView = (ImageView) iv;
                break;
            }
        }
        return currentImageView;
    }
}
