/*
 * Shows a list of videos two per row, left and right, and always shows at least three rows.
 * getCount turns the video count into a row count. getView inflates or reuses a row and fills its
 * two halves through getVideo, which maps row p to list indexes 2p and 2p+1. bindVideo hides a
 * half that has no video and sizes its image from the screen width. mode decides both whether the
 * bottom bar shows and whether a tap opens AnchorVideoInfoActivity with that video.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AnchorVideoInfoActivity;
import com.ixvavel.sixninexiu.bean.AnchorVideo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.fragment.AnchorVideoFragment;

import java.util.List;

public class AnchorVideoAdapter extends BaseAdapter {
    /**
     * May be null; getCount then still reports three rows, and every half of every row is left
     * invisible.
     */
    private List<AnchorVideo> videos;

    // 左边和右边展示视频
    private static final int TYPE_LEFT = 1;
    private static final int TYPE_RIGHT = 2;
    // 至少显示的行数
    private final int columns = 3;

    private Context context;

    /**
     * 0表示显示底部信息栏并可点击进入视频详情
     * 其他值表示隐藏底部信息栏
     */
    private int mode = 0;

    public AnchorVideoAdapter(Context context, List<AnchorVideo> videos, int mode) {
        this.context = context;
        this.videos = videos;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // Rows are the video count divided by two, rounded up: 5 videos give 2 + 1 = 3 rows and 4
        // give 2. The result is then raised to columns, so 0, 1 or 4 videos still give 3 rows.
        int count = 0;
        if (null != videos) {
            if (videos.size() % 2 == 0) {
                count = videos.size() / 2;
            } else {
                count = videos.size() / 2 + 1;
            }
        }
        if (count < columns) {
            count = columns;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 每行显示左右两个视频
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        RowHolder rowHolder = null;
        // A new row caches each half's child views in a RowHolder kept as the view's tag, so a
        // reused row skips findViewById.
        if (convertView == null) {
            rowHolder = new RowHolder();
            view = View.inflate(context, R.layout.ns_anchorvideo_childitem, null);
            initHolder(rowHolder.left, view.findViewById(R.id.item_left), getVideo(position, TYPE_LEFT));
            initHolder(rowHolder.right, view.findViewById(R.id.item_right), getVideo(position, TYPE_RIGHT));
            view.setTag(rowHolder);
        } else {
            rowHolder = (RowHolder) convertView.getTag();
            view = convertView;
        }
        // Binding runs for new and reused rows alike, so a reused row never shows the videos of
        // the position it last held.
        bindVideo(getVideo(position, TYPE_LEFT), rowHolder.left);
        bindVideo(getVideo(position, TYPE_RIGHT), rowHolder.right);

        // Listeners are created on each bind so they capture this call's position; with any mode
        // other than 0 no listener is set here.
        if (mode == 0) {
            view.findViewById(R.id.item_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is ignored when CommonUtils.isShortInterval() is true, or when this
                    // half is a padding cell with no video.
                    if (CommonUtils.isShortInterval()) {
                        return;
                    }
                    AnchorVideo videoInfo = getVideo(position, TYPE_LEFT);
                    if (videoInfo == null) {
                        return;
                    }
                    AnchorVideo anchorVideo = getVideo(position, TYPE_LEFT);
                    // The receiver gets the fragment class under "CLASSFRAMENT" and the video,
                    // serialized, under "videoInfo" inside the "bundle" extra, so both sides must
                    // use the same keys.
                    Intent mIntent = new Intent(context, AnchorVideoInfoActivity.class);
                    mIntent.putExtra("CLASSFRAMENT", AnchorVideoFragment.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("videoInfo", (AnchorVideo)anchorVideo);
                    mIntent.putExtra("bundle", mBundle);
                    context.startActivity(mIntent);
                }
            });

            view.findViewById(R.id.item_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isShortInterval()) {
                        return;
                    }
                    AnchorVideo videoInfo = getVideo(position, TYPE_RIGHT);
                    if (videoInfo == null) {
                        return;
                    }
                    AnchorVideo anchorVideo = getVideo(position, TYPE_RIGHT);
                    // Same intent as the left half, built from the video at index 2p+1.
                    Intent mIntent = new Intent(context, AnchorVideoInfoActivity.class);
                    mIntent.putExtra("CLASSFRAMENT", AnchorVideoFragment.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("videoInfo", (AnchorVideo)anchorVideo);
                    mIntent.putExtra("bundle", mBundle);
                    context.startActivity(mIntent);
                }
            });
        }

        return view;
    }


    /**
     * 绑定数据并且设置子Item的显示隐藏
     *
     * @param video  要显示的视频，为空时隐藏子Item
     * @param holder 子Item的Holder
     */
    private void bindVideo(AnchorVideo video, VideoHolder holder) {
        if (video == null) {
            // INVISIBLE保留占位
            holder.root.setVisibility(View.INVISIBLE);
            return;
        }
        // A reused holder may have been hidden for an empty cell, so a bound video must set it
        // visible again.
        holder.root.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams suondP = holder.icon.getLayoutParams();
        // The icon height is recomputed on every bind from getImageHeight, not taken from the
        // layout.
        suondP.height = getImageHeight();
        holder.icon.setLayoutParams(suondP);
        holder.icon.setTag(video.getImageurl());
        ImageLoader.loadImageWithTag(context, video.getImageurl(), holder.icon,R.drawable.anthor_moren);
        // Mode 0 shows the bottom bar, matching the mode that sets click listeners in getView;
        // other modes collapse it with GONE.
        if (mode == 0) {
            holder.bottomBar.setVisibility(View.VISIBLE);
        } else {
            holder.bottomBar.setVisibility(View.GONE);
        }
        holder.title.setText(video.getVideo_title());
        // String concatenation turns the count into text before setText.
        holder.watchNumber.setText("" + video.getViewnum());
        holder.hotNumber.setText(CommonUtils.formatWCount(video.getVideoHot()));
        holder.commentNumber.setText("" + video.getReplynum());
    }


    /**
     * 初始化子Item的引用
     *
     * @param holder 子Item的Holder
     * @param v      子Item的根View
     * @param video  子Item对应的视频
     */
    private void initHolder(VideoHolder holder, View v, AnchorVideo video) {
        // Both halves use the same child ids, so each lookup is scoped to that half's root v.
        holder.root = v;
        holder.icon = (ImageView) v.findViewById(R.id.video_icon);
        holder.title = (TextView) v.findViewById(R.id.video_title);
        holder.bottomBar = (LinearLayout) v.findViewById(R.id.ll_video_buttom);
        holder.watchNumber = (TextView) v.findViewById(R.id.tv_watchNumber);
        holder.hotNumber = (TextView) v.findViewById(R.id.tv_hotNumber);
        holder.commentNumber = (TextView) v.findViewById(R.id.tv_commentNumber);
    }

    private AnchorVideo getVideo(int position, int type) {
        // Row p maps to index 2p on the left and 2p+1 on the right. With 5 videos, row 2 gets
        // index 4 on the left, while index 5 is not below the size, so the right half is null. The
        // result is also null for a null list or an unknown type.
        switch (type) {
            case TYPE_LEFT:
                if (videos != null) {
                    if (videos.size() > position * 2) {
                        return videos.get(position * 2);
                    }
                }
                break;
            case TYPE_RIGHT:
                if (videos != null) {
                    if (videos.size() > position * 2 + 1) {
                        return videos.get(position * 2 + 1);
                    }
                }
                break;
        }

        return null;
    }


    private int getImageHeight() {
        // Height is (screen width in px − 10dp in px) × 3 / 8 with integer division. For example,
        // 1080px and 30px give 1050 × 3 / 8 = 393. context must be an Activity, or the cast throws
        // ClassCastException.
        return (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - CommonUtils.dpToPx(context, 10.0F)) * 3 / 8;
    }

    /**
     * 行Holder
     */
    private final class RowHolder {
        /**
         * Both VideoHolders are created up front so that initHolder can fill their fields in
         * place.
         */
        public RowHolder() {
            left = new VideoHolder();
            right = new VideoHolder();
        }

        public VideoHolder left;
        public VideoHolder right;
    }

    /**
     * 单个Item的Holder
     */
    private class VideoHolder {
        /**
         * root is the half's container, the view bindVideo switches between VISIBLE and INVISIBLE.
         */
        public View root;
        public ImageView icon;
        public TextView title;
        public TextView watchNumber;
        public TextView hotNumber;
        public TextView commentNumber;
        public LinearLayout bottomBar;
    }
}
