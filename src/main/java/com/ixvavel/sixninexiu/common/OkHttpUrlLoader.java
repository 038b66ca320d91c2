/*
 * Plugs OkHttp into Glide as the loader that turns a GlideUrl into an InputStream. The factory
 * supplies an OkHttp call factory, either the one it is given or one client shared by every
 * factory built without an argument. Each loader passes that call factory and the requested URL to
 * OkHttpStreamFetcher, which Glide then uses to fetch the data.
 */
package com.ixvavel.sixninexiu.common;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Glide Okhttp加载器
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * Held for the loader's lifetime and handed to every fetcher it builds, so all its requests
     * use the same call factory.
     */
    private final Call.Factory callFactory;

    public OkHttpUrlLoader(@NonNull Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The GlideUrl itself is the cache key for Glide, while width, height and options are
        // ignored for fetching.
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    public static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Volatile so the double-checked locking below publishes a fully built client; the lock is
         * taken only until the first client exists.
         */
        private static volatile Call.Factory sharedClient;
        private final Call.Factory callFactory;

        private static Call.Factory getInternalClient() {
            if (sharedClient == null) {
                synchronized (OkHttpUrlLoaderFactory.class) {
                    if (sharedClient == null) {
                        sharedClient = new OkHttpClient();
                    }
                }
            }
            return sharedClient;
        }

        /**
         * Constructor for a new Factory that runs requests using a static singleton client.
         */
        public OkHttpUrlLoaderFactory() {
            // Every factory built without an argument shares the same lazily created OkHttpClient.
            this(getInternalClient());
        }


        /**
         * Constructor for a new Factory that runs requests using the given client.
         *
         * @param client this is typically an instance of {@code OkHttpClient}.
         */
        public OkHttpUrlLoaderFactory(@NonNull Call.Factory client) {
            this.callFactory = client;
        }

        @Override
        @NonNull
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

    }


    @Override
    public boolean handles(@NonNull GlideUrl glideUrl) {
        // Accepts every GlideUrl, so this loader applies to all URL models it is registered for.
        return true;
    }
}
