/*
 * Shows local videos as a RecyclerView grid of covers sized to half the screen's short side,
 * keeping each cover's aspect ratio from the video's stored width and height. An edit mode shows
 * per-item checkboxes whose states live in a position-keyed map shared with callers through
 * getCheckedStates. Outside edit mode a tap forwards the video to the listener. selectAll,
 * toggleEditMode and toggleChecked change state and then notify the adapter to rebind; addVideos
 * and clearVideos change the list, and any missing map entry is filled with false at bind time.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.NativeVideo;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地视频列表适配器
 */
public class NativeVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<NativeVideo> videos = new ArrayList<>();
    private boolean editMode = false;//编辑模式
    /**
     * Keys are adapter positions, not videos, so an entry follows whatever video sits at that
     * position.
     */
    Map<Integer,Boolean> checkedStates = new HashMap<>();
    /**
     * Set by selectAll and reset by initCheckStates; while true, binding in edit mode forces each
     * checkbox on.
     */
    private boolean allChecked = false;//是否全选
    /**
     * Half the screen's short side, so two covers fit side by side across the narrow dimension.
     */
    private int itemWidth;
    private OnItemClickListener listener;
    private Context context;

    public NativeVideoAdapter(List<NativeVideo> videos, OnItemClickListener listener, Context context) {
        this.context = context;
        this.videos = videos;
        itemWidth = NineShowApplication.getScreenShortSide(NineShowApplication.appContext)/2;
        initCheckStates();
        this.listener = listener;
    }

    /**
     * Marks every current position unchecked and clears the select-all flag.
     */
    private void initCheckStates() {
        for (int i = 0;i < videos.size();i++){
            checkedStates.put(i,false);
        }
        allChecked = false;
    }


    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Checks every position and sets allChecked, then rebinds every row.
     */
    public void selectAll() {
        for (int i = 0;i < videos.size();i++){
            checkedStates.put(i,true);
        }
        allChecked = true;
        notifyDataSetChanged();
    }

    /**
     * Flips the mode and rebinds every row, so checkboxes and click handlers switch together.
     */
    public void toggleEditMode(){
        editMode = !editMode;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return videos != null?videos.size():0;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the video object's hashCode, not from its position.
        return videos.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NativeVideo video = videos.get(position);
        // 设置视频的长宽
        double w = !TextUtils.isEmpty(video.getW()) ? Long.parseLong(video.getW()):480;
        // Missing sizes fall back to 480, so a video with neither stored gives a square cover;
        // non-numeric text makes parseLong throw.
        double h = !TextUtils.isEmpty(video.getH()) ? Long.parseLong(video.getH()): 480;
        int videoWidth = itemWidth;
        // Height keeps the aspect ratio: itemWidth 360 with w 720 and h 1280 gives 360 / 720 *
        // 1280 = 640.
        int videoHeight = (int) (videoWidth * 1.0 / w * h);
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        ViewGroup.LayoutParams layoutParams = videoHolder.cover.getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        videoHolder.cover.setLayoutParams(layoutParams);

        // The image path is turned into a file URI, with a default drawable until it loads.
        ImageLoader.loadImageWithPlaceholder(context, "file:///" + video.getImage(), videoHolder.cover, R.drawable.anthor_moren);
        // Both branches below replace this listener, so the one set there is what a tap runs.
        videoHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editMode)
                    listener.onItemClick(video,editMode);
            }
        });
        //是否是编辑模式
        if (editMode){
            videoHolder.checkBox.bringToFront();
            videoHolder.checkBox.setVisibility(View.VISIBLE);
            // The old listener is detached first so setting the checked state below does not write
            // into checkedStates under the previous binding.
            videoHolder.checkBox.setOnCheckedChangeListener(null);
            // Select-all overrides the stored state here; setChecked then fires the new listener
            // and writes true back into the map.
            if (allChecked){
                videoHolder.checkBox.setChecked(true);
            }
            // In edit mode the row itself ignores taps; only the checkbox changes selection.
            videoHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else{
            videoHolder.checkBox.setVisibility(View.GONE);
            videoHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(video,editMode);
                }
            });
        }
        // Records each user toggle under the position this row was bound to.
        videoHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //记录该位置的选中状态
                checkedStates.put(position,isChecked);
            }
        });
        // Positions added after construction, such as by addVideos, get a false entry on first
        // bind, so the unboxing below never sees null.
        if (checkedStates.get(position) == null){
            checkedStates.put(position,false);
        }
        videoHolder.checkBox.setChecked(checkedStates.get(position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_microvideo_pedding_item,parent,false);
        return new VideoViewHolder(view);
    }

    /**
     * Appends and rebinds; a null list is replaced by an empty one first.
     */
    public void addVideos(List<NativeVideo> videos) {
        if (this.videos == null){
            this.videos = new ArrayList<>();
        }
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, so callers see later toggles and any change they make affects binding.
     */
    public Map<Integer,Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Empties the list and the selection map and rebinds before resetting the flags.
     */
    public void clearVideos() {
        if (this.videos == null){
            this.videos = new ArrayList<>();
        }
        this.videos.clear();
        checkedStates.clear();
        notifyDataSetChanged();
        // Old entries are dropped first, so on an empty list this only resets allChecked.
        initCheckStates();
    }

    /**
     * 单个状态改变
     */
    public void toggleChecked(int pos) {
        // pos must already have a map entry, as after binding or initCheckStates, or unboxing null
        // throws.
        if (checkedStates.get(pos)){
            checkedStates.put(pos,false);
        }else{
            checkedStates.put(pos,true);
        }
        notifyItemChanged(pos);
    }

    public interface OnItemClickListener {
        void onItemClick(NativeVideo video,boolean isEdit);
    }
    /**
     * Keeps its own itemView reference, which getItemView exposes for click handling.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder{

        private View itemView;
        private ImageView headImage;
        private TextView nickname;
        private TextView audienceCount;
        public ImageView cover;
        private CheckBox checkBox;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            headImage = (ImageView) itemView.findViewById(R.id.iv_anchor_head);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            audienceCount = (TextView) itemView.findViewById(R.id.audienceCount_tv);
            cover = (ImageView) itemView.findViewById(R.id.anchor_cover);
            checkBox = itemView.findViewById(R.id.cb_btn);
        }

        public View getItemView() {
            return itemView;
        }

    }
}
