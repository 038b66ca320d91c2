/*
 * Builds Glide request options that can be shared instead of recreated. Static factories start a
 * new ImageOptions with one setting, and six common presets are cached in static fields on first
 * use. Every override calls the RequestOptions method and casts the result back, so chained calls
 * keep the ImageOptions type. The presets are auto-cloned, so changing a shared preset hands back
 * a modified copy and leaves the cached one intact.
 */
package com.ixvavel.sixninexiu.imageloader.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/*
 *  配置RequestOptions 可复用,拒绝反复new
 *
 *  1. 在apply()基础上增加CheckResult注解
 *  2. 内置FitCenter、CenterInside、CenterCrop、CircleCrop、NoTransformation等常用的Options
 */
public final class ImageOptions extends RequestOptions implements Cloneable {

    /**
     * First of six lazily built presets: each stays null until its factory runs, is then created
     * once and auto-cloned, and that one object is returned to every caller.
     */
    private static ImageOptions centerCropOptions;

    private static ImageOptions centerInsideOptions;

    private static ImageOptions circleCropOptions;

    private static ImageOptions fitCenterOptions;

    private static ImageOptions noAnimationOptions;

    private static ImageOptions noTransformationOptions;

    @NonNull
    @CheckResult
    public static ImageOptions bitmapTransform(@NonNull Transformation<Bitmap> transform) {
        // Uncached factories like this one return a new object on every call, so callers may
        // modify the result freely.
        return new ImageOptions().transform(transform);
    }

    @NonNull
    @CheckResult
    public static ImageOptions centerCropTransform() {
        if (centerCropOptions == null) {
            // autoClone locks the options and makes later setter calls work on a copy; without it,
            // one caller's changes would leak into every user of the preset.
            centerCropOptions = new ImageOptions().centerCrop().autoClone();
        }
        return centerCropOptions;
    }

    @NonNull
    @CheckResult
    public static ImageOptions centerInsideTransform() {
        if (centerInsideOptions == null) {
            centerInsideOptions = new ImageOptions().centerInside().autoClone();
        }
        return centerInsideOptions;
    }

    @NonNull
    @CheckResult
    public static ImageOptions circleCropTransform() {
        if (circleCropOptions == null) {
            circleCropOptions = new ImageOptions().circleCrop().autoClone();
        }
        return circleCropOptions;
    }

    @NonNull
    @CheckResult
    public static ImageOptions decodeTypeOf(@NonNull Class<?> resourceClass) {
        // Restricts the load to decode into this resource class, for example Bitmap or Drawable.
        return new ImageOptions().decode(resourceClass);
    }

    @NonNull
    @CheckResult
    public static ImageOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return new ImageOptions().diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public static ImageOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
        return new ImageOptions().downsample(strategy);
    }

    @NonNull
    @CheckResult
    public static ImageOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        return new ImageOptions().encodeFormat(format);
    }

    @NonNull
    @CheckResult
    public static ImageOptions encodeQualityOf(@IntRange(from = 0, to = 100) int value) {
        // Quality from 0 to 100, used by the Bitmap encoder for formats that support a quality
        // setting.
        return new ImageOptions().encodeQuality(value);
    }

    @NonNull
    @CheckResult
    public static ImageOptions errorOf(@Nullable Drawable errorDrawable) {
        return new ImageOptions().error(errorDrawable);
    }

    @NonNull
    @CheckResult
    public static ImageOptions fitCenterTransform() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new ImageOptions().fitCenter().autoClone();
        }
        return fitCenterOptions;
    }

    @NonNull
    @CheckResult
    public static ImageOptions formatOf(@NonNull DecodeFormat format) {
        return new ImageOptions().format(format);
    }

    @NonNull
    @CheckResult
    public static ImageOptions frameOf(@IntRange(from = 0) long value) {
        // Frame time for video sources, in microseconds, and it must be zero or more.
        return new ImageOptions().frame(value);
    }

    @NonNull
    @CheckResult
    public static ImageOptions noAnimation() {
        if (noAnimationOptions == null) {
            // dontAnimate turns off the transition used when the resource is shown.
            noAnimationOptions = new ImageOptions().dontAnimate().autoClone();
        }
        return noAnimationOptions;
    }

    @NonNull
    @CheckResult
    public static ImageOptions noTransformation() {
        if (noTransformationOptions == null) {
            // dontTransform clears any transformation, so the image is shown as decoded.
            noTransformationOptions = new ImageOptions().dontTransform().autoClone();
        }
        return noTransformationOptions;
    }

    @NonNull
    @CheckResult
    public static <T> ImageOptions option(@NonNull Option<T> option, @NonNull T value) {
        // Sets one Glide Option key to a value, and a later set with the same key replaces it.
        return new ImageOptions().set(option, value);
    }

    @NonNull
    @CheckResult
    public static ImageOptions overrideOf(int width, int height) {
        // Width and height in pixels that the image is loaded at, in place of the target's size.
        return new ImageOptions().override(width, height);
    }

    @NonNull
    @CheckResult
    public static ImageOptions placeholderOf(@Nullable Drawable drawable) {
        return new ImageOptions().placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public static ImageOptions priorityOf(@NonNull Priority priority) {
        return new ImageOptions().priority(priority);
    }

    @NonNull
    @CheckResult
    public static ImageOptions signatureOf(@NonNull Key signature) {
        return new ImageOptions().signature(signature);
    }

    @NonNull
    @CheckResult
    public static ImageOptions sizeMultiplierOf(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // Loads at this fraction of the target size, so 0.5 on a 200 by 100 view asks for about
        // 100 by 50.
        return new ImageOptions().sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public static ImageOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        // True skips the memory cache for this load, while disk caching is set separately.
        return new ImageOptions().skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public static ImageOptions timeoutOf(@IntRange(from = 0) int value) {
        // Timeout in milliseconds for HTTP loads.
        return new ImageOptions().timeout(value);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions apply(@NonNull BaseRequestOptions<?> options) {
        // The cast holds because the parent returns either this object or, when auto-clone is on,
        // a clone, and clone keeps the ImageOptions runtime class. Values explicitly set in the
        // given options overwrite the ones already set here.
        return (ImageOptions) super.apply(options);
    }

    @NonNull
    @CheckResult
    public static ImageOptions errorOf(@DrawableRes int errorId) {
        // Resource-id variant of the drawable shown when the load fails.
        return new ImageOptions().error(errorId);
    }

    @NonNull
    @CheckResult
    public static ImageOptions overrideOf(int size) {
        // Square override, using the same pixel size for width and height.
        return new ImageOptions().override(size);
    }

    @NonNull
    @CheckResult
    public static ImageOptions placeholderOf(@DrawableRes int resourceId) {
        return new ImageOptions().placeholder(resourceId);
    }

    @NonNull
    @Override
    public ImageOptions autoClone() {
        // After this, any setter returns a changed copy instead of throwing on the locked object.
        return (ImageOptions) super.autoClone();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions centerCrop() {
        // Scales so the image fills the target and crops the overflow.
        return (ImageOptions) super.centerCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions centerInside() {
        // Scales down only when larger than the target, keeping the whole image visible.
        return (ImageOptions) super.centerInside();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions circleCrop() {
        // Masks the image to a circle.
        return (ImageOptions) super.circleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions decode(@NonNull Class<?> resourceClass) {
        return (ImageOptions) super.decode(resourceClass);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions disallowHardwareConfig() {
        // Keeps decoded Bitmaps out of hardware memory, which is needed when their pixels must be
        // read or drawn in software.
        return (ImageOptions) super.disallowHardwareConfig();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // Chooses what the disk cache stores: ALL, NONE, DATA, RESOURCE or AUTOMATIC.
        return (ImageOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions dontAnimate() {
        return (ImageOptions) super.dontAnimate();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions dontTransform() {
        return (ImageOptions) super.dontTransform();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions downsample(@NonNull DownsampleStrategy strategy) {
        // Picks how the decoded size is reduced toward the requested size.
        return (ImageOptions) super.downsample(strategy);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (ImageOptions) super.encodeFormat(format);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {
        return (ImageOptions) super.encodeQuality(value);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions fitCenter() {
        // Scales the image to fit inside the target while keeping its aspect ratio.
        return (ImageOptions) super.fitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions format(@NonNull DecodeFormat format) {
        // Decode format; PREFER_RGB_565, for example, uses less memory than ARGB_8888 when full
        // quality is not needed.
        return (ImageOptions) super.format(format);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions frame(@IntRange(from = 0) long value) {
        return (ImageOptions) super.frame(value);
    }

    @NonNull
    @Override
    public ImageOptions lock() {
        // After lock, further changes throw IllegalStateException unless auto-clone is on, so
        // clone the options first to change them.
        return (ImageOptions) super.lock();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // True makes the load fail, instead of fetching from the source, when nothing cached
        // matches.
        return (ImageOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions optionalCenterCrop() {
        // Optional variants skip resource types with no matching transformation instead of failing
        // the load.
        return (ImageOptions) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions optionalCenterInside() {
        return (ImageOptions) super.optionalCenterInside();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions optionalCircleCrop() {
        return (ImageOptions) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions optionalFitCenter() {
        return (ImageOptions) super.optionalFitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions priority(@NonNull Priority priority) {
        // Sets the order in which pending loads are started relative to other loads.
        return (ImageOptions) super.priority(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> ImageOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (ImageOptions) super.set(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions signature(@NonNull Key signature) {
        // Extra key mixed into the cache key, so changing it makes old cached entries miss.
        return (ImageOptions) super.signature(signature);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (ImageOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions skipMemoryCache(boolean skipMemoryCache) {
        return (ImageOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions theme(@Nullable Resources.Theme theme) {
        // Theme used when resolving placeholder, error and fallback drawables from resource ids.
        return (ImageOptions) super.theme(theme);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions timeout(@IntRange(from = 0) int value) {
        return (ImageOptions) super.timeout(value);
    }

    @Override
    @Deprecated
    @SuppressWarnings({"unchecked", "varargs"})
    @SafeVarargs
    @NonNull
    @CheckResult
    public final ImageOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (ImageOptions) super.transforms(transformations);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions useAnimationPool(boolean toggle) {
        return (ImageOptions) super.useAnimationPool(toggle);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (ImageOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @CheckResult
    public ImageOptions clone() {
        // super.clone copies through Object.clone, so the copy has the same runtime class and the
        // cast holds. The copy is unlocked and can be changed.
        return (ImageOptions) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions error(@Nullable Drawable errorDrawable) {
        return (ImageOptions) super.error(errorDrawable);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions fallback(@Nullable Drawable fallbackDrawable) {
        // The fallback drawable is shown when the model is null, while the error drawable is shown
        // when a load fails.
        return (ImageOptions) super.fallback(fallbackDrawable);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageOptions) super.optionalTransform(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions override(int width, int height) {
        // Either value may be Target.SIZE_ORIGINAL to load at the source's own dimension.
        return (ImageOptions) super.override(width, height);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions placeholder(@Nullable Drawable drawable) {
        // Shown while the load is running.
        return (ImageOptions) super.placeholder(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions error(@DrawableRes int errorId) {
        return (ImageOptions) super.error(errorId);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions fallback(@DrawableRes int fallbackId) {
        return (ImageOptions) super.fallback(fallbackId);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> ImageOptions optionalTransform(@NonNull Class<Y> resourceClass,
                                              @NonNull Transformation<Y> transformation) {
        return (ImageOptions) super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions override(int size) {
        return (ImageOptions) super.override(size);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions placeholder(@DrawableRes int resourceId) {
        return (ImageOptions) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // Calling this again replaces the earlier transformation rather than stacking it; use the
        // varargs form to combine several.
        return (ImageOptions) super.transform(transformation);
    }

    @Override
    @SuppressWarnings({"unchecked"})
    @NonNull
    @SafeVarargs
    @CheckResult
    public final ImageOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        // The transformations are applied one after another in the order given.
        return (ImageOptions) super.transform(transformations);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> ImageOptions transform(@NonNull Class<Y> resourceClass,
                                      @NonNull Transformation<Y> transformation) {
        // Registers the transformation for one resource class, for example Bitmap or GifDrawable.
        return (ImageOptions) super.transform(resourceClass, transformation);
    }

}
