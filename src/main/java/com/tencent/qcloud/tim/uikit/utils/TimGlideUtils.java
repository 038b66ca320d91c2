/*
 * Static Glide helpers that load images into ImageViews from URL strings or resource ids, each
 * with its own placeholder, cropping or priority options. Every method first calls isDestroy and
 * returns without loading when the context is null or is a finishing or destroyed Activity, or
 * when the target view is null. Most methods that take a path fall back to a default resource, or
 * hide the view, when the path is empty.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

//Glide工具类
public class TimGlideUtils {

    /**
     * Glide rejects loads started for a destroyed Activity, so each helper checks here first. A
     * non-Activity context, such as the application context, is never treated as destroyed.
     */
    private static boolean isDestroy(Context mActivity) {
        if (mActivity == null) {
            return true;
        }
        if (mActivity instanceof Activity) {
            Activity activity = (Activity) mActivity;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    //加载正常的图片
    public static void loadNormalPic(Context mActivity, String path, ImageView imageView, int def) {
        if (isDestroy(mActivity) || imageView == null) {
            return;
        }
        // An empty or null path shows def directly without going through Glide; otherwise def
        // serves as both the loading placeholder and the error image.
        if (!TextUtils.isEmpty(path)) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(def)
                    .error(def);
            Glide.with(mActivity)
                    .load(path)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            imageView.setImageResource(def);
        }
    }


    /**
     * Unlike the overload above, def is used only for an empty path: a failed load shows no error
     * image, and only the listener learns of the failure.
     */
    public static void loadNormalPic(Context mActivity, String path, ImageView imageView, int def, RequestListener listener) {
        if (isDestroy(mActivity) || imageView == null) {
            return;
        }
        if (!TextUtils.isEmpty(path)) {
            Glide.with(mActivity)
                    .load(path)
                    .listener(listener)
                    .into(imageView);
        } else {
            imageView.setImageResource(def);
        }
    }

    public static void loadNormalImg(Context mActivity, String path, ImageView imageView) {
        if (isDestroy(mActivity) || imageView == null) {
            return;
        }
        // The view is made visible first, so a view hidden by an earlier empty path shows again
        // when reused with a real path.
        imageView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(path)) {
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(mActivity)
                    .load(path)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public static void loadCenterPic(Context mActivity, String path, ImageView imageView, int def) {
        if (isDestroy(mActivity) || imageView == null) {
            return;
        }
        if (!TextUtils.isEmpty(path)) {
            // The image is centre-cropped, with def used only as the error image and no
            // placeholder set.
            RequestOptions requestOptions = new RequestOptions().
                    centerCrop().error(def);
            Glide.with(mActivity)
                    .load(path)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            imageView.setImageResource(def);
        }
    }

    public static void loadDrawableImg(Context mActivity, int res, ImageView imageView) {
        if (isDestroy(mActivity) || imageView == null) {
            return;
        }
        Glide.with(mActivity)
                .load(res)
                .into(imageView);
    }

    public static void loadCircleNomalPic(Context mActivity, String imgPath, ImageView head, int defaultId) {
        if (isDestroy(mActivity) || head == null) {
            return;
        }
        if (!TextUtils.isEmpty(imgPath)) {
            // circleCropTransform clips the image to a circle, and dontAnimate turns off the
            // transition so the image appears at once.
            RequestOptions options = RequestOptions.circleCropTransform()
                    .placeholder(defaultId)
                    .error(defaultId)
                    .dontAnimate();
            Glide.with(mActivity)
                    .load(imgPath)
                    .apply(options)
                    .into(head);
        } else {
            head.setImageResource(defaultId);
        }
    }

    //加载gif小图标
    public static void loadFileGifImage(Context mActivity, int resourceId, ImageView target) {
        if (isDestroy(mActivity) || target == null) {
            return;
        }
        // RESOURCE stores only the decoded resource in the disk cache.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(mActivity)
                .asGif()
                .load(resourceId)
                .apply(requestOptions)
                .into(target);
    }

    public static void loadPriorityDrawable(Context mActivity, int res, ImageView imageView) {
        if (isDestroy(mActivity) || imageView == null) {
            return;
        }
        // Priority.NORMAL is Glide's default priority, so this loads the resource the same way
        // loadDrawableImg does.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL);
        Glide.with(mActivity)
                .load(res)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadCenterCropPriority(Context mActivity, int res, ImageView imageView) {
        if (isDestroy(mActivity) || imageView == null) {
            return;
        }
        // Same as loadPriorityDrawable, with a centre crop added.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL)
                .centerCrop();
        Glide.with(mActivity)
                .load(res)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadImageView(Context mActivity, String urlPath, ImageView imageView) {
        if (isDestroy(mActivity) || imageView == null) {
            return;
        }
        // There is no empty-path check or default here; the path goes to Glide as given.
        Glide.with(mActivity).load(urlPath).into(imageView);
    }

}
