/*
 * A static starter packs a PictureConfig into the intent, and onCreate reads it back and builds
 * the whole screen in code: a black FrameLayout holding a HackyViewPager and a counter label. An
 * inline adapter fills the pager, making one PhotoView per page and loading that page's url with
 * Glide. A page-change listener keeps the counter in step with the pager. The requested start page
 * is clamped into range before it is selected.
 */
package com.ixvavel.sixninexiu.view.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixvavel.sixninexiu.view.photoview.HackyViewPager;
import com.ixvavel.sixninexiu.view.photoview.PhotoView;

/**
 * Shows the pictures of a PictureConfig full screen, one page each, from the given one on; a
 * tap closes it. With numbering on, "n/total" shows at the top.
 */
public class ImagePagerActivity extends Activity {
    private static final String EXTRA_CONFIG = "picture_config";

    public static void startActivity(Context context, PictureConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        // Adds FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, such as an application
        // or service context, because Android requires a new task to start an activity from
        // outside one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PictureConfig config = (PictureConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // A missing extra or an empty url list finishes at once, so the adapter below never runs
        // with zero pages.
        if (config == null || config.getListData().isEmpty()) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        HackyViewPager pager = new HackyViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView number = new TextView(this);
        number.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams numberParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // This is 40dp converted to pixels; on a screen with density 3 the counter sits 120px
        // below the top.
        numberParams.topMargin = (int) (40 * getResources().getDisplayMetrics().density);
        root.addView(number, numberParams);
        number.setVisibility(config.isShowNumber() ? View.VISIBLE : View.GONE);
        setContentView(root);

        final int total = config.getListData().size();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return total;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photo = new PhotoView(container.getContext());
                // Any tap on any page closes the whole viewer.
                photo.setOnPhotoTapListener((view, x, y) -> finish());
                container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // A placeholder of 0 means none was set, so Glide is then called without a
                // placeholder.
                if (config.getPlaceHolder() != 0) {
                    Glide.with(ImagePagerActivity.this).load(config.getListData().get(position))
                            .placeholder(config.getPlaceHolder()).into(photo);
                } else {
                    Glide.with(ImagePagerActivity.this).load(config.getListData().get(position)).into(photo);
                }
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the PhotoView that instantiateItem returned as the page key, which
                // matches the identity test in isViewFromObject.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                number.setText((position + 1) + "/" + total);
            }
        });
        // Clamps the requested index into 0..total-1; with 5 urls, a position of 7 starts at 4 and
        // -2 starts at 0. The counter is set directly because selecting page 0, which is already
        // the pager's current item, brings no page-change callback.
        int start = Math.max(0, Math.min(total - 1, config.getPosition()));
        number.setText((start + 1) + "/" + total);
        pager.setCurrentItem(start);
    }
}
