/*
 * Shows a mixed RecyclerView feed of anchor videos and activity topics. Each VideoInfo's isAct
 * value is returned as the view type; onCreateViewHolder inflates the activity layout for 1 and
 * the anchor layout otherwise, and onBindViewHolder dispatches on the holder class. Taps go to the
 * OnVideoClickListener: anchor rows report position and item, activity rows their topic id. Every
 * cover keeps a random background color chosen once and stored in a view tag, and images reload
 * only when their URL differs from the one stored in the view's plain tag. addVideos and
 * clearVideos change the list in place and refresh the whole adapter.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.VideoRoomBean.VideoInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnVideoClickListener listener;
    /**
     * The constructor replaces this with its argument, which may be null; addVideos and
     * clearVideos then create an empty list first.
     */
    List<VideoInfo> videos = new ArrayList<VideoInfo>();
    private Context context;
    private int itemWidth;
    private static final int TYPE_ANCHOR = 0;
    private static final int TYPE_ACTIVITY = 1;

    public VideoListAdapter(List<VideoInfo> videos, OnVideoClickListener listener, Context context) {
        this.videos = videos;
        this.listener = listener;
        // Half the shorter screen side, measured through the application context.
        itemWidth = NineShowApplication.getScreenShortSide(NineShowApplication.appContext) / 2;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        VideoInfo info = videos.get(position);
        // The id is the item's hashCode, so VideoInfo objects that are equal share an id.
        return info.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // isAct is used directly as the view type; 1 selects the activity layout and any other
        // value falls back to the anchor layout in onCreateViewHolder.
        return (videos != null && videos.size() > 0) ? videos.get(position).getIsAct() : TYPE_ANCHOR;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AnchorViewHolder) {
            final VideoInfo info = videos.get(position);
            AnchorViewHolder anchorViewHolder = (AnchorViewHolder) holder;
            anchorViewHolder.nickname.setText(info.getNickname());
            // The head and cover tags record the URL last loaded, so rebinding the same item skips
            // both loads.
            if (anchorViewHolder.headImage.getTag() == null || !TextUtils.equals(info.getHeadimage(), anchorViewHolder.headImage.getTag().toString())) {
                NineShowApplication.loadImage(context, anchorViewHolder.headImage, info.getHeadimage());
                anchorViewHolder.headImage.setTag(info.getHeadimage());
            }
            // The tagged color is set as the cover's background, so it shows behind the image
            // while it loads.
            applyRandomBackground(anchorViewHolder.coverImage);
            if (anchorViewHolder.coverImage.getTag() == null || !TextUtils.equals(info.getImageurl(), anchorViewHolder.coverImage.getTag().toString())) {
                ImageLoader.loadAvatar(context, info.getImageurl(), anchorViewHolder.coverImage);
                // Reassigning the current layout params requests a new layout of the cover.
                ViewGroup.LayoutParams layoutParams = anchorViewHolder.coverImage.getLayoutParams();
                anchorViewHolder.coverImage.setLayoutParams(layoutParams);
                anchorViewHolder.coverImage.setTag(info.getImageurl());
            }
            String firCount = CommonUtils.formatCount(info.getViewnum());
            anchorViewHolder.audienceCount.setText(firCount + "人围观");
            anchorViewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when this row was bound.
                    listener.onAnchorClick(position, info);
                }
            });
        } else {
            ActivityViewHolder activityViewHolder = (ActivityViewHolder) holder;
            final VideoInfo info = videos.get(position);

            applyRandomBackground(activityViewHolder.coverImage);
            if (activityViewHolder.coverImage.getTag() == null || !TextUtils.equals(info.getImageurl(), activityViewHolder.coverImage.getTag().toString())) {
               ImageLoader.loadImageWithTag(context, info.getImageurl(), activityViewHolder.coverImage, R.drawable.mb_phonelive_bg);
               activityViewHolder.coverImage.setTag(info.getImageurl());
                ViewGroup.LayoutParams layoutParams = activityViewHolder.coverImage.getLayoutParams();
                activityViewHolder.coverImage.setLayoutParams(layoutParams);
            }
            String actCount = CommonUtils.formatCount(info.getViewnum());
            activityViewHolder.peopleCount.setText("已有" + actCount + "人围观");
            activityViewHolder.activityTitle.setText(info.getActitle() + "");
            activityViewHolder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTopicClick(info.getTopicid());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        // Only type 1 gets the activity layout; both layouts are inflated without a parent.
        if (viewType == TYPE_ACTIVITY) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_microvideo_hall_activity_item, null, false);
            return new ActivityViewHolder(convertView);
        }
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_video_new_list_anchor_item, null, false);
        return new AnchorViewHolder(convertView);
    }

    class AnchorViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        public ImageView coverImage;
        private ImageView headImage;
        private TextView nickname;
        private TextView audienceCount;

        public AnchorViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            headImage = rootView.findViewById(R.id.iv_anchor_head);
            nickname = rootView.findViewById(R.id.tv_nickname);
            audienceCount = rootView.findViewById(R.id.audienceCount_tv);
            coverImage = rootView.findViewById(R.id.anchor_cover);
        }

        public View getRootView() {
            return rootView;
        }
    }

    class ActivityViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        public ImageView coverImage;
        private TextView activityTitle;
        private TextView peopleCount;

        public ActivityViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            // The activity cover is found under the iv_anchor_head id of the activity layout.
            coverImage = rootView.findViewById(R.id.iv_anchor_head);
            peopleCount = rootView.findViewById(R.id.people_count);
            activityTitle = rootView.findViewById(R.id.actvity_title);
        }

        public View getRootView() {
            return rootView;
        }
    }

    public void addVideos(List<VideoInfo> videoInfos) {
        if (videos == null) {
            videos = new ArrayList<VideoInfo>();
        }
        // Appends after the existing items; videoInfos must be non-null for addAll.
        videos.addAll(videoInfos);
        notifyDataSetChanged();
    }

    public void clearVideos() {
        if (videos == null) {
            videos = new ArrayList<VideoInfo>();
        }
        // Empties the list in place, so a list passed to the constructor is emptied for its other
        // holders as well.
        videos.clear();
        notifyDataSetChanged();
    }

    /**
     * Picks one entry at random from the customizedColors array; the context must be an Activity,
     * since applyRandomBackground casts it before calling here.
     */
    private int randomColor(Activity activity) {
        int[] customizedColors = activity.getResources().getIntArray(R.array.customizedColors);
        int nextInt = new Random().nextInt(customizedColors.length);
        return customizedColors[nextInt];
    }

    private void applyRandomBackground(ImageView imageView) {
        // A color is picked once per ImageView and kept under tag_mico_video, so a recycled view
        // keeps its first color even when bound to another item.
        Object object = imageView.getTag(R.id.tag_mico_video);
        int color;
        if (object == null) {
            color = randomColor((Activity) context);
            imageView.setTag(R.id.tag_mico_video, color);
        } else {
            color = (int) object;
        }
        imageView.setBackgroundColor(color);
    }

    /**
     * onAnchorClick receives taps on anchor rows with their position and item, onTopicClick
     * receives taps on activity rows with the topic id.
     */
    public interface OnVideoClickListener {
        void onAnchorClick(int position, VideoInfo info);
        void onTopicClick(int topicId);
    }

}
