/*
 * Binds a list of AnchorInfo records to rows that show a poster, nickname, level icon, a live tag
 * with audience count or a fan count, a notice and a follow button. The follow button reads the
 * anchor's isfollow value when clicked. Zero sends a follow request through followAnchor, which on
 * success marks the anchor followed, relabels the button and fires followCallback. Any other value
 * opens the unsubscribe dialog, whose callback resets the flag. Tapping the row body opens either
 * the personal page or the room. The list is held by reference, so addAnchors and replaceAnchors
 * change the caller's list, and neither calls notifyDataSetChanged.
 */
package com.ixvavel.sixninexiu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FollowHelper;
import com.ixvavel.sixninexiu.common.util.GiftEffectManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongViewCast")
public class AnchorListAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's argument, which may be null; getCount then reports zero rows
     * and addAnchors creates a fresh list.
     */
    private List<AnchorInfo> anchors = new ArrayList<>();
    /**
     * Shared client instance; followAnchor switches its URL encoding off before each follow
     * request.
     */
    HttpClient httpClient = HttpClient.getInstance();
    private Activity activity;
    private Dialog dialog;

    /**
     * Passed to followAnchor from the follow button; after a successful follow it broadcasts
     * action_attention_success with the code 1048581 and no extras.
     */
    private FollowHelper.FollowCallback followCallback = new FollowHelper.FollowCallback() {
        @Override
        public void onFollowChanged(boolean isFollowed) {
            BroadcastManager.getInstance().sendBroadcast("action_attention_success", 1048581, null);
        }
    };

    /**
     * Keeps the caller's list itself rather than a copy, so later changes made through either
     * reference show up in both.
     */
    public AnchorListAdapter(List<AnchorInfo> anchors, Activity activity) {
        this.anchors = anchors;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        if (anchors == null) {
            return 0;
        }
        return anchors.size();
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
        AnchorViewHolder holder;
        if (convertView == null) {
            holder = new AnchorViewHolder();
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied as layout params.
            convertView = LayoutInflater.from(activity).inflate(R.layout.ns_livehall_attentionlist_item, null);
            holder.posterView = (ImageView) convertView.findViewById(R.id.recommend_anthor_poster);
            holder.nameView = (TextView) convertView.findViewById(R.id.recommend_anthor_name);
            holder.tagView = (TextView) convertView
                    .findViewById(R.id.recommend_anthor_Tag);
            holder.describeView = (TextView) convertView
                    .findViewById(R.id.recommend_anthor_describe);
            holder.onlineView = (TextView) convertView
                    .findViewById(R.id.recommend_anthor_online);
            holder.levelIconView = (ImageView) convertView
                    .findViewById(R.id.user_level_icon);
            holder.layoutView = convertView.findViewById(R.id.context_layout);
            holder.followButton = (TextView) convertView.findViewById(R.id.subscribe_btn);
            convertView.setTag(holder);
        } else {
            holder = (AnchorViewHolder) convertView.getTag();
        }
        final AnchorInfo anchor = anchors.get(position);

        holder.layoutView.setVisibility(View.VISIBLE);
        // The numeric credit is turned into a string by concatenation before it goes to the
        // level-icon helper.
        CommonUtils.setHostLevelIcon2(anchor.getCredit() + "", holder.levelIconView);
        holder.nameView.setText(anchor.getNickname());
        // Status 1 is treated as live: the count shows getUsercount and the tag depends on the
        // label, so label 2 gives the second colour and its own text. Any other status shows the
        // fan count and hides the tag.
        if (anchor.getStatus() == 1) {
            holder.onlineView.setText("在线:" + anchor.getUsercount());
            if (anchor.getLabel() == 1) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setBackgroundColor(activity.getResources()
                        .getColor(R.color.anchor_lable_shape1));
                holder.tagView.setText("周星");
            } else if (anchor.getLabel() == 2) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setBackgroundColor(activity.getResources()
                        .getColor(R.color.anchor_lable_shape2));
                holder.tagView.setText("魅力");
            } else if (anchor.getLabel() == 3) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setBackgroundColor(activity.getResources()
                        .getColor(R.color.anchor_lable_shape3));
                holder.tagView.setText("好声音");
            } else if (anchor.getLabel() == 4) {
                // Label 4 uses a drawable background with empty text instead of a colour; every
                // branch sets its own background, so a recycled row does not keep the previous
                // row's tag look.
                holder.tagView.setBackgroundResource(R.drawable.fragment_nvtuan_icon);
                holder.tagView.setText("");
                holder.tagView.setVisibility(View.VISIBLE);
            } else {
                // Labels outside 1 to 4, including 0, fall back to the default live tag with the
                // fourth colour.
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText("直播");
                holder.tagView.setBackgroundColor(activity.getResources()
                        .getColor(R.color.anchor_lable_shape4));
            }
        } else {
            holder.onlineView.setText("粉丝:" + anchor.getFanscount());
            holder.tagView.setVisibility(View.GONE);
        }
        // An empty or null notice shows the default describe string; visibility is set only in the
        // other branch.
        if (TextUtils.isEmpty(anchor.getPublicnotice())) {
            holder.describeView.setText(activity.getResources().getString(
                    R.string.anthor_describe_moren));
        } else {
            holder.describeView.setVisibility(View.VISIBLE);
            holder.describeView.setText(anchor.getPublicnotice());
        }

        String followText = "关注";
        // Zero means not followed; any other value, not only 1, shows the followed label.
        if(anchor.getIsfollow() ==0){
            followText = "关注";
        }else{
            followText = "已关注";
        }

        holder.followButton.setText(followText);
        // Effectively final copy so the anonymous listener and the unsubscribe callback can reach
        // the same follow button.
        final AnchorViewHolder finalHolder = holder;
        // A new listener is set on every bind, replacing the one that captured whatever anchor the
        // recycled row showed before.
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read when clicked, not at bind time, so it reflects the updates made
                // by followAnchor and by the dialog callback.
                if (anchor.getIsfollow() == 0) {
                    // Passes followed as false and null for the three detail views, so
                    // followAnchor takes its plain branch and sets this anchor's flag to 1 on
                    // success.
                    followAnchor(anchor.getUid() + "", finalHolder.followButton, false, null, null, null, followCallback, anchor);
                } else {
                    // Reads the current user's token when clicked, so
                    // NineShowApplication.currentUser must be set by then.
                    CommonUtils.showUnsubscribeDialog(activity, anchor.getIs_love(), anchor.getUid()
                            , NineShowApplication.currentUser.getToken(), false, new CommonUtils.ResultCallback() {
                        @Override
                        public void onResult(BaseResultInfo info) {
                            // A null result leaves the button and the flag unchanged.
                            if (info == null) return;

                            // On code 200 the flag goes back to 0, so the next tap sends a follow
                            // request again; the action_follow_change broadcast carries
                            // attention_status false.
                            if (info.getCode() == 200) {
                                finalHolder.followButton.setText("关注");
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("attention_status", false);
                                BroadcastManager.getInstance().sendBroadcast("action_follow_change", bundle);
                                ToastUtils.show(activity, "已取消关注");
                                anchor.setIsfollow(0);
                            } else {
                                // Other codes show the server message, or a fallback that names
                                // the code when the message is empty.
                                String msg = info.getMessage();
                                if (TextUtils.isEmpty(msg)) {
                                    msg = "操作失败！ 错误码 = " + info.getCode();
                                }
                                ToastUtils.show(NineShowApplication.appContext, msg);
                            }
                        }
                    });
                }
            }
        });


        holder.layoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an anchor that is not live and whose room type is neither 2 nor 4 opens the
                // personal page; for example, status 0 with room type 2 still enters the room.
                if (anchor.getStatus() != 1 && anchor.getRoomType() != 2 && anchor.getRoomType() != 4) {
                    PersonalInforActivity.start(activity, true, anchor
                            .getUid());
                } else {
                    CommonUtils.enterRoom(activity, anchor);
                }
            }
        });
        // The poster is loaded on every bind, so a recycled row switches to the current anchor's
        // image.
        NineShowApplication.loadImage(activity, holder.posterView,
                anchor.getPhonehallposter());
        return convertView;
    }


    /**
     * Appends to the held list, creating it first if null; the caller has to call
     * notifyDataSetChanged for the rows to update.
     */
    public void addAnchors(List<AnchorInfo> anchors) {
        if (this.anchors == null) {
            this.anchors = new ArrayList<>();
        }
        this.anchors.addAll(anchors);
    }

    /**
     * Clears before copying, so passing the adapter's own list, as returned by getAnchors, leaves
     * it empty.
     */
    public void replaceAnchors(List<AnchorInfo> anchors) {
        this.anchors.clear();
        this.anchors.addAll(anchors);

    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<AnchorInfo> getAnchors() {
        return anchors;
    }


    /**
     * Posts followuid and identify; the body is parsed by parseResponse and handled in onSuccess,
     * while transport failures show nothing to the user.
     */
    public void followAnchor(String toUid, final TextView followView, final Boolean followed, final LinearLayout newAttentionLl,
                             final TextView newdetailAttentionCount, final GiftEffectManager giftEffectManager,
                             final FollowHelper.FollowCallback followCallback, final AnchorInfo anchor) {

        httpClient.setURLEncodingEnabled(false);

        NSRequestParams params = new NSRequestParams();
        params.put("followuid", toUid);
        // followed is a Boolean that gets unboxed here, so it must not be null; true sends
        // identify 2 and false sends 1.
        params.put("identify", followed ? 2 : 1);
        String url = "https://api.showhall.example/user/subscribeFollow";

        httpClient.request(url, params,
                new BaseJsonHttpResponseHandler<BaseResultInfo>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    // Failures leave the button as it was and show no message.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonResponse,
                                          BaseResultInfo response) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                                          BaseResultInfo response) {
                        // A body that failed to parse arrives as null and is dropped.
                        if (response == null) return;
                        if (response.getCode() == 200) {
                            // getView's call passes null for all three views, so its rows reach
                            // the else branch.
                            if (newAttentionLl != null
                                    || newdetailAttentionCount != null
                                    || giftEffectManager != null) {
                                newAttentionLl.setOnClickListener(null);
                                giftEffectManager.setFansCountLabel(followView,
                                        newdetailAttentionCount);

                            } else {
                                // When followed is true the button is relabelled as not followed,
                                // the callback gets false and the broadcast carries
                                // attention_status false.
                                if (followed) {
                                    followView.setText("未关注");
                                    followCallback.onFollowChanged(false);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("attention_status", false);
                                    BroadcastManager
                                            .getInstance()
                                            .sendBroadcast("action_follow_change", bundle);
                                    ToastUtils.show(followView.getContext(), "已取消关注");
                                } else {
                                    // Marking the anchor followed makes the next tap on this row
                                    // open the unsubscribe dialog instead.
                                    anchor.setIsfollow(1);
                                    followView.setText("已关注");
                                    followCallback.onFollowChanged(true);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("attention_status", true);
                                    BroadcastManager
                                            .getInstance()
                                            .sendBroadcast("action_follow_change", bundle);
                                    ToastUtils.show(followView.getContext(), "关注成功");
                                }
                            }
                        } else if (response.getCode() == 4404) {
                            // Code 4404 shows a fixed blacklist message instead of the server
                            // text.
                            ToastUtils.show(followView.getContext(), "用户在您的黑名单列表，无法关注");
                        } else {
                            // Other codes use the server message, falling back to one that names
                            // the code.
                            String msg = response.getMessage();
                            if (TextUtils.isEmpty(msg)) {
                                msg = "关注失败！ 错误码 = " + response.getCode();
                            }
                            ToastUtils.show(followView.getContext(), msg);
                        }

                    }

                    // Builds a new Gson on each call and parses success and failure bodies the
                    // same way; malformed JSON is logged and yields null.
                    @Override
                    protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure)
                            throws Throwable {
                        Gson g = new GsonBuilder().create();
                        BaseResultInfo map = null;
                        try {
                            map = g.fromJson(rawJsonData, BaseResultInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return map;
                    }
                });

    }

    /**
     * Views looked up once per inflated row and kept in the row's tag.
     */
    class AnchorViewHolder {
        public ImageView posterView;
        public TextView nameView;
        public TextView tagView;
        public TextView describeView;
        public TextView onlineView;
        public View layoutView;
        public ImageView levelIconView;
        public TextView followButton;
    }
}
