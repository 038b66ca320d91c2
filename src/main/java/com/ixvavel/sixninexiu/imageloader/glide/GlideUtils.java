/*
 * Passes calls straight through to Glide's static entry points: cache directories, the Glide
 * singleton, test-only init and teardown, and request managers scoped to a context, activity,
 * fragment or view. Every request-manager overload casts Glide's result to ImageRequestManager.
 */
package com.ixvavel.sixninexiu.imageloader.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideUtils {

    /**
     * Holds only static members, and the private constructor blocks instances.
     */
    private GlideUtils() {
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName) {
        // Returns null when no cache directory can be obtained, hence @Nullable.
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @Nullable
    public static File getDefaultPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull Context context) {
        // The cast succeeds only when Glide is set up to hand out ImageRequestManager objects, and
        // otherwise throws ClassCastException here.
        return (ImageRequestManager) Glide.with(context);
    }

    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    @Deprecated
    public static void initGlide(Glide glide) {
        Glide.init(glide);
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void initGlideWithBuilder(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Initializes the Glide singleton from this builder, and is marked for test use only.
        Glide.init(context, builder);
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void tearDownGlide() {
        // Clears the singleton, so the next Glide.get builds a fresh one.
        Glide.tearDown();
    }

    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull Activity activity) {
        // Requests made through this manager follow the activity's lifecycle.
        return (ImageRequestManager) Glide.with(activity);
    }

    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull FragmentActivity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    @NonNull
    @Deprecated
    public static ImageRequestManager getRequestManager(@NonNull android.app.Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull View view) {
        // Glide looks up the fragment or activity that hosts the view and uses its lifecycle.
        return (ImageRequestManager) Glide.with(view);
    }
}
