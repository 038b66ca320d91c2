/*
 * Builds the rows of a list of anchors, each showing live status, when the anchor was last
 * watched, avatar, level icon, public notice and follow controls. getView fills a recycled or new
 * row from the anchor at that position and attaches click handlers that capture that anchor. The
 * follow and cancel buttons both go through subscribe, which posts the request with the current
 * user's token. On a reply with code 200 it tells the optional listener, flips the anchor's
 * subscribe flag and redraws the list. Tapping the row body opens either the anchor's profile or a
 * room, depending on open time and room type.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ReadAnchorInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The adapter keeps the list object it is given rather than a copy, so clear() and in-place
 * changes affect the caller's list too.
 */
public class AnchorListAdapter3 extends BaseAdapter {
    private List<ReadAnchorInfo> anchorList = new ArrayList<>();
    private Context context;
    public AnchorListAdapter3(List<ReadAnchorInfo> anchorList,
                              Context context){
        this.anchorList = anchorList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return anchorList.size();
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
        View view = null;
        ViewHolder holder = null;
        // Final so that the click listeners created below act on this position's anchor even after
        // the row view is recycled.
        final ReadAnchorInfo anchor = anchorList.get(position);

        // A new row inflates the layout and caches every child lookup in a ViewHolder stored as
        // the view's tag. A recycled row reads that holder back instead of searching the view tree
        // again.
        if (convertView == null){
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.ns_attentandrecomment_item, null);
            holder.cancelAttention = (TextView) view.findViewById(R.id.cacel_attention);
            holder.contextLayout = (LinearLayout)view.findViewById(R.id.context_layout);
            holder.levelIcon = (ImageView) view.findViewById(R.id.user_level_icon);
            holder.anchorName = (TextView) view.findViewById(R.id.anchor_name);
            holder.liveStatus = (TextView) view.findViewById(R.id.tv_isdbsing);
            holder.onlineTime = (TextView) view.findViewById(R.id.recommend_anthor_online);
            holder.notBeingIcon = (ImageView) view.findViewById(R.id.iv_nobeging);
            holder.beingIcon = (ImageView) view.findViewById(R.id.iv_beging);
            holder.describe = (TextView) view.findViewById(R.id.recommend_anthor_describe);
            holder.subscribeButton = view.findViewById(R.id.ll_subscribe_btn);
            holder.avatar = (ImageView) view.findViewById(R.id.ns_live_subscribe_avatar);
            view.setTag(holder);
        }else{
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // A non-empty open time is what marks the anchor as live. getOpentime() must not return
        // null here, because equals is called on it.
        if(!anchor.getOpentime().equals("")){//正在直播状态
            holder.liveStatus.setText("直播中");
            holder.beingIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(context,R.drawable.attentandrecomment_item_being,holder.beingIcon);
            holder.notBeingIcon.setVisibility(View.INVISIBLE);
            holder.liveStatus.setTextColor(Color.parseColor("#ff638a"));
        }else{
            holder.liveStatus.setText("未开播");
            holder.beingIcon.setVisibility(View.INVISIBLE);
            holder.notBeingIcon.setVisibility(View.VISIBLE);
            holder.liveStatus.setTextColor(Color.parseColor("#999999"));
        }

        CommonUtils.getCurrentDate2();
        // The raw date and time are shown first and are then replaced below by a relative label
        // when both dates are present and parse.
        holder.onlineTime.setText(anchor.getSeeDate()+"  "+anchor.getSeeTime());
        String date1 = CommonUtils.getCurrentDate2();
        String date2 = anchor.getSeeDate();
        if(!TextUtils.isEmpty(date2) && !TextUtils.isEmpty(date1)){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                java.util.Date d1 = sdf.parse(date1);
                java.util.Date d2 = sdf.parse(date2);
                // Both dates parse to midnight of their day, so the difference divides into whole
                // days. For example, a seen date one day before today gives 86,400,000 ms, and
                // dividing by 86,400,000 gives 1, the yesterday label. A seen date later than
                // today gives a negative value and falls through to the full date.
                long diff = (d1.getTime() - d2.getTime())/(24 * 60 * 60 * 1000);
                if(diff == 1){//昨天观看
                    holder.onlineTime.setText("昨天"+"  "+ anchor.getSeeTime());
                }else if(diff == 0){//今天观看
                    holder.onlineTime.setText("今天"+"  "+ anchor.getSeeTime());
                }else{
                    holder.onlineTime.setText(anchor.getSeeDate()+"  "+anchor.getSeeTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
                holder.onlineTime.setText(anchor.getSeeDate()+"  "+anchor.getSeeTime());
            }
        }else{
            // If today's date or the seen date is empty, the failure text replaces the time.
            holder.onlineTime.setText("获取时间失败");
        }
        // The avatar's tag holds the image URL last loaded into it, so a recycled row that already
        // shows this anchor's image skips the reload.
        if(holder.avatar.getTag() == null || !holder.avatar.getTag().equals(anchor.getHeadimage()) ) {
            if(holder.avatar != null){
                ImageLoader.loadAvatar(this.context, anchor.getHeadimage(), holder.avatar);
                holder.avatar.setTag(anchor.getHeadimage());
            }
        }
        holder.anchorName.setText(anchor.getNickname());
        // The credit level is turned into a string before it is passed to setHostLevelIcon.
        CommonUtils.setHostLevelIcon(anchor.getCreditlevel() + "", holder.levelIcon);
        holder.describe.setText(anchor.getPublicnotice());
        // The follow button is hidden once the anchor is subscribed. Because subscribe flips the
        // flag and redraws, a successful follow hides it on the next bind.
        if(anchor.isIssubscribe()) {
            holder.subscribeButton.setVisibility(View.GONE);
        }else{
            holder.subscribeButton.setVisibility(View.VISIBLE);
        }

        // The listeners are set again on every bind so that a recycled row never keeps the
        // previous anchor's handler.
        holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored while isShortInterval() returns true. Without a logged-in user,
                // only a toast is shown and no request is sent.
                if(CommonUtils.isShortInterval()) return;
                UserBase user = NineShowApplication.currentUser;
                if (user == null) {
                    ToastUtils.showToast(context, "亲，登录后才能关注主播哦~");
                    return;
                }
                // identify 1 is sent from the follow button, and 2 from the cancel button below.
                subscribe(anchor, 1, user.getToken());
            }
        });

        holder.cancelAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isShortInterval()) return;
                UserBase user = NineShowApplication.currentUser;
                if (user == null) {
                    ToastUtils.showToast(context, "亲，登录后才能关注主播哦~");
                    return;
                }
                subscribe(anchor, 2, user.getToken());
            }
        });
        holder.contextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isShortInterval()) return;
                // The room type defaults to 0 when it is empty. A non-empty value must be numeric,
                // or parseInt throws inside the click handler.
                int ridType = 0;
                if (!TextUtils.isEmpty(anchor.getRoomType())) {
                    ridType = Integer.parseInt(anchor.getRoomType());
                }

                // An anchor that is not live opens the profile, unless the room type is 4. For
                // example, an empty open time with room type "4" still enters the room, with live
                // flag 0.
                if (anchor.getOpentime().equals("") && ridType != 4) {
                    //开播时间为空时去到个人信息页面
                    PersonalInforActivity.start(context,true, anchor.getArtistuid());
                } else {
                    CommonUtils.enterRoomWithInfo(context,ridType, anchor.getRid()+"",!anchor.getOpentime().equals("")?1:0,anchor.getNickname());
                }
            }
        });
        return view;
    }

    /**
     * Returns the same list object the adapter renders from.
     */
    public List<ReadAnchorInfo> getAnchorList() {
        return anchorList;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must notify
     * before the view reflects it.
     */
    public void setAnchorList(List<ReadAnchorInfo> anchorList) {
        this.anchorList = anchorList;
    }

    /**
     * Empties the held list in place, which is also the caller's list, and redraws. It does
     * nothing when the list is null.
     */
    public void clear() {
        if(anchorList != null) {
            anchorList.clear();
            notifyDataSetChanged();
        }
    }
    class ViewHolder{
        LinearLayout contextLayout;
        ImageView levelIcon;
        TextView anchorName;
        TextView liveStatus;
        TextView onlineTime;
        TextView cancelAttention;
        TextView describe;
        View subscribeButton;//关注按钮
        ImageView avatar;

        ImageView notBeingIcon;
        ImageView beingIcon;
    }

    /**
     * Receives the anchor and its new subscribe state after the server accepts a follow or cancel
     * request.
     */
    public interface SubscribeListener{
        void onSubscribeChanged(ReadAnchorInfo info, boolean subscribed);
    }

    private SubscribeListener listener;

    public void setListener(SubscribeListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the follow (identify 1) or cancel (identify 2) request for the anchor's artist uid,
     * with URL encoding turned off on the client instance returned by getInstance().
     */
    private void subscribe(final ReadAnchorInfo anchor, int identify, String token) {
        HttpClient httpClient = HttpClient.getInstance();
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("followuid",anchor.getArtistuid());
        params.put("identify",identify);
        params.put("token",token);
        httpClient.request("https://api.liveshow.example/user/subscribeFollow", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                // A null response, which parseResponse returns for malformed JSON, produces
                // neither a state change nor a toast.
                if(response != null) {
                    if (response.getCode() == 200) {
                        if(listener != null) {
                            // The listener gets the inverted flag before setIssubscribe runs, so
                            // it sees the state the anchor is about to have.
                            listener.onSubscribeChanged(anchor, !anchor.isIssubscribe());
                        }
                        // The flag is toggled rather than set from identify, so each successful
                        // reply flips it once. Redrawing then updates the follow button's
                        // visibility.
                        anchor.setIssubscribe(!anchor.isIssubscribe());
                        notifyDataSetChanged();
                    } else {
                        String message = response.getMessage();
                        if(TextUtils.isEmpty(message)) {
                            // If the server sends no message, the toast shows the result code
                            // instead.
                            message = "失败！ 错误码 = " + response.getCode();
                        }
                        ToastUtils.showToast(context, message);
                    }
                }
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                BaseResultInfo result = null;
                try {
                    result = gson.fromJson(rawJsonData, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }
}
