/*
 * Adapts Glide to the picture selector's ImageEngine interface, so the selector can load photos,
 * animated GIFs and cached bitmaps through one shared instance from getInstance. Each interface
 * method builds a Glide request for the given Uri and target. The view loaders skip the disk
 * cache, and getCacheBitmap blocks until decoding ends. The static loadCornerImage does not belong
 * to the interface and needs no instance.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.selector.picture.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
    private GlideEngine() {
    }

    private static GlideEngine instance;

    /**
     * Loads url into imageView with rounded corners (8dp); listener, if any, hears the result.
     */
    public static void loadCornerImage(ImageView imageView, String url, RequestListener<Drawable> listener) {
        // The radius is 8dp converted to pixels: at density 3.0 that is 24px, and the cast
        // truncates any fractional result.
        int radius = (int) (8 * imageView.getResources().getDisplayMetrics().density);
        // CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
        // image.
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius)))
                .listener(listener)
                .into(imageView);
    }

    public static GlideEngine getInstance() {
        // Double-checked locking: the unlocked test skips synchronization once the instance
        // exists, and the second test inside the lock stops two threads that both saw null from
        // each creating an instance.
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 获取一个Bitmap
     *
     * @param context
     * @param uri
     * @param maxWidth
     * @param maxHeight
     * @return
     * @throws Exception
     */
    @Override
    public Bitmap getCacheBitmap(@NonNull Context context, @NonNull Uri uri, int maxWidth, int maxHeight) throws Exception {
        // submit sizes the decode to maxWidth by maxHeight, and get blocks until Glide finishes,
        // so this must run off the main thread. A failed load surfaces as the thrown exception.
        return Glide.with(context).asBitmap().load(uri).submit(maxWidth, maxHeight).get();
    }


    /**
     * 加载动态图
     *
     * @param context   上下文
     * @param uri
     * @param imageView
     */
    @Override
    public void loadGif(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
        // With no disk caching, each call decodes the GIF again from the Uri.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .asGif()
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())//渐显效果
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载动态图,作为bitmap
     *
     * @param context   上下文
     * @param uri
     * @param imageView
     */
    @Override
    public void loadGifAsBitmap(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop();
        // asBitmap makes Glide decode a single still frame instead of the animation,
        // centre-cropped to the view.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options)
                .into(imageView);
    }


    /**
     * 加载图片
     *
     * @param context      上下文
     * @param uri          图片uri
     * @param imageView    目标控件
     * @param isCenterCrop true表示进行中间剪切
     */
    @Override
    public void loadPhoto(@NonNull Context context,@NonNull Uri uri, @NonNull ImageView imageView, boolean isCenterCrop) {
        RequestOptions options;
        // Both branches disable the disk cache; only the centre-crop request differs between them.
        if (isCenterCrop) {
            //进行中间剪切
            options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop();
        } else {
            //不剪切
            options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
        }

        Glide.with(context)
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())//渐显效果
                .apply(options)
                .into(imageView);
    }

}
