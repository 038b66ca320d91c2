/*
 * Shows topic videos in a RecyclerView, each with a cover image and a viewer-count title.
 * onBindViewHolder loads the cover only when its URL differs from the one kept in the image tag,
 * and a tap opens the video screen with the tapped index and the whole list.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.VideoShowActivity;
import com.ixvavel.sixninexiu.bean.VideoRoomBean.VideoInfo;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class TopicVideoAdapter extends RecyclerView.Adapter<TopicVideoAdapter.VideoViewHolder> {
	
	private List<VideoInfo> videos;
	private Context context;

	public TopicVideoAdapter(List<VideoInfo> videos,Context context) {
		this.videos = videos;
		this.context = context;
	}
	
	public class  VideoViewHolder extends RecyclerView.ViewHolder {
		
		private ImageView image;
		private TextView title;

		public VideoViewHolder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.itemImage);
			title = itemView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.tvTitle);
		}

		
	}

	@Override
	public int getItemCount() {
		return videos == null ? 0 : videos.size();
	}

	@Override
	public void onBindViewHolder(VideoViewHolder holder, final int position) {

		final VideoInfo v = videos.get(position);
		// A null tag means nothing has been loaded yet; otherwise the stored URL keeps a rebind of
		// the same item from reloading the cover.
		if(holder.image.getTag() == null || !TextUtils.equals(holder.image.getTag().toString(), v.getImageurl())) {
			ImageLoader.loadImageWithPlaceholder(this.context, v.getImageurl(), holder.image, R.drawable.anthor_moren);
			holder.image.setTag(v.getImageurl());
		}
		holder.title.setText(v.getViewnum() + "人围观");
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position goes as a string and the list is cast to Serializable, so the list
				// given to the constructor must be of a serializable type.
				VideoShowActivity.start(TopicVideoAdapter.this.context, position + "", 4,(Serializable) videos);
			}
		});
	}

	@Override
	public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.topic_list_single_child_item, null);
		return new VideoViewHolder(v);
	}
	
	

}
