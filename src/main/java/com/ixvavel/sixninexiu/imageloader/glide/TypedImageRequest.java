/*
 * Narrows the option and load methods of Glide's RequestBuilder to return TypedImageRequest, so a
 * chain such as load(url).centerCrop().placeholder(id) keeps the typed builder to its end.
 * Builders come from ImageRequestManager.as() through the first constructor. The second
 * constructor copies an existing builder under a new transcode class and serves
 * getDownloadOnlyRequest. Apart from that method, each override calls the base and casts. The cast
 * holds because the base returns this builder or a clone of it, and clone keeps the runtime class.
 * No state is added beyond what RequestBuilder holds.
 */
package com.ixvavel.sixninexiu.imageloader.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * A request builder whose option methods return this type, so calls can be chained without casts.
 *
 * @see ImageRequestManager
 */
public class TypedImageRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so builders are created through ImageRequestManager.as(), which passes
     * itself as requestManager; transcodeClass fixes the type the finished request delivers.
     */
    TypedImageRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copies the model and options of other into a builder that delivers transcodeClass instead.
     */
    TypedImageRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Appends to the listeners already on the builder, whereas listener() replaces them.
     */
    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (TypedImageRequest<TranscodeType>) super.addListener(requestListener);
    }

    @Override
    @NonNull
    @CheckResult
    protected TypedImageRequest<File> getDownloadOnlyRequest() {
        // Carries this builder's model and options over to a File request, then applies the
        // download-only options; the overridden apply keeps the result a TypedImageRequest<File>.
        return new TypedImageRequest<>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }


    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> load(@Nullable String string) {
        // Sets the model; a later load call replaces it, so chaining two loads keeps only the
        // second model.
        return (TypedImageRequest<TranscodeType>) super.load(string);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> error(@Nullable Drawable drawable) {
        // Shown when the load fails, and also for a null model when no fallback is set.
        return (TypedImageRequest<TranscodeType>) super.error(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // Shown while the load is in progress; passing null leaves no placeholder.
        return (TypedImageRequest<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Merges requestOptions over those already on the builder, with later settings winning,
        // e.g. centerCrop() then apply(options with fitCenter) ends with fitCenter.
        return (TypedImageRequest<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Replaces all listeners with this one; null removes them.
        return (TypedImageRequest<TranscodeType>) super.listener(requestListener);
    }

    @Override
    @NonNull
    public TypedImageRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        // Starts requestBuilder as a separate request only if this one fails; null removes a
        // previously set error request.
        return (TypedImageRequest<TranscodeType>) super.error(requestBuilder);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        // Applied only where a Bitmap transformation fits the decoded resource and skipped
        // otherwise, instead of making the load fail.
        return (TypedImageRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> TypedImageRequest<TranscodeType> optionalTransform(@NonNull Class<Y> transcodeClass, @NonNull Transformation<Y> transformation) {
        return (TypedImageRequest<TranscodeType>) super.optionalTransform(transcodeClass, transformation);
    }

    @Override
    @CheckResult
    public TypedImageRequest<TranscodeType> clone() {
        // Changing options on the copy leaves this builder unchanged; super.clone keeps the
        // runtime class, so the cast cannot fail.
        return (TypedImageRequest<TranscodeType>) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> load(@Nullable @RawRes @DrawableRes Integer integer) {
        // The annotations limit the id to raw and drawable resources.
        return (TypedImageRequest<TranscodeType>) super.load(integer);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Replaces earlier transformations; unlike optionalTransform, a resource type it cannot
        // apply to makes the load fail.
        return (TypedImageRequest<TranscodeType>) super.transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // Applies the transformations in order as one, e.g. center crop then rounded corners
        // rounds the already cropped image.
        return (TypedImageRequest<TranscodeType>) super.transform(transformations);
    }

    @Override
    @Deprecated
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (TypedImageRequest<TranscodeType>) super.transforms(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> load(@Nullable byte[] bytes) {
        // Unless a strategy was set earlier, the base turns off disk and memory caching for this
        // model, since the data is already in memory.
        return (TypedImageRequest<TranscodeType>) super.load(bytes);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> load(@Nullable File file) {
        return (TypedImageRequest<TranscodeType>) super.load(file);
    }

    /**
     * Deprecated like the base overload.
     */
    @Override
    @Deprecated
    @CheckResult
    public TypedImageRequest<TranscodeType> load(@Nullable URL url) {
        return (TypedImageRequest<TranscodeType>) super.load(url);
    }

    /**
     * Shown when the model is null; without it, the error drawable is used.
     */
    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        return (TypedImageRequest<TranscodeType>) super.fallback(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> load(@Nullable Uri uri) {
        return (TypedImageRequest<TranscodeType>) super.load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        // As with byte arrays, the base disables disk caching unless a strategy was set earlier.
        return (TypedImageRequest<TranscodeType>) super.load(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> TypedImageRequest<TranscodeType> transform(@NonNull Class<Y> transcodeClass, @NonNull Transformation<Y> transformation) {
        return (TypedImageRequest<TranscodeType>) super.transform(transcodeClass, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> error(@DrawableRes int resourceId) {
        return (TypedImageRequest<TranscodeType>) super.error(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        return (TypedImageRequest<TranscodeType>) super.fallback(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (TypedImageRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (TypedImageRequest<TranscodeType>) super.useAnimationPool(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> load(@Nullable Object model) {
        // The model's type needs a registered loader, or the load fails.
        return (TypedImageRequest<TranscodeType>) super.load(model);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> load(@Nullable Drawable drawable) {
        // Like the Bitmap overload, the base disables disk caching unless a strategy was set.
        return (TypedImageRequest<TranscodeType>) super.load(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> disallowHardwareConfig() {
        // Prevents hardware Bitmaps, whose pixels cannot be read or changed on the CPU.
        return (TypedImageRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // Loads the same model at sizeMultiplier of the target size while the full image loads,
        // e.g. 0.25 on a 400x400 target first shows a 100x100 copy.
        return (TypedImageRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Sets the animation used when the result is displayed.
        return (TypedImageRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> centerCrop() {
        // Scales the image to fill the target, then crops the excess, e.g. 400x200 into 100x100
        // scales by 0.5 to 200x100 and keeps the middle 100x100.
        return (TypedImageRequest<TranscodeType>) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        // Runs requestBuilder alongside the main load and shows its result only until the main
        // result arrives; null removes the thumbnail.
        return (TypedImageRequest<TranscodeType>) super.thumbnail(requestBuilder);
    }

    @Override
    @SafeVarargs
    @NonNull
    @CheckResult
    public final TypedImageRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... requestBuilders) {
        return (TypedImageRequest<TranscodeType>) super.thumbnail(requestBuilders);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat bitmapCompressFormat) {
        // Compression format used when Bitmaps are written to the disk cache.
        return (TypedImageRequest<TranscodeType>) super.encodeFormat(bitmapCompressFormat);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> fitCenter() {
        // Scales so the whole image fits inside the target, e.g. 400x200 into 100x100 scales by
        // 0.25 to 100x50.
        return (TypedImageRequest<TranscodeType>) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> timeout(@IntRange(from = 0L) int timeout) {
        // Timeout in milliseconds for loaders that honour it, such as the default HTTP fetcher;
        // must be zero or more.
        return (TypedImageRequest<TranscodeType>) super.timeout(timeout);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        // Theme used to resolve drawables loaded by resource id.
        return (TypedImageRequest<TranscodeType>) super.theme(theme);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> frame(@IntRange(from = 0L) long frameTimeMicros) {
        // Picks the video frame at this time in microseconds when the model is a video.
        return (TypedImageRequest<TranscodeType>) super.frame(frameTimeMicros);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        // Decides how the source is scaled down during decoding, before any transformation runs.
        return (TypedImageRequest<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> dontTransform() {
        // Removes all transformations, including ones set earlier such as centerCrop.
        return (TypedImageRequest<TranscodeType>) super.dontTransform();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> encodeQuality(@IntRange(from = 0L, to = 100L) int imageQuality) {
        // Quality from 0 to 100 used when Bitmaps are compressed for the disk cache.
        return (TypedImageRequest<TranscodeType>) super.encodeQuality(imageQuality);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // When true, a resource missing from both memory and disk cache fails the load instead of
        // being fetched from the source.
        return (TypedImageRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // Setting a strategy here also stops load(byte[]), load(Bitmap) and load(Drawable) from
        // forcing their own.
        return (TypedImageRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> centerInside() {
        // Like fitCenter but never scales up, so a 50x50 image in a 100x100 target stays 50x50.
        return (TypedImageRequest<TranscodeType>) super.centerInside();
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> TypedImageRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
        // Stores a value under option; setting the same option again replaces it.
        return (TypedImageRequest<TranscodeType>) super.set(option, y);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> circleCrop() {
        // Center-crops to a square and masks it to a circle.
        return (TypedImageRequest<TranscodeType>) super.circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (TypedImageRequest<TranscodeType>) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (TypedImageRequest<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> dontAnimate() {
        // Animated images such as GIFs decode as a still image.
        return (TypedImageRequest<TranscodeType>) super.dontAnimate();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> optionalCenterCrop() {
        // These optional variants apply where a Bitmap transformation fits and are skipped
        // otherwise.
        return (TypedImageRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> optionalCircleCrop() {
        return (TypedImageRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> optionalCenterInside() {
        return (TypedImageRequest<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> optionalFitCenter() {
        return (TypedImageRequest<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> override(int size) {
        // Same as override(size, size): loads at this size instead of the target's measured size.
        return (TypedImageRequest<TranscodeType>) super.override(size);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> format(@NonNull DecodeFormat decodeFormat) {
        // Preferred decode format; the decoder may still use another one where the image needs it,
        // e.g. for transparency.
        return (TypedImageRequest<TranscodeType>) super.format(decodeFormat);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Scales the requested size by a factor from 0 to 1, e.g. 0.5 with override(200, 100)
        // decodes at 100x50.
        return (TypedImageRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> override(int width, int height) {
        return (TypedImageRequest<TranscodeType>) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (TypedImageRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> signature(@NonNull Key signature) {
        // Becomes part of the cache key, so changing it, e.g. a version number, makes the next
        // load of the same model miss the cached copy.
        return (TypedImageRequest<TranscodeType>) super.signature(signature);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // When true, the memory cache is neither read nor written for this load; the disk cache
        // still applies.
        return (TypedImageRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }
}
