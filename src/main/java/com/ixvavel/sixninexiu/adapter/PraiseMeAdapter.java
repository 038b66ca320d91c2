/*
 * Fills a list of praise notifications, each showing the sender's nickname and avatar, the action
 * text, the subject's image and title, and the time. Each row's type decides whether the comment
 * area is shown and what tapping the row body opens: type 4 opens a video, type 3 opens an MV
 * detail, and type 0 shows the commented text and opens the dynamic detail. Tapping the avatar
 * opens the sender's profile. addPraises and clearPraises change the held list in place and
 * redraw.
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

import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AnchorVideoInfoActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.VideoShowActivity;
import com.ixvavel.sixninexiu.bean.PraiesMeBean;
import com.ixvavel.sixninexiu.bean.PraiesMeBean.PraiesMe;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.fragment.AnchorVideoFragment;
import com.ixvavel.sixninexiu.fragment.DynamicDetailFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PraiseMeAdapter extends BaseAdapter {

    private Context context;
    /**
     * getCount tolerates a null list, but addPraises and clearPraises call methods on it and so
     * need it to be non-null.
     */
    private List<PraiesMeBean.PraiesMe> praises;

    /**
     * Adds smiley spans to the type 0 comment text.
     */
    private SmileyParser spanHelper;

    public PraiseMeAdapter(Context context, List<PraiesMe> praises) {
        this.context = context;
        this.praises = praises;

        spanHelper = SmileyParser.getInstance();
    }

    @Override
    public int getCount() {
        return praises == null ? 0 : praises.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PraiesMe praise = praises.get(position);
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.ns_dynamic_praise_me_item, null);
            holder.content = (TextView) view.findViewById(R.id.tv_content);
            holder.operation = (TextView) view.findViewById(R.id.tv_operation);
            holder.infoImage = (ImageView) view.findViewById(R.id.iv_info);
            holder.commentLayout = (LinearLayout) view.findViewById(R.id.ll_comment);
            holder.infoTitle = (TextView) view.findViewById(R.id.tv_info_title);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.userIcon = (ImageView) view.findViewById(R.id.user_icon);
            holder.comment = (TextView) view.findViewById(R.id.tv_comment);
            holder.commentBody = (LinearLayout) view.findViewById(R.id.ll_comment_body);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The content view is hidden for every row.
        holder.content.setVisibility(View.GONE);
        holder.operation.setText("" + praise.getContent());
        holder.title.setText("" + praise.getNickname());
        ImageLoader.loadAvatar(context,praise.getHeadimage(),holder.userIcon);
        ImageLoader.loadAvatar(context, praise.getSubjectImg(), holder.infoImage);

        // With an empty add time, the time view keeps whatever text it already held.
        if (!TextUtils.isEmpty(praise.getAddtime())) {
            holder.time.setText(praise.getAddtime());
        }
        // Type 4 is bound to a video entry and type 3 to an MV entry; the click opens the matching
        // screen. The listener is set only when that info exists; it is cleared first, so a
        // recycled row keeps no earlier listener.
        holder.commentBody.setOnClickListener(null);
        if (praise.getType() == 4) {
            holder.commentLayout.setVisibility(View.GONE);
            holder.infoTitle.setText(praise.getSubjectTitle());

            if(praise.getVideoInfo() != null && context != null){
                holder.commentBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList data = new ArrayList<>();
                        data.add(praise.getVideoInfo());
                        // The single video is passed in a one-element list, with "0" as the first
                        // argument.
                        VideoShowActivity.start(context,"0",data);
                    }
                });
            }
        } else if (praise.getType() == 3) {
            holder.commentLayout.setVisibility(View.GONE);
            holder.infoTitle.setText(praise.getSubjectTitle());
            if(praise.getMVInfo() != null && context != null){
                holder.commentBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,AnchorVideoInfoActivity.class);
                        intent.putExtra("CLASSFRAMENT",AnchorVideoFragment.class);
                        Bundle bundle = new Bundle();
                        // The MV info goes into a nested Bundle stored under the "bundle" extra,
                        // not into the intent's top-level extras.
                        bundle.putSerializable("videoInfo",praise.getMVInfo());
                        intent.putExtra("bundle",bundle);
                        context.startActivity(intent);
                    }
                });
            }
        } else if (praise.getType() == 1) {
            holder.commentLayout.setVisibility(View.GONE);
        } else if (praise.getType() == 0) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            try {
                // The subject title may be a JSON object holding a "content" field, or plain text.
                // For example, {"content":"hi"} displays hi. Plain text such as hi makes the
                // JSONObject constructor throw, so it is shown as it is. Both paths add smiley
                // spans.
                JSONObject jsonObject = new JSONObject(praise.getSubjectTitle());
                SpannableStringBuilder builder = new SpannableStringBuilder(jsonObject.optString("content"));
                holder.comment.setText(spanHelper.addSmileySpans(builder));
            } catch (Exception e) {
                SpannableStringBuilder builder = new SpannableStringBuilder(praise.getSubjectTitle());
                holder.comment.setText(spanHelper.addSmileySpans(builder));
            }

            // A blank comment gives the comment area a white background.
            if (TextUtils.isEmpty(holder.comment.getText().toString().trim())) {
                holder.commentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
            // The dynamic info is checked when the row is tapped, not when it is bound. A missing
            // entry shows a toast, and its dynamic id must be numeric for parseLong.
            holder.commentBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (praise.getDynamicInfo() != null) {
                        Intent intent = new Intent(context, SubPageActivity.class);
                        intent.putExtra("CLASSFRAMENT", DynamicDetailFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", Long.parseLong(praise.getDynamicInfo().getDynamicid()));
                        bundle.putInt("type", 0);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show("该条动态不存在或已删除");
                    }
                }
            });
        }

        holder.userIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (praise == null) {
                    return;
                }
                // An isAnchor value of 1 is passed as true, and any other value as false.
                PersonalInforActivity.start(context, praise.getIsAnchor() == 1, praise.getUid());
            }
        });
        return view;
    }

    /**
     * Appends to the held list and redraws, so new rows follow the existing ones.
     */
    public void addPraises(List<PraiesMe> others) {
        praises.addAll(others);
        notifyDataSetChanged();
    }

    public void clearPraises() {
        praises.clear();
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView content;
        public TextView operation;
        public ImageView infoImage;
        public ImageView userIcon;
        public TextView infoTitle;
        public TextView time;
        public TextView title;
        public TextView comment;
        public LinearLayout commentLayout;
        public LinearLayout commentBody;
    }
}
