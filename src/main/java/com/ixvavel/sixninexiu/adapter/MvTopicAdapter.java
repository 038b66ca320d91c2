/*
 * Shows a vertical list of topics, each with a title, a video count and a horizontal inner
 * RecyclerView of that topic's videos. All inner lists share one RecycledViewPool, so video item
 * views can move between topic rows. A snap helper created in onCreateViewHolder is attached to an
 * inner list at bind time, when the list has no fling listener yet. Tapping the video count opens
 * SubPageActivity hosting MicroVideoActivityFragment with the topic id.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.SnapHelper;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.MvTopicBean;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.fragment.MicroVideoActivityFragment;
import com.ixvavel.sixninexiu.view.m.GravitySnapHelper;

import java.util.List;

public class MvTopicAdapter extends RecyclerView.Adapter<MvTopicAdapter.TopicViewHolder> {
    private List<MvTopicBean.Topic> topics;
    private Context context;
    /**
     * One pool shared by every inner list, so a video item view scrolled out in one topic row can
     * be reused in another.
     */
    private RecyclerView.RecycledViewPool viewPool;
    /**
     * Replaced with a new helper in each onCreateViewHolder call. RecyclerView always creates a
     * holder before binding it, so the field is set by the time onBindViewHolder uses it.
     */
    private SnapHelper snapHelper;

    public MvTopicAdapter(List<MvTopicBean.Topic> topics, Context context) {
        this.topics = topics;
        this.context = context;
        this.viewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public int getItemCount() {
        // A null topic list is treated as empty.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        final MvTopicBean.Topic topic = topics.get(position);
        List<VideoRoomBean.VideoInfo> list = topic.getList();
        // The total and the title are concatenated with an empty string, so a null value shows as
        // the text "null" rather than throwing.
        holder.videoCount.setText(topic.getTotal() + "");
        holder.title.setText(topic.getActitle() + "");
        // The inner adapter is created on first bind and replaced when a holder is rebound, so
        // the row always shows the current topic's video list.
        if(holder.videoList.getAdapter() == null) {
            TopicVideoAdapter adapter = new TopicVideoAdapter(list, context);
            holder.videoList.setAdapter(adapter);
        } else {
            holder.videoList.swapAdapter(new TopicVideoAdapter(list, context), false);
        }
        // Attaching sets the list's OnFlingListener, and SnapHelper throws IllegalStateException
        // if one is already set. The check therefore attaches a helper only once per inner list.
        if (holder.videoList.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(holder.videoList);
        }

        holder.videoCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubPageActivity.class);
                Bundle bundle = new Bundle();
                // The topic id travels as "actid" in the extras, and the fragment class to host
                // goes under "CLASSFRAMENT".
                bundle.putInt("actid", topic.getTopicid());
                intent.putExtras(bundle);
                intent.putExtra("CLASSFRAMENT", MicroVideoActivityFragment.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mv_topic_list_item, null);
        TopicViewHolder holder = new TopicViewHolder(view);
        this.snapHelper = new GravitySnapHelper(Gravity.START);
        return holder;
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView videoCount;
        private RecyclerView videoList;

        public TopicViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.itemTitle);
            videoCount = itemView.findViewById(R.id.tv_video_count);
            videoList = itemView.findViewById(R.id.recycler_view_list);
            // The inner list scrolls horizontally from start to end, takes its item views from the
            // adapter-wide pool, and has change animations turned off on its item animator.
            videoList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
            videoList.setRecycledViewPool(viewPool);
            ((SimpleItemAnimator)videoList.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }
}
