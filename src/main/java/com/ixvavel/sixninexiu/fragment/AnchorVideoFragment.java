package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ijkplayer.widget.media.IjkVideoViewNew;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorVideo;
import com.ixvavel.sixninexiu.bean.AnchorViedoComment;
import com.ixvavel.sixninexiu.bean.CommentData;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.util.ChatInputBar;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;

import java.io.Serializable;

/**
 * One anchor video: its cover, title and player, and below it the video's comments, which the
 * video's owner can delete. The video comes in the "videoInfo" argument; a short video
 * (VideoRoomBean.VideoInfo) plays and has comments, an album video (AnchorVideo) shows its cover
 * and title. Back stops the player and closes the page. A short video also gets the comment
 * input row (ChatInputBar): a comment goes to the video, or as a reply to the user set as the
 * reply target.
 */
public class AnchorVideoFragment extends BaseFragment2 {

    /** The comment type of short videos on the comment server. */
    private static final int COMMENT_TYPE_VIDEO = 3;

    private IjkVideoViewNew player;
    private ImageView coverImage;
    private TextView titleText;
    private AnchorVideoCommentFragment commentFragment;
    private VideoRoomBean.VideoInfo shortVideo;
    private ChatInputBar inputBar;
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
            VideoRoomBean.VideoInfo video = (VideoRoomBean.VideoInfo) info;
            shortVideo = video;
            titleText.setText(TextUtils.isEmpty(video.getDesc()) ? "" : video.getDesc());
            ImageLoader.loadImage(getActivity(), video.getImageurl(), coverImage);
            if (!TextUtils.isEmpty(video.getVideourl())) {
                player.setVideoPath(video.getVideourl());
                player.start();
            }
            if (savedInstanceState == null) {
                commentFragment = new AnchorVideoCommentFragment();
                commentFragment.setVideoInfo(video);
                commentFragment.setCommentListener(this);
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fl_anchor_video_comments, commentFragment).commitAllowingStateLoss();
            }
            View inputRow = rootView.findViewById(R.id.ll_anchor_video_input);
            inputRow.setVisibility(View.VISIBLE);
            inputBar = new ChatInputBar(getActivity(), inputRow, this);
        } else if (info instanceof AnchorVideo) {
            AnchorVideo video = (AnchorVideo) info;
            titleText.setText(TextUtils.isEmpty(video.getVideo_title()) ? "" : video.getVideo_title());
            ImageLoader.loadImage(getActivity(), video.getImageurl(), coverImage);
        }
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

    public void clearReplyUser() {
        replyUser = null;
    }

    /** Posts the text as a comment on the short video, or as a reply to the reply target. */
    public void sendChatMessage(String text) {
        if (shortVideo == null || TextUtils.isEmpty(text)) {
            return;
        }
        CommentData replyTo = null;
        if (replyUser != null) {
            replyTo = new CommentData();
            replyTo.setUid(replyUser.getUid());
        }
        RemoteApi.getInstance().addComment(COMMENT_TYPE_VIDEO, shortVideo.getVideoid(), replyTo, text, new ResultCallbacks.CommentCallback() {
            @Override
            public void onResult(CommentData comment) {
                if (!isAdded()) {
                    return;
                }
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

    /** The video page has no gift panel: a tap on the gift button only says so. */
    public void showGiftPanel() {
        ToastUtils.show("视频页暂不支持送礼");
    }

    private void close() {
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
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) {
            player.release(true);
        }
    }
}
