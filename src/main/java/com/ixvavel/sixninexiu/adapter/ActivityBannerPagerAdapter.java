/*
 * Shows a horizontally paged banner of room activity posters and handles taps on them. When there
 * are two or more activities, getCount reports a near-endless page count, and instantiateItem maps
 * each page position back into the list by modulo, so the pager can keep scrolling in one
 * direction. Each page loads its poster, sizes it from the poster's own width and height, and on a
 * tap runs login and permission checks before it either passes the activity to the listener or
 * opens its URL. setActivities swaps the list, and getItemPosition makes every page rebuild
 * afterwards.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.util.CommonHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;

import java.util.List;

public class ActivityBannerPagerAdapter extends PagerAdapter {

    /**
     * Can be null, in which case getCount reports no pages.
     */
    private List<ActivityInformation> activities;

    /**
     * Cast to Activity both for inflating pages and for the login prompt, so it must be an
     * Activity.
     */
    private Context context;

    /**
     * Only read on a tap: a null room, or a room with an empty activity list, makes taps do
     * nothing.
     */
    private RoomInfo room;

    private CommonHelper.ActivityClickListener listener;

    public ActivityBannerPagerAdapter(List<ActivityInformation> activities, Context context, RoomInfo room, CommonHelper.ActivityClickListener listener) {
        this.activities = activities;
        this.context = context;
        this.room = room;
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Zero or one activity gives that exact count, so a single poster does not loop; two or more
     * give Integer.MAX_VALUE, so the pager treats the banner as endless.
     */
    @Override
    public int getCount() {
        if (activities != null) {
            if (activities.size() <= 1) {
                return activities.size();
            }
            return Integer.MAX_VALUE;
        } else {
            return 0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.mblive_activity_pageitem, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_poster);
        // Maps the virtual page back into the list: with 3 activities, page 7 shows index 7 % 3 =
        // 1.
        final ActivityInformation activityInfo = activities.get(position % activities.size());
        String posterbg = activityInfo.getPosterbg();
        // A nonzero generation swaps the poster's extension for a suffixed PNG, so "a/b.jpg" with
        // generation 2 becomes "a/b_2.png".
        if (activityInfo.getCurGeneration() != 0) {
            posterbg = posterbg.substring(0, posterbg.lastIndexOf(".")) + "_" + activityInfo.getCurGeneration() + ".png";
        }
        //广告位大小
        if (activityInfo.getPoster_w() != activityInfo.getPoster_h()) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = CommonUtils.dpToPx(context, 68);
            layoutParams.height = layoutParams.width * activityInfo.getPoster_h() / activityInfo.getPoster_w(); //按原海报宽高比缩小
            imageView.setLayoutParams(layoutParams);
        }
        ImageLoader.loadImageNoCache(context, posterbg, imageView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps that CommonUtils.isShortInterval reports as too close together are ignored.
                if (!CommonUtils.isShortInterval()) {
                    if (NineShowApplication.sharedHelper.isLoggedIn()) {
                        if (PermissionManager.create().isPhoneStateOrRead(context)) {
                            // The open type and URL come from the tapped activity, and nothing
                            // happens when the room has no activities.
                            if (room != null && room.getActivity() != null && room.getActivity().size() > 0) {
                                ActivityInformation adInfo = activityInfo;
                                // Open type 0 hands the tapped activity to the listener, and any
                                // other type opens the tapped activity's poster URL in
                                // AdvertiseActivity.
                                if (adInfo.getOpenType() == 0) {
                                    listener.onActivityInformation(activityInfo);
                                } else {
                                    Intent intent = new Intent(context, AdvertiseActivity.class);
                                    intent.putExtra("url", adInfo.getPosterurl());
                                    context.startActivity(intent);
                                }
                            }
                        } else {
                            // When the phone-state permission check fails, the tap opens
                            // LoginEntryActivity instead.
                            context.startActivity(new Intent(context, LoginEntryActivity.class));
                        }
                    } else {
                        // Users who are not logged in get the login prompt with the
                        // live_login_more message.
                        CommonUtils.initLoginHelper((Activity) context, context.getResources().getString(R.string.live_login_more));
                    }
                }
            }
        });

        // The page is added to the container here and returned as its key, which isViewFromObject
        // compares by identity and destroyItem removes.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setActivities(List<ActivityInformation> activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged,
        // so pages built before setActivities show the new list.
        return POSITION_NONE;
    }
}
