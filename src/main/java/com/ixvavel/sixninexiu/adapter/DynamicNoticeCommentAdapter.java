/*
 * Turns a list of comment and reply notices into list rows, one row per notice. getView builds
 * each row from the caller's list, which the adapter holds by reference. It formats texts through
 * a shared smiley formatter, loads the avatar and subject images, and sets the operation label
 * from the passive flag. It then picks what tapping the row body opens from the notice type.
 * Tapping the avatar always opens the commenter's profile. addComments and clearComments change
 * that same list and then notify the widget to redraw.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AnchorVideoInfoActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.VideoShowActivity;
import com.ixvavel.sixninexiu.bean.DynamicNoticeComment;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.fragment.AnchorVideoFragment;
import com.ixvavel.sixninexiu.fragment.DynamicDetailFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DynamicNoticeCommentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is used directly, not copied, so addComments and clearComments also change
     * the caller's list.
     */
    private List<DynamicNoticeComment.CommentInfo> comments;
    /**
     * Fetched once from getInstance and reused for every text that may hold smiley codes.
     */
    private SmileyParser textFormatter;

    public DynamicNoticeCommentAdapter(Context context, List<DynamicNoticeComment.CommentInfo> comments) {
        this.mContext = context;
        this.comments = comments;
        textFormatter = SmileyParser.getInstance();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows instead of failing.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads rows straight from comments by position, so getItem and getItemId are not
        // used to build rows.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position is between 0 and getCount() - 1, as the widget asks only for rows it has
        // counted.
        final DynamicNoticeComment.CommentInfo comment = comments.get(position);
        ViewHolder holder = null;
        // Standard holder pattern: the layout is inflated and its views found once, then cached in
        // the tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.ns_dynamic_praise_me_item, null);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.ivInfo = (ImageView) convertView.findViewById(R.id.iv_info);
            holder.llComment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.tvInfoTitle = (TextView) convertView.findViewById(R.id.tv_info_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.tvOperation = (TextView)convertView.findViewById(R.id.tv_operation);
            holder.llCommentBody = (LinearLayout) convertView.findViewById(R.id.ll_comment_body);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StringBuilder stringBuilder = new StringBuilder();
        // StringBuilder.append turns a null content into the four characters "null" rather than
        // failing.
        stringBuilder.append(comment.getContent());
        SpannableStringBuilder spbStringBuilder = new SpannableStringBuilder(stringBuilder.toString());
        holder.tvContent.setText(textFormatter.format(spbStringBuilder));
        // Concatenating with an empty string always yields a String, and a null nickname shows as
        // "null".
        holder.tvTitle.setText(comment.getNickname() + "");

        // Both images are loaded on every call, so a recycled row never keeps the pictures from
        // its old position.
        ImageLoader.loadImage(mContext, comment.getHeadimage(), holder.userIcon);
        ImageLoader.loadImage(mContext, comment.getSubjectImg(), holder.ivInfo);

        // When addtime is null or empty, the time view is left as it is and keeps any text it
        // already had.
        if (!TextUtils.isEmpty(comment.getAddtime())) {
            holder.tvTime.setText(comment.getAddtime());
        }
        // Views are recycled, so this branch's title and the branch's label both set per row; when
        // passive is not 1 the info title is cleared.
        if(comment.getPassive() == 1){
            // 评论了你
            SpannableStringBuilder spbSuj = new SpannableStringBuilder(comment.getSubjectTitle());
            holder.tvInfoTitle.setText(textFormatter.format(spbSuj));
            holder.tvOperation.setText("评论了您");
        }else{
            holder.tvInfoTitle.setText("");
            holder.tvOperation.setText("回复了您");
        }
        // Type 4 opens the video player, 3 the anchor video page, 1 only hides the comment box, 0
        // shows the quoted comment and opens the dynamic detail. The body's click listener is
        // cleared first; any other type leaves the comment box visibility from the recycled row.
        holder.llCommentBody.setOnClickListener(null);
        if(comment.getType() == 4) {
            holder.llComment.setVisibility(View.GONE);
           // Both the video info and the context must be present before the tap can open the
           // player.
           if(comment.getVideoInfo()!=null && mContext!=null){
               // The listener is set only when video info exists.
               holder.llCommentBody.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // The player takes a list, so the single video info is wrapped in a
                       // one-item list.
                       ArrayList listUrl = new ArrayList<>();
                       listUrl.add(comment.getVideoInfo());
                       VideoShowActivity.start(mContext,"0",listUrl);
                   }
               });
           }
        }else if(comment.getType() == 3){
            holder.llComment.setVisibility(View.GONE);
            if(comment.getMVInfo()!=null && mContext!=null){
                holder.llCommentBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AnchorVideoInfoActivity.class);
                        // The fragment class goes in as an extra, and the video info goes into a
                        // nested bundle under the "bundle" key. Type 0 instead merges its bundle
                        // straight into the extras.
                        intent.putExtra("CLASSFRAMENT", AnchorVideoFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("videoInfo", comment.getMVInfo());
                        intent.putExtra("bundle", bundle);
                        mContext.startActivity(intent);

                    }
                });
            }
        }else if(comment.getType() == 1){
            holder.llComment.setVisibility(View.GONE);
        }else if(comment.getType() == 0){
           holder.llComment.setVisibility(View.VISIBLE);
            // The subject title may be a JSON object holding the text under "content"
            if (TextUtils.isEmpty(comment.getSubjectTitle())){
                holder.tvComment.setText("");
            }else{
                try {
                    // Example: the title {"content":"hi"} shows hi. A plain title hi is not valid
                    // JSON, so the constructor throws and the catch shows hi as it is. A JSON
                    // object without "content" shows an empty string, since optString returns ""
                    // for a missing key.
                    JSONObject json = new JSONObject(comment.getSubjectTitle());
                    StringBuilder stringBuilder1 = new StringBuilder();
                    stringBuilder1.append(json.optString("content"));
                    SpannableStringBuilder spbStringBuilder1 = new SpannableStringBuilder(stringBuilder1.toString());
                    holder.tvComment.setText(textFormatter.format(spbStringBuilder1));
                }catch (Exception e){
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(comment.getSubjectTitle());
                    SpannableStringBuilder spbStringBuilder2 = new SpannableStringBuilder(stringBuilder2.toString());
                    holder.tvComment.setText(textFormatter.format(spbStringBuilder2));
                }
            }
           if(comment.getDynamicInfo() !=null){
               holder.llCommentBody.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Intent intent = new Intent(mContext, SubPageActivity.class);
                       intent.putExtra("CLASSFRAMENT", DynamicDetailFragment.class);
                       Bundle bundle = new Bundle();
                       // The dynamic id must be a decimal string that fits in a long, or parseLong
                       // throws when the row is tapped.
                       bundle.putLong("id", Long.parseLong(comment.getDynamicInfo().getDynamicid()));
                       bundle.putInt("type", 0);
                       intent.putExtras(bundle);
                       mContext.startActivity(intent);
                   }
               });
           }
       }
        // A new listener is set on every bind, replacing the one from the recycled row, so the
        // avatar always opens the profile of the current row's commenter.
        holder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(comment == null){
                    return;
                }
                // Only an isAnchor value of exactly 1 is passed as true; any other value opens the
                // profile as a non-anchor.
                PersonalInforActivity.start(mContext, comment.getIsAnchor() == 1, comment.getUid());
            }
        });
        return convertView;
    }

    /**
     * One holder per inflated row view. It is stored in the view's tag and read back when the view
     * is recycled.
     */
    class ViewHolder {
        public TextView tvTitle;
        public TextView tvContent;
        public TextView tvTime;
        public ImageView ivInfo;
        public TextView tvInfoTitle;
        public TextView tvComment;
        public LinearLayout llComment;
        public ImageView userIcon;
        public TextView tvOperation;
        public  LinearLayout llCommentBody;
    }

    public void addComments(List<DynamicNoticeComment.CommentInfo> comments) {
        // The new items go after the existing ones, and the notify call makes the widget ask for
        // the count and rows again.
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    public void clearComments() {
        // Emptying the list and notifying makes getCount return 0, so the widget drops all rows.
        this.comments.clear();
        notifyDataSetChanged();
    }

}
