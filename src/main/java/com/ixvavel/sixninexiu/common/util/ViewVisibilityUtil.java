/*
 * Static helpers for Android views: setting visibility on one or many views with an optional
 * toggle mode, null checks, image and HTML text setters, and closing a ShareAlerDialog. Every
 * multi-view visibility helper except setAllVisibility sends each view through
 * setVisibilityOrToggle. That means null views are skipped and a view already in the requested
 * state is left alone. setAllVisibility calls View.setVisibility directly instead.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.view.ShareAlerDialog;

public class ViewVisibilityUtil {
	
	public static final int VISIBILITY_VISIBLE = View.VISIBLE;

	public static final int VISIBILITY_INVISIBLE = View.INVISIBLE;

	public static final int VISIBILITY_GONE = View.GONE;

	/**
	 * Differs from View.VISIBLE, INVISIBLE and GONE (0, 4 and 8), so getVisibility never equals it
	 * and a toggle always gets past the early return.
	 */
	public static final int VISIBILITY_TOGGLE = 100;

	/**
	 * 设置对象可见性，VISIBILITY_TOGGLE 时在可见与不可见之间切换
	 * @param view 控件对象
	 * @param mode 
	 */
	public static void setVisibilityOrToggle(View view,int mode) {
		if(view == null){
			return;
		}
		// A view already in the requested state is not touched.
		if(view.getVisibility() == mode){
			return;
		}
		if(mode != VISIBILITY_TOGGLE){
			view.setVisibility(mode);
		}else{
			// Toggling shows an INVISIBLE or GONE view. It hides a visible one as INVISIBLE, never
			// GONE, so the view keeps its layout space.
			if(view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE){
				view.setVisibility(View.VISIBLE);
			}else{
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 设置两个对象的可见性
	 * @param view1 控件对象1
	 * @param view2 控件对象2
	 * @param mode 
	 */
	public static void setVisibilityOf2(View view1,View view2,int mode) {
		// Views are updated in argument order, and each null is skipped on its own.
		setVisibilityOrToggle(view1, mode);
		setVisibilityOrToggle(view2, mode);
	}

	/**
	 * 设置3个对象的可见性
	 * @param view1 控件对象1
	 * @param view2 控件对象2
	 * @param view3 控件对象3
	 * @param mode 
	 */
	public static void setVisibilityOf3(View view1,View view2,View view3,int mode) {
		setVisibilityOrToggle(view1, mode);
		setVisibilityOrToggle(view2, mode);
		setVisibilityOrToggle(view3, mode);
	}
	
	/**
	 * 设置4个对象的可见性
	 * @param view1 控件对象1
	 * @param view2 控件对象2
	 * @param view3 控件对象3
	 * @param view4 控件对象4
	 * @param mode 
	 */
	public static void setVisibilityOf4(View view1,View view2,View view3,View view4,int mode) {
		setVisibilityOrToggle(view1, mode);
		setVisibilityOrToggle(view2, mode);
		setVisibilityOrToggle(view3, mode);
		setVisibilityOrToggle(view4, mode);
	}
	
	/**
	 * 设置5个对象的可见性
	 * @param view1 控件对象1
	 * @param view2 控件对象2
	 * @param view3 控件对象3
	 * @param view4 控件对象4
	 * @param view5 控件对象5
	 * @param mode 
	 */
	public static void setVisibilityOf5(View view1,View view2,View view3,View view4,View view5,int mode) {
		setVisibilityOrToggle(view1, mode);
		setVisibilityOrToggle(view2, mode);
		setVisibilityOrToggle(view3, mode);
		setVisibilityOrToggle(view4, mode);
		setVisibilityOrToggle(view5, mode);
	}
	
	/**
	 * 设置6个对象的可见性
	 * @param view1 控件对象1
	 * @param view2 控件对象2
	 * @param view3 控件对象3
	 * @param view4 控件对象4
	 * @param view5 控件对象5
	 * @param view6 控件对象6
	 * @param mode 
	 */
	public static void setVisibilityOf6(View view1,View view2,View view3,View view4,View view5, View view6,int mode) {
		setVisibilityOrToggle(view1, mode);
		setVisibilityOrToggle(view2, mode);
		setVisibilityOrToggle(view3, mode);
		setVisibilityOrToggle(view4, mode);
		setVisibilityOrToggle(view5, mode);
		setVisibilityOrToggle(view6, mode);
	}

	public static void setVisibilityOf7(View view1,View view2,View view3, View view4, View view5, View view6, View view7,int mode) {
		setVisibilityOrToggle(view1, mode);
		setVisibilityOrToggle(view2, mode);
		setVisibilityOrToggle(view3, mode);
		setVisibilityOrToggle(view4, mode);
		setVisibilityOrToggle(view5, mode);
		setVisibilityOrToggle(view6, mode);
		setVisibilityOrToggle(view7, mode);
	}

	public static void setVisibilityOf8(View view1,View view2,View view3, View view4, View view5, View view6, View view7, View view8,int mode) {
		setVisibilityOrToggle(view1, mode);
		setVisibilityOrToggle(view2, mode);
		setVisibilityOrToggle(view3, mode);
		setVisibilityOrToggle(view4, mode);
		setVisibilityOrToggle(view5, mode);
		setVisibilityOrToggle(view6, mode);
		setVisibilityOrToggle(view7, mode);
		setVisibilityOrToggle(view8, mode);
	}


	
	public static boolean bothNotNull(View view1,View view2){
		return isNotNull(view1)&&isNotNull(view2);
	}
	
	public static boolean allNotNull(View view1,View view2,View view3){
		return isNotNull(view1) && isNotNull(view2) && isNotNull(view3);
	}

	
	public static boolean isNull(View v){
		return v==null;
	}
	
	
	public static boolean isNotNull(View v){
		return v!=null;
	}
	

	
	/**
	 * The array itself must be non-null; null elements inside it are skipped.
	 */
	public static void setVisibilityArray(View[] arrays,int visibility){
		for(int i=0;i<arrays.length;i++){
			setVisibilityOrToggle(arrays[i], visibility);
		}
	}


	/**
	 * No null checks here: a null ImageView throws.
	 */
	public static void setImageResources2(Context context,ImageView img1,ImageView img2,int resId1,int resId2){
		img1.setImageDrawable(ContextCompat.getDrawable(context, resId1));
		img2.setImageDrawable(ContextCompat.getDrawable(context, resId2));
	}
	
	public static void setImageResources3(Context context,ImageView img1,ImageView img2,ImageView img3,int resId1,int resId2,int resId3){
		img1.setImageDrawable(ContextCompat.getDrawable(context, resId1));
		img2.setImageDrawable(ContextCompat.getDrawable(context, resId2));
		img3.setImageDrawable(ContextCompat.getDrawable(context, resId3));
	}

	
	/**
	 * Null or empty text leaves the view's current text in place.
	 */
	public static void setHtmlText(TextView tv,String text){
		if(tv==null || TextUtils.isEmpty(text)){
			return;
		}
		Spanned sp=Html.fromHtml(text);
		tv.setText(sp);
	}

	public static void dismissDialog(ShareAlerDialog dialog){
		if(dialog!=null){
			// cancel is called only on a dialog that is showing; a null dialog is ignored.
			if(dialog.isShowing())dialog.cancel();
		}
	}
	
	/**
	 * Delegates to setVisibilityOrToggle, so VISIBILITY_TOGGLE works here too.
	 */
	public static void setVisibility(View view, int mode) {
		setVisibilityOrToggle(view, mode);
	}

	/**
	 * 直接给多个view设置同一个visibility
	 * @param visibility 需要赋值的visibility
	 * @param view 需要赋值的view对象
	 */
	public static void setAllVisibility(int visibility,View ...view  ){
		// Every element must be non-null. The mode goes straight to View.setVisibility, so
		// VISIBILITY_TOGGLE is not treated as a toggle here.
		for(int i=0;i<view.length;i++){
			view[i].setVisibility(visibility);
		}
	}
	
	
}
