/*
 * List adapter over the caller's comment list, which is held by reference, so changes made to it
 * show after notifyDataSetChanged. getView reuses convertView and fills avatar, nickname, content,
 * time and an optional reply prefix. It sets or clears the long-press listener on every bind.
 * Deleting goes through a confirm dialog to AnchorVideoFragment.deleteComment, so this adapter
 * never changes the list itself.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorViedoComment;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.fragment.AnchorVideoFragment;

import java.util.List;

/**
 * The comments of an anchor video. When the viewer owns the video (isowner 1), a long press on a
 * comment deletes it through the video page.
 */
public class AnchorCommentAdapter extends BaseAdapter {

    private final AnchorVideoFragment videoPage;
    private final Context context;
    private final List<AnchorViedoComment> comments;
    private final boolean owner;

    public AnchorCommentAdapter(AnchorVideoFragment videoPage, Context context, List<AnchorViedoComment> comments, int isowner) {
        this.videoPage = videoPage;
        this.context = context;
        this.comments = comments;
        // Any isowner other than 1 counts as not the owner.
        this.owner = isowner == 1;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so getItem and getView, which index the list directly, are
        // not reached for it.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public AnchorViedoComment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ns_micro_videocomment_item, null);
        }
        final AnchorViedoComment comment = comments.get(position);
        ImageLoader.loadAvatar(context, comment.getHeadimage(), (ImageView) convertView.findViewById(R.id.comment_icon));
        ((TextView) convertView.findViewById(R.id.tv_commentName)).setText(nonNull(comment.getNickname()));
        ((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(nonNull(comment.getContent()));
        ((TextView) convertView.findViewById(R.id.tv_comment_time)).setText(nonNull(comment.getAddtime()));
        TextView replyText = convertView.findViewById(R.id.tv_comment_replay);
        // Shown only when the comment answers someone, as "回复<nickname>:". Visibility is set both
        // ways because a recycled row may carry the previous row's state.
        if (TextUtils.isEmpty(comment.getTonickname())) {
            replyText.setVisibility(View.GONE);
        } else {
            replyText.setVisibility(View.VISIBLE);
            replyText.setText("回复" + comment.getTonickname() + ":");
        }
        // Set or cleared on every bind, so a recycled row never keeps another comment's delete
        // action. Without ownership or a video page, a long press does nothing.
        convertView.setOnLongClickListener(!owner || videoPage == null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CommonUtils.showRemindDialog(context, "删除", "取消", "确定删除这条评论吗？", 0, true, new CommonUtils.ConfirmCallback() {
                    @Override
                    public void confirm(String confirmMsg) {
                        videoPage.deleteComment(comment);
                    }

                    @Override
                    public void cancle() {
                    }
                });
                // Returning true consumes the press.
                return true;
            }
        });
        return convertView;
    }

    /**
     * Turns null or empty into "" before setText.
     */
    private static String nonNull(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }
}
