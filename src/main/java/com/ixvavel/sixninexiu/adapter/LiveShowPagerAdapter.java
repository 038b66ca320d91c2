package com.ixvavel.sixninexiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

/**
 * The pages of the short-video viewer: one page a video, showing its cover. Each page's id is
 * its position, so that the viewer can find the settled page and move the shared player into it.
 */
public class LiveShowPagerAdapter extends PagerAdapter {

    private final List<VideoRoomBean.VideoInfo> videos;

    public LiveShowPagerAdapter(List<VideoRoomBean.VideoInfo> videos) {
        this.videos = videos;
    }

    /**
     * getItemPosition keeps the default POSITION_UNCHANGED, so after notifyDataSetChanged existing
     * pages stay as built. A changed list shows only in pages created later.
     */
    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself is the key object returned by instantiateItem.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        // The page id equals its position, so the viewer can find page n by id n.
        page.setId(position);
        ImageView cover = new ImageView(container.getContext());
        // A fixed id, so the cover can be found inside any page.
        cover.setId(R.id.iv_bg);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The cover URL is read once, when the page is created.
        ImageLoader.loadImage(container.getContext(), videos.get(position).getImageurl(), cover);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the page also drops its cover.
        container.removeView((View) object);
    }
}
