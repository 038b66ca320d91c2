/*
 * Binds a feed of short videos to RecyclerView rows and runs one shared IjkVideoViewNew player
 * that moves into whichever row the user plays. Every created holder is kept in holders so that
 * starting a video can empty the player box of all rows. playingInfo records which item the player
 * belongs to, so a recycled row bound to another item drops it. Like taps go through giveLike to a
 * LikeCallback, share taps through shareVideo to a bottom dialog and ShareUtils, and card or
 * comment taps go to the OnVideoActionListener. The context is cast to Activity in several places,
 * so it must be one.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ijkplayer.widget.media.IjkVideoViewNew;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.NativeVideo;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ShareUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.view.ShareAlerDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list itself, so clearVideos and addVideos
     * change that same list; a null list counts as empty in getItemCount.
     */
    List<VideoRoomBean.VideoInfo> videoList = new ArrayList();
    /**
     * The only player; it is created once and re-parented between rows' playerBox views, and stays
     * null if the activity was already finishing at construction.
     */
    private IjkVideoViewNew videoView;
    private OnVideoActionListener listener;
    /**
     * Day of construction as yyyyMMdd, compared with the first eight characters of each addtime;
     * it stays null if formatting throws.
     */
    private String today;
    Context context;
    /**
     * Every holder onCreateViewHolder has made; it is only appended to, so playVideo can reach
     * rows that are off screen or recycled.
     */
    private ArrayList<VideoViewHolder> holders;
    /**
     * Item the shared player was last started for; onBindViewHolder compares it by reference.
     */
    private VideoRoomBean.VideoInfo playingInfo;
    public VideoAdapter(List<VideoRoomBean.VideoInfo> videoList, OnVideoActionListener listener,Context context) {
        this.context = context;
        this.videoList = videoList;
        this.listener = listener;
        // A context that is not an Activity fails this cast with ClassCastException.
        Activity activity = (Activity) context;
        if (activity != null && !activity.isFinishing()) {
            videoView = new IjkVideoViewNew(context);
        }
        holders = new ArrayList<>();
        // Any exception while formatting is swallowed and today is left null, which makes every
        // row use the month-and-day form.
        try {
            SimpleDateFormat dateFm = new SimpleDateFormat("yyyyMMdd");
            today = dateFm.format(new Date());
        } catch (Exception e) {
        }
    }
    @Override
    public int getItemCount() {
        return videoList != null ? videoList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ns_video_new_list_anchor_item, parent, false);
        VideoViewHolder videoViewHolder = new VideoViewHolder(view);
        // Recorded so playVideo can strip the player from this row later.
        holders.add(videoViewHolder);
        return videoViewHolder;
    }
    @Override
    public long getItemId(int position) {
        // The int hashCode is widened to long; RecyclerView uses this only when stable ids are
        // enabled.
        return videoList.get(position).hashCode();
    }

    @Override
    @androidx.annotation.RequiresApi(api = Build.VERSION_CODES.N)
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final VideoViewHolder holder = (VideoViewHolder) viewHolder;
        final VideoRoomBean.VideoInfo info = videoList.get(position);
        // A recycled row may still hold the shared player from the item it showed before. If the
        // player sits in this row's box but belongs to another item, it is paused and removed and
        // the play icon is reset, so the old video does not cover the new item.
        if (videoView != null && videoView.getParent() == holder.playerBox && info != playingInfo) {
            videoView.pause();
            holder.playerBox.removeAllViews();
            holder.playIcon.setBackgroundResource(R.drawable.dynamic_playend_ico);
        }
        holder.nickname.setText(info.getNickname());
        NineShowApplication.loadImage(context, holder.headImage, info.getHeadimage());
        ImageLoader.loadAvatar(context, info.getImageurl(), holder.coverImage);
        // Card taps pause the player and report the bound position and item with isComment false;
        // position is the value captured at bind time.
        holder.getCardView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.pause();
                holder.playIcon.setBackgroundResource(R.drawable.dynamic_playend_ico);
                listener.onVideoAction(position, info, false);
            }
        });
        // addtime is read as yyyyMMdd followed by a time part and must be at least 8 characters
        // long. For today only the part after the first 8 characters is shown. For any other day,
        // characters 4–6 are shown as the month and 6–8 as the day, before that part.
        if (!TextUtils.isEmpty(today) && info.getAddtime().substring(0, 8).equals(today)) {
            holder.timerText.setText(info.getAddtime().substring(8, info.getAddtime().length()));
        } else {
            holder.timerText.setText(info.getAddtime().substring(4, 6) + "月" + info.getAddtime().substring(6, 8) + "日" + info.getAddtime().substring(8, info.getAddtime().length()));
        }
        LogUtil.error("打印当前时间" + info.getAddtime().substring(0, 8));
        // The heart icon mirrors islike, and LikeUpdater later swaps the same two drawables.
        if (info.getIslike() == 1) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.loveIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dynamic_like));
            } else {
                holder.loveIcon.setBackground(context.getResources().getDrawable(R.drawable.dynamic_like));
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.loveIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dynamic_like_normal));
            } else {
                holder.loveIcon.setBackground(context.getResources().getDrawable(R.drawable.dynamic_like_normal));
            }
        }
        holder.loveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request type follows the current state: a liked item sends 2 to unlike, any
                // other sends 1 to like. islike and the icon change only after the server answers
                // with code 200.
                if (info.getIslike() == 1) {
                    giveLike(2, info, true, holder.loveIcon, holder.loveCount);
                } else {
                    giveLike(1, info, false, holder.loveIcon, holder.loveCount);
                }
            }
        });
        holder.switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays, pauses or resumes this row's video through playVideo.
                playVideo(viewHolder, info);
            }
        });
        if (!TextUtils.isEmpty(info.getSharetitle())) {

            String sharetitle = info.getSharetitle();
            // Titles that start with "@" are taken to begin with "@" plus the nickname. That
            // prefix, nickname length + 1 characters, is shown in red. A title shorter than that
            // prefix is shown as is.
            if (sharetitle.substring(0, 1).equals("@") && sharetitle.length() > info.getNickname().length()) {
                // Example: nickname "abc" and title "@abcHello" give a red "@abc", two spaces,
                // then "Hello".
                sharetitle = "<font color='#FF0000'>" + sharetitle.substring(0, info.getNickname().length() + 1) + "</font>  "+sharetitle.substring(info.getNickname().length() + 1, info.getSharetitle().length());
            } else {
                sharetitle = info.getSharetitle();
            }
            // Html.fromHtml turns the font tag into red text; titles without "@" are parsed as
            // HTML too.
            holder.headText.setText(Html.fromHtml(sharetitle));
            holder.headText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the title's space in the layout.
            holder.headText.setVisibility(View.INVISIBLE);
        }
        // Zero counts show a text label instead of "0"; LikeUpdater checks for the like label to
        // know the count was zero.
        if (info.getLikenum() == 0) {
            holder.loveCount.setText("喜欢");
        } else {
            holder.loveCount.setText(info.getLikenum() + "");
        }
        if (info.getReplynum() == 0) {
            holder.commentCount.setText("评论");
        } else {
            holder.commentCount.setText(info.getReplynum() + "");
        }
        if (info.getSharenum() == 0) {
            holder.reportCount.setText("转发");
        } else {
            holder.reportCount.setText(info.getSharenum() + "");
        }
        holder.rollText.setText(info.getNickname());
        holder.reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(info);
            }
        });
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comment taps pause like card taps but report isComment true.
                videoView.pause();
                holder.playIcon.setBackgroundResource(R.drawable.dynamic_playend_ico);
                listener.onVideoAction(position,info, true);
            }
        });
        holder.headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the poster's personal page for the item's uid.
                PersonalInforActivity.start(context,true, info.getUid());
            }
        });
    }

    /**
     * Clears the list and notifies, so the shown rows go with it.
     */
    public void clearVideos() {
        // A null list is replaced first so clear and notify still run.
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        videoList.clear();
        notifyDataSetChanged();
    }
    /**
     * Appends after the current items and redraws every row; videos must not be null, since addAll
     * rejects null. A list created here is no longer the caller's list.
     */
    public void addVideos(List<VideoRoomBean.VideoInfo> videos) {
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        videoList.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * Looks up every view of the row layout once per holder; the adapter reads the fields
     * directly.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        private ImageView headImage;
        private TextView nickname;
        private View itemLayout;
        private ImageView loveIcon;
        private TextView loveCount;
        private ImageView playIcon;
        private RelativeLayout playerBox;
        private TextView rollText;
        private View commentLayout;
        private View reportLayout;
        private View switchLayout;
        private TextView timerText;
        private TextView headText;
        private TextView commentCount;
        private TextView reportCount;
        private View rootView;
        private View playerContainer;
        private View headLayout;
        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headImage = itemView.findViewById(R.id.iv_anchor_head);
            nickname = itemView.findViewById(R.id.tv_nickname);
            coverImage = itemView.findViewById(R.id.anchor_cover);
            itemLayout = itemView.findViewById(R.id.item_ll);
            loveIcon = itemView.findViewById(R.id.love_iv);
            loveCount = itemView.findViewById(R.id.love_num);
            playIcon = itemView.findViewById(R.id.iv_video_switch);
            playerBox = itemView.findViewById(R.id.rl_ijk_box);
            playerContainer = itemView.findViewById(R.id.cd_ijkPlayer);
            switchLayout = itemView.findViewById(R.id.rl_switch);
            rollText = itemView.findViewById(R.id.tv_roll);
            headText = itemView.findViewById(R.id.tv_head);
            headLayout = itemView.findViewById(R.id.rl_head);
            timerText = itemView.findViewById(R.id.achor_timer);
            commentLayout = itemView.findViewById(R.id.ll_freshnews_comment);
            commentCount = itemView.findViewById(R.id.comment_num);
            reportLayout = itemView.findViewById(R.id.ll_freshnews_report);
            reportCount = itemView.findViewById(R.id.comment_report);
            rollText.setSelected(true);
        }
        /**
         * Looked up on each call rather than cached.
         */
        public View getCardView() {
            return rootView.findViewById(R.id.card_view);
        }
    }

    class ActivityViewHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        private TextView peopleCount;
        private TextView activityTitle;
        private View rootView;
        public ActivityViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            headImage = itemView.findViewById(R.id.iv_anchor_head);
            peopleCount = itemView.findViewById(R.id.people_count);
            activityTitle = itemView.findViewById(R.id.actvity_title);
        }

        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Toggles when the shared player already holds this item in this row; otherwise it moves the
     * player here and starts the item. The path is compared with the proxy URL because that, not
     * the raw video URL, is what gets set on the player.
     */
    public void playVideo(RecyclerView.ViewHolder viewHolder, VideoRoomBean.VideoInfo info) {
        HttpProxyCacheServer proxyServer = NineShowApplication.getVideoCache();
        if (!TextUtils.isEmpty(videoView.getVideoPath()) && videoView.getVideoPath().equals(proxyServer.getProxyUrl(info.getVideourl()))
                && videoView.getParent() == ((VideoViewHolder) viewHolder).playerBox) {
            // The icon shows the state the tap leads to: the ended icon when pausing, the playing
            // icon when resuming.
            if (videoView.isPlaying()) {
                ((VideoViewHolder) viewHolder).playIcon.setBackgroundResource(R.drawable.dynamic_playend_ico);
                videoView.pause();
            } else {
                ((VideoViewHolder) viewHolder).playIcon.setBackgroundResource(R.drawable.dynamic_playing_ico);
                videoView.start();
            }
        } else {
            // Starting a new item always mutes the player.
            videoView.setMuted(true);
            // Every row the adapter has made loses its player box content and shows the ended
            // icon, so only the row below shows as playing.
            for (int i = 0; i < holders.size(); i++) {
                holders.get(i).playerBox.removeAllViews();
                holders.get(i).playIcon.setBackgroundResource(R.drawable.dynamic_playend_ico);
            }
            VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
            // addView comes before getLayoutParams so the player has layout params from playerBox
            // to edit.
            videoViewHolder.playerBox.addView(videoView);
            playingInfo = info;
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            // The player takes the cover image's current width and height, so it lies exactly over
            // the image.
            params.width = videoViewHolder.coverImage.getWidth();
            params.height = videoViewHolder.coverImage.getHeight();
            videoView.setLayoutParams(params);
            videoViewHolder.playIcon.setBackgroundResource(R.drawable.dynamic_playing_ico);
            videoViewHolder.playerContainer.setVisibility(View.VISIBLE);
            // The cache server returns a local URL that caches the stream; the same call is used
            // in the check above.
            String url = proxyServer.getProxyUrl(info.getVideourl());
            videoView.setVideoPath(url);
            videoView.requestFocus();
            videoView.start();
            // Completion only resets the icon of the row this call was for; the player stays in
            // that row.
            videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    ((VideoViewHolder) viewHolder).playIcon.setBackgroundResource(R.drawable.dynamic_playend_ico);
                }
            });
        }
    }

    /**
     * Sends the like type and, when an item is given, its videoid. islike is unchanged until
     * LikeCallback handles the reply, so another tap before then sends the same type again.
     */
    private void giveLike(final int like, final VideoRoomBean.VideoInfo videoInfo, final Boolean b, final ImageView loveIcon, final TextView loveCount) {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        if (videoInfo != null) {
            params.put("videoid", videoInfo.getVideoid());
        }
        params.put("like", like);
        httpClient.post("https://api.showlive.example/dynamic/videoshort/giveLike", params, new LikeCallback(this, like, loveIcon, videoInfo, loveCount));
    }

    /**
     * Builds the share content from the item and opens the share dialog; a null item only shows a
     * toast.
     */
    public void shareVideo(VideoRoomBean.VideoInfo videoInfo) {
        if (videoInfo != null) {
            UmengStatistics.onEvent("930006");
            NativeVideo nativeVideo = new NativeVideo();
            // The title wording depends on whether the current user posted the video, matched by
            // uid.
            if (NineShowApplication.currentUser != null && videoInfo.getUid() == NineShowApplication.currentUser.getUid()) {
                nativeVideo.setTitle("我在星光发布了一个精彩短视频，快来围观吧！！!");
            } else {
                nativeVideo.setTitle(videoInfo.getNickname() + "在星光发布了一个精彩短视频，快来围观吧！！!");
            }
            // An empty share title falls back to fixed text.
            if (TextUtils.isEmpty(videoInfo.getSharetitle())) {
                nativeVideo.setContent("精彩短视频，记录每一刻  你想看的，尽在星光直播!");
            } else {
                nativeVideo.setContent(videoInfo.getSharetitle());
            }
            // The poster's head image serves as the share picture.
            nativeVideo.setImage(videoInfo.getHeadimage());
            nativeVideo.setUrl(videoInfo.getShareurl());
            showShareDialog((Activity) context, nativeVideo);
        } else {
            ToastUtils.showToast(NineShowApplication.appContext, "分享获取失败,请重试!您的视频可能正在审核中或已被删除!");
        }
    }

    /**
     * Shared by every share from this adapter; success and error show a toast, and start does
     * nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * 分享开始的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * 分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(NineShowApplication.appContext, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NineShowApplication.appContext, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NineShowApplication.appContext, "分享成功啦", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Opens a bottom sheet whose grid lists the platform keys in list order and shares the video
     * on tap.
     */
    private void showShareDialog(final Activity activity, final NativeVideo video) {
        // The keys' order sets the grid order, and each click looks its key up by position in this
        // same list.
        final List<String> list = new ArrayList<>();
        list.add("wx_frend");
        list.add("wx_circle");
        list.add("wb");
        list.add("qq_frend");
        list.add("qq_zone");
        View inflate = LayoutInflater.from(activity).inflate(R.layout.ns_share_dialog, null);
        final ShareAlerDialog shareDialog = new ShareAlerDialog(activity, R.style.share_dialog);
        // The dialog is shown before its window is sized to the screen's short side by 190.5 dp,
        // anchored at the bottom and given the inflated layout.
        shareDialog.show();
        shareDialog.getWindow().setLayout(NineShowApplication.getScreenShortSide(activity), CommonUtils.dpToPx(activity, 190.5f));
        shareDialog.setCanceledOnTouchOutside(true);
        Window window = shareDialog.getWindow();
        final View inflate1 = inflate;
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(inflate1);
        window.setWindowAnimations(R.style.bottomAnimation);
        GridView shareView = inflate1.findViewById(R.id.gv_share);
        TextView cacheText = inflate1.findViewById(R.id.tv_share_cache);
        ShareAdapter shareAdapter = new ShareAdapter(activity, list);
        shareView.setAdapter(shareAdapter);
        final AlertDialog finalShare = shareDialog;
        shareView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every choice closes the dialog before sharing.
                if (finalShare != null) {
                    finalShare.dismiss();
                }
                String obj = list.get(position);
                // Each key maps to the numeric platform code ShareUtils takes, and every share
                // reports to shareListener.
                if ("wx_frend".equals(obj)) {
                    ShareUtils.shareVideoWithListener(activity,
                            2,
                            video, shareListener);
                    //微信好友
                } else if ("wx_circle".equals(obj)) {
                    //微信朋友圈
                    ShareUtils.shareVideoWithListener(activity,
                            3,
                            video, shareListener);
                } else if ("qq_frend".equals(obj)) {
                    //QQ好友
                    ShareUtils.shareVideoWithListener(activity,
                            1,
                            video, shareListener);
                } else if ("qq_zone".equals(obj)) {
                    //QQ空间
                    ShareUtils.shareVideoWithListener(activity,
                            4,
                            video, shareListener);
                } else if ("wb".equals(obj)) {
                    //微博
                    ShareUtils.shareVideoWithListener(activity,
                            5,
                            video, shareListener);
                }
            }
        });
        // This view only closes the dialog.
        cacheText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalShare != null) {
                    finalShare.dismiss();
                }
            }
        });
    }
    public interface OnVideoActionListener{
        /**
         * Called with isComment false for card taps and true for comment taps, with the position
         * captured at bind time.
         */
        void onVideoAction(int position, VideoRoomBean.VideoInfo info, Boolean isComment);
        void onVideoSelected(int position);
    }
}
