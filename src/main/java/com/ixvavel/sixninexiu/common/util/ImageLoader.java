/*
 * Static helpers that use Glide to load a URL, resource id or Bitmap into an ImageView, each with
 * its own mix of placeholder, error image, transformation and disk-cache strategy. Every helper
 * that takes an ImageView first calls isContextInvalid and returns silently for a dead context or
 * a null view. Some helpers answer an empty link by setting a default drawable directly. Others
 * return and leave the view unchanged, and a few pass the link to Glide unchecked, where a null
 * link shows the fallback drawable if one is set. A lazily created singleton carries the instance
 * methods for pausing, resuming and clearing caches. loadBitmap blocks its caller while a shared
 * cached thread pool runs the download.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.ixvavel.sixninexiu.R;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader {

    /**
     * Created only by getInstance(). It is needed only for the instance methods (pause, resume and
     * cache clearing), since every loader method is static.
     */
    private static ImageLoader instance;

    private ImageLoader() {
    }

    /**
     * 加载普通图片
     */
    public static void loadImage(Context context, String link, ImageView imageView) {
        if (isContextInvalid(context) || imageView == null) return;
        
        // An empty or null link skips Glide and sets the banner default at once. Otherwise that
        // same drawable is both placeholder and error image, and nothing is written to the disk
        // cache.
        if (!TextUtils.isEmpty(link)) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.advertise_banner_moren)
                    .error(R.drawable.advertise_banner_moren)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            
            Glide.with(context)
                    .load(link)
                    .apply(options)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.advertise_banner_moren);
        }
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(Context context, String link, ImageView imageView, int placeholderRes) {
        if (isContextInvalid(context) || imageView == null) return;
        
        if (!TextUtils.isEmpty(link)) {
            // circleCropTransform crops the result to a circle. The caller's resource serves as
            // placeholder, error image and empty-link image.
            RequestOptions options = RequestOptions.circleCropTransform()
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            
            Glide.with(context)
                    .load(link)
                    .apply(options)
                    .into(imageView);
        } else {
            imageView.setImageResource(placeholderRes);
        }
    }

    /**
     * 加载带变换效果的主播图片
     */
    public static void loadRoundedImage(Context context, String link, ImageView imageView) {
        if (isContextInvalid(context) || imageView == null) return;
        
        // Unlike loadImage, an empty link returns without touching the view, so it keeps whatever
        // it showed before.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        
        // Rounded corners with radius 4 and margin 4 are applied. No disk-cache strategy is set
        // here, so Glide's default applies.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.anthor_moren)
                .error(R.drawable.anthor_moren)
                .centerCrop()
                .priority(Priority.NORMAL)
                .transform(new RoundedCornersTransformation(4, 4));
        
        Glide.with(context)
                .load(link)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载头像图片
     */
    public static void loadAvatar(Context context, String link, ImageView imageView) {
        if (isContextInvalid(context) || imageView == null) return;
        
        if (!TextUtils.isEmpty(link)) {
            // Same request as loadCircleImage with icon_head_default. The three-argument
            // loadCircleImage overload below passes that same resource.
            RequestOptions options = RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.icon_head_default)
                    .error(R.drawable.icon_head_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            
            Glide.with(context)
                    .load(link)
                    .apply(options)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.icon_head_default);
        }
    }

    /**
     * 检查Context是否有效
     */
    private static boolean isContextInvalid(Context context) {
        // A non-Activity context, such as the application context, always passes. Only an Activity
        // is checked for being finishing or destroyed.
        if (context == null) {
            return true;
        }
        
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * 加载带变换效果的图片
     */
    public static void loadRoundedCornersImage(Context context, String link, ImageView imageView) {
        if (isContextInvalid(context) || imageView == null) return;
        
        if (!TextUtils.isEmpty(link)) {
            // An empty link leaves the view untouched. This request sets corner radius 15 with
            // margin 8 and no placeholder or error drawable.
            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCornersTransformation(15, 8))
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            
            Glide.with(context)
                    .load(link)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * 直接加载图片，不附加任何选项
     */
    public static void loadImageDirect(Context context, String link, ImageView imageView) {
        if (isContextInvalid(context) || imageView == null) return;
        
        // No options are set, so Glide's defaults apply to caching and scaling, and a null link
        // goes straight to Glide.
        Glide.with(context)
                .load(link)
                .into(imageView);
    }

    /**
     * 加载图片并缓存到所有地方
     */
    public static void loadImageCacheAll(Context context, String link, ImageView imageView) {
        if (isContextInvalid(context) || imageView == null) return;
        
        // DiskCacheStrategy.ALL keeps both the original downloaded data and the transformed result
        // on disk.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        
        Glide.with(context)
                .load(link)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片不缓存
     */
    public static void loadImageNoCache(Context context, String link, ImageView imageView) {
        if (isContextInvalid(context) || imageView == null) return;
        
        // NONE writes nothing to disk, so a load of the same link that misses the memory cache
        // fetches it again.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        
        Glide.with(context)
                .load(link)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载主播图片（带特定占位图）
     */
    public static void loadAnchorImage(Context context, String link, ImageView imageView) {
        if (isContextInvalid(context) || imageView == null) return;
        
        if (!TextUtils.isEmpty(link)) {
            // Same pattern as loadImage, but with anthor_moren_item as placeholder, error and
            // empty-link image.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.anthor_moren_item)
                    .error(R.drawable.anthor_moren_item)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            
            Glide.with(context)
                    .load(link)
                    .apply(options)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.anthor_moren_item);
        }
    }

    /**
     * 加载原尺寸图片，跳过内存缓存
     */
    public static void loadImageCrossFade(Context context, String link, ImageView imageView) {
        if (isContextInvalid(context) || imageView == null) return;
        if (TextUtils.isEmpty(link)) return;
        
        RequestOptions options = new RequestOptions()
                .centerCrop();
        
        new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build();
        
        // Skips the memory cache but caches everything on disk. override(SIZE_ORIGINAL,
        // SIZE_ORIGINAL) decodes at the source's full size rather than the view's size, which
        // costs more memory for large images.
        Glide.with(context)
                .load(link)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(new DrawableTransitionOptions())
                .apply(options)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(imageView);
    }

    /**
     * 加载图片带回退选项
     */
    public static void loadImageWithFallback(Context context, String link, ImageView imageView, int defaultDrawable) {
        if (isContextInvalid(context) || imageView == null) return;
        
        // No empty-link check: a null link shows defaultDrawable through fallback(). fitCenter
        // scales the whole image to fit inside the view, and the memory cache is skipped.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .fallback(defaultDrawable)
                .skipMemoryCache(true)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        
        Glide.with(context)
                .asDrawable()
                .load(link)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片带占位符
     */
    public static void loadImageWithPlaceholder(Context context, String link, ImageView imageView, int placeholderRes) {
        if (isContextInvalid(context) || imageView == null) return;
        
        if (!TextUtils.isEmpty(link)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            
            Glide.with(context)
                    .load(link)
                    .apply(options)
                    .into(imageView);
        } else {
            imageView.setImageResource(placeholderRes);
        }
    }

    /**
     * 加载图片并把链接设为标签
     */
    public static void loadImageWithTag(Context context, String link, ImageView imageView, int defaultDrawable) {
        if (isContextInvalid(context) || imageView == null) return;
        
        RequestOptions options = new RequestOptions()
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .fallback(defaultDrawable);
        // The tag is cleared before the request and set to the link after into() returns. It
        // therefore records the last link requested for this view, not one that has finished
        // loading.
        imageView.setTag(null);
        
        Glide.with(context)
                .load(link)
                .apply(options)
                .into(imageView);
        
        imageView.setTag(link);
    }

    /**
     * 加载图片到自定义Target，加载完成后设置到ImageView
     */
    public static void loadImageTargetDrawable(Context context, String link, ImageView imageView, int defaultDrawable) {
        if (isContextInvalid(context) || imageView == null) return;
        
        // RESOURCE caches only the decoded, transformed result on disk, not the original data.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .fallback(defaultDrawable)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        imageView.setTag(null);
        
        Glide.with(context)
                .load(link)
                .apply(options)
                .into(new DrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Overrides the target's default handling, so the drawable is set directly
                        // and the transition argument is ignored.
                        if (resource != null) {
                            imageView.setImageDrawable(resource);
                        }
                    }
                });
        
        imageView.setTag(link);
    }

    /**
     * 加载资源图片
     */
    public static void loadResourceImage(Context context, int drawableRes, ImageView imageView) {
        if (isContextInvalid(context) || imageView == null) return;
        
        // The drawable resource id itself is the model, loaded with no disk caching.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        
        Glide.with(context)
                .load(drawableRes)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片不变换
     */
    public static void loadImageDontTransform(Context context, String link, ImageView imageView, int defaultDrawable) {
        if (isContextInvalid(context) || imageView == null) return;
        
        RequestOptions options = new RequestOptions()
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .dontTransform()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        
        Glide.with(context)
                .load(link)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片指定尺寸
     */
    public static void loadImageResized(Context context, String link, ImageView imageView, int width, int height, int defaultDrawable) {
        if (isContextInvalid(context) || imageView == null) return;
        
        if (!TextUtils.isEmpty(link)) {
            // No placeholder is set, so defaultDrawable appears only on error or for an empty
            // link. override() makes Glide decode to width by height pixels, which centerCrop
            // fills.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(defaultDrawable);
            
            Glide.with(context)
                    .load(link)
                    .apply(options)
                    .override(width, height)
                    .into(imageView);
        } else {
            imageView.setImageResource(defaultDrawable);
        }
    }

    /**
     * 加载主播图片带错误占位
     */
    public static void loadAnchorImageError(Context context, String link, ImageView imageView) {
        if (isContextInvalid(context) || imageView == null) return;
        
        if (!TextUtils.isEmpty(link)) {
            // Only an error image is set, so the view shows no placeholder while loading. An empty
            // link sets anthor_moren_item directly.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.anthor_moren_item)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            
            Glide.with(context)
                    .load(link)
                    .apply(options)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.anthor_moren_item);
        }
    }

    /**
     * 暂停加载请求
     */
    public void pauseLoading(Context context) {
        // Glide.with(context) returns the request manager bound to that context, so only requests
        // started with the same context are paused.
        Glide.with(context).pauseRequests();
    }

    /**
     * 恢复加载请求
     */
    public void resumeLoading(Context context) {
        // Restarts the requests paused by pauseLoading with the same context.
        Glide.with(context).resumeRequests();
    }

    /**
     * 加载语音直播间背景图（原尺寸，跳过内存缓存）
     */
    public static void loadVoiceScreenBackground(Context context, String link, ImageView imageView) {
        if (isContextInvalid(context) || imageView == null) return;
        if (TextUtils.isEmpty(link)) return;
        
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.mb_live_voice_screen_bg)
                .error(R.drawable.mb_live_voice_screen_bg)
                .fitCenter();
        
        // Same full-size, memory-skipping request as loadImageCrossFade, but it uses fitCenter and
        // the voice-screen background as placeholder and error image.
        Glide.with(context)
                .load(link)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(new DrawableTransitionOptions())
                .apply(options)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(imageView);
    }

    /**
     * 加载居中裁切图片带错误占位
     */
    public static void loadImageRoundedCorners(Context context, String link, ImageView imageView, int defaultDrawable) {
        if (isContextInvalid(context) || imageView == null) return;
        
        if (!TextUtils.isEmpty(link)) {
            // Despite the method's name, no corner transformation is applied: this is centre crop
            // with defaultDrawable for errors and for an empty link.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(defaultDrawable)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            
            Glide.with(context)
                    .load(link)
                    .apply(options)
                    .into(imageView);
        } else {
            imageView.setImageResource(defaultDrawable);
        }
    }

    /**
     * 加载图片带监听器
     */
    public static void loadImageWithListener(Context context, String link, ImageView imageView, int defaultDrawable, RequestListener<Drawable> listener) {
        if (isContextInvalid(context) || imageView == null) return;
        if (TextUtils.isEmpty(link)) return;
        
        // An empty link returns early. Under Glide's RequestListener contract, returning true from
        // the listener stops Glide from setting the resource or error drawable itself.
        RequestOptions options = new RequestOptions()
                .error(defaultDrawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        imageView.setTag(null);
        
        Glide.with(context)
                .load(link)
                .apply(options)
                .listener(listener)
                .into(imageView);
    }

    /**
     * 加载资源圆形图片（默认头像占位）
     */
    public static void loadResourceCircleImage(Context context, int drawableRes, ImageView imageView) {
        if (isContextInvalid(context) || imageView == null) return;
        
        // Loads a resource id cropped to a circle, with the default head image as placeholder and
        // error image.
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.icon_head_default)
                .error(R.drawable.icon_head_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        
        Glide.with(context)
                .load(drawableRes)
                .apply(options)
                .into(imageView);
    }

    /**
     * 清理Glide内存缓存（仅在主线程执行）
     */
    public void clearMemoryCache(Context context) {
        try {
            // Glide's clearMemory must run on the main thread. Called from any other thread, this
            // does nothing and reports nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片带中心裁切和圆角
     */
    public static void loadImageRoundedCornersCenter(Context context, String link, ImageView imageView, int defaultDrawable, int cornerRadius) {
        if (isContextInvalid(context) || imageView == null) return;
        if (TextUtils.isEmpty(link)) return;
        
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0)))
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .fallback(defaultDrawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        imageView.setTag(null);
        
        Glide.with(context)
                .load(link)
                .apply(options)
                .into(imageView);
        
        imageView.setTag(link);
    }

    /**
     * 加载图片带监听器和占位图
     */
    public static void loadImageWithListenerPlaceholder(Context context, String link, ImageView imageView, int placeholderRes, RequestListener<Drawable> listener) {
        if (isContextInvalid(context) || imageView == null) return;
        if (TextUtils.isEmpty(link)) return;
        
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        imageView.setTag(null);
        
        Glide.with(context)
                .load(link)
                .apply(options)
                .listener(listener)
                .into(imageView);
        
        imageView.setTag(link);
    }

    /**
     * 加载图片带监听器默认选项
     */
    public static void loadImageWithListenerDefault(Context context, String link, ImageView imageView, RequestListener listener) {
        if (isContextInvalid(context) || imageView == null) return;
        
        // No empty-link check. anthor_moren covers placeholder and error, and the raw listener
        // type accepts any RequestListener.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.anthor_moren)
                .error(R.drawable.anthor_moren)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        imageView.setTag(null);
        
        Glide.with(context)
                .load(link)
                .apply(options)
                .listener(listener)
                .into(imageView);
        
        imageView.setTag(link);
    }

    /**
     * 同步加载Bitmap，失败时返回null
     */
    public static Bitmap loadBitmap(Context context, String link) {
        // Submits a BitmapLoadTask and blocks on get() until the pool thread finishes. A failure
        // inside the task arrives as an ExecutionException, and both that and an interrupt return
        // null. Because the caller waits for the whole download, it should not be on the main
        // thread.
        ExecutorService threadPool = ExecutorHolder.executor;
        Future<Bitmap> result = threadPool.submit(new BitmapLoadTask(context, link));
        try {
            return result.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取ImageLoader单例实例
     */
    public static ImageLoader getInstance() {
        // The test outside the lock avoids locking once the instance exists. The second test
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 清理Glide磁盘缓存（主线程时另起线程执行）
     */
    public void clearDiskCache2(Context context) {
        try {
            // Glide's clearDiskCache must not run on the main thread. On the main thread the work
            // moves to a new thread; on any other thread it runs in the caller.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片数据
     */
    public static void loadBitmapImage(Context context, Bitmap bitmap, ImageView imageView) {
        // A null bitmap is rejected as well. The bitmap is the model, loaded with centre crop and
        // no disk caching.
        if (isContextInvalid(context) || imageView == null || bitmap == null) return;
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .load(bitmap)
                .apply(options)
                .into(imageView);
    }

    /**
     * Three-argument overload that uses icon_head_default as the placeholder.
     */
    public static void loadCircleImage(Context context, String link, ImageView imageView) {
        loadCircleImage(context, link, imageView, R.drawable.icon_head_default);
    }

    /**
     * 在线程池中同步加载Bitmap的任务
     */
    static class BitmapLoadTask implements Callable<Bitmap> {
        final Context context;
        final String link;

        BitmapLoadTask(Context context, String link) {
            this.context = context;
            this.link = link;
        }

        @Override
        public Bitmap call() throws Exception {
            // submit() with no size decodes the bitmap at its original size, and get() blocks this
            // pool thread. The throws clause lets any Glide failure reach loadBitmap as an
            // ExecutionException.
            return Glide.with(context)
                    .asBitmap()
                    .load(link)
                    .submit()
                    .get();
        }
    }

    /**
     * 共享线程池的持有类
     */
    static class ExecutorHolder {
        /**
         * The pool is created only when loadBitmap first touches ExecutorHolder and triggers class
         * initialisation. A cached pool starts a new thread when none is idle and reuses idle
         * ones.
         */
        private static final ExecutorService executor = Executors.newCachedThreadPool();
    }
}
