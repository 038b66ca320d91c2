/*
 * Shows anchor notifications in a RecyclerView, and tapping a row opens that anchor's room. The
 * constructor reverses the given list in place, so the caller and the adapter share one reordered
 * list. addNotification appends to that same list without notifying the view. setCheckMode
 * switches every row between a checkbox and a date and rebinds all rows. A registered
 * OnCheckChangeListener hears each checkbox click together with the row position.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorNotification;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AnchorNotificationAdapter extends RecyclerView.Adapter<AnchorNotificationAdapter.NotificationViewHolder> {

    private Context context;
    private List<AnchorNotification> notifications;
    /**
     * When true, rows show a checkbox instead of the date. It is only read in onBindViewHolder, so
     * a change appears after a rebind, which setCheckMode triggers.
     */
    private boolean checkMode = false;
    /**
     * Called without a null check from the checkbox click handler, so it must be set before any
     * checkbox can be clicked.
     */
    private OnCheckChangeListener listener;

    public AnchorNotificationAdapter(Context context, List<AnchorNotification> notifications) {
        this.context = context;
        this.notifications = notifications;
        // Reverses the caller's list in place, so [a, b, c] is shown as c, b, a, and the caller
        // sees the new order too.
        Collections.reverse(notifications);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public void addNotification(AnchorNotification anchorNotification){
        if(notifications != null){
            // The new item goes at the end of the reversed list, below the existing rows. No
            // notify call is made, so the caller must refresh the view for the row to appear.
            notifications.add(anchorNotification);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with a null parent, so the root layout params declared in the item layout are
        // not applied.
        return new NotificationViewHolder(LayoutInflater.from(context).inflate(R.layout.ns_anchormessage_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final NotificationViewHolder holder, final int position) {
        final AnchorNotification notification = notifications.get(position);
        // The checked state is restored from the model on every bind, because a recycled holder
        // still shows the previous row's state.
        holder.checkBox.setChecked(notification.isCheck());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.checkBox.isChecked();
                // Writes the state into the notification first so that a later rebind shows it.
                // The listener then gets the position captured when the row was bound.
                notification.setCheck(holder.checkBox.isChecked());
                listener.onCheckChanged(position, holder.checkBox.isChecked());
            }
        });
        ImageLoader.loadAvatar(context, notification.getHostimage(), holder.avatarImage);
        holder.titleText.setText(notification.getName());
        holder.timeText.setText(formatDate(notification.getTime()));
        // Only a null body falls back to the generated message containing the anchor name; an
        // empty body is shown as it is.
        if(notification.getBody() == null){
            holder.contentText.setText("您关注的主播"+notification.getName()+"开播了,快来围观吧!");
        }else{
            holder.contentText.setText(notification.getBody());
        }

        // The checkbox and the date share the row, and exactly one of them is visible depending on
        // checkMode.
        if(checkMode){
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.GONE);
        }else{
            holder.checkBox.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.VISIBLE);
        }

        //跳转到直播间
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.onEvent("999056");
                AnchorInfo info = new AnchorInfo();
                info.setRid(notification.getRoomid());
                // The host image serves as both the poster and the 120-size head image of the room
                // info.
                info.setPhonehallposter(notification.getHostimage());
                info.setHeadimage120(notification.getHostimage());
                // A status of "1" maps to 1, and any other string maps to 0.
                info.setStatus(notification.getStatus().equals("1")?1:0);
                info.setRoomType(notification.getRoom_type());
                CommonUtils.enterRoom(context, info);
                int[] pos = new int[]{notification.getMessageId()};
            }
        });
    }

    /**
     * Reads t as seconds since the epoch, converts it to milliseconds and formats month and day in
     * the default time zone. For example, "86400" becomes 86,400,000 ms, which is "01月02日" in UTC.
     * Null or empty input gives "", and non-numeric input throws NumberFormatException.
     */
    public String formatDate(String t){
        if(!TextUtils.isEmpty(t)){
            long zone = Long.parseLong(t);
            Date dt=new Date(zone*1000);
            SimpleDateFormat sfd = new SimpleDateFormat("MM月dd日");
            return sfd.format(dt);
        }
        return "";
    }

    public void setCheckMode(boolean check){
        this.checkMode = check;
        // Rebinds every row so that all visible rows switch between checkbox and date at once.
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding only sets their
     * contents.
     */
    static class NotificationViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        CheckBox checkBox;
        TextView titleText;
        TextView timeText;
        ImageView avatarImage;
        TextView contentText;

        public NotificationViewHolder(@NonNull View view) {
            super(view);
            itemLayout = (RelativeLayout)view.findViewById(R.id.rl_item);
            checkBox = (CheckBox)view.findViewById(R.id.item_anchor_check);
            titleText = (TextView)view.findViewById(R.id.anchor_title);
            timeText = (TextView)view.findViewById(R.id.anchor_time);
            avatarImage = (ImageView)view.findViewById(R.id.anchor_image);
            contentText = (TextView)view.findViewById(R.id.anchor_content);
        }

    }

    public static interface OnCheckChangeListener{
        void onCheckChanged(int position, boolean checked);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener){
        this.listener = listener;
    }
}
