package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ijkplayer.widget.media.IjkVideoViewNew;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorVideo;
import com.ixvavel.sixninexiu.bean.AnchorViedoComment;
import com.ixvavel.sixninexiu.bean.CommentData;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ChatInputBar;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.LiveRoomController;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * One anchor video: its cover, title and player, and below it the video's comments, which the
 * video's owner can delete. The video comes in the "videoInfo" argument; a short video
 * (VideoRoomBean.VideoInfo) plays and has comments, an album video (AnchorVideo) shows its cover
 * and title. Back stops the player and closes the page. A short video also gets the comment
 * input row (ChatInputBar): a comment goes to the video, or as a reply to the user set as the
 * reply target.
 */
public class AnchorVideoFragment extends BaseFragment2 implements LiveRoomController {

    /** The comment type of short videos on the comment server. */
    private static final int COMMENT_TYPE_VIDEO = 3;

    private IjkVideoViewNew player;
    private ImageView coverImage;
    private TextView titleText;
    private AnchorVideoCommentFragment commentFragment;
    private VideoRoomBean.VideoInfo shortVideo;
    private ChatInputBar inputBar;
    private LiveGiftManager giftManager;
    /** The user the next comment answers; null for a comment on the video itself. */
    private UserBase replyUser;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_anchor_video;
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        player = rootView.findViewById(R.id.ijk_anchor_video);
        coverImage = rootView.findViewById(R.id.iv_anchor_video_cover);
        titleText = rootView.findViewById(R.id.tv_anchor_video_title);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Serializable info = getArguments() != null ? getArguments().getSerializable("videoInfo") : null;
        if (info instanceof VideoRoomBean.VideoInfo) {
            // Comments are added only on a fresh start. After recreation the child fragment
            // manager restores the comment fragment itself, and adding again would show the list
            // twice.
            showShortVideo((VideoRoomBean.VideoInfo) info, savedInstanceState == null);
        } else if (info instanceof AnchorVideo) {
            AnchorVideo video = (AnchorVideo) info;
            titleText.setText(TextUtils.isEmpty(video.getVideo_title()) ? "" : video.getVideo_title());
            ImageLoader.loadImage(getActivity(), video.getImageurl(), coverImage);
            // An album video without an id keeps only its cover and title; nothing plays.
            if (video.getId() != null) {
                loadVideo(video.getId(), savedInstanceState == null);
            }
        }
    }

    /** A video known by its id only (the web page's "视频详情播放"): it plays once the server has told what it is. */
    private void loadVideo(int videoId, final boolean addComments) {
        NSRequestParams params = new NSRequestParams();
        params.put("videoid", videoId);
        HttpClient.getInstance().request("https://api.liveshow.example/dynamic/videoshort/playVideo", params, new BaseJsonHttpResponseHandler<VideoRoomBean>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, VideoRoomBean response) {
                // The answer can come after the page has closed. Touching views then would fail.
                if (!isAdded()) {
                    return;
                }
                // Only code 200 with data plays the video. Any other answer shows the server's
                // message, if it has one.
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    showShortVideo(response.getData(), addComments);
                } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    ToastUtils.show(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, VideoRoomBean errorResponse) {
                // Uses the application context, so this works even when the fragment is no longer
                // attached.
                ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
            }

            @Override
            protected VideoRoomBean parseResponse(String rawJsonData, boolean isFailure) {
                try {
                    // Bad JSON gives null instead of an exception. onSuccess then does nothing,
                    // since no message is present.
                    return new Gson().fromJson(rawJsonData, VideoRoomBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** A short video plays, with its comments and the comment input row. */
    private void showShortVideo(VideoRoomBean.VideoInfo video, boolean addComments) {
        shortVideo = video;
        titleText.setText(TextUtils.isEmpty(video.getDesc()) ? "" : video.getDesc());
        ImageLoader.loadImage(getActivity(), video.getImageurl(), coverImage);
        // Without a video URL only the cover and title show.
        if (!TextUtils.isEmpty(video.getVideourl())) {
            player.setVideoPath(video.getVideourl());
            player.start();
        }
        if (addComments) {
            commentFragment = new AnchorVideoCommentFragment();
            commentFragment.setVideoInfo(video);
            commentFragment.setCommentListener(this);
            // Allows state loss because this can run from the network callback after the activity
            // saved its state.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_anchor_video_comments, commentFragment).commitAllowingStateLoss();
        }
        View inputRow = rootView.findViewById(R.id.ll_anchor_video_input);
        inputRow.setVisibility(View.VISIBLE);
        // A new input bar is built on every call. setReplyUser and the send callback reach it
        // through this field.
        inputBar = new ChatInputBar(getActivity(), inputRow, this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        rootView.findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * The hosting activity hands its key presses here: back stops the player and closes.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true so the activity does not also run its own back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return false;
    }

    /**
     * Deletes one comment of the video (only its owner may), then reloads the comments.
     */
    public void deleteComment(AnchorViedoComment comment) {
        RemoteApi.getInstance().deleteComment(comment.getCommentid(), COMMENT_TYPE_VIDEO, new ResultCallbacks.IntCallbackAlt() {
            @Override
            public void getData(int code) {
                // Only 200 counts as deleted. Every other code shows the failure message, and the
                // list is left as it is.
                if (code == 200) {
                    ToastUtils.show("删除成功");
                    if (commentFragment != null) {
                        commentFragment.reloadComments();
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    public UserBase getReplyUser() {
        return replyUser;
    }

    /** Makes the next comment a reply to this user (null: a comment on the video). */
    public void setReplyUser(UserBase user) {
        replyUser = user;
        if (inputBar != null) {
            inputBar.updateReplyHint(user);
        }
    }

    /**
     * Leaves the input bar's hint alone. The send callback resets the hint itself.
     */
    public void clearReplyUser() {
        replyUser = null;
    }

    /** Posts the text as a comment on the short video, or as a reply to the reply target. */
    public void sendChatMessage(String text) {
        // Does nothing until a short video is shown. For an album video without an id, text can
        // never be sent.
        if (shortVideo == null || TextUtils.isEmpty(text)) {
            return;
        }
        CommentData replyTo = null;
        if (replyUser != null) {
            // The reply carries only the target's uid.
            replyTo = new CommentData();
            replyTo.setUid(replyUser.getUid());
        }
        RemoteApi.getInstance().addComment(COMMENT_TYPE_VIDEO, shortVideo.getVideoid(), replyTo, text, new ResultCallbacks.CommentCallback() {
            @Override
            public void onResult(CommentData comment) {
                // After the page has closed, the input and list are left alone. The comment has
                // still been posted.
                if (!isAdded()) {
                    return;
                }
                // The reply target is cleared only after a success, so a failed send keeps it for
                // the next try.
                clearReplyUser();
                if (inputBar != null) {
                    inputBar.clearInput();
                    inputBar.updateReplyHint(null);
                    inputBar.hideKeyboardAndPanel();
                }
                if (commentFragment != null) {
                    commentFragment.reloadComments();
                }
            }
        });
    }

    /** The gift box, for gifts to the video's author. */
    public void showGiftPanel() {
        if (shortVideo == null || getActivity() == null) {
            return;
        }
        // The gift manager is built once, on first use, with the room as it stands at that moment.
        if (giftManager == null) {
            giftManager = new LiveGiftManager(getActivity(), rootView, getRoomInfo(), (ViewStub) rootView.findViewById(R.id.vs_anchor_video_gift), this);
        }
        giftManager.showGiftPopup();
    }

    // ---------------------------------------------------------------- the gift box's room: the video's author

    @Override
    public Activity getContext() {
        return getActivity();
    }

    @Override
    public RoomInfo getRoomInfo() {
        RoomInfo room = new RoomInfo();
        if (shortVideo != null) {
            // The room's artist is the video's author. The uid is narrowed to int for RoomInfo.
            room.setArtistuid((int) shortVideo.getUid());
            room.setNickname(shortVideo.getNickname());
        }
        return room;
    }

    @Override
    public List<UserBase> getGiftTargets() {
        List<UserBase> targets = new ArrayList<>();
        if (shortVideo != null) {
            targets.add(new UserBase(shortVideo.getUid(), shortVideo.getNickname()));
        }
        return targets;
    }

    @Override
    public void setGiftBadgeCount(int count) {
        // the video page shows no gift badge
    }

    private void close() {
        // Playback stops before the activity finishes, so sound does not go on while the page
        // closes.
        if (player != null) {
            player.stopPlayback();
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only while playing and does not resume in onResume. The user starts playback
        // again.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) {
            // Frees the player's native resources together with the view. The player cannot be
            // used after this.
            player.release(true);
        }
    }
}
