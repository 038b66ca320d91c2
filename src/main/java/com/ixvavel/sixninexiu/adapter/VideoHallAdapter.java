/*
 * Shows a list of video entries, each sized to half the screen's short side, and reports taps
 * through OnVideoClickListener. onBindViewHolder chooses by the holder's class: it fills either an
 * anchor row with nickname, head image, cover and audience count, or a topic row with image,
 * viewer count and title. onCreateViewHolder inflates the anchor layout and returns an
 * AnchorViewHolder for every view type. addVideos and clearVideos change the shared list and then
 * refresh the whole adapter.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoHallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ANCHOR = 0;
    private static final int TYPE_TOPIC = 1;
    /**
     * Holds the list passed to the constructor, not a copy, so addVideos and clearVideos also
     * change the caller's list.
     */
    List<VideoRoomBean.VideoInfo> videos = new ArrayList<>();
    private Context context;
    /**
     * Called from row taps without a null check, so it must be set before any row is tapped.
     */
    private OnVideoClickListener listener;
    /**
     * Fixed at construction from the short side of the screen: 1080px gives 540px per item.
     */
    private int itemWidth;

    public VideoHallAdapter(Context context,List<VideoRoomBean.VideoInfo> videos,OnVideoClickListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
        /*宽度的一半*/
        int sw = NineShowApplication.getScreenShortSide(NineShowApplication.appContext);
        itemWidth = sw/2;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return videos != null ? videos.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the item's hashCode.
        return videos.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The branch is chosen by the holder's class, not by a view type.
        if(holder instanceof AnchorViewHolder){
            //主播、普通
            final VideoRoomBean.VideoInfo video = videos.get(position);
            AnchorViewHolder aHolder = (AnchorViewHolder) holder;
            //设置item的宽度
            ViewGroup.LayoutParams params = aHolder.cover.getLayoutParams();
            params.width = itemWidth;
            aHolder.cover.setLayoutParams(params);

            aHolder.nickname.setText(video.getNickname());
            NineShowApplication.loadImage(context,
                    aHolder.head, video.getHeadimage());
            ImageLoader
                .loadAvatar(
                    context,
                    video.getImageurl(),
                    aHolder.cover);
            // The viewer count is formatted by CommonUtils.formatCount and followed by the "人围观"
            // suffix.
            aHolder.audienceCount.setText(CommonUtils.formatCount(video.getViewnum()) + "人围观");
            aHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the position captured at bind time, along with the video.
                    listener.onAnchorClick(position,video);
                }
            });
        }else if(holder instanceof TopicViewHolder){
            final VideoRoomBean.VideoInfo info = videos.get(position);
            TopicViewHolder tHolder = (TopicViewHolder)holder;
            //设置item的宽度
            ViewGroup.LayoutParams params = tHolder.head.getLayoutParams();
            params.width = itemWidth;
            tHolder.head.setLayoutParams(params);

            ImageLoader.loadAvatar(context,info.getImageurl(),tHolder.head);
            tHolder.peopleCount.setText("已有" + CommonUtils.formatCount(info.getViewnum()) + "人围观");
            tHolder.title.setText(info.getActitle()+"");
            tHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Topic taps pass only the topic id.
                    listener.onTopicClick(info.getTopicid());
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_microvideo_hall_anchor_item,parent,false);
        return new AnchorViewHolder(view);
    }

    /**
     * 添加视频
     * @param videoList 视频的集合
     */
    public void addVideos(List<VideoRoomBean.VideoInfo> videoList){
        // Creates the list on first use if the constructor was given null.
        if(videos == null){
            videos = new ArrayList<>();
        }
        // Appends in place and redraws every row; no range notifications are sent.
        videos.addAll(videoList);
        notifyDataSetChanged();
    }

    /**
     * 清理所的的视频
     */
    public void clearVideos(){
        if(videos == null){
            videos = new ArrayList<>();
        }
        // Empties the list in place, so the caller's list is cleared as well.
        videos.clear();
        notifyDataSetChanged();
    }

    /**主播视频布局*/
    class AnchorViewHolder extends RecyclerView.ViewHolder{
        /**
         * Keeps its own reference to the root view, which getItemView returns.
         */
        private View itemView;
        private ImageView head;
        private TextView nickname;
        private TextView audienceCount;
        public ImageView cover;

        public AnchorViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            head = (ImageView) itemView.findViewById(R.id.iv_anchor_head);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            audienceCount = (TextView) itemView.findViewById(R.id.audienceCount_tv);
            cover = (ImageView) itemView.findViewById(R.id.anchor_cover);
        }

        public View getItemView(){
            return itemView;
        }

    }

    /**Topic布局*/
    class TopicViewHolder extends RecyclerView.ViewHolder{
        private View itemView;
        public ImageView head;
        private TextView peopleCount;
        private TextView title;

        public TopicViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            head = (ImageView) itemView.findViewById(R.id.iv_anchor_head);
            peopleCount = (TextView) itemView.findViewById(R.id.people_count);
            title = (TextView) itemView.findViewById(R.id.actvity_title);

        }

        public View getItemView(){
            return itemView;
        }

    }



    /**点击事件的接口*/
    public interface OnVideoClickListener{
        /**
         * 视频item点击事件
         * @param position 点击的position
         * @param videoInfo 点击的视频
         */
        void onAnchorClick(int position, VideoRoomBean.VideoInfo videoInfo);

        /**
         * 点击话题的点击事件
         */
        void onTopicClick(int topicid);

    }
}
