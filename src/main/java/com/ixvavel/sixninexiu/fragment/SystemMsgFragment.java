/*
 * Lists activity notifications from the application-wide
 * NineShowApplication.activityNotifications, newest first, in a ListView with an empty-state view
 * and a back control that finishes the host activity. The page view is built once and reused. A
 * fresh adapter over the same shared list is attached when the view is built and again on every
 * resume. Tapping a row opens an activity by intent action and drops the item from the shared
 * list. Long-pressing asks for confirmation, then removes the item and broadcasts a refresh to the
 * message center.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ActivityNotification;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.constants.AppConstants;
import com.ixvavel.sixninexiu.storage.NotificationDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SystemMsgFragment extends BaseFragment {
    private View pageView;
    private ListView listView;
    private ActivityMessageAdapter adapter;
    public static final int ACTIVITY_TYPE = 1;

    /**
     * Builds a new adapter over the shared list and attaches it. It runs when the page view is
     * first built and on every onResume, so the list picks up changes made while the page was
     * hidden.
     */
    private void setupBackButton() {
        adapter = new ActivityMessageAdapter(getActivity(), NineShowApplication.activityNotifications);
        listView.setAdapter(adapter);
    }

    /**
     * Redraws rows from the shared list; it does nothing before the first adapter exists or after
     * onDestroy has cleared it.
     */
    public void broadcastManager(){
        if(adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.system_msg_layout, null, false);
        return contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is only built on the first call; later calls return the cached view with its
        // list, empty view and listeners intact.
        if (pageView == null) {
            pageView = super.onCreateView(inflater, container, savedInstanceState);
            listView = (ListView) pageView.findViewById(R.id.msglist);
            View emptyView = pageView.findViewById(R.id.ns_emptyview);
            listView.setEmptyView(emptyView);
            pageView.findViewById(R.id.noti_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null)
                        getActivity().finish();
                }
            });
            setupBackButton();
        }
        return pageView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void onResume() {
        setupBackButton();
        super.onResume();
    }

    @Override
    public String getPageName() {
        return "活动消息";
    }


    /**
     * Reads the list it was given directly, so removals from
     * NineShowApplication.activityNotifications show up on the next notifyDataSetChanged.
     */
    public class ActivityMessageAdapter extends BaseAdapter {

        private Context context;
        private List<ActivityNotification> notifications;

        public ActivityMessageAdapter(Context context, List<ActivityNotification> notifications) {
            this.context = context;
            this.notifications = notifications;
        }

        @Override
        public int getCount() {
            return notifications.size();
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
            ViewHolder holder = null;
            // Reverse index: with a count of 5, position 0 reads index 4 and position 4 reads
            // index 0.
            int cla = getCount();
            // Newest notifications are shown first
            final ActivityNotification notification = notifications.get(cla - 1 - position);
            // Only new rows inflate the layout and look up child views; recycled rows reuse the
            // holder stored in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.ns_activitymessage_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.noti_title_info);
                holder.timeView = (TextView) convertView.findViewById(R.id.noti_time);
                holder.imageView = (ImageView) convertView.findViewById(R.id.noti_activity_img);
                holder.contentView = (TextView) convertView.findViewById(R.id.noti_content);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.messageitemlayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(notification.getTitle());
            String format = formatDate(notification.getTime());
            holder.timeView.setText(format);
            // A null body falls back to a fixed default prompt text.
            if (notification.getBody() != null) {
                holder.contentView.setText(notification.getBody());
            } else {
                holder.contentView.setText("有新活动了，快来围观吧！");
            }
            String iconUrl = notification.getImageUrl();
            NineShowApplication.loadImage(getActivity(), holder.imageView , iconUrl);
            // Listeners are replaced on each bind so a recycled row acts on the notification it
            // currently shows.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    notification.setClicked("false");
                    // The extras carry the URL, title, ACTIVITY_TYPE and the notification object
                    // itself to the activity that handles this action.
                    Intent intent = new Intent("com.ixvavel.sixninexiu.advertiseactivity");
                    intent.putExtra("url", notification.getUrl());
                    intent.putExtra("title", notification.getTitle());
                    intent.putExtra("notificationtype", ACTIVITY_TYPE);
                    intent.putExtra("notification", notification);
                    context.startActivity(intent);
                    // The adapter is notified here so the rows match the shared list.
                    NineShowApplication.activityNotifications.remove(notification);
                    broadcastManager();
                }
            });


            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    String hint = "您确定删除该条信息吗？";
                    CommonUtils.showSimpleConfirmDialog(context, hint, AppConstants.typeTwo, new CommonUtils.ConfirmCallback() {
                        @Override
                        public void cancle() {

                        }

                        @Override
                        public void confirm(String hint) {
                            // Removes the row from the shared list. The unread counter is
                            // decremented and the system notification with id 2 is cancelled only
                            // when the clicked flag is the string "false".
                            if (NineShowApplication.activityNotifications != null) {
                                NineShowApplication.activityNotifications.remove(notification);
                                if (notification.getClicked().equals("false")) {
                                    NineShowApplication.activityNotificationCount--;
                                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                    manager.cancel(2);
                                }
                            }
                            // The stored copy is deleted only while currentUser is set. The
                            // broadcast then asks other listeners to refresh the message center
                            // before this list redraws.
                            if(NineShowApplication.currentUser != null) {
                                NotificationDatabaseHelper helper = NotificationDatabaseHelper.getInstance(context);
                                helper.deleteActivity(notification);
                            }
                            BroadcastManager.getInstance().sendBroadcast("action_refersh_message_center", 1048581, null);
                            broadcastManager();
                        }
                    });
                    // Returning true consumes the long press so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
            return convertView;
        }

        /**
         * Appends to the same shared list without notifying; call broadcastManager afterwards to
         * show the new row.
         */
        public void addNotification(ActivityNotification notification) {
            if (notifications != null) {
                notifications.add(notification);
            }
        }

        /**
         * Treats the input as seconds since the epoch: "86400" becomes 86400000 ms and is
         * formatted as month and day in the default time zone. Null or empty input returns an
         * empty string, and non-numeric text makes Long.valueOf throw NumberFormatException.
         */
        public String formatDate(String createdTime) {
            String dateString = "";
            if (!TextUtils.isEmpty(createdTime)) {

                long lCcreatedTime = Long.valueOf(createdTime).longValue();

                Date date = new Date(lCcreatedTime * 1000);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
                dateString = simpleDateFormat.format(date);
            }

            return dateString;
        }

        /**
         * Caches a row's child views so that binding a recycled row skips findViewById.
         */
        class ViewHolder {
            TextView titleView;
            TextView timeView;
            TextView contentView;
            ImageView imageView;
            LinearLayout itemLayout;
        }
    }
}
