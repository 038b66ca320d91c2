/*
 * Feeds a ViewPager with one MicroVideoFragment per VideoInfo, held in an internal list that can
 * be appended to or replaced. Each new fragment receives its video as an argument. Because
 * getItemPosition reports POSITION_NONE, the pager rebuilds its pages after each
 * notifyDataSetChanged, so appended or replaced videos appear. setFollowState edits the stored
 * VideoInfo in place without a refresh.
 */
package com.ixvavel.sixninexiu.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvavel.sixninexiu.activity.VideoShowActivity;
import com.ixvavel.sixninexiu.bean.VideoRoomBean.VideoInfo;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.fragment.MicroVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The caller's list is never retained; its elements are copied into this list by addVideos and
     * replaceVideos.
     */
    private List<VideoInfo> videos =  new ArrayList<>();
    public VideoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addVideos(List<VideoInfo> videos){
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    public void replaceVideos(List<VideoInfo> videos) {
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Fragment getItem(int position) {
        MicroVideoFragment fragment = new MicroVideoFragment();
        Bundle arguments = new Bundle();
        // Every fragment made by this pager gets from set to 1.
        arguments.putInt("from", 1);
        // getItem makes a new fragment every time. The video is passed as a Serializable argument
        // under the viewer's video key.
        LogUtil.error("pos = " + position + "id  = " + videos.get(position).getVideoid());
        arguments.putSerializable(VideoShowActivity.VIDEO_SHOW_DATA, videos.get(position));
        fragment.setArguments(arguments);
        return fragment;
    }

    public VideoInfo getVideo(int position){
        // Positions at or past the end return null instead of throwing.
        if(videos.size() > position){
            return videos.get(position);
        }
        return null;
    }

    public void setFollowState(int position,int state){
        // position must be in range, and no notifyDataSetChanged follows the change.
        videos.get(position).setIsfollow(state);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are always recreated
        return -2;
    }
}
