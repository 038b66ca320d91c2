/*
 * Both constructors fill the url list and call open() at once, so a new instance shows the browser
 * immediately. open() puts a black ViewPager over the container, with one Glide-loaded image page
 * per url, and broadcasts canBack false. dismiss() removes the pager, broadcasts canBack true,
 * then runs the two hooks. The pager field marks whether the browser is open.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixvavel.sixninexiu.bean.AnchorPhotoInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-size browsing of a list of pictures over the host's container: a pager that opens at the
 * tapped picture; a tap on a picture, or dismiss(), closes it. While it is open the host's back key
 * is held (action_intercept_press_back); the subclass's onClose() / onDismiss() run when it closes.
 */
public class ImageBrowser {

    private final Context context;
    private RelativeLayout container;
    private ViewPager pager;
    /**
     * Pages are built from this list of the instance's own, so later changes to the caller's list
     * do not reach the pager.
     */
    private final List<String> urls = new ArrayList<>();

    public ImageBrowser(ArrayList<ImageView> thumbs, RelativeLayout container, Context context, int position, int type,
                        ArrayList<String> urls, String source) {
        this.context = context;
        this.container = container;
        if (urls != null) {
            this.urls.addAll(urls);
        }
        open(position);
    }

    public ImageBrowser(ImageView clicked, ArrayList<ImageView> thumbs, RelativeLayout container, Context context,
                        int position, ArrayList<AnchorPhotoInfo> photos, int type, String source) {
        this.context = context;
        this.container = container;
        if (photos != null) {
            for (AnchorPhotoInfo photo : photos) {
                String url = photo.getPhotothumburl();
                // Thumbnail urls become full-size ones by swapping _s. for _b., so a/p_s.jpg
                // becomes a/p_b.jpg. A null url becomes an empty entry, so page indexes still
                // match the photo list.
                this.urls.add(url == null ? "" : url.replace("_s.", "_b."));
            }
        }
        open(position);
    }

    private void open(int position) {
        // With nothing to show or nowhere to show it, no pager is made and no broadcast goes out,
        // so a later dismiss() does nothing.
        if (container == null || context == null || urls.isEmpty()) {
            return;
        }
        pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, int index) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tapping any page closes the whole browser.
                image.setOnClickListener(v -> dismiss());
                Glide.with(context).load(urls.get(index)).into(image);
                parent.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int index, @NonNull Object object) {
                parent.removeView((View) object);
            }
        });
        // The start index is clamped into range: position 7 with 3 urls opens page 2, and -1 opens
        // page 0.
        pager.setCurrentItem(Math.max(0, Math.min(position, urls.size() - 1)));
        // Added last, the pager fills the container and is drawn above its earlier children.
        container.addView(pager, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        Bundle bundle = new Bundle();
        bundle.putBoolean("canBack", false);
        BroadcastManager.getInstance().sendBroadcast("action_intercept_press_back", 1048581, bundle);
    }

    public void dismiss() {
        // A second dismiss(), or one after open() returned early, stops here, so the broadcast and
        // the hooks run at most once per open.
        if (pager == null) {
            return;
        }
        if (container != null) {
            container.removeView(pager);
        }
        pager = null;
        container = null;
        Bundle bundle = new Bundle();
        bundle.putBoolean("canBack", true);
        BroadcastManager.getInstance().sendBroadcast("action_intercept_press_back", 1048581, bundle);
        onClose();
        onDismiss();
    }

    /** Called when the browser has closed. */
    protected void onClose() {
    }

    /** Called when the browser has closed, after onClose(). */
    protected void onDismiss() {
    }
}
