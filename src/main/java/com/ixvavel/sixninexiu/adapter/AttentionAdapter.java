/*
 * Shows the user's subscribed anchors, with a single placeholder row when the list is null or
 * empty. getView binds each row's live title or a default text, nickname, heart icon, live or
 * offline badge, level icon and avatar. The subscribe button opens an unsubscribe dialog; on code
 * 200 the anchor is removed from the shared list, the list redraws and the optional
 * FollowChangeListener hears that the uid is no longer followed. Tapping a row opens the anchor's
 * profile when not live, or enters the room when live.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.SubscribeAnchorInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter extends BaseAdapter {

    /**
     * The initial empty list is replaced by the constructor argument, which may be null; getCount
     * and getView both treat null like empty.
     */
    private List<SubscribeAnchorInfo> subscribes = new ArrayList<>();
    private Context context;
    private Dialog dialog;
    private View emptyView;

    /**
     * Set by the screen holding this list so it can react to a follow removed here; this adapter
     * only ever reports false.
     */
    public interface FollowChangeListener {
        /**
         * 关注状态改变回调
         */
        void onFollowChanged(int userId, boolean isFollowed);
    }

    private FollowChangeListener followListener;

    /**
     * The list is kept by reference, so removals in the unsubscribe callback also change the
     * caller's list.
     */
    public AttentionAdapter(List<SubscribeAnchorInfo> subscribes , Context context,View emptyView) {
        this.subscribes = subscribes;
        this.context = context;
        this.emptyView = emptyView;
    }

    @Override
    public int getCount() {
        // A null or empty list still reports one row so the placeholder can be drawn: 0 anchors
        // gives a count of 1, 3 anchors gives 3.
        if(subscribes != null && subscribes.size()!=0){
            return subscribes.size();
        }else{
            return 1;
        }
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

        ViewHolder viewHolder = null;
        // Child views are looked up once per inflated row and cached in the tag, so recycled rows
        // skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ns_my_attention_item, null);
            viewHolder.noDataView = convertView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.no_data);
            viewHolder.noDataText = (TextView) convertView.findViewById(R.id.no_data_text);
            viewHolder.posterImage = (ImageView) convertView.findViewById(R.id.anthor_poster);
            viewHolder.levelImage = (ImageView) convertView.findViewById(R.id.host_level);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.anthor_name);
            viewHolder.idText = (TextView) convertView.findViewById(R.id.tv_id);
            viewHolder.subscribeButton = (TextView) convertView.findViewById(R.id.subscribe_btn);
            viewHolder.divider = (View) convertView.findViewById(R.id.line);
            viewHolder.offlineIcon = (ImageView) convertView.findViewById(R.id.iv_live_status_off);
            viewHolder.onlineIcon = (ImageView) convertView.findViewById(R.id.iv_live_status_on);
            viewHolder.onlineText = (TextView) convertView.findViewById(R.id.tv_online);
            viewHolder.contentLayout = convertView.findViewById(R.id.ll_content);
            viewHolder.loveIcon=convertView.findViewById(R.id.iv_loveAnchor);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Same emptiness test as getCount; the two must stay in step, or the placeholder row at
        // position 0 would index into an empty list.
        if(subscribes!=null && subscribes.size()!=0){
            final SubscribeAnchorInfo anchor = subscribes.get(position);
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.noDataView.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(anchor.getMobilelivetitle())){
                viewHolder.idText.setText(anchor.getMobilelivetitle());
            }else{
                viewHolder.idText.setText(context.getResources().getString(R.string.anthor_describe_moren));
            }

            viewHolder.nameText.setText(anchor.getNickname());
            // Only is_love equal to 1 shows the heart; both branches set visibility because a
            // recycled row keeps the last row's state.
            if (anchor.getIs_love() == 1){
                viewHolder.loveIcon.setVisibility(View.VISIBLE);
            }else {
                viewHolder.loveIcon.setVisibility(View.GONE);
            }
            // Status "1" means live: red text and the live icon; any other value shows the offline
            // icon in the normal text color.
            if(anchor.getStatus().equals("1")){
                viewHolder.onlineText.setText("直播中");
                viewHolder.offlineIcon.setVisibility(View.GONE);
                viewHolder.onlineIcon.setVisibility(View.VISIBLE);
                viewHolder.onlineText.setTextColor(context.getResources().getColor(R.color.attention_list_live_red));
                ImageLoader.loadResourceImage(context, R.drawable.attention_list_live, viewHolder.onlineIcon);
            }else{
                viewHolder.onlineText.setText("未开播");
                viewHolder.onlineText.setTextColor(context.getResources().getColor(R.color.public_normal_textcolor));
                viewHolder.offlineIcon.setVisibility(View.VISIBLE);
                viewHolder.onlineIcon.setVisibility(View.GONE);
            }
            CommonUtils.setHostLevelIcon(anchor.getCreditlevel(), viewHolder.levelImage);
            // A fresh listener is attached on every bind so it captures this row's anchor,
            // replacing the one left by a recycled row.
            viewHolder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the anchor's current is_love value, its follow uid and the signed-in
                    // user's token; the result arrives through the callback.
                    CommonUtils.showUnsubscribeDialog(context, anchor.getIs_love(), anchor.getFollowuid(), NineShowApplication.currentUser.getToken(), true, new CommonUtils.ResultCallback() {
                        @Override
                        public void onResult(BaseResultInfo resultInfo) {
                            // A null result is ignored without any message.
                            if (resultInfo != null) {
                                // Only code 200 removes the anchor, matched by object, then
                                // redraws; when the last anchor goes, getCount drops back to 1 and
                                // the placeholder appears.
                                if (resultInfo.getCode() == 200 && subscribes != null) {
                                    subscribes.remove(anchor);
                                    notifyDataSetChanged();
                                    if(followListener!=null){
                                        // The follow uid is parsed as an int for the listener, so
                                        // it has to be a numeric string.
                                        followListener.onFollowChanged(Integer.parseInt(anchor.getFollowuid()), false);
                                    }
                                } else {
                                    // With an empty server message the toast falls back to a text
                                    // ending in the code, e.g. "= 500" for code 500.
                                    String msg = resultInfo.getMessage();
                                    if (TextUtils.isEmpty(msg)) {
                                        msg = "操作失败！ 错误码 = " + resultInfo.getCode();
                                    }
                                    ToastUtils.showToast(context, msg);
                                }
                            }
                        }
                    });
                }
            });

            ImageLoader.loadAvatar(context, anchor.getHeadimage(), viewHolder.posterImage);
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status is parsed as an int here, so it must be numeric; 1 enters the room by
                    // room type and rid, any other value opens the profile by follow uid.
                    if(Integer.parseInt(anchor.getStatus()) != 1){
                        // 启动到主播信息页
                        PersonalInforActivity.start(context, true, anchor.getFollowuid());
                    }else{
                        CommonUtils.enterRoomWithInfo(context, anchor.getRoomType(), anchor.getRid(), 1, anchor.getNickname());
                    }
                }
            });
        }else{
            // This branch shows the no-data view and hides the content and the divider.
            viewHolder.noDataView.setVisibility(View.VISIBLE);
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds one row's child views, filled once at inflation and read back from the row's tag.
     */
    class ViewHolder {
        View noDataView;
        TextView noDataText;

        ImageView posterImage;
        ImageView levelImage;
        TextView nameText;
        TextView idText;
        TextView subscribeButton;
        View divider;
        ImageView offlineIcon;
        ImageView onlineIcon;
        TextView onlineText;
        LinearLayout contentLayout;
        ImageView loveIcon;

    }

    /**
     * Only swaps the reference; call notifyDataSetChanged afterwards for the new list to show.
     */
    public void setSubscribes(List<SubscribeAnchorInfo> subscribes) {
        this.subscribes = subscribes;
    }

    /**
     * Returns the list the adapter draws from, so edits made through it change the rows.
     */
    public List<SubscribeAnchorInfo> getSubscribes() {
        return subscribes;
    }

    public void setFollowListener(FollowChangeListener listener) {
        this.followListener = listener;
    }
}
