/*
 * Makes a Glide request manager hand out TypedImageRequest builders in place of plain
 * RequestBuilders, and passes the options it is given through ImageOptions. The as() override is
 * where builders are created. The other as*, download and load overrides call the base method and
 * narrow its return type. That cast relies on the base building its builder through as().
 * setRequestOptions wraps incoming options before the base stores them, and the default-options
 * setters return this manager type so configuration calls chain without casts.
 */
package com.ixvavel.sixninexiu.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * A request manager that builds {@link TypedImageRequest}s and keeps its request options as {@link ImageOptions}.
 *
 * @see TypedImageRequest
 */
public class ImageRequestManager extends RequestManager{

    /**
     * Passes everything straight to the base, which keeps glide and context in the fields that
     * as() reads when it creates builders.
     */
    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options that are already ImageOptions pass through unchanged; anything else is copied
        // into a fresh ImageOptions with apply, so the base receives ImageOptions either way, e.g.
        // a plain RequestOptions with centerCrop set arrives as a new ImageOptions carrying
        // centerCrop.
        if(requestOptions instanceof ImageOptions){
            super.setRequestOptions(requestOptions);
        }else{
            super.setRequestOptions((new ImageOptions()).apply(requestOptions));
        }

    }

    @Override
    @NonNull
    public ImageRequestManager addDefaultRequestListener(RequestListener<Object> requestListener) {
        // Only narrows the return type; the base registers the listener as a default for requests
        // started from this manager.
        return (ImageRequestManager) super.addDefaultRequestListener(requestListener);
    }

    @Override
    @NonNull
    public synchronized ImageRequestManager setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (ImageRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

    @Override
    @NonNull
    public synchronized ImageRequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (ImageRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }
    @Override
    @NonNull
    @CheckResult
    public <ResourceType> TypedImageRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Reuses the base's glide and context and passes this manager, tying the builder to this
        // manager's lifecycle; resourceClass becomes the transcode type, e.g. as(Bitmap.class)
        // yields a TypedImageRequest<Bitmap>.
        return new TypedImageRequest<>(glide, this, resourceClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<Bitmap> asBitmap() {
        // The unchecked cast holds because the base asBitmap gets its builder from as() above and
        // then applies Bitmap decode options to it.
        return (TypedImageRequest<Bitmap>) super.asBitmap();
    }


    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<GifDrawable> asGif() {
        return (TypedImageRequest<GifDrawable>) super.asGif();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<File> asFile() {
        // Like asBitmap, the base builds this through as(File.class), so the cast succeeds.
        return (TypedImageRequest<File>) super.asFile();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<File> downloadOnly() {
        // The builder carries download-only options, so it fetches the source into the disk cache
        // and delivers a File instead of a decoded image.
        return (TypedImageRequest<File>) super.downloadOnly();
    }



    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<File> download(@Nullable Object model) {
        // Same as downloadOnly() followed by load(model) on the resulting builder.
        return (TypedImageRequest<File>) super.download(model);
    }



    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<Drawable> asDrawable() {
        return (TypedImageRequest<Drawable>) super.asDrawable();
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<Drawable> load(@Nullable String string) {
        // Each load overload here starts from asDrawable(), so the result is a Drawable request
        // whatever the model type, e.g. a Bitmap or byte array.
        return (TypedImageRequest<Drawable>) super.load(string);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<Drawable> load(@Nullable Uri uri) {
        return (TypedImageRequest<Drawable>) super.load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<Drawable> load(@Nullable File file) {
        return (TypedImageRequest<Drawable>) super.load(file);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<Drawable> load(@Nullable @RawRes @DrawableRes Integer integer) {
        return (TypedImageRequest<Drawable>) super.load(integer);
    }

    @Override
    @Deprecated
    @CheckResult
    public TypedImageRequest<Drawable> load(@Nullable URL url) {
        // Deprecated like the base overload it narrows.
        return (TypedImageRequest<Drawable>) super.load(url);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<Drawable> load(@Nullable byte[] bytes) {
        return (TypedImageRequest<Drawable>) super.load(bytes);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (TypedImageRequest<Drawable>) super.load(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<Drawable> load(@Nullable Drawable drawable) {
        return (TypedImageRequest<Drawable>) super.load(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public TypedImageRequest<Drawable> load(@Nullable Object model) {
        // Catch-all for models without a specific overload; a null model is accepted and ends as a
        // fallback or error load.
        return (TypedImageRequest<Drawable>) super.load(model);
    }
}
