/*
 * Renders short-video comments from a list held by reference; clear and addComments change that
 * list and refresh. Each row shows avatar, nickname, emoji-parsed content, time and an optional
 * reply prefix. Clicks, long clicks and avatar taps are forwarded with the row's comment to the
 * CommentListener given at construction.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.VideoCommentBean;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.SmileyParser;

import java.util.List;

/**
 * 短视频评论列表适配器
 */
public class CommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller, so clear and addComments also change the caller's list; it must not
     * be null since getCount calls size directly.
     */
    private List<VideoCommentBean.DataBean.CommentListBean> comments;
    /**
     * Shared parser instance that turns emoji codes in comment text into image spans.
     */
    private SmileyParser emojiManager;
    /**
     * Must be non-null: every click handler calls it without a check.
     */
    private CommentListener listener;

    public CommentAdapter(Context context, List<VideoCommentBean.DataBean.CommentListBean> comments, CommentListener listener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
        emojiManager = SmileyParser.getInstance();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after clear or addComments.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the tag for recycled rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ns_micro_videocomment_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.comment_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_commentName);
            holder.replyText = (TextView) convertView.findViewById(R.id.tv_comment_replay);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.ll_commemt_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VideoCommentBean.DataBean.CommentListBean comment = comments.get(position);
        // A null entry skips binding, so the row is returned with whatever it showed before.
        if (comment != null) {
            //避免数据错乱
            if (holder.infoLayout.getTag() == null || !comment.getHeadimage().equals(holder.infoLayout.getTag().toString())) {
                // Reached only when the row has no cached avatar URL or a different one; the URL
                // is then stored as the tag so a later bind with the same headimage skips
                // reloading.
                ImageLoader.loadAvatar(context, comment.getHeadimage(), holder.avatar);
                holder.infoLayout.setTag(comment.getHeadimage());
            }
            holder.nameText.setText(comment.getNickname());
            //表情解析
            SpannableStringBuilder spannableString = new SpannableStringBuilder(comment.getContent());
            // The content is wrapped in a builder so replaceSmileys can add spans over the emoji
            // codes.
            holder.contentText.setText(emojiManager.replaceSmileys(spannableString));
            holder.timeText.setText(comment.getAddtime());

            // A non-empty target nickname marks a reply: for target A the prefix reads 回复A:.
            // Otherwise the prefix is hidden so a recycled row does not keep it.
            if (!TextUtils.isEmpty(comment.getTonickname())) {
                holder.replyText.setVisibility(View.VISIBLE);
                holder.replyText.setText("回复" + comment.getTonickname() + ":");
            } else {
                holder.replyText.setVisibility(View.GONE);
            }

            // Listeners are re-attached on each bind so they capture this row's comment rather
            // than a recycled row's.
            holder.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCommentClick(comment);
                }
            });

            holder.infoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onCommentLongClick(comment);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAvatarClick(comment);
                }
            });
        }
        return convertView;
    }

    /**
     * Empties the shared list and redraws at once.
     */
    public void clear() {
        comments.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the end of the shared list, as when loading another page; the argument must be
     * non-null.
     */
    public void addComments(List<VideoCommentBean.DataBean.CommentListBean> comments) {
        this.comments.addAll(comments);
        this.notifyDataSetChanged();
    }


    private class ViewHolder {
        public TextView nameText;
        public ImageView avatar;
        public TextView timeText;
        public TextView contentText;
        public TextView replyText;
        public LinearLayout infoLayout;
    }

    /**
     * Implemented by the host screen; each callback receives the bean of the row that was touched.
     */
    public interface CommentListener {
        void onCommentClick(VideoCommentBean.DataBean.CommentListBean comment);

        void onCommentLongClick(VideoCommentBean.DataBean.CommentListBean comment);

        void onAvatarClick(VideoCommentBean.DataBean.CommentListBean comment);
    }
}
