/*
 * Fills the overlay of a short video from a VideoInfo and posts comments on it. onCreateView wires
 * the face button and the send button, then shows the video from the arguments through
 * updateVideo. The face button toggles a PopupWindow grid that is built once; tapping a face
 * inserts its name at the cursor, and the last cell deletes. sendComment posts the trimmed text to
 * RemoteApi and, on a result, clears the input and bumps the shown comment count. releaseResources
 * and updateVideo are meant for switching between videos, with the same views reused.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.VideoShowActivity;
import com.ixvavel.sixninexiu.adapter.FaceGridAdapter;
import com.ixvavel.sixninexiu.bean.CommentData;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;

/**
 * The layer over the playing short video: the author, the description, the like and comment
 * counts, and a comment input with a face panel. The video comes in the VIDEO_SHOW_DATA argument
 * and changes with {@link #updateVideo} as the viewer pages.
 */
public class MicroVideoFragment extends Fragment {

    /** The comment type of short videos on the comment server. */
    private static final int COMMENT_TYPE_VIDEO = 3;

    /**
     * The single comment input; it is set in onCreateView and is null before that.
     */
    public EditText commentInput;
    /** The face panel over the comment input, while it is open. */
    public PopupWindow faceInputHelper;
    /**
     * Stays null until onCreateView, and updateVideo and the callbacks check it first.
     */
    private View rootView;
    /**
     * The video the overlay shows; sendComment takes its id and reply count from it.
     */
    private VideoRoomBean.VideoInfo video;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_micro_video, container, false);
        commentInput = rootView.findViewById(R.id.et_mv_comment);
        rootView.findViewById(R.id.iv_mv_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The face button toggles the panel.
                if (isFaceInputShown()) {
                    hideFaceInput();
                } else {
                    showFaceInput();
                }
            }
        });
        rootView.findViewById(R.id.tv_mv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        if (getArguments() != null) {
            // The video comes from the arguments when the view is created, and it replaces any
            // video passed to updateVideo earlier.
            updateVideo((VideoRoomBean.VideoInfo) getArguments().getSerializable(VideoShowActivity.VIDEO_SHOW_DATA));
        }
        return rootView;
    }

    public void updateVideo(VideoRoomBean.VideoInfo video) {
        // Stored even before the view exists, so sendComment can still use it; only the views need
        // rootView.
        this.video = video;
        if (rootView == null || video == null) {
            return;
        }
        ((TextView) rootView.findViewById(R.id.tv_mv_nickname)).setText(nonNull(video.getNickname()));
        ((TextView) rootView.findViewById(R.id.tv_mv_desc)).setText(nonNull(video.getDesc()));
        ((TextView) rootView.findViewById(R.id.tv_mv_like)).setText(String.valueOf(video.getLikenum()));
        ((TextView) rootView.findViewById(R.id.tv_mv_comment)).setText(String.valueOf(video.getReplynum()));
        ImageLoader.loadAvatar(getActivity(), video.getHeadimage(), (ImageView) rootView.findViewById(R.id.iv_mv_head));
    }

    /**
     * Puts the cursor in the comment input and opens the keyboard.
     */
    public void showCommentPopup() {
        // Does nothing before the view exists or once the fragment is detached.
        if (commentInput == null || getActivity() == null) {
            return;
        }
        commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard as a plain request rather than a forced one.
            imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The keyboard went away: the input gives up the focus.
     */
    public void onInputHidden() {
        if (commentInput != null) {
            commentInput.clearFocus();
        }
    }

    public boolean isFaceInputShown() {
        return faceInputHelper != null && faceInputHelper.isShowing();
    }

    public void hideFaceInput() {
        if (faceInputHelper != null) {
            faceInputHelper.dismiss();
        }
    }

    /**
     * Drops what belongs to the video being left: the typed comment and the face panel.
     */
    public void releaseResources() {
        // The video field is kept; only the next updateVideo replaces it.
        hideFaceInput();
        if (commentInput != null) {
            commentInput.setText("");
        }
    }

    private void showFaceInput() {
        if (getActivity() == null) {
            return;
        }
        // The panel is built on first use and then reused for every later open.
        if (faceInputHelper == null) {
            GridView faces = new GridView(getActivity());
            faces.setNumColumns(7);
            faces.setBackgroundColor(Color.WHITE);
            faces.setAdapter(new FaceGridAdapter(getActivity(), 0, false));
            faces.setOnItemClickListener((parent, view, position, id) -> {
                Editable text = commentInput.getText();
                // The last cell works as backspace and removes one character before the cursor.
                // Example: "ab" with the cursor at 2 calls delete(1, 2) and leaves "a"; with the
                // cursor at 0 nothing happens.
                if (position == parent.getAdapter().getCount() - 1) {
                    int end = commentInput.getSelectionStart();
                    if (end > 0) {
                        text.delete(end - 1, end);
                    }
                } else {
                    // Every other cell uses its item id as an index into the face names and
                    // inserts that name at the cursor.
                    String face = SmileyParser.getInstance().getFaceNames()[(int) id];
                    text.insert(commentInput.getSelectionStart(), face);
                }
            });
            faceInputHelper = new PopupWindow(faces, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            faceInputHelper.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // With a background drawable set, a touch outside the panel dismisses it.
            faceInputHelper.setOutsideTouchable(true);
        }
        // Anchored to the bottom of the window and lifted by the input's height. Example: a 48 px
        // input puts the panel's bottom edge 48 px above the window bottom.
        faceInputHelper.showAtLocation(rootView, Gravity.BOTTOM, 0, commentInput.getHeight());
    }

    private void sendComment() {
        if (video == null || commentInput == null) {
            return;
        }
        final String content = commentInput.getText().toString().trim();
        // Text that is empty or only spaces is refused with a toast, and no request is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入评论内容");
            return;
        }
        RemoteApi.getInstance().addComment(COMMENT_TYPE_VIDEO, video.getVideoid(), null, content, new ResultCallbacks.CommentCallback() {
            @Override
            public void onResult(CommentData comment) {
                // A null result counts as failure, so the typed text stays in the input for
                // another try.
                if (comment == null || rootView == null) {
                    return;
                }
                commentInput.setText("");
                hideFaceInput();
                TextView count = rootView.findViewById(R.id.tv_mv_comment);
                // The count shown is the video's replynum plus one. Example: 5 becomes 6. The
                // video object itself is not changed.
                count.setText(String.valueOf(video.getReplynum() + 1));
            }
        });
    }

    /**
     * Maps both null and "" to "", so TextView never gets null.
     */
    private static String nonNull(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }
}
