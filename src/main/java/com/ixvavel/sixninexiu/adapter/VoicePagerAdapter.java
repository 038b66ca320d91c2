/*
 * Pages a voice live room. Page 0 shows the room's head image, and an optional page 1 shows a
 * background image with change and cancel buttons for the anchor. pageCount starts at 1:
 * showBackground raises it to 2 with a URL, while resetBackground or the cancel button set it back
 * to 1 and clear the URL. instantiateItem records the page views that the scroll listener and the
 * cancel button later use, so page 0 must be instantiated before any scrolling with two pages.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.util.ActionCallbacks;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.PagerStateHelper;
import com.ixvavel.sixninexiu.common.util.ViewVisibilityUtil;
import com.ixvavel.sixninexiu.view.photowings.PhtotoWingsActivity;

/**
 * 语音直播viewpager适配器
 */
public class VoicePagerAdapter extends PagerAdapter {

    private ViewPager viewPager;
    private PagerStateHelper helper;
    private String backgroundUrl;
    private Context context;
    private RoomInfo roomInfo;
    /**
     * The root view of page 1, kept so the cancel button can remove it from the container.
     */
    private View pageView;
    private View extraView;//第一页时控制显示或隐藏的布局
    private View rightIconView;//第一页的右滑图标，滑动时控制显示隐藏
    private View leftIconView;//第二页的左滑图标
    private ImageView bgImageView;
    private ActionCallbacks.ActionCallback cancelCallback;
    boolean isAnchor;
    /**
     * This code only ever sets it to 1 or 2, and getCount returns it directly.
     */
    private int pageCount = 1;
    /**
     *
     * @param context
     * @param cancelCallback 图片取消后的回调函数
     * @param isAnchor 是否显示更换和取消按钮
     * @param roomInfo 房间信息
     * @param viewPager
     * @param extraView 第一页时控制显示或隐藏的布局
     */
    public VoicePagerAdapter(Context context, ActionCallbacks.ActionCallback cancelCallback, boolean isAnchor, RoomInfo roomInfo, ViewPager viewPager, View extraView) {
        this.viewPager = viewPager;
        this.extraView = extraView;
        this.roomInfo = roomInfo;
        this.context = context;
        this.cancelCallback = cancelCallback;
        this.isAnchor = isAnchor;
        helper = new PagerStateHelper();
        // The listener is attached in the constructor, once for each adapter instance, to the
        // ViewPager passed in.
        addPageListener();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each page's object is its inflated view, so removal casts the object to a View, and
        // isViewFromObject relies on the same identity.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // A new page view is inflated on every call; page views are never reused.
        final View mainView = View.inflate(context,R.layout.voice_pager_item, null);
        final ImageView bgImage = (ImageView) mainView.findViewById(R.id.iv_pager_bg);
        final ImageView userIcon = (ImageView) mainView.findViewById(R.id.user_icon);
        final View changeView = mainView.findViewById(R.id.cv_change);
        final View cancelView = mainView.findViewById(R.id.cv_cancel_show);
        final View rightIcon = mainView.findViewById(R.id.iv_voice_pager_right_ico);
        final View leftIcon = mainView.findViewById(R.id.iv_voice_pager_left_ico);
        container.addView(mainView);

        Log.e("RRRRRR","instantiateItem  position="+position+" pagerNum="+pageCount);
        // Page 0 always hides the background and its buttons. With two pages it shows only the
        // right swipe icon, and with one page it shows extraView for an anchor.
        if (position==0){
            rightIconView = rightIcon;
            ViewVisibilityUtil.setVisibilityOf3(bgImage,changeView,cancelView,View.GONE);
            ImageLoader.loadAvatar(context, roomInfo.getHeadimage(), userIcon);
            if (pageCount==2){
                    leftIcon.setVisibility(View.GONE);
                    rightIcon.setVisibility(View.VISIBLE);
            }else if (pageCount==1){
                if (extraView != null && isAnchor)
                extraView.setVisibility(View.VISIBLE);
            }
        }else if(position==1){
            // Page 1 shows only the left swipe icon and loads backgroundUrl, which showBackground
            // sets before the redraw.
            leftIconView = leftIcon;
            leftIcon.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.GONE);
            bgImageView = bgImage;
            pageView = mainView;
            LogUtil.error("设置图片"+backgroundUrl);
            //设置图片
            NineShowApplication.loadImage(context, bgImage,backgroundUrl);
        }
        // Cancel goes back to one page: the count and URL are reset first, page 1's view is
        // removed, the callback runs, and then the redraw leaves a single page.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageCount = 1;
                backgroundUrl = null;
                container.removeView(pageView);
                cancelCallback.onAction();
                notifyDataSetChanged();
            }
        });
        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PhtotoWingsActivity with the PLAY_POTOTYPE_CARSUL type;
                // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
                Intent intent = new Intent(context,PhtotoWingsActivity.class);
                intent.putExtra("potoType",PhtotoWingsActivity.PLAY_POTOTYPE_CARSUL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // Viewers never get the change or cancel buttons on either page.
        if (!isAnchor){
            ViewVisibilityUtil.setVisibilityOf2(changeView,cancelView,View.GONE);
        }
        return mainView;
    }

    /**
     * 有两页时，滑到第一页按状态显示extraView和右滑图标，滑到第二页时隐藏它们
     */
    private void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // With two pages, position 0 means page 0 is at least partly on screen. There,
                // extraView is hidden only for a viewer when the room status is 0, and the right
                // icon is shown. Any other position hides both. extraView and rightIconView must
                // already be set.
                if (getCount()==2) {
                    if (i == 0) {
                        Log.e("RRRRRR", "i= " + 0 + " ~~");
                        if (roomInfo.getStatus() == 0 && !isAnchor) {
                            extraView.setVisibility(View.GONE);
                        } else {
                            extraView.setVisibility(View.VISIBLE);
                        }
                        rightIconView.setVisibility(View.VISIBLE);
                    }else {
                        Log.e("RRRRRR", "i= " + i );
                        extraView.setVisibility(View.GONE);
                        rightIconView.setVisibility(View.GONE);
                    }
                }else {
                    // With one page, only an anchor's extraView is forced visible; a viewer's
                    // extraView is left as it is.
                    if (isAnchor && extraView!= null){
                        extraView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 显示背景图片功能
     * @param bgUrl
     */
    public void showBackground(String bgUrl) {
        // State is set before notifyDataSetChanged, so the rebuilt page 1 reads the new URL.
        pageCount = 2;
        backgroundUrl = bgUrl;
        notifyDataSetChanged();
    }

    /**
     * 重置为单页并清除背景图片
     */
    public void resetBackground(){
        // Unlike the cancel button, this neither removes pageView directly nor calls
        // cancelCallback.
        pageCount = 1;
        backgroundUrl = null;
        Log.e("RRRRRR","cancelBackground");
        notifyDataSetChanged();
    }

    /**
     * 返回POSITION_NONE，使notifyDataSetChanged时重建页面
     * @param object
     * @return
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
